package unnamed;

import android.content.Context;

/**
 * A state the recorder samples once per snapshot under its series id (negative, for example -129
 * for Wi-Fi). Subclasses start listening when constructed and keep value up to date; changed
 * tells whether value moved since the last sample.
 */
public abstract class GpsState {
    public final int id;
    public final String name;
    public Context context;
    public int value;
    public boolean changed;

    public GpsState(Context context, int id, String name) {
        this.context = context;
        this.id = id;
        this.name = name;
        start(context);
    }

    /**
     * Starts listening for state changes; called by the constructor.
     */
    public abstract void start(Context context);

    /**
     * Stops listening; the recorder calls it when the recording ends.
     */
    public abstract void stop(Context context);

    /**
     * Colour index of a level that changed during the interval. Most states have three levels (off,
     * on, active), so the changed ones follow at 3 to 5.
     */
    public int getLevelIndex(int level) {
        return 3 + level;
    }

    /**
     * Sample for the current interval: the level itself when it held all along, getLevelIndex of
     * it when it changed. The changed flag is cleared for the next interval.
     */
    public int getValue() {
        int sample = changed ? getLevelIndex(value) : value;
        changed = false;
        return sample;
    }

    /**
     * Stores a new level, flagging the change only when it differs.
     */
    public void setState(int state) {
        if (value != state) {
            value = state;
            changed = true;
        }
    }
}
