package unnamed;

import lib3c.app.task_manager.auto_kill_service;
import lib3c.service.auto_kill.lib3c_auto_kill_service;

/**
 * Kills processes on low memory, but only when that preference is enabled.
 */
public class LowMemoryKillTask extends BackgroundThread {
    public final auto_kill_service service;

    public LowMemoryKillTask(auto_kill_service service) {
        // The thread starts in the superclass constructor, so its data goes in as the payload.
        super(service);
        this.service = service;
    }

    @Override
    public void runThread() {
        final auto_kill_service service = (auto_kill_service) payload;
        // The default is false, so a missing preference means nothing is killed.
        if (Prefs.getPreferences().getBoolean(service.getString(StringIds2.PREFSKEY_AUTOKILL_LOWMEMORY), false)) {
            lib3c_auto_kill_service.collectAndKillProcesses(service, FileFactory.isAutoKillMethodEnabled(service));
        }
    }
}
