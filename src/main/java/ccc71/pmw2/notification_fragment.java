/*
 * Extends the notification settings screen with a recorder shortcut. Clicking the shortcut
 * preference opens the shortcut creator with request code 9. The result returns through
 * onActivityResult, which reads the shortcut ID and starts the recorder for it. onCreate gates the
 * record-notification and hidden-notification preferences on the basic monitoring key, and the
 * shortcut preference on the shortcut key.
 */
package ccc71.pmw2;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import androidx.annotation.Nullable;

import ccc71.pmw2.pro.R;

import lib3c.notifications.fragments.lib3c_notification_fragment;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

import unnamed.UiHelper;
import unnamed.PrefsActivity;
import unnamed.InAppDialog;
import unnamed.RecordPrefs;
import unnamed.RecorderStartTask;

public class notification_fragment extends lib3c_notification_fragment {

    @Override
    public void onActivityResult(int requestCode, int id, Intent data) {
        super.onActivityResult(requestCode, id, data);

        if (data != null) {
            // The id parameter is overwritten by the extra. When the extra is missing it becomes
            // -1, and nothing starts.
            id = data.getIntExtra("ccc71.shortcut.ID", -1);
            UiHelper.logIntentExtras(data);

            if (id != -1) {
                // Only request code 9, the one the shortcut click sends, starts the recorder; any
                // other code does nothing here beyond the super call.
                switch (requestCode) {
                    case 9:
                        new RecorderStartTask(this, id).executeUI();
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final PrefsActivity activity = (PrefsActivity) getActivity();
        PreferenceScreen screen = getPreferenceScreen();

        activity.enablePreference(screen, R.string.PREFSKEY_RECORD_NOTIF, UiHelper.getInAppsProvider().getBasicMonitoringKey());
        activity.enablePreference(screen, R.string.PREFSKEY_NOTIF_HIDDEN, UiHelper.getInAppsProvider().getBasicMonitoringKey());

        // Recorder shortcut
        Preference prefCreate = screen.findPreference(getString(R.string.PREFSKEY_RECORD_SHORTCUT));
        // The preference may be absent from this screen, so the gate and the listener are only
        // applied when it exists.
        if (prefCreate != null) {
            activity.enablePreference(screen, R.string.PREFSKEY_RECORD_SHORTCUT, UiHelper.getInAppsProvider().getShortcutKey());

            prefCreate.setOnPreferenceClickListener(preference -> {
                UiHelper.getInAppsProvider().getUnusedKey();
                InAppDialog.isAvailable();

                // create shortcut
                try {
                    Intent intent = new Intent(activity, lib3c_shortcut_create.class);
                    intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                    intent.putExtra("no.input", true);
                    intent.putExtra("ccc71.shortcut.ID", RecordPrefs.getRecordShortcut(activity));
                    intent.putExtra("no.theming", true);
                    intent.putExtra("title", R.string.prefs_record_notif_shortcut);
                    // Code 9 ties the result back to the switch in onActivityResult.
                    startActivityForResult(intent, 9);
                } catch (Exception ignored) {
                }
                // Returning false leaves the click unconsumed for the preference framework.
                return false;
            });
        }
    }
}
