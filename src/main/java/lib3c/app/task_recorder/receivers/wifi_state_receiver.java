package lib3c.app.task_recorder.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import unnamed.GpsState;
import unnamed.WifiStateItem;

/**
 * A BroadcastReceiver that tracks Wi-Fi state
 *
 */
public class wifi_state_receiver extends BroadcastReceiver 
{        	
	/**
	 * Guards register and unregister so at most one receiver instance is registered.
	 */
	public static final Object lock = new Object();
	public static wifi_state_receiver instance = null;

	public static WifiManager wifiManager = null;

	public static WifiStateItem state = null;

	/**
	 * Starts Wi-Fi state bcast receiver.
	 * 
	 * @param context The parent context to attach the receiver to
	 */
	public static void register(Context context) 
	{
		synchronized (lock)
		{
	    	if (instance == null) {
	    		IntentFilter wifiStateIntentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
	    		IntentFilter wifiChangeIntentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
	    		instance = new wifi_state_receiver();
	    		context = context.getApplicationContext();
	    		context.registerReceiver(instance, wifiStateIntentFilter);
	    		context.registerReceiver(instance, wifiChangeIntentFilter);
	    	}
		}
	}
    
	/**
	 * Stops Wi-Fi state bcast receiver.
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
    	GpsState state = wifi_state_receiver.state;
    	if (state == null) return;
    	
    	// Cached on the first broadcast; mapWifiState reads this static field.
    	if (wifiManager == null) wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	
    	if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
    		// Only this branch needs the manager; the network branch relies on the intent extra
    		// alone.
    		if (wifiManager == null) return;
    		
    		// Extract the wifi state
        	int wifiState = mapWifiState(wifiManager.getWifiState());
        	
        	// Store the new wifi state and flag the change
        	if (state.value != wifiState) {
		    	state.value = wifiState;
		    	state.changed = true;
        	}
    	} else {
            // A network broadcast implies Wi-Fi is on: connected gives 2, anything else, including
            // a missing NetworkInfo, gives 1.
            NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (netInfo != null) {
            	if (netInfo.isConnected()) {
                	// Store the new wifi state and flag the change
                	if (state.value != 2) {
        		    	state.value = 2;
        		    	state.changed = true;
                	}
            	} else {
                	// Store the new wifi state and flag the change
                	if (state.value != 1) {
        		    	state.value = 1;
        		    	state.changed = true;
                	}
            	}
            } else {
            	// Store the new wifi state and flag the change
            	if (state.value != 1) {
			    	state.value = 1;
			    	state.changed = true;
            	}
            }
    	}
    }

    /**
     * Maps the Wi-Fi state to 0 (off), 1 (on) or 2 (connected)
     */
    public static int mapWifiState(int state)
    {
    	int wifiState;
		switch (state) {
			case WifiManager.WIFI_STATE_ENABLED:
			case WifiManager.WIFI_STATE_ENABLING:
				// Check whether a network is currently in use
				WifiInfo info = wifiManager.getConnectionInfo();
				// A network id of -1 means no configured network is in use, so an enabled or
				// enabling radio then reads as 1.
				if (info.getNetworkId() != -1) {
					wifiState = 2;
				} else {
					wifiState = 1;
				}
				break;
			case WifiManager.WIFI_STATE_DISABLED:
			case WifiManager.WIFI_STATE_DISABLING:
			// Unknown and disabling states both read as off.
			case WifiManager.WIFI_STATE_UNKNOWN:
			default:
				wifiState = 0;
				break;
		}
		
		return wifiState;
    }
}
