/*
 * Runs CpuController's support check at background thread priority and keeps the answer in
 * tempSupported. onPostExecute then resets and removes the record-temperature preference when the
 * check reports no support.
 */
package unnamed;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import lib3c.app.task_recorder.prefs.recorder_items_prefs;

public class RecordTempCheckTask extends TaskRunner {
    public final recorder_items_prefs prefs;
    public final PrefsActivity activity;
    public final PreferenceScreen prefScreen;
    /**
     * Written by doInBackground and read by onPostExecute; it stays false until the check has run.
     */
    public boolean tempSupported;

    public RecordTempCheckTask(recorder_items_prefs prefs, PrefsActivity activity, PreferenceScreen prefScreen) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.prefs = prefs;
        this.activity = activity;
        this.prefScreen = prefScreen;
    }

    @Override
    public Object doInBackground(Object[] params) {
        tempSupported = CpuController.isSupported(this.activity);
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!tempSupported) {
            // Temperature not supported, remove the option
            if (!activity.isFinishing()) {
                activity.resetPreference(StringResourceIds.PREFSKEY_RECORD_TEMP);
                CheckBoxPreference pref = (CheckBoxPreference) prefScreen.findPreference(prefs.getResources().getText(StringResourceIds.PREFSKEY_RECORD_TEMP));
                if (pref != null)
                    activity.removePreference(prefScreen, StringResourceIds.PREFSKEY_RECORD_TEMP, pref);
            }
        }
    }
}
