package unnamed;

import android.content.Intent;
import android.util.Log;

import lib3c.controls.xposed.lib3c_xposed_service;
import lib3c.lib3c_2;

/**
 * Renices the process a hooked app reported to the priority it asked for (the intent's
 * "lib3c.priority"). Renicing another app's process needs root; without it nothing is changed.
 */
public class RenicePriorityTask extends BackgroundThread {
    /**
     * Constructor, the thread starts at once. The pid and priority travel as the payload, which
     * is set before the thread starts.
     * @param service the Xposed service
     * @param pid the process to renice
     * @param intent the service intent holding the priority
     */
    public RenicePriorityTask(lib3c_xposed_service service, int pid, Intent intent) {
        super(new int[] { pid, intent.getIntExtra("lib3c.priority", 0) });
    }

    @Override
    public void runThread() {
        int pid = ((int[]) payload)[0];
        int priority = ((int[]) payload)[1];
        if (!CommandSession.rootAvailable) {
            Log.w("3c.xposed", "Cannot renice pid " + pid + " to " + priority + ": no root");
            return;
        }
        if (!lib3c_2.reniceProcess(pid, priority)) {
            Log.e("3c.xposed", "Failed to renice pid " + pid + " to " + priority);
        }
    }
}
