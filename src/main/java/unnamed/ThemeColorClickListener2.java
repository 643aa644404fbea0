/*
 * Hands each preference click to lib3c_theme_colors_fragment.pickSystemColor, passing the stored
 * activity and color listener. Both are fixed at construction and reused on every click.
 */
package unnamed;

import android.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_theme_colors_fragment;

public final class ThemeColorClickListener2 implements Preference.OnPreferenceClickListener {
    private final PrefsActivity host;
    private final ColorPickerDialog.ColorChangeListener colorOption;

    public ThemeColorClickListener2(PrefsActivity host, ColorPickerDialog.ColorChangeListener colorOption) {
        this.host = host;
        this.colorOption = colorOption;
    }

    @Override
    public final boolean onPreferenceClick(Preference pref) {
        lib3c_theme_colors_fragment.pickSystemColor(this.host, this.colorOption, pref);
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
