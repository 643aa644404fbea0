/*
 * Passes each change of the preference, with its new value, to
 * recorder_items_prefs.requestCallsPermission, then accepts it.
 */
package unnamed;

import android.preference.Preference;

import lib3c.app.task_recorder.prefs.recorder_items_prefs;

public final class RecorderItemsListener implements Preference.OnPreferenceChangeListener {
	private final PrefsActivity activity;
	
	public RecorderItemsListener(PrefsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		recorder_items_prefs.requestCallsPermission(activity, preference, newValue);
		// Returning true keeps the new value whatever the helper did.
		return true;
	}
}
