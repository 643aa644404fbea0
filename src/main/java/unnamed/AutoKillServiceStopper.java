/*
 * Stops the given auto-kill service when a result arrives, ignoring the result value.
 */
package unnamed;

import lib3c.service.auto_kill.lib3c_auto_kill_service;

public class AutoKillServiceStopper extends ResultListener {
    public final lib3c_auto_kill_service service;

    public AutoKillServiceStopper(lib3c_auto_kill_service service) {
        this.service = service;
    }

    @Override
    public void onResult(boolean result) {
        service.stopSelf();
    }
}
