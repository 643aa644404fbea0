/*
 * Builds the task-manager monitoring preferences. Font size and spacing are set up with the
 * advanced-theming key and the activity's display listener. A click handler is attached to reset
 * exclusions. The kill-method checkbox is removed, or made to depend on the force-stop
 * accessibility service, following the same root and version rules as the auto-kill screen.
 */
package lib3c.app.task_manager;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import lib3c.service.auto_kill.lib3c_force_stop_service;

import unnamed.ConfirmAction;
import unnamed.ConfirmDialog;
import unnamed.UiHelper;
import unnamed.MiscResIds;
import unnamed.PackageListThread;
import unnamed.PrefClickHandler;
import unnamed.PrefsActivity;
import unnamed.CommandSession;
import unnamed.StringIds2;

public class task_manager_prefs extends PreferenceFragment {
    /**
     * Starts a PackageListThread with this fragment, 1 and the activity, and always reports the
     * click as handled.
     */
    public boolean onResetExclusionClick(final PrefsActivity activity, Preference preference) {
        new PackageListThread(this, 1, activity);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(MiscResIds.at_hcs_monitoring);

        PrefsActivity activity = (PrefsActivity) getActivity();
        if (activity == null)
            return;

        PreferenceScreen prefs = getPreferenceScreen();
        activity.setupPreference(prefs, StringIds2.PREFSKEY_TM_FONT_SIZE, UiHelper.getInAppsProvider().getAdvancedThemingKey(), activity.displayChangeListener);
        activity.setupPreference(prefs, StringIds2.PREFSKEY_TM_SPACING, UiHelper.getInAppsProvider().getAdvancedThemingKey(), activity.displayChangeListener);

        // Reset exclusions
        Preference resetExclusions = prefs.findPreference(getResources().getText(StringIds2.PREFSKEY_RESET_EXCLUSION));
        resetExclusions.setOnPreferenceClickListener(new PrefClickHandler(task_manager_prefs.this, activity));

        // Remove kill method preference where it is not supported
        if (!CommandSession.rootAvailable && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN ||
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)) {
            // Without root, below API 16 or from API 24, the kill-method option is removed
            // entirely.
            activity.removePreference(prefs, StringIds2.PREFSKEY_KILL_METHOD);
        } else if (!CommandSession.rootAvailable) {
            CheckBoxPreference method = (CheckBoxPreference) prefs.findPreference(getResources().getText(StringIds2.PREFSKEY_KILL_METHOD));
            method.setOnPreferenceChangeListener((preference, newValue) -> {
                // With accessibility on, any change is accepted. With it off, turning the option
                // off is accepted, while turning it on is refused after an optional confirmation
                // dialog.
                if (!lib3c_force_stop_service.isAccessibilityEnabled(activity)) {
                    if ((Boolean) newValue) {
                        if (ConfirmDialog.shouldShow(ConfirmAction.GRANT_FORCE_STOP)) {
                            new ConfirmDialog(activity, ConfirmAction.GRANT_FORCE_STOP, StringIds2.text_grant_force_stop, response -> {
                                if (response) {
                                    // Open accessibility settings
                                    startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 0);
                                } else {
                                    // Declining opens a help page in place of the accessibility
                                    // settings.
                                    UiHelper.openUrl(activity, "http://www.appmaker.example/android/?q=node/2633");
                                }
                            }, true, false);
                        }
                        // Don't update preference (yet)
                        return false;
                    }
                }
                return true;
            });
        }
    }
}
