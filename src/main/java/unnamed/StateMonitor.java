package unnamed;

import android.content.Context;

/**
 * A recorded state fed by on/off events (the screen): state holds the last event value, and each
 * sample is what the subclass measured over the interval.
 */
public abstract class StateMonitor extends GpsState {
    public int state;

    public StateMonitor(Context context, int id, String name) {
        super(context, id, name);
    }

    /**
     * Sample for the current interval, for the given resource.
     */
    public abstract int getValue(int resourceId);

    /**
     * Called with each new state event, 1 for on and 0 for off.
     */
    public abstract void onStateChanged(int value);

    /**
     * Entry point of the screen receiver.
     */
    public void setScreenState(int screenState) {
        onStateChanged(screenState);
    }
}
