/*
 * Builds the general recording settings. The location item opens a folder picker, and autorun and
 * continuous refuse to turn on while battery optimization is active, asking to lift it instead.
 * The rate item keeps continuous locked at rates of 60 or below, and the same rule is applied when
 * the screen opens. Rate gets the none key for its in-app state, and autorun and continuous get
 * the full-recording key.
 */
package lib3c.app.task_recorder.prefs;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import unnamed.FileFactory;
import unnamed.FileBrowserDialog;
import unnamed.PrefsActivity;
import unnamed.RecordPrefs;
import unnamed.RecordingSelectionListener;
import unnamed.StorageVolumes;
import unnamed.StringResourceIds2;
import unnamed.ThemeResourceIds;
import unnamed.UiHelper;

public class recording_prefs extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(ThemeResourceIds.at_hcs_recording);

        final PrefsActivity activity = (PrefsActivity)getActivity();

        if (activity != null) {
            final PreferenceScreen screen = getPreferenceScreen();

            Preference pref = screen.findPreference((CharSequence) getResources().getText(StringResourceIds2.PREFSKEY_RECORD_LOCATION));
            if (pref != null) {
                pref.setOnPreferenceClickListener(arg0 -> {
                    RecordingSelectionListener listener = new RecordingSelectionListener(recording_prefs.this, activity);
                    String fileName = RecordPrefs.getRecordLocation(activity);
                    if (fileName == null)
                        fileName = FileFactory.joinPath(StorageVolumes.getStorageDir(activity).getPath(), RecordPrefs.recordingsPath);
                    // The chosen folder goes to RecordingSelectionListener; the final true marks
                    // the click as handled.
                    FileBrowserDialog dlg = new FileBrowserDialog(activity, getString(StringResourceIds2.text_select_path), fileName, true, listener);
                    dlg.setFavsVisible(true);
                    dlg.show();
                    return true;
                });
            }
            CheckBoxPreference autorun_pref = (CheckBoxPreference) screen
                .findPreference((CharSequence) getResources().getText(StringResourceIds2.PREFSKEY_RECORD_BOOT));
            if (autorun_pref != null) {
                autorun_pref.setOnPreferenceChangeListener((preference, newValue) -> {
                    if ((Boolean) newValue) {
                        if (UiHelper.isBatteryOptimizationEnabled(activity)) {
                            FileFactory.requestIgnoreBatteryOptimization(activity);
                            // Returning false leaves the box unchecked, so the user must tick it
                            // again after lifting the optimization.
                            return false;
                        }
                    }
                    return true;
                });
            }

            // Flags to enable/disable
            String flags = UiHelper.getInAppsProvider().getFullRecordingKey();

            // Summary to enable/disable
            String summary = UiHelper.getInAppsProvider().getNoneKey();

            // Continuous mode is only available above a 60 refresh rate
            activity.setPreferenceStateAndListener(screen, StringResourceIds2.PREFSKEY_RECORD_RATE, summary, (preference, o) -> {
                // The new value is cast to String and parsed; a non-numeric string makes parseInt
                // throw.
                int refresh = Integer.parseInt((String)o);

                CheckBoxPreference cont = (CheckBoxPreference) screen.findPreference(getString(StringResourceIds2.PREFSKEY_RECORD_CONTINUOUS));
                // At 60 or below, continuous is unchecked and locked. For example, 30 locks it,
                // while 120 unlocks it without checking it.
                if (refresh <= 60) {
                    cont.setChecked(false);
                    cont.setEnabled(false);
                }
                else
                    cont.setEnabled(true);
                // The parsed rate is saved here as an int, in addition to the preference's own
                // save when true is returned.
                RecordPrefs.setRecordRate(activity, refresh);
                return true;
            });

            CheckBoxPreference cont = (CheckBoxPreference) screen.findPreference(getString(StringResourceIds2.PREFSKEY_RECORD_CONTINUOUS));
            if (cont != null) {
                cont.setOnPreferenceChangeListener((preference, newValue) -> {
                    if ((Boolean) newValue) {
                        if (UiHelper.isBatteryOptimizationEnabled(activity)) {
                            FileFactory.requestIgnoreBatteryOptimization(activity);
                            return false;
                        }
                    }
                    return true;
                });

                int refresh = RecordPrefs.getRecordRate(getActivity());
                // Rates above the limit drop their lowest bit before the check
                if (refresh > 60 && (refresh % 2) != 0) refresh = refresh & (~(int) 1);
                if (refresh <= 60) {
                    cont.setChecked(false);
                    cont.setEnabled(false);
                }
                else
                    cont.setEnabled(true);
            }

            // Autorun and continuous take their in-app state from the full-recording key, not the
            // none key used for the rate.
            activity.setPreferenceState(screen, StringResourceIds2.PREFSKEY_RECORD_BOOT, flags);

            activity.setPreferenceState(screen, StringResourceIds2.PREFSKEY_RECORD_CONTINUOUS, flags);
        }
    }
}
