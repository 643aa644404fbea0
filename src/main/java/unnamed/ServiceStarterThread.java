/*
 * Starts, off the calling thread, the auto-kill service and the logcat service, each only when its
 * own check reports it is needed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import lib3c.app.task_manager.auto_kill_receiver;
import lib3c.app.task_manager.auto_kill_service;
import lib3c.controls.xposed.lib3c_logcat_service;

public class ServiceStarterThread extends BackgroundThread {
    public final Context context;

    public ServiceStarterThread(auto_kill_receiver receiver, int priority, Context context) {
        // The thread starts in the superclass constructor, so its data goes in as the payload.
        super(priority, context);
        this.context = context;
    }

    @Override
    public void runThread() {
        final Context context = (Context) payload;
        // A fresh service instance is created only to ask whether auto-kill is enabled for this
        // context.
        if (new auto_kill_service().isAutoKillEnabled(context)) {
            Intent serviceIntent = new Intent(context, auto_kill_service.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.startServiceSafely(context, serviceIntent);
        }
        // The two checks are independent, so either service, both or neither may be started.
        if (new lib3c_logcat_service().service_needed(context)) {
            Intent serviceIntent2 = new Intent(context, lib3c_logcat_service.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.startServiceSafely(context, serviceIntent2);
        }
    }
}
