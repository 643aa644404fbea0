/*
 * Sets the shortcut state to -1 and starts the shortcut service on a background-priority worker.
 * It starts the service again on the UI step. The fragment passed in is not stored.
 */
package unnamed;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;

public class ShortcutTask extends TaskRunner<Void, Void, Void> {
    private final PrefsActivity preferences;

    public ShortcutTask(lib3c_base_notification_fragment this_, PrefsActivity prefs) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        preferences = prefs;
    }

    @Override
    public Void doInBackground(Void... nothing) {
        AppSettings.setShortcutState(preferences, -1);
        lib3c_shortcut_service.startShortcutService(preferences);
        return null;
    }

    @Override
    public void onPostExecute(Void nothing) {
        lib3c_shortcut_service.startShortcutService(preferences);
    }
}
