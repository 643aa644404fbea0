package unnamed;

import android.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_general_fragment;

/**
 * Resets the navigation bar (hidden items and position) when its preference is clicked.
 */
public class ResetNavBarClickListener implements Preference.OnPreferenceClickListener {
	public final PrefsActivity activity;

	public ResetNavBarClickListener(PrefsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return lib3c_general_fragment.onResetComplete(activity, preference);
	}
}
