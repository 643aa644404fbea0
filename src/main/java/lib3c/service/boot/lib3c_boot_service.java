package lib3c.service.boot;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import lib3c.ui.lib3c_boot;

import unnamed.AppLifecycleHandler;
import unnamed.BootStartTask;

/**
 * The boot service that runs the boot tasks
 */
public class lib3c_boot_service extends Service
{
    /**
     * Instantiate the lifecycle handler lib3c.ui.lib3c_boot if the class is found by reflection.
     * Otherwise, the default one is used.
     * 
     * @return the custom app boot or default one.
     */
    public static AppLifecycleHandler createHandler() {
        // Any failure, whether the class is absent, lacks a public no-arg constructor or is not an
        // AppLifecycleHandler, falls back to a plain lib3c_boot.
        try {
            Class<?> clazz = Class.forName("lib3c.ui.lib3c_boot");
            return ((Class<? extends AppLifecycleHandler>)clazz).newInstance();
        } catch (Exception e) {
            return new lib3c_boot();
        }
    }

    @Override
    public @Nullable IBinder onBind(Intent intent)
    {
        // we don't do binding
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Only a BOOT_COMPLETED intent starts the boot tasks; a null intent from a system restart
        // is ignored.
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            startBoot(getApplicationContext(), createHandler());
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * Start the boot process, using given lifecycle handler
     *
     * @param context a context
     * @param handler a handler
     */
    public void startBoot(Context context, AppLifecycleHandler handler) {
        // An inactive handler turns off the boot receiver for future boots and stops this service
        // without running any task.
        if (!handler.isActive(context)) {
            lib3c_boot_receiver receiver = new lib3c_boot_receiver();
            receiver.disableReceiver(context);
            stopSelf();
            return;
        }

        new BootStartTask(this, -1, handler, context).executeParallel();
    }
}
