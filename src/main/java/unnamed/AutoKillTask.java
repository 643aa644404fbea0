package unnamed;

import android.content.Context;
import android.os.SystemClock;

import lib3c.app.task_manager.auto_kill_receiver;
import lib3c.service.auto_kill.lib3c_auto_kill_service;

public class AutoKillTask extends BackgroundThread {
    
    public final Context context;
    public final auto_kill_receiver receiver;
    
    
    public AutoKillTask(final auto_kill_receiver receiver, final int prio, final Context context) {
        super(prio);
        this.receiver = receiver;
        this.context = context;
    }
    
    @Override
    public void runThread() {
        // Without root, polls every 100 ms until the receiver stops or the device unlocks, then
        // kills. With root there is no wait.
        if (! CommandSession.rootAvailable) {
            // Without root, wait while the receiver is running and the device is locked
            while (this.receiver.running && UiHelper.isDeviceLocked(this.context)) {
                SystemClock.sleep(100L);
            }
        }
        
        lib3c_auto_kill_service.collectAndKillProcesses(this.context, FileFactory.isAutoKillMethodEnabled(this.context));
    }
}
