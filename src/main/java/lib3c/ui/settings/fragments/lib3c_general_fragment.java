/*
 * Builds the general settings screen and attaches listeners to its preferences. App data gets its
 * own SettingsPreferenceListener. Language and temperature share the activity's
 * preferenceChangeListener. Nav-bar reset gets a click listener. Yes/no reset asks for
 * confirmation before starting ResetSettingsTask. onResetComplete is the follow-up step: it clears
 * nav preferences, refreshes the activity and shows a success message.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import unnamed.AppResourceIds;
import unnamed.ConfirmAction;
import unnamed.ConfirmDialog;
import unnamed.FileFactory;
import unnamed.NavBarAdapter;
import unnamed.PrefsActivity;
import unnamed.ResetNavBarClickListener;
import unnamed.ResetSettingsTask;
import unnamed.SettingsPreferenceListener;
import unnamed.StringResIds;

public class lib3c_general_fragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(StringResIds.at_hcs_general);

        PrefsActivity activity = (PrefsActivity) getActivity();
        // If the fragment is not attached, the preferences are still inflated but receive no
        // listeners.
        if (activity == null) return;

        PreferenceScreen root = getPreferenceScreen();

        // Change handler for the app data preference
        final Preference dataPref = root.findPreference(getResources().getString(AppResourceIds.PREFSKEY_APP_DATA));
        // Each lookup is null-checked, so a key that is missing from the XML is simply left
        // unwired.
        if (dataPref != null) dataPref.setOnPreferenceChangeListener(new SettingsPreferenceListener(this, activity, dataPref));

        // Connect the activity's preference change listener
        Preference langPref = root.findPreference(getResources().getText(AppResourceIds.PREFSKEY_LANGUAGE));
        if (langPref != null) langPref.setOnPreferenceChangeListener(activity.preferenceChangeListener);

        Preference tempPref = root.findPreference(getResources().getText(AppResourceIds.PREFSKEY_TEMPERATURE));
        if (tempPref != null) tempPref.setOnPreferenceChangeListener(activity.preferenceChangeListener);

        final Preference clearNavPref = root.findPreference(getString(AppResourceIds.PREFSKEY_RESET_NAV_BAR));
        if (clearNavPref != null) clearNavPref.setOnPreferenceClickListener(new ResetNavBarClickListener(activity));


        final Preference ynPref = root.findPreference(getString(AppResourceIds.PREFSKEY_RESET_YES_NO));
        if (ynPref != null) ynPref.setOnPreferenceClickListener(preference -> {
            // Only a positive answer (action true) starts ResetSettingsTask. Declining does
            // nothing.
            new ConfirmDialog(activity, ConfirmAction.RESET_YESNO, AppResourceIds.text_reset_yes_no_confirmation,
                    (action) -> {
                if (action) new ResetSettingsTask(lib3c_general_fragment.this, activity).execute();
            });
            // Returning true marks the click as handled.
            return true;
        });
    }

    /**
     * Clears the saved nav bar preferences, redraws the activity, then shows a short success
     * message. Always returns true.
     */
    public static boolean onResetComplete(PrefsActivity activity, Preference activityPref) {
        NavBarAdapter.clearNavPrefs();
        activity.refreshUi();
        FileFactory.showMessage(activity, activity.getString(AppResourceIds.text_op_success), false);
        return true;
    }
}
