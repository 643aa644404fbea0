/*
 * Reports Wi-Fi state as a GpsState item. start stores the mapped current state in value,
 * registers the shared receiver and makes this item its target; stop unregisters the receiver and
 * clears the target. The receiver's target is one static field, so only the item started last is
 * tracked.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import lib3c.app.task_recorder.receivers.wifi_state_receiver;

public class WifiStateItem extends GpsState {
    public static int[] colors = new int[]{0,
            -16776961,
            -8355585,
            2130706687,
            -1358954241,
            -1350532865};

    public WifiStateItem(Context context, int offset, String cmd) {
        super(context, offset, cmd);
    }

    @Override
    public void stop(Context context) {
        wifi_state_receiver.unregister(context);
        wifi_state_receiver.state = null;
    }

    @Override
    public void start(Context context) {
        // The WifiManager is looked up once and kept in the receiver's static field.
        if (wifi_state_receiver.wifiManager == null)
            wifi_state_receiver.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // The current state is read before registering, so value is set before the receiver
        // takes over.
        int state = wifi_state_receiver.wifiManager.getWifiState();
        value = wifi_state_receiver.mapWifiState(state);
        wifi_state_receiver.register(context);
        wifi_state_receiver.state = this;
    }

    @Override
    public int getLevelIndex(int state) {
        // Shifts each state up by three, e.g. state 0 gives index 3.
        return state + 3;
    }
}
