/*
 * Relays telephony callbacks to each listener in PhoneSignalWatcher's static listeners list, in
 * list order, after the base handler runs. Call state changes reach onCallState with the state
 * code, and service state changes reach onServiceState with the ServiceState object. The list size
 * is read once per callback, so a listener added during the loop is not called that time.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

/**
 * Forwards call and service state changes to the registered listeners
 */
public final class PhoneStateDispatcher extends PhoneStateListener {

    /* (non-Javadoc)
     * @see android.telephony.PhoneStateListener#onCallStateChanged(int, java.lang.String)
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        for (int i=0, j=PhoneSignalWatcher.listeners.size(); i<j; i++) {
            PhoneSignalWatcher.listeners.get(i).onCallState(state);
        }
    }

    /* (non-Javadoc)
     * @see android.telephony.PhoneStateListener#onServiceStateChanged(android.telephony.ServiceState)
     */
    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        for (int i=0, j=PhoneSignalWatcher.listeners.size(); i<j; i++) {
            PhoneSignalWatcher.listeners.get(i).onServiceState(serviceState);
        }
    }
}
