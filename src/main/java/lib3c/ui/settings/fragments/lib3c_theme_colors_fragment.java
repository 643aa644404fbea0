/*
 * Builds the theme colors screen with three color preferences: user, system and kernel. Each
 * summary is drawn in that preference's current stored color. Each preference gets a
 * ColorChangeListener that saves the picked color through Prefs, redraws the summary in the new
 * color and refreshes the activity. That listener is handed to a click listener object. The static
 * pick methods open a ColorPickerDialog seeded with the stored color and add a reset middle button
 * whose default depends on Prefs.isDarkTheme().
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import unnamed.AppResourceIds;
import unnamed.ColorPickerDialog;
import unnamed.PrefsActivity;
import unnamed.Prefs;
import unnamed.StringResIds;
import unnamed.ThemeClickListener;
import unnamed.ThemeColorClickListener;
import unnamed.ThemeColorClickListener2;
import unnamed.UiResourceIds;

public class lib3c_theme_colors_fragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(StringResIds.at_hcs_general_colors);

        PrefsActivity activity = (PrefsActivity) getActivity();
        // A detached fragment inflates the screen but sets no summaries or listeners.
        if (activity == null) return;

        PreferenceScreen root = getPreferenceScreen();

        final Preference userPref = root.findPreference(getResources().getText(AppResourceIds.PREFSKEY_USER_COLOR));
        String userColorText = getResources().getString(AppResourceIds.prefs_summary_user_color);
        Spannable userColorSpan = new SpannableString(userColorText);
        int userColor = Prefs.getUserColor();
        // The span covers the whole summary, from 0 to its length, so all of the text takes the
        // stored color, with flags set to 0.
        userColorSpan.setSpan(new ForegroundColorSpan(userColor), 0, userColorSpan.length(), 0);
        userPref.setSummary(userColorSpan);
        // Runs when a color is picked. It repeats the summary tinting with the new value and then
        // calls refreshUi, so the rest of the activity reflects the change.
        final ColorPickerDialog.ColorChangeListener userPickerListener = (int color) -> {
            Prefs.setUserColor(activity, color);
            String ucText = getResources().getString(AppResourceIds.prefs_summary_user_color);
            Spannable ucSpan = new SpannableString(ucText);
            ucSpan.setSpan(new ForegroundColorSpan(color), 0, ucSpan.length(), 0);
            userPref.setSummary(ucSpan);
            activity.refreshUi();
        };
        // The user preference uses ThemeClickListener, while system and kernel use
        // ThemeColorClickListener2 and ThemeColorClickListener, each given its own change
        // listener.
        userPref.setOnPreferenceClickListener(new ThemeClickListener(activity, userPickerListener));

        final Preference systemPref = root.findPreference(getResources().getText(AppResourceIds.PREFSKEY_SYSTEM_COLOR));
        String systemColorText = getResources().getString(AppResourceIds.prefs_summary_system_color);
        Spannable systemColorSpan = new SpannableString(systemColorText);
        int systemColor = Prefs.getSystemColor();
        systemColorSpan.setSpan(new ForegroundColorSpan(systemColor), 0, systemColorSpan.length(), 0);
        systemPref.setSummary(systemColorSpan);
        final ColorPickerDialog.ColorChangeListener systemPickerListener = (int color) -> {
            Prefs.setSystemColor(activity, color);
            String scText = getResources().getString(AppResourceIds.prefs_summary_system_color);
            Spannable scSpan = new SpannableString(scText);
            scSpan.setSpan(new ForegroundColorSpan(color), 0, scSpan.length(), 0);
            systemPref.setSummary(scSpan);
            activity.refreshUi();
        };
        systemPref.setOnPreferenceClickListener(new ThemeColorClickListener2(activity, systemPickerListener));

        final Preference kernelPref = root.findPreference(getResources().getText(AppResourceIds.PREFSKEY_KERNEL_COLOR));
        String kernelColorText = getResources().getString(AppResourceIds.prefs_summary_kernel_color);
        Spannable kernelColorSpan = new SpannableString(kernelColorText);
        int kernelColor = Prefs.getKernelColor();
        kernelColorSpan.setSpan(new ForegroundColorSpan(kernelColor), 0, kernelColorSpan.length(), 0);
        kernelPref.setSummary(kernelColorSpan);
        final ColorPickerDialog.ColorChangeListener kernelPickerListener = (int color) -> {
            Prefs.setKernelColor(activity, color);
            String kcText = getResources().getString(AppResourceIds.prefs_summary_kernel_color);
            Spannable kcSpan = new SpannableString(kcText);
            kcSpan.setSpan(new ForegroundColorSpan(color), 0, kcSpan.length(), 0);
            kernelPref.setSummary(kcSpan);
            activity.refreshUi();
        };
        kernelPref.setOnPreferenceClickListener(new ThemeColorClickListener(activity, kernelPickerListener));
    }

    /**
     * Seeds the picker with the stored user color and returns true.
     */
    public static boolean pickUserColor(PrefsActivity activity, ColorPickerDialog.ColorChangeListener colorChangeListener, Preference userPref) {
        ColorPickerDialog picker = new ColorPickerDialog(activity, colorChangeListener, Prefs.getUserColor());
        picker.show();
        // The reset value is 0xFF0048FF under the dark theme and 0xFF539DFF otherwise.
        int newColor = Prefs.isDarkTheme() ? 0xFF0048FF : 0xFF539DFF;
        // The reset button is set after show(), and its color is passed to the dialog with the
        // reset label.
        picker.setMiddleButton(UiResourceIds.button_reset, newColor);
        return true;
    }

    /**
     * Same steps as pickUserColor, but for the system color.
     */
    public static boolean pickSystemColor(PrefsActivity activity, ColorPickerDialog.ColorChangeListener colorChangeListener, Preference systemPref) {
        ColorPickerDialog picker = new ColorPickerDialog(activity, colorChangeListener, Prefs.getSystemColor());
        picker.show();
        // The reset value is 0xFFFF6262 under the dark theme and 0xFFFF3955 otherwise.
        int newColor = Prefs.isDarkTheme() ? 0xFFFF6262 : 0xFFFF3955;
        picker.setMiddleButton(UiResourceIds.button_reset, newColor);
        return true;
    }

    /**
     * Same steps as pickUserColor, but for the kernel color.
     */
    public static boolean pickKernelColor(PrefsActivity activity, ColorPickerDialog.ColorChangeListener colorChangeListener, Preference kernelPref) {
        ColorPickerDialog picker = new ColorPickerDialog(activity, colorChangeListener, Prefs.getKernelColor());
        picker.show();
        // The reset value is 0xFF2DAD00 under the dark theme and 0xFF00FF00 otherwise.
        int newColor = Prefs.isDarkTheme() ? 0xFF2DAD00 : 0xFF00FF00;
        picker.setMiddleButton(UiResourceIds.button_reset, newColor);
        return true;
    }
}
