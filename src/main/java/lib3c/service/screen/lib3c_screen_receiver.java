/*
 * Tracks whether the screen is on and runs a task on each change, using one dynamically registered
 * receiver shared by all listeners. register adds a listener and, on the first call, creates the
 * instance, seeds screenOn from UiHelper.isScreenOn and registers for screen-on and screen-off.
 * unregister removes the listener and drops the registration once the list is empty.
 */
package lib3c.service.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;

import unnamed.UiHelper;
import unnamed.ContextListener;
import unnamed.ScreenStartTask;
import unnamed.ScreenStopTask;

public class lib3c_screen_receiver extends BroadcastReceiver {
    public static lib3c_screen_receiver instance = null;
    public static ArrayList<ContextListener> listeners = new ArrayList<>();

    @SuppressWarnings("WeakerAccess")
    public static boolean screenOn = true;

    @SuppressWarnings("unused")
    public static void register(Context context, ContextListener listener) {
        // Duplicate listeners are ignored, so one unregister per listener is enough.
        if (!listeners.contains(listener)) listeners.add(listener);

        if (instance == null) {
            // Register receiver for screen on and screen off broadcasts when first needed.
            IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

            instance = new lib3c_screen_receiver();
            lib3c_screen_receiver.screenOn = UiHelper.isScreenOn(context);

            context.registerReceiver(instance, screenOnFilter);
            context.registerReceiver(instance, screenOffFilter);
        }
    }

    @SuppressWarnings("unused")
    public static void unregister(Context context, ContextListener listener) {
        listeners.remove(listener);

        if (listeners.size() == 0 && instance != null) {
            try {
                // If unregistering throws, instance stays set, so a later register will not
                // register the receiver again.
                context.unregisterReceiver(instance);
                instance = null;
            } catch (Throwable e) {
                Log.e("3c.screen", "Could not unregister lib3c_screen_receiver", e);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // Track the screen state and run the matching task
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Screen off runs ScreenStartTask and screen on runs ScreenStopTask, with screenOn
            // updated before the task is created.
            screenOn = false;
            new ScreenStartTask(this, context).execute();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenOn = true;
            new ScreenStopTask(this, context).execute();
        }
    }
}
