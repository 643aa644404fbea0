/*
 * When the preference gets a new string value, starts an AppDataLinkTask with the stored app-data
 * setting (default "1"), the current data path and that value, with backup and force both on; the
 * change is always allowed to stand.
 */
package unnamed;

import android.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_general_fragment;

public class SettingsPreferenceListener implements Preference.OnPreferenceChangeListener {
	public final PrefsActivity activity;
	public final Preference preference;
	public final lib3c_general_fragment fragment;
	
	public SettingsPreferenceListener(lib3c_general_fragment fragment, PrefsActivity ctxt, Preference pref) {
		this.fragment = fragment;
		this.activity = ctxt;
		this.preference = pref;
	}
	
	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		// newValue must be a String or null; null skips the task, but the change is still
		// accepted.
		String value = (String) newValue;
		if (value != null) {
			String appData = Prefs.getPreferences().getString(activity.getString(SettingsKeys.PREFSKEY_APP_DATA), "1");
			String linkto = Prefs.getDataPath(activity);
			boolean backup = true;
			boolean force = true;
			AppDataLinkTask task = new AppDataLinkTask(this, activity, fragment.getString(SettingsStrings.text_analyzing_content), SettingsDrawables.clear, backup, force, linkto, value, appData);
			task.executeUI(new Void[0]);
		}
		return true;
	}
}
