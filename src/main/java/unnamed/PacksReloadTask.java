package unnamed;

import lib3c.notifications.activities.lib3c_notification_packs;
import lib3c.notifications.lib3c_notification_service;

/**
 * Class for reloading packs in a thread.
 */
public class PacksReloadTask extends BackgroundThread {
    public final lib3c_notification_packs packs;

    public PacksReloadTask(lib3c_notification_packs packs) {
        // Handed over as the payload: the thread starts before this constructor's body runs.
        super(packs);
        this.packs = packs;
    }

    @Override
    public void runThread() {
        // Calls lib3c_notification_service.toggle on this background thread rather than the
        // caller's.
        lib3c_notification_service.toggle((lib3c_notification_packs) payload);
    }
}
