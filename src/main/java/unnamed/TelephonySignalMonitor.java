package unnamed;

import android.content.Context;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

/**
 * A signal strength monitor for phone signal strength readings.
 *
 */
public class TelephonySignalMonitor extends PhoneSignalWatcher {
	public static int levelColors[] = new int[]{0, -16733696, -5592576, -822040064, -1627346432, -1347769856};
	
	public TelephonySignalMonitor(Context context, int id, String fullName) {
		super(context, id, fullName);
		
	}

	@Override
	public int getLevelIndex(int value) {
		// Shifts readings up by three, so -3 maps to level 0.
		return value + 3;
	}
	
	@Override
	public void onCallState(int state) {
		// Ringing sets state 2 and off-hook sets state 1. Any other call state leaves the state
		// unchanged.
		switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				setState(0);
				break;
				
			case TelephonyManager.CALL_STATE_RINGING:
				setState(2);
				break;
				
			case TelephonyManager.CALL_STATE_OFFHOOK:
				setState(1);
				break;
		}
	}
	
	@Override
	public void onServiceState(ServiceState serviceState) {
		// No operation
	}
}
