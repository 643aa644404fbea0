package unnamed;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * This class implements a listener for telephony network state
 * 
 */
public abstract class PhoneSignalWatcher extends GpsState {
    public static TelephonyManager telephony;
    public static ArrayList<PhoneSignalWatcher> listeners = new ArrayList<>();
    /**
     * One listener is shared by all instances; it is registered only while the list is non-empty.
     */
    public static PhoneStateListener stateListener = new PhoneStateDispatcher();

    /**
     * Constructor
     * 
     * @param context the context to use
     */
    public PhoneSignalWatcher(Context context, int minlevel, String pref_name) {
        super(context, minlevel, pref_name);
    }

    @Override
    public void stop(Context context) {
        // Unregister this instance
        listeners.remove(this);

        // Stop listening when no instance is left
        if (listeners.size() == 0) {
            // Fetched here too, since this may run before start.
            if (telephony == null)
                telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(stateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void start(Context context) {
        // Start listening for the first instance
        if (listeners.size() == 0) {
            if (telephony == null)
                telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SERVICE_STATE);
        }

        // Register this instance
        listeners.add(this);
    }

    public abstract void onServiceState(ServiceState serviceState);
    public abstract void onCallState(int state);
}
