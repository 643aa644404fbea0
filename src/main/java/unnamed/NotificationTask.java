/*
 * Applies a notification shortcut mode and starts the shortcut service on a background-priority
 * worker, then updates the settings screen. onPostExecute switches the shortcut preference to its
 * remove title and summary with a resolved icon. It also enables the persist and hidden
 * notification preferences. All of these UI changes are skipped once the fragment has no activity.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;

public class NotificationTask extends TaskRunner<Void, Void, Void> {
    private final lib3c_base_notification_fragment fragment;
    private final int notificationMode;

    public NotificationTask(lib3c_base_notification_fragment this_, int mode) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        fragment = this_;
        notificationMode = mode;
    }

    @Override
    public Void doInBackground(Void... nothing) {
        AppSettings.setShortcutState(fragment.getActivity(), notificationMode);
        lib3c_shortcut_service.startShortcutService(fragment.getActivity());
        return null;
    }

    @Override
    public void onPostExecute(Void nothing) {
        // The icon lookup and the getString calls below need an attached activity, so a detached
        // fragment stops here.
        if (fragment.getActivity() == null) return;
        if (lib3c_base_notification_fragment.getShortcutPreference(fragment) != null) {
            lib3c_base_notification_fragment.getShortcutPreference(fragment).setTitle(TranslatableStrings.prefs_shortcut_notif_remove);
            lib3c_base_notification_fragment.getShortcutPreference(fragment).setSummary(TranslatableStrings.prefs_shortcut_notif_remove_summary);
            int icon = UiHelper.resolveAttrResId(fragment.getActivity(), AttrIds.prefs_kill);
            lib3c_base_notification_fragment.getShortcutPreference(fragment).setIcon(icon);
        }
        @SuppressWarnings("deprecation")
        Preference temp = fragment.getPreferenceScreen().findPreference(fragment.getString(TranslatableStrings.PREFSKEY_NOTIF_PERSIST));
        // Either preference may be missing from the screen, so each lookup is checked before it is
        // enabled.
        if (temp != null) {
            temp.setEnabled(true);
        }
        temp = fragment.getPreferenceScreen().findPreference(fragment.getString(TranslatableStrings.PREFSKEY_NOTIF_HIDDEN));
        if (temp != null) {
            temp.setEnabled(true);
        }
    }
}
