package unnamed;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import lib3c.app.task_recorder.prefs.recorder_items_prefs;

public class RecordFrequencyTask extends TaskRunner {
    public final recorder_items_prefs prefs;
    public final PrefsActivity host;
    public final PreferenceScreen screen;
    public boolean recorded;

    /**
     * Constructor
     *
     * @param prefs  The preferences activity
     * @param host   The preferences activity for resources
     * @param screen The preference screen
     */
    public RecordFrequencyTask(recorder_items_prefs prefs, PrefsActivity host, PreferenceScreen screen) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.prefs = prefs;
        this.host = host;
        this.screen = screen;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // discover which path is available on this device to get the CPU frequency
        if (CpuController.curFreqPathIndex == CpuController.UNSET)
            new CpuController(host).getCurFreq(0);
        // Every outcome except ERROR, including a still unset index, counts as recordable.
        recorded = (CpuController.curFreqPathIndex != CpuController.ERROR);
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // remove the frequency if impossible to record it
        if (!recorded && !host.isFinishing()) {
            host.removePreference(StringResourceIds2.PREFSKEY_RECORD_FREQ);
            CheckBoxPreference check = (CheckBoxPreference) screen.findPreference(prefs.getResources().getText(StringResourceIds2.PREFSKEY_RECORD_FREQ));
            // If the checkbox is still on the screen after removal, it is bound again to the same
            // key.
            if (check != null)
                host.bindPreference(screen, StringResourceIds2.PREFSKEY_RECORD_FREQ, check);
        }
    }
}
