/*
 * Builds the theme settings screen. Font size, tab font size, tab style, icon theme and main
 * buttons are bound through activity.bindPreference with the advanced-theming key. The first four
 * share the activity's change listener. The usage color preference shows a tinted summary and
 * opens a picker. The light-theme switch overwrites seven stored colors with one of two fixed
 * palettes, then re-tints any user, system or kernel color summaries found on this screen. The
 * main-buttons choice can also replace the usage color with an entry from UiHelper.tintColors.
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
import unnamed.UiHelper;
import unnamed.Prefs;
import unnamed.PrefsActivity;
import unnamed.StringResIds;
import unnamed.UiResourceIds;
import unnamed.UsageColorClickListener;

public class lib3c_theme_fragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(StringResIds.at_hcs_theme);

        PrefsActivity activity = (PrefsActivity) getActivity();
        // Without an activity, nothing is bound.
        if (activity == null) return;

        PreferenceScreen root = getPreferenceScreen();

        // Connect the activity's preference change listener
        activity.bindPreference(root, AppResourceIds.PREFSKEY_FONT_SIZE, UiHelper.getInAppsProvider().getAdvancedThemingKey(), activity.preferenceChangeListener);
        activity.bindPreference(root, AppResourceIds.PREFSKEY_TAB_FONT_SIZE, UiHelper.getInAppsProvider().getAdvancedThemingKey(), activity.preferenceChangeListener);
        activity.bindPreference(root, AppResourceIds.PREFSKEY_TAB_STYLE, UiHelper.getInAppsProvider().getAdvancedThemingKey(), activity.preferenceChangeListener);

        // Usage color preference
        final Preference ucPref = root.findPreference(getResources().getText(AppResourceIds.PREFSKEY_USAGE_COLOR));
        // The usage color setup is skipped entirely when the key is absent, and the main-buttons
        // handler below null-checks ucPref for the same reason.
        if (ucPref != null) {
            String usageColorText = getResources().getString(AppResourceIds.prefs_summary_usage_color);
            Spannable usageColorSpan = new SpannableString(usageColorText);
            int usageColor = Prefs.getUsageColor();
            usageColorSpan.setSpan(new ForegroundColorSpan(usageColor), 0, usageColorSpan.length(), 0);
            ucPref.setSummary(usageColorSpan);
            final ColorPickerDialog.ColorChangeListener upl = (int color) -> {
                Prefs.setUsageColor(activity, color);
                String ucText = getResources().getString(AppResourceIds.prefs_summary_usage_color);
                Spannable ucSpan = new SpannableString(ucText);
                ucSpan.setSpan(new ForegroundColorSpan(color), 0, ucSpan.length(), 0);
                ucPref.setSummary(ucSpan);
                // After a pick, notifies the activity's shared listener with a null preference and
                // null value. The main-buttons handler does the same.
                activity.preferenceChangeListener.onPreferenceChange(null, null);
            };
            ucPref.setOnPreferenceClickListener(new UsageColorClickListener(activity, upl));
        }

        activity.bindPreference(root, AppResourceIds.PREFSKEY_ICON_THEME, UiHelper.getInAppsProvider().getAdvancedThemingKey(), activity.preferenceChangeListener);

        // Update theme
        Preference lightPref = root.findPreference(getString(AppResourceIds.PREFSKEY_LIGHT_THEME));
        if (lightPref != null) lightPref.setOnPreferenceChangeListener((preference, newValue) -> {
            // newValue is cast to Boolean. true writes the first palette, for example user
            // 0xFF0048FF, and false writes the second, for example user 0xFF539DFF.
            if ((Boolean) newValue) {
                Prefs.setUserColor(activity, 0xFF0048FF);
                Prefs.setSystemColor(activity, 0xFFFF6262);
                Prefs.setKernelColor(activity, 0xFF2DAD00);
                Prefs.setWindowColor(activity, 0xFF3030CF);
                Prefs.setTabColor(activity, 0xFF30CF30);
                Prefs.setHeaderColor(activity, 0xFFCF9030);
                Prefs.setButtonColor(activity, 0xFFCF3030);
            }
            else {
                Prefs.setUserColor(activity, 0xFF539DFF);
                Prefs.setSystemColor(activity, 0xFFFF3955);
                Prefs.setKernelColor(activity, 0xFF00FF00);
                Prefs.setWindowColor(activity, 0xFF6060FF);
                Prefs.setTabColor(activity, 0xFF60FF60);
                Prefs.setHeaderColor(activity, 0xFFFFC060);
                Prefs.setButtonColor(activity, 0xFFFF6060);
            }
            // Update summaries as well
            final Preference userPref = root.findPreference(getResources().getText(AppResourceIds.PREFSKEY_USER_COLOR));
            if (userPref != null) {
                String userColorText = getResources().getString(AppResourceIds.prefs_summary_user_color);
                Spannable userColorSpan = new SpannableString(userColorText);
                int userColor = Prefs.getUserColor();
                userColorSpan.setSpan(new ForegroundColorSpan(userColor), 0, userColorSpan.length(), 0);
                userPref.setSummary(userColorSpan);
            }
            final Preference systemPref = root.findPreference(getResources().getText(AppResourceIds.PREFSKEY_SYSTEM_COLOR));
            if (systemPref != null) {
                String systemColorText = getResources().getString(AppResourceIds.prefs_summary_system_color);
                Spannable systemColorSpan = new SpannableString(systemColorText);
                int systemColor = Prefs.getSystemColor();
                systemColorSpan.setSpan(new ForegroundColorSpan(systemColor), 0, systemColorSpan.length(), 0);
                systemPref.setSummary(systemColorSpan);
            }
            final Preference kernelPref = root.findPreference(getResources().getText(AppResourceIds.PREFSKEY_KERNEL_COLOR));
            if (kernelPref != null) {
                String kernelColorText = getResources().getString(AppResourceIds.prefs_summary_kernel_color);
                Spannable kernelColorSpan = new SpannableString(kernelColorText);
                int kernelColor = Prefs.getKernelColor();
                kernelColorSpan.setSpan(new ForegroundColorSpan(kernelColor), 0, kernelColorSpan.length(), 0);
                kernelPref.setSummary(kernelColorSpan);
            }
            // Refreshes the activity and returns true so the switch value is saved.
            activity.refreshUi();
            return true;
        });

        activity.bindPreference(root, AppResourceIds.PREFSKEY_MAIN_BUTTONS, UiHelper.getInAppsProvider().getAdvancedThemingKey(), (preference, newValue) -> {
            // The list value arrives as a String. A non-numeric value would make parseInt throw.
            int val = Integer.parseInt((String) newValue);
            // The value is a 1-based index. For example, val 3 picks tintColors[2]. A val of 0, a
            // negative val or one beyond the array length leaves the usage color unchanged, and so
            // does a zero entry.
            if (val > 0 && val <= UiHelper.tintColors.length) {
                int color = UiHelper.tintColors[val - 1];
                if (color != 0) {
                    Prefs.setUsageColor(activity, color);
                    String ucText = getResources().getString(AppResourceIds.prefs_summary_usage_color);
                    Spannable ucSpan = new SpannableString(ucText);
                    ucSpan.setSpan(new ForegroundColorSpan(color), 0, ucSpan.length(), 0);
                    if (ucPref != null) ucPref.setSummary(ucSpan);
                }
            }
            // The shared listener is notified even when the usage color was not changed.
            activity.preferenceChangeListener.onPreferenceChange(null, null);
            return true;
        });
    }

    /**
     * Always resets to 0xFF33B5E5, whatever the theme, and seeds the picker with the stored usage
     * color.
     */
    public static boolean pickUsageColor(PrefsActivity activity, ColorPickerDialog.ColorChangeListener colorChangeListener, Preference usagePref) {
        int newColor = 0xFF33B5E5;
        ColorPickerDialog picker = new ColorPickerDialog(activity, colorChangeListener, Prefs.getUsageColor());
        picker.show();
        picker.setMiddleButton(UiResourceIds.button_reset, newColor);
        return true;
    }
}
