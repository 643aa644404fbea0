package unnamed;

import android.content.Context;
import android.os.SystemClock;

import lib3c.app.task_manager.auto_kill_receiver;
import lib3c.service.auto_kill.lib3c_auto_kill_service;

public class AutoKillTask extends BackgroundThread {
    
    public final Context context;
    public final auto_kill_receiver receiver;
    
    
    public AutoKillTask(final auto_kill_receiver receiver, final int prio, final Context context) {
        // The thread starts in the superclass constructor, so its data goes in as the payload.
        super(prio, new Object[] { receiver, context });
        this.receiver = receiver;
        this.context = context;
    }
    
    @Override
    public void runThread() {
        final auto_kill_receiver receiver = (auto_kill_receiver) ((Object[]) payload)[0];
        final Context context = (Context) ((Object[]) payload)[1];
        // Without root, polls every 100 ms until the receiver stops or the device unlocks, then
        // kills. With root there is no wait.
        if (! CommandSession.rootAvailable) {
            // Without root, wait while the receiver is running and the device is locked
            while (receiver.running && UiHelper.isDeviceLocked(context)) {
                SystemClock.sleep(100L);
            }
        }
        
        lib3c_auto_kill_service.collectAndKillProcesses(context, FileFactory.isAutoKillMethodEnabled(context));
    }
}
