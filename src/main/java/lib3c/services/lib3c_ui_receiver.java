package lib3c.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.BooleanCallback;

/**
 * Handles the "recreate" broadcast. Every broadcast, whatever its action, ends by notifying the
 * static listener with true.
 */
public class lib3c_ui_receiver extends BroadcastReceiver {
    public static BooleanCallback listener;
    public static String recreateAction;
    
    /**
     * Method to handle a received broadcast event
     *
     * @param context the receiver's context
     * @param intent that was received
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action skips the reflective reset and only notifies the
        // listener.
        if (intent != null  && "recreate".equals(intent.getAction())) {
            try {
                // Clear keyChecked by reflection
                Class<?> s = Class.forName("Sd");
                Field f = s.getDeclaredField("keyChecked");
                f.setAccessible(true);
                // Sd.keyChecked is set to null before recreateAll runs. Any lookup or access
                // failure throws and is swallowed below, which also skips recreateAll.
                f.set(null, null);
        
                // Call recreateAll by reflection
                Class<?> g = Class.forName("gg");
                Method m = g.getDeclaredMethod("recreateAll");
                m.invoke(null);
                
            } catch (Exception e) {
                // Ignored
            }
        }
        
        // Runs even when the reflection failed. A null listener just means nobody is notified.
        if (listener != null) listener.onResult(true);
    }
}
