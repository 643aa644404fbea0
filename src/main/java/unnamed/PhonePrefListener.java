package unnamed;

import android.preference.Preference;

import lib3c.app.task_recorder.prefs.recorder_items_prefs;

/**
 * Asks for the phone permission when signal recording is turned on, and always accepts the change.
 */
public final class PhonePrefListener implements Preference.OnPreferenceChangeListener {
	private final PrefsActivity activity;

	public PhonePrefListener(PrefsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		recorder_items_prefs.requestPhonePermission(activity, preference, newValue);
		return true;
	}
}
