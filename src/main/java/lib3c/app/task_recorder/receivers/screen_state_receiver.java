package lib3c.app.task_recorder.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.ScreenOnTimeTracker;
import unnamed.UiHelper;

/**
 * A BroadcastReceiver that tracks screen state
 *
 */
public class screen_state_receiver extends BroadcastReceiver 
{        	
	/**
	 * Guards register and unregister so at most one receiver instance is registered.
	 */
	public static final Object lock = new Object();
	public static screen_state_receiver instance = null;

	public static ScreenOnTimeTracker listener = null;

	
	/**
	 * Returns 1 if the screen is on, 0 otherwise
	 */
	public static int getScreenState(Context context) 
	{
		// Reads the screen state directly; the receiver itself only reports changes after it is
		// registered.
		return (UiHelper.isScreenOn(context) ? 1 : 0);
	}

	
	/**
	 * Starts screen state bcast receiver.
	 * 
	 * @param context The parent context to attach the receiver to
	 */
	public static void register(Context context) 
	{
		synchronized (lock)
		{
	    	if (instance == null) {
	    		IntentFilter screenOffIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
	    		IntentFilter screenOnIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	    		instance = new screen_state_receiver();
	    		// Registered on the application context; unregister uses the same context to
	    		// remove it.
	    		context = context.getApplicationContext();
	    		context.registerReceiver(instance, screenOffIntentFilter);
	    		context.registerReceiver(instance, screenOnIntentFilter);
	    	}
		}
	}
    
	/**
	 * Stops screen state bcast receiver.
	 * 
	 * @param context The parent context to remove the receiver from
	 */
	public static void unregister(Context context) 
	{
		synchronized (lock)
		{
	    	if (instance != null) {
	    		try {
	    			context = context.getApplicationContext();
	    			context.unregisterReceiver(instance);
	    		} catch (Throwable ex) {
	    			// Ignore
	    		}
	    		// Cleared even if unregistering threw, so register can start over.
	    		instance = null;
	    	}
		}	
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	String action = intent.getAction();
    	
    	if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// Copied to a local once, so a concurrent reset to null between the check and the call
			// cannot throw.
			ScreenOnTimeTracker listener = screen_state_receiver.listener;
			if (listener != null) {
				listener.setScreenState(0);
			}
    	} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			ScreenOnTimeTracker listener = screen_state_receiver.listener;
			if (listener != null) {
				listener.setScreenState(1);
			}
    	}
    }
}
