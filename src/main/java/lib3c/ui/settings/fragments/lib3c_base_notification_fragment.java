/*
 * Builds the notification settings screen around one stored notification shortcut id, where -1
 * means that no shortcut exists. The persist and hidden preferences are enabled only while an id
 * is stored. The shortcut preference switches between two modes: creating a shortcut, by starting
 * the shortcut-creation activity with request code 10, and removing it, through ShortcutTask. A
 * created shortcut returns through onActivityResult, which reads its id and passes it to
 * NotificationTask. shortcutPreference is kept in a field and is also exposed through the static
 * getShortcutPreference.
 */
package lib3c.ui.settings.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;

import androidx.annotation.Nullable;

import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

import unnamed.AppResourceIds;
import unnamed.FileFactory;
import unnamed.HideNotificationTask;
import unnamed.IconResIds;
import unnamed.InAppDialog;
import unnamed.NotificationTask;
import unnamed.PreferenceChangeHandler2;
import unnamed.Prefs;
import unnamed.PrefsActivity;
import unnamed.RefreshSettingTask;
import unnamed.ShortcutTask;
import unnamed.StringResIds;
import unnamed.UiHelper;

public class lib3c_base_notification_fragment extends PreferenceFragment {

	/**
	 * Assigned in onCreate. It stays null if the screen has no shortcut preference, and the static
	 * accessor returns it unchanged.
	 */
	public Preference shortcutPreference;

	public static Preference getShortcutPreference(lib3c_base_notification_fragment fragment) {
		return fragment.shortcutPreference;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that carries no Intent, such as a cancelled one, is neither logged nor acted
		// on.
		if (data == null) return;
		// Falls back to -1 when the extra is absent, which is the same value this class treats as
		// "no shortcut".
		int id = data.getIntExtra("ccc71.shortcut.ID", -1);
		UiHelper.logIntentExtras(data);
		// 10 is the request code used when the shortcut preference starts the creation activity.
		// Results with any other code are only logged.
		if (requestCode == 10) {
			new NotificationTask(lib3c_base_notification_fragment.this, id).executeUI();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(StringResIds.at_hcs_notification);

		PrefsActivity activity = (PrefsActivity) getActivity();
        PreferenceScreen root = getPreferenceScreen();

        // Connect a listener for the hide notification in conjonction with the persist notification
		String InAppModeValues = UiHelper.getInAppsProvider().getBasicMonitoringKey();
        // Hidden is bound here with PreferenceChangeHandler2. In the permission-granted branch
        // below, it is bound a second time with its own listener.
        activity.bindPreference(root, AppResourceIds.PREFSKEY_NOTIF_HIDDEN, InAppModeValues, new PreferenceChangeHandler2(activity));

        final Preference pref = root.findPreference(getString(AppResourceIds.PREFSKEY_NOTIF_PERSIST));
		// Without the battery-optimization permission, persist is bound with no custom handler.
		// With the permission, both persist and hidden get handlers that start background tasks.
		if (getActivity().checkCallingOrSelfPermission("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS") != PackageManager.PERMISSION_GRANTED) {
			activity.bindPreference(root, AppResourceIds.PREFSKEY_NOTIF_PERSIST, pref);
		}
		else {
			if (pref != null) {
				// Enabled only when a shortcut id is stored, meaning the id is not -1.
				if (Prefs.getNotificationShortcutId(activity) != -1)
					pref.setEnabled(true);
				else
					pref.setEnabled(false);
				// Returns true so the new value is saved, while RefreshSettingTask handles it in
				// the background.
				activity.bindPreference(root, AppResourceIds.PREFSKEY_NOTIF_PERSIST, InAppModeValues, (preference, newValue) -> {
	                new RefreshSettingTask(this, activity, newValue).executeUI();
					return true;
				});
			}
			final Preference pref2 = root.findPreference(getString(AppResourceIds.PREFSKEY_NOTIF_HIDDEN));
			if (pref2 != null) {
				if (Prefs.getNotificationShortcutId(activity) != -1)
					pref2.setEnabled(true);
				else
					pref2.setEnabled(false);

                // As with persist, the change is accepted, and HideNotificationTask receives the
                // new hidden value.
                activity.bindPreference(root, AppResourceIds.PREFSKEY_NOTIF_HIDDEN, InAppModeValues, (preference, newHiddenValue) -> {
					InAppDialog.isAvailable();
                    new HideNotificationTask(this, activity, newHiddenValue).executeUI();
					return true;
				});
			}
		}

        shortcutPreference = root.findPreference(getString(AppResourceIds.PREFSKEY_NOTIFICATION_SHORTCUT));
        if (shortcutPreference != null) {
			// Recomputes the enabled state of persist and hidden from the stored id in both
			// permission branches, so it overrides whatever was set above.
			if (Prefs.getNotificationShortcutId(activity) == -1) {
				shortcutPreference.setTitle(AppResourceIds.prefs_shortcut_notif);
				shortcutPreference.setSummary(AppResourceIds.prefs_notifs_summary);
                shortcutPreference.setIcon(UiHelper.resolveAttrResId(activity, IconResIds.prefs_apps));

                Preference pref1 = root.findPreference(getString(AppResourceIds.PREFSKEY_NOTIF_PERSIST));
				if (pref1 != null) pref1.setEnabled(false);
                Preference pref2 = root.findPreference(getString(AppResourceIds.PREFSKEY_NOTIF_HIDDEN));
				if (pref2 != null) pref2.setEnabled(false);

			} else {
				shortcutPreference.setTitle(AppResourceIds.prefs_shortcut_notif_remove);
				shortcutPreference.setSummary(AppResourceIds.prefs_shortcut_notif_remove_summary);
				shortcutPreference.setIcon(UiHelper.resolveAttrResId(activity, IconResIds.prefs_kill));

                Preference pref1 = root.findPreference(getString(AppResourceIds.PREFSKEY_NOTIF_PERSIST));
				if (pref1 != null) pref1.setEnabled(true);
                Preference pref2 = root.findPreference(getString(AppResourceIds.PREFSKEY_NOTIF_HIDDEN));
				if (pref2 != null) pref2.setEnabled(true);
			}

            // Binds the shortcut preference after its title, summary and icon have been set to
            // match the current mode.
            activity.bindPreference(root, AppResourceIds.PREFSKEY_NOTIFICATION_SHORTCUT, InAppModeValues);

            // Reads the stored id again on each click, so the action always matches the current
            // state rather than the state at creation time.
            shortcutPreference.setOnPreferenceClickListener(preference -> {
				if (Prefs.getNotificationShortcutId(activity) == -1) {
					InAppDialog.isAvailable();
                    try {
						Intent shorcutExtra = new Intent(activity, lib3c_shortcut_create.class);
						shorcutExtra.setAction("ccc71.at.get.notif.shortcut");
						shorcutExtra.putExtra("no.input", true);
						// The result comes back to onActivityResult with request code 10, which
						// then creates the notification.
						startActivityForResult(shorcutExtra, 10);
					} catch (Exception e) {
						Log.e("3c.ui.settings", "Error loading shortcut creation", e);
					}
				} else {
                    // Disables the dependent preferences and resets the title, summary and icon to
                    // the create mode before ShortcutTask removes the shortcut.
                    Preference pref1 = root.findPreference(getString(AppResourceIds.PREFSKEY_NOTIF_PERSIST));
					if (pref1 != null) pref1.setEnabled(false);
                    Preference pref2 = root.findPreference(getString(AppResourceIds.PREFSKEY_NOTIF_HIDDEN));
					if (pref2 != null) pref2.setEnabled(false);
                    shortcutPreference.setTitle(AppResourceIds.prefs_shortcut_notif);
					preference.setSummary(AppResourceIds.prefs_notifs_summary);
					preference.setIcon(UiHelper.resolveAttrResId(activity, IconResIds.prefs_apps));
					new ShortcutTask(this, activity).executeUI();
					FileFactory.showMessage(activity, activity.getString(AppResourceIds.text_notif_removed), false);
				}
				// Returns false in both modes.
				return false;
			});
		}
	}

	/**
	 * Starts the shortcut service whatever the new value is, and returns true so the change is
	 * accepted.
	 */
	public static boolean onServiceToggle(PrefsActivity activity, Preference preference, Object newValue) {
		lib3c_shortcut_service.startShortcutService(activity);
		return true;
	}
}
