/*
 * Preference click listener that calls lib3c_theme_colors_fragment.pickKernelColor with the
 * activity and color listener given at construction, plus the clicked preference. It then returns
 * true to mark the click as handled.
 */
package unnamed;

import android.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_theme_colors_fragment;

public final class ThemeColorClickListener implements Preference.OnPreferenceClickListener {
   private final PrefsActivity context;
   private final ColorPickerDialog.ColorChangeListener colorOption;

   public ThemeColorClickListener(PrefsActivity context, ColorPickerDialog.ColorChangeListener colorOption) {
      this.context = context;
      this.colorOption = colorOption;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      lib3c_theme_colors_fragment.pickKernelColor(this.context, this.colorOption, preference);
      return true;
   }
}
