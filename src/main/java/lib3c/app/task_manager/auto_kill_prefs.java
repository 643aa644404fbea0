/*
 * Builds the auto-kill preference screen and keeps its options consistent with root, the Android
 * version and the accessibility service. Without root on Android 4.1 to 6.x, turning on the
 * kill-method checkbox forces screen-off auto-kill off and hides it. If the force-stop
 * accessibility service is off, the change is refused and the user is sent to accessibility
 * settings. Screen-on and screen-off auto-kill can only be enabled once battery optimization is
 * ignored. onPause starts auto_kill_service again whenever any auto-kill mode is on.
 */
package lib3c.app.task_manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import lib3c.app.task_manager.activities.auto_kill;
import lib3c.service.auto_kill.lib3c_force_stop_service;

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.AutoKillPrefListener;
import unnamed.FileFactory;
import unnamed.ConfirmAction;
import unnamed.ConfirmDialog;
import unnamed.UiHelper;
import unnamed.MiscResIds;
import unnamed.PrefsActivity;
import unnamed.CommandSession;
import unnamed.StringIds2;

public class auto_kill_prefs extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(MiscResIds.at_hcs_tweaks_autokill);

        final PrefsActivity activity = (PrefsActivity) getActivity();
        // Without a hosting activity only the XML preferences are loaded, and no listeners are
        // attached.
        if (activity == null)
            return;

        final PreferenceScreen prefs = getPreferenceScreen();
        // Without root, below Android 4.1 (API 16) or from 7.0 (API 24), the method option is
        // removed and screen-off auto-kill is hidden.
        if (!CommandSession.rootAvailable && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            // Remove autokill methods preference
            activity.removePreference(prefs, StringIds2.PREFSKEY_AUTOKILL_METHOD);
            activity.hidePreference(prefs, StringIds2.PREFSKEY_AUTOKILL_SCREENOFF, null);
        } else if (!CommandSession.rootAvailable) {
            final CheckBoxPreference method = (CheckBoxPreference) prefs.findPreference(getResources().getText(StringIds2.PREFSKEY_AUTOKILL_METHOD));
            method.setOnPreferenceChangeListener((preference, newValue) -> {
                // Turning the method on first clears the stored screen-off setting and its
                // checkbox, then hides that option, and only then checks accessibility.
                if ((Boolean) newValue) {
                    // Set auto-kill on screen off to false
                    SharedPreferences.Editor editor = AppSettings.edit();
                    editor.putBoolean(activity.getString(StringIds2.PREFSKEY_AUTOKILL_SCREENOFF), false);
                    AppSettings.commit(editor);

                    // Update UI too
                    CheckBoxPreference display = (CheckBoxPreference) prefs.findPreference(getResources().getText(StringIds2.PREFSKEY_AUTOKILL_SCREENOFF));
                    if (display != null)
                        display.setChecked(false);

                    // Remove auto-kill on screen off preference
                    activity.hidePreference(prefs, StringIds2.PREFSKEY_AUTOKILL_SCREENOFF, null);

                    // Set accessibility
                    if (!lib3c_force_stop_service.isAccessibilityEnabled(activity)) {
                        // While accessibility is off, the change is refused whether or not the
                        // dialog is shown, so the method box stays unchecked until a later toggle
                        // finds the service enabled.
                        if (ConfirmDialog.shouldShow(ConfirmAction.GRANT_FORCE_STOP)) {
                            new ConfirmDialog(activity, ConfirmAction.GRANT_FORCE_STOP, StringIds2.text_grant_force_stop, response -> {
                                if (response) {
                                    // Open accessibility settings
                                    startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 0);
                                } else {
                                    // Declining the dialog opens a help page in place of the
                                    // settings.
                                    UiHelper.openUrl(activity, "http://www.appmaker.example/android/?q=node/2633");
                                }
                            }, true, false);
                        }
                        // Don't update preference (yet)
                        return false;
                    }
                } else {
                    // Restore auto-kill on screen off preference
                    activity.restorePreference(StringIds2.PREFSKEY_AUTOKILL_SCREENOFF);
                }
                // The change is accepted when the method is turned off, which restores the
                // screen-off option, or when it is turned on with accessibility already enabled.
                return true;
            });
            // Applies the same screen-off clearing when the screen opens with the method already
            // checked, without checking accessibility.
            if (method.isChecked()) {
                // Remove auto-kill on screen off preference
                activity.hidePreference(prefs, StringIds2.PREFSKEY_AUTOKILL_SCREENOFF, null);

                // Set auto-kill on screen off to false
                SharedPreferences.Editor editor = AppSettings.edit();
                editor.putBoolean(activity.getString(StringIds2.PREFSKEY_AUTOKILL_SCREENOFF), false);
                AppSettings.commit(editor);

                // Update UI too
                CheckBoxPreference display = (CheckBoxPreference) prefs.findPreference(getResources().getText(StringIds2.PREFSKEY_AUTOKILL_SCREENOFF));
                if (display != null)
                    display.setChecked(false);
            }
        }
        // The low-memory and screen-off options are set up with the in-app auto-kill key; the
        // low-memory option gets its own listener.
        activity.setupPreference(prefs, StringIds2.PREFSKEY_AUTOKILL_LOWMEMORY, UiHelper.getInAppsProvider().getAutoKillKey(), new AutoKillPrefListener(this));
        // Enabling screen-off auto-kill while battery optimization is still on requests the
        // exemption and refuses the change, so the box stays off until a later attempt.
        activity.setupPreference(prefs, StringIds2.PREFSKEY_AUTOKILL_SCREENOFF, UiHelper.getInAppsProvider().getAutoKillKey(), (preference, newValue) -> {
            // If not yet ignoring, always request to ignore
            if (((Boolean) newValue) && UiHelper.isBatteryOptimizationEnabled(getActivity())) {
                FileFactory.requestIgnoreBatteryOptimization(getActivity());
                return false;
            } else {
                return true;
            }
        });

        // The screen-on option follows the same battery-optimization rule, but its listener is
        // attached directly rather than through setupPreference.
        Preference screenOn = prefs.findPreference(getResources().getText(StringIds2.PREFSKEY_AUTOKILL_SCREENON));
        screenOn.setOnPreferenceChangeListener((pref, newValue) -> {
            // If not yet ignoring, always request to ignore
            if (((Boolean) newValue) && UiHelper.isBatteryOptimizationEnabled(getActivity())) {
                FileFactory.requestIgnoreBatteryOptimization(getActivity());
                return false;
            } else {
                return true;
            }
        });

        Preference exclusions = prefs.findPreference(getResources().getText(StringIds2.PREFSKEY_CONFIG_AK));
        if (exclusions != null) {
            // Opens the auto_kill exclusion screen; a failure to start it is swallowed, and the
            // click is reported as handled either way.
            exclusions.setOnPreferenceClickListener(preference -> {
                try {
                    Intent intent = new Intent(activity, auto_kill.class);
                    startActivity(intent);
                } catch (Exception e) {
                    // Ignore failure to open the configuration
                }
                return true;
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();

        // Restart the service if auto-kill is enabled
        auto_kill_service service = new auto_kill_service();
        if (service.isAutoKillEnabled(activity))
            AppUtils.startServiceSafely(activity, new Intent(activity, auto_kill_service.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Applies the same rule as the screen-on listener: enabling while battery optimization is on
     * requests the exemption and returns false, so the value is not stored.
     */
    public boolean onScreenOnPreferenceChange(final Preference preference, final Object newValue) {
        // If not yet ignoring, always request to ignore
        if (((Boolean) newValue) && UiHelper.isBatteryOptimizationEnabled(getActivity())) {
            FileFactory.requestIgnoreBatteryOptimization(getActivity());
            return false;
        }
        return true;
    }
}
