package unnamed;

import android.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;

/**
 * Handle preference change events and always accept the new value.
 */
public final class PreferenceChangeHandler2 implements
		Preference.OnPreferenceChangeListener {
	private final PrefsActivity fragment;
	
	/**
	 * Construct the listener
	 *
	 * @param fragment the parent fragment
	 */
	public PreferenceChangeHandler2(PrefsActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		lib3c_base_notification_fragment.onServiceToggle(fragment, preference, newValue);
		// Runs before the new value is stored. Returning true lets the preference persist
		// newValue.
		return true;
	}
}
