/*
 * Saves a notification-hidden flag on a background-priority thread, then restarts the shortcut
 * service once the task reports completion.
 */
package unnamed;

import android.content.SharedPreferences;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;

public class HideNotificationTask extends TaskRunner {
    public final PrefsActivity context;
    public final Object value;

    /**
     * parent is accepted but never stored.
     */
    public HideNotificationTask(lib3c_base_notification_fragment parent, PrefsActivity context, Object value) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.context = context;
        this.value = value;
    }

    @Override
    public Object doInBackground(Object[] params) {
        SharedPreferences.Editor prefs_editor = Prefs.getEditor();
        // value must be a Boolean: any other type throws ClassCastException, and null throws
        // NullPointerException when unboxed.
        prefs_editor.putBoolean(this.context.getString(AppResourceIds.PREFSKEY_NOTIF_HIDDEN), (Boolean) this.value);
        prefs_editor.apply();
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        lib3c_shortcut_service.startShortcutService(this.context);
    }
}
