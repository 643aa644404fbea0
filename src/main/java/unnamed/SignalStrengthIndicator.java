/*
 * Maps phone signal levels and service states onto the level indexes and state codes used by
 * PhoneSignalWatcher; call state changes are ignored.
 */
package unnamed;

import android.content.Context;
import android.telephony.ServiceState;

public class SignalStrengthIndicator extends PhoneSignalWatcher {
    /**
     * Eight colors, starting with 0; each entry holds alpha in its top byte.
     */
    public static int[] signalColors = new int[] {
        0, 0xff008800, 0xff884400, 0xff00aa00, 0xff005500, 0xff005500,
        0xff446600, 0xff447700
    };

    public SignalStrengthIndicator(final Context context, final int slot, final String accessibility) {
        super(context, slot, accessibility);
    }

    @Override
    public int getLevelIndex(final int level) {
        // Shifts the level by four, so level -4 gives index 0 and level 0 gives index 4.
        return level + 4;
    }

    @Override
    public void onServiceState(final ServiceState serviceState) {
        // In service sets 3, emergency only 2, out of service 1 and power off 0; any other state
        // leaves the current state unchanged.
        switch (serviceState.getState()) {
            case ServiceState.STATE_IN_SERVICE:
                setState(3);
                break;

            case ServiceState.STATE_OUT_OF_SERVICE:
                setState(1);
                break;

            case ServiceState.STATE_EMERGENCY_ONLY:
                setState(2);
                break;

            case ServiceState.STATE_POWER_OFF:
                setState(0);
                break;
        }
    }

    @Override
    public void onCallState(final int state) {
    }
}
