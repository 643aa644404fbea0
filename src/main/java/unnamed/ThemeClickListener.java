/*
 * Opens the user color picker for the clicked preference, passing the activity and the color
 * listener; returning true marks the click as handled.
 */
package unnamed;

import android.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_theme_colors_fragment;

public final class ThemeClickListener implements Preference.OnPreferenceClickListener {
    private final ColorPickerDialog.ColorChangeListener theme;
    private final PrefsActivity activity;

    public ThemeClickListener(final PrefsActivity activity, final ColorPickerDialog.ColorChangeListener theme) {
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        lib3c_theme_colors_fragment.pickUserColor(activity, theme, preference);
        return true;
    }
}
