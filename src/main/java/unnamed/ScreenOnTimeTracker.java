package unnamed;

import android.content.Context;

import lib3c.app.task_recorder.receivers.screen_state_receiver;

/**
 * Common screen on time tracker that returns millis since last call only when screen is on
 */
public class ScreenOnTimeTracker extends StateMonitor {

    /**
     * These fields are static, so every instance shares one on/off state and one running total.
     */
    public static boolean screenOn = true;
    public static long accumulated;
    public static long lastTime = CommonUtils2.currentTimeMillis();

    public ScreenOnTimeTracker(Context aContext, int type, String extra) {
        super(aContext, type, extra);
    }
    
    /**
     * Get number of millis since last call if screen is on. Reset the last call time.
     * 
     * @return millis the screen was in "on" state since last call
     */
    public static long takeScreenOnTime() {
        // Example: with accumulated 5000, the screen on and lastTime 2000 ms ago, this returns
        // 7000. With the screen off it returns only accumulated.
        long delta = accumulated + (screenOn ? CommonUtils2.currentTimeMillis() - lastTime : 0L);

        accumulated = 0L;
        // Resetting lastTime while the screen is off is harmless, because turning the screen on
        // sets lastTime again.
        lastTime = CommonUtils2.currentTimeMillis();
        
        return delta;
    }

    /**
     * Get screen brightness color matching a brightness level
     * @param level the 0 .. 1000 level of brightness
     * @return a color matching that level of brightness
     */
    public static int brightnessColor(int level) {
        int none = 0;
        if (level < 0) level = 0;
        else if (level > 1000) level = 1000;
        // Alpha runs from 0 to 127: level 500 gives 63, and level 0 gives no color. The alpha is
        // added into the top byte of the fixed base.
        int alpha = level * 127 / 1000;
        return alpha != 0 ? 1624034304 + (alpha << 24) : none;
    }

    @Override
    public void stop(Context aContext) {
        screen_state_receiver.unregister(aContext);
        screen_state_receiver.listener = null;
    }

    @Override
    public int getValue(int aResourceId) {
        // The int cast only holds deltas below about 24.8 days.
        return (int) takeScreenOnTime();
    }

    @Override
    public int getValue() {
        return (int) takeScreenOnTime();
    }

    @Override
    public void start(Context aContext) {
        screen_state_receiver.listener = this;
        state = screen_state_receiver.getScreenState(aContext);
        accumulated = UiHelper.getScreenOnTime(context);
        lastTime = CommonUtils2.currentTimeMillis();
        screen_state_receiver.register(aContext);
    }

    @Override
    public void onStateChanged(int aValue) {
        if (aValue == 1) {
            screenOn = true;
            lastTime = CommonUtils2.currentTimeMillis();
        }
        else {
            screenOn = false;
            // Adds the on period that just ended to the running total.
            accumulated += CommonUtils2.currentTimeMillis() - lastTime;
        }

        // changed is only flagged when the state really differs from the stored one.
        if (state != aValue) {
            state = aValue;
            changed = true;
        }
    }
}
