/*
 * Reacts to boot and shutdown broadcasts. On boot completion it passes itself, the context and the
 * intent to a BootServiceTask. On shutdown it builds the handler from
 * lib3c_boot_service.createHandler and calls onDisable. disableReceiver switches this component
 * off in the package manager so later boots are not delivered, and DONT_KILL_APP keeps the running
 * process alive.
 */
package lib3c.service.boot;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import unnamed.AppLifecycleHandler;
import unnamed.BootServiceTask;

/**
 * A boot notification receiver
 */
public class lib3c_boot_receiver extends BroadcastReceiver
{
    /**
     * Disable receiver
     *
     * @param context the context to use
     */
    public void disableReceiver(Context context)
    {
        ComponentName receiver = new ComponentName(context, lib3c_boot_receiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // Any exception from either branch is swallowed so the broadcast still returns normally,
        // and any other action does nothing.
        try {
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                new BootServiceTask(this, context, intent).executeUI();
            } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
                AppLifecycleHandler handler = lib3c_boot_service.createHandler();
                handler.onDisable(context);
            }
        } catch (Exception ignored) {}

    }
}
