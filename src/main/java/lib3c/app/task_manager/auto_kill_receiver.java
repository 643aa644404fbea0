package lib3c.app.task_manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AutoKillTask;
import unnamed.AutoKillThread;
import unnamed.ServiceStarterThread;

/**
 * Auto-kill receiver. auto_kill_service registers an instance for screen on and screen off while
 * those modes are enabled; the manifest entry (enabled and disabled by the service) receives the
 * boot broadcast that starts the services again.
 */
public class auto_kill_receiver extends BroadcastReceiver {
    /**
     * True from a screen-on broadcast until the next screen-off one. A screen-on kill waiting for
     * the device to unlock stops waiting when it turns false.
     */
    public boolean running = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();
        final String action = intent.getAction();

        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Kill once the device is unlocked (without root, a force-stop needs the unlocked UI)
            running = true;
            new AutoKillTask(this, Thread.MIN_PRIORITY, appContext);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            running = false;
            new AutoKillThread(this, Thread.MIN_PRIORITY, appContext);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // Start the auto-kill and logcat services if they are needed
            new ServiceStarterThread(this, Thread.MIN_PRIORITY, appContext);
        }
    }
}
