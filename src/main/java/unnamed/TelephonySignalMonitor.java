package unnamed;

import android.content.Context;
import android.telephony.ServiceState;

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
	public void onSignalLevel(int level) {
		// Level 1 sets state 2 and level 2 sets state 1. Any other level leaves the state
		// unchanged.
		switch (level) {
			case 0:
				setState(0);
				break;
				
			case 1:
				setState(2);
				break;
				
			case 2:
				setState(1);
				break;
		}
	}
	
	@Override
	public void onServiceState(ServiceState serviceState) {
		// No operation
	}
}
