/*
 * Builds the screen that picks which items get recorded. It removes or disables items the device
 * cannot support: phone items without telephony, and memory and record-all on M and later without
 * root. It disables the network item when there is no root, no stats mode and a release above M.
 * Checkbox listeners ask for runtime permissions, record-all is tied to the network item, and the
 * in-app state is applied to each paid item. A missing battery companion app turns the battery
 * item into an install prompt.
 */
package lib3c.app.task_recorder.prefs;

import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import unnamed.AppUtils;
import unnamed.CommandSession;
import unnamed.FileFactory;
import unnamed.ConfirmDialog;
import unnamed.FileUtilsHelper;
import unnamed.NetworkStatsReader;
import unnamed.PhonePrefListener;
import unnamed.PrefsActivity;
import unnamed.PreferenceChangeHandler;
import unnamed.RecordFrequencyTask;
import unnamed.RecordTempCheckTask;
import unnamed.RecorderItemsListener;
import unnamed.StringIds5;
import unnamed.StringResourceIds2;
import unnamed.ThemeResourceIds;
import unnamed.UiHelper;

public class recorder_items_prefs extends PreferenceFragment {

    /**
     * Stores the checkbox in lastCheckBox before requesting. It always returns true, so the box is
     * checked now; the activity unchecks it if the permission is refused.
     */
    public static boolean requestPhonePermission(PrefsActivity activity, Preference preference, Object newValue) {
        // The cast expects a Boolean from a checkbox. Unchecking skips the request and is accepted
        // as is.
        if ((Boolean) newValue) {
            activity.lastCheckBox = (CheckBoxPreference) preference;
            // All three requests use code 111 and share the single lastCheckBox slot, so only the
            // latest request's checkbox is held.
            FileFactory.requestPermission(activity, "android.permission.READ_PHONE_STATE", StringResourceIds2.permission_phone, 111);
        }
        return true;
    }

    public static boolean requestCallsPermission(PrefsActivity activity, Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            activity.lastCheckBox = (CheckBoxPreference) preference;
            // Calls need the same phone-state permission as the phone item, with a different
            // explanation string.
            FileFactory.requestPermission(activity, "android.permission.READ_PHONE_STATE", StringResourceIds2.permission_calls, 111);
        }
        return true;
    }

    public static boolean requestGpsPermission(PrefsActivity activity, Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            activity.lastCheckBox = (CheckBoxPreference) preference;
            FileFactory.requestPermission(activity, "android.permission.ACCESS_FINE_LOCATION", StringResourceIds2.permission_gps, 111);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(ThemeResourceIds.at_hcs_recording_items);

        final PrefsActivity activity = (PrefsActivity) getActivity();
        // Without an attached activity, nothing past loading the resource runs.
        if (activity != null) {
            final PreferenceScreen screen = getPreferenceScreen();

            // Both background tasks get the screen and are started before the items below are
            // adjusted.
            new RecordFrequencyTask(this, activity, screen).execute();

            new RecordTempCheckTask(this, activity, screen).execute();

            if (!AppUtils.hasTelephony(activity)) {
                activity.setupPreference(screen, StringResourceIds2.PREFSKEY_RECORD_PHONE, (Preference) null);
                activity.setupPreference(screen, StringResourceIds2.PREFSKEY_RECORD_CALLS, (Preference) null);
                activity.setupPreference(screen, StringResourceIds2.PREFSKEY_RECORD_DATA, (Preference) null);
            }
            else
            {
                // lastCheckBox is reused here as scratch to attach listeners. After onCreate it
                // holds the GPS item, or null if that item is absent.
                activity.lastCheckBox = (CheckBoxPreference) screen
                        .findPreference((CharSequence) getResources().getText(StringResourceIds2.PREFSKEY_RECORD_PHONE));
                if (activity.lastCheckBox != null) {
                    activity.lastCheckBox.setOnPreferenceChangeListener(new PhonePrefListener(activity));
                }
                activity.lastCheckBox = (CheckBoxPreference) screen
                        .findPreference((CharSequence) getResources().getText(StringResourceIds2.PREFSKEY_RECORD_CALLS));
                if (activity.lastCheckBox != null) {
                    activity.lastCheckBox.setOnPreferenceChangeListener(new RecorderItemsListener(activity));
                }
            }

            // Net is disabled only when all three hold: no root, detectMode returns 0, and the
            // release is newer than M.
            if (!CommandSession.rootAvailable && (NetworkStatsReader.detectMode() == 0)
                    && (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)) {
                // Network Data disabled if there is no su method available
                activity.disablePreference(screen, StringResourceIds2.PREFSKEY_RECORD_NET);
            }

            // Memory gets the same null setup as the phone items on M and later without root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !CommandSession.rootAvailable) {
                activity.setupPreference(screen, StringResourceIds2.PREFSKEY_RECORD_MEM, (Preference) null);
            }
            activity.lastCheckBox = (CheckBoxPreference)
                    screen.findPreference(getResources().getText(StringResourceIds2.PREFSKEY_RECORD_GPS));
            if (activity.lastCheckBox != null) {
                activity.lastCheckBox.setOnPreferenceChangeListener(new PreferenceChangeHandler(activity));
            }
            CheckBoxPreference allPref = (CheckBoxPreference) screen
                    .findPreference((CharSequence) getResources().getText(StringResourceIds2.PREFSKEY_RECORD_ALL));
            if (allPref != null) {
                // On M and later without root, record-all goes through setupPreference and the net
                // coupling below is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !CommandSession.rootAvailable) {
                    activity.setupPreference(screen, StringResourceIds2.PREFSKEY_RECORD_ALL, allPref);
                } else {
                    Preference netPref =
                            screen.findPreference((CharSequence) getResources().getText(StringResourceIds2.PREFSKEY_RECORD_NET));
                    if (netPref != null) {
                        // The starting state of net follows record-all: a checked record-all
                        // disables net.
                        if (allPref.isChecked()) {
                            netPref.setEnabled(false);
                        } else {
                            netPref.setEnabled(true);
                        }
                    }
                    allPref.setOnPreferenceChangeListener((arg0, arg1) -> {
                        CheckBoxPreference netCheck = (CheckBoxPreference)
                                screen.findPreference((CharSequence) getResources().getText(StringResourceIds2.PREFSKEY_RECORD_NET));
                        if (netCheck != null) {
                            // Checking record-all unchecks and locks net. Unchecking it only
                            // re-enables net, leaving it unchecked.
                            if ((Boolean) arg1) {
                                netCheck.setEnabled(false);
                                netCheck.setChecked(false);
                            } else {
                                netCheck.setEnabled(true);
                            }
                        }
                        return true;
                    });
                }
            }

            /* Disable in-app features */
            String summary = UiHelper.getInAppsProvider().getFullRecordingKey();
            // Every paid item gets the same full-recording key from the in-app provider.
            activity.setPreferenceState(screen, StringResourceIds2.PREFSKEY_RECORD_NET, summary);
            activity.setPreferenceState(screen, StringResourceIds2.PREFSKEY_RECORD_ALL, summary);

            activity.setPreferenceState(screen, StringResourceIds2.PREFSKEY_RECORD_MEM, summary);

            activity.setPreferenceState(screen, StringResourceIds2.PREFSKEY_RECORD_WIFI, summary);
            activity.setPreferenceState(screen, StringResourceIds2.PREFSKEY_RECORD_BT, summary);
            activity.setPreferenceState(screen, StringResourceIds2.PREFSKEY_RECORD_PHONE, summary);
            activity.setPreferenceState(screen, StringResourceIds2.PREFSKEY_RECORD_DATA, summary);
            activity.setPreferenceState(screen, StringResourceIds2.PREFSKEY_RECORD_GPS, summary);
            activity.setPreferenceState(screen, StringResourceIds2.PREFSKEY_RECORD_CALLS, summary);

            String bmw_package = "ccc71.bmw.pro";
            // Without the companion app, the battery item is forced off, and its listener returns
            // false for every change, so a tap only offers the app's store page.
            if (FileUtilsHelper.getAppInfo(activity, bmw_package) == null) {
                CheckBoxPreference pref = (CheckBoxPreference) screen
                        .findPreference((CharSequence) getResources().getText(StringResourceIds2.PREFSKEY_RECORD_BATT));
                pref.setChecked(false);
                pref.setOnPreferenceChangeListener((preference, o) -> {
                    ConfirmDialog dlg = new ConfirmDialog(getActivity(), getString(StringIds5.text_install_feature, "Battery Monitor Pro"), result -> {
                        if (result)
                            UiHelper.openUrl(getActivity(), "market://details?id=" + bmw_package);
                    }, true, false);
                    return false;
                });
            }
        }
    }

}
