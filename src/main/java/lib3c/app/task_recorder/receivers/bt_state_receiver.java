package lib3c.app.task_recorder.receivers;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import unnamed.BluetoothStateListener;
import unnamed.GpsState;

/**
 * A BroadcastReceiver that tracks Bluetooth state
 *
 */
public class bt_state_receiver extends BroadcastReceiver 
{        	
	/**
	 * Guards register and unregister so at most one receiver instance is registered, even across
	 * threads.
	 */
	public static Object lock = new Object();
	public static bt_state_receiver instance = null;
	
	public static BluetoothAdapter adapter = null;

	public static BluetoothStateListener state = null;

	/**
	 * Starts BT state bcast receiver.
	 * 
	 * @param context The parent context to attach the receiver to
	 */
	@SuppressLint("InlinedApi")
	public static void register(Context context) 
	{
		synchronized (lock)
		{
	    	if (instance == null) {
	    		IntentFilter btStateIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
	    		IntentFilter btConnectionIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
	    		instance = new bt_state_receiver();
	    		// Registers on the application context so the receiver is not tied to the caller's
	    		// lifetime; unregister uses the application context too.
	    		context = context.getApplicationContext();
	    		context.registerReceiver(instance, btStateIntentFilter);
	    		// Both filters go to the same instance, so one unregisterReceiver call removes
	    		// both.
	    		context.registerReceiver(instance, btConnectionIntentFilter);
	    	}
		}
	}
    
	/**
	 * Stops BT state bcast receiver.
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
	    		} catch (Throwable t) {
	    			Log.e("3c.app.tr", "Could not unregister " + (bt_state_receiver.class.getSimpleName()) + " " + instance + ": " + t.getMessage());
	    		}
	    		// Cleared even when unregistering threw, so a later register builds and registers
	    		// a fresh instance.
	    		instance = null;
	    	}
		}	
	}
	
    /**
     * {@inheritDoc}
     */
	@SuppressLint("InlinedApi")
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	String action = intent.getAction();
    	GpsState state = bt_state_receiver.state;
    	// Broadcasts that arrive before a listener is set are dropped.
    	if (state == null) return;
    	
    	// The adapter is cached on the first broadcast; without Bluetooth hardware it stays null
    	// and every broadcast is ignored.
    	if (adapter == null) adapter = BluetoothAdapter.getDefaultAdapter();
    	if (adapter == null) return;
    	
    	// Reads the adapter's current state rather than an intent extra; passing 0 never equals
    	// STATE_CONNECTED, so this branch yields at most 1.
    	if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
    		// Extract the BT state
        	int btState = mapState(adapter.getState(), 0);
        	
        	// Store the new BT state and flag the change
        	if (state.value != btState) {
            	// changed is set only on a real transition, so repeated identical broadcasts raise
            	// no change.
            	state.value = btState;
            	state.changed = true;
        	}
    	} else {
    		// Connection broadcasts combine the adapter state with the extra, e.g. STATE_ON plus
    		// STATE_CONNECTED gives 2.
    		int connectionState = intent.getExtras().getInt(BluetoothAdapter.EXTRA_CONNECTION_STATE);
    		
    		// Extract the BT state
        	int btState = mapState(adapter.getState(), connectionState);
        	
        	// Store the new BT state and flag the change
        	if (state.value != btState) {
            	state.value = btState;
            	state.changed = true;
        	}
    	}
    }

	/**
	 * Maps the adapter state and connection state to 0 (off), 1 (on) or 2 (connected)
	 */
	public static int mapState(int state, int connected)
    {
    	int btState;
    	// Any unlisted adapter state falls to default and reads as off.
    	switch (state) {
    		case BluetoothAdapter.STATE_TURNING_ON:
    			btState = 1;
    			break;
    		case BluetoothAdapter.STATE_ON:
    			if (connected == BluetoothAdapter.STATE_CONNECTED) {
        			btState = 2;	
    			} else {
    				btState = 1;
    			}
    			break;
    		case BluetoothAdapter.STATE_OFF:
    		case BluetoothAdapter.STATE_TURNING_OFF:
    		default:
    			btState = 0;
    			break;
    	}
    	
    	return btState;
    }
}
