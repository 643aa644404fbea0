/*
 * Reports Bluetooth adapter state through the GpsState base. start caches the default adapter in
 * the shared static bt_state_receiver if none is cached, seeds value with its mapped state (0 when
 * there is no adapter), registers the receiver and makes this object its current state; stop
 * unregisters the receiver and clears that state.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import lib3c.app.task_recorder.receivers.bt_state_receiver;

public class BluetoothStateListener extends GpsState {
    public static int[] colors = {0, 0xff0000ff, 0xff8080ff, 0x7f0000ff, 0xaf0000ff, 0xaf8080ff};

    @Override
    public int getLevelIndex(int level) {
        // Offsets the level by three: level 0 gives 3 and level 2 gives 5, the last index of the
        // six-entry colors array.
        return 3 + level;
    }

    public BluetoothStateListener(Context context2, int id, String iconPrefix) {
        super(context2, id, iconPrefix);
    }

    @Override
    public void stop(Context context2) {
        bt_state_receiver.unregister(context2);
        bt_state_receiver.state = null;
    }

    @Override
    public void start(Context context2) {
        if (bt_state_receiver.adapter == null) {
            bt_state_receiver.adapter = BluetoothAdapter.getDefaultAdapter();
        }
        this.value = bt_state_receiver.adapter != null ? bt_state_receiver.mapState(bt_state_receiver.adapter.getState(), 0) : 0;
        bt_state_receiver.register(context2);
        bt_state_receiver.state = this;
    }
}
