package unnamed;

import android.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_theme_fragment;

/**
 * Opens the colour picker for the usage colour when its preference is clicked.
 */
public class UsageColorClickListener implements Preference.OnPreferenceClickListener {
	public final PrefsActivity activity;
	public final ColorPickerDialog.ColorChangeListener listener;

	public UsageColorClickListener(PrefsActivity activity, ColorPickerDialog.ColorChangeListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return lib3c_theme_fragment.pickUsageColor(activity, listener, preference);
	}
}
