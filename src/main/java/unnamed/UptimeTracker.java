package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.Calendar;

public class UptimeTracker {
    public static int defaultInterval = 10;

    public long bootTimeMillis;
    public long procBootTimeMillis;
    public long clockOffset;

    public UptimeTracker(Context context) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Offset between elapsed real time and uptime (time spent in deep sleep)
        clockOffset = elapsedRealtime - SystemClock.uptimeMillis();

        // Boot time derived from the elapsed real time
        Calendar calendar = Calendar.getInstance();
        // Only whole seconds are subtracted, e.g. 12345678 ms moves the clock back 12345 s.
        calendar.add(Calendar.SECOND, (int) -(elapsedRealtime / 1000));
        bootTimeMillis = calendar.getTimeInMillis();

        // Boot time derived from /proc/uptime
        String uptime = FileFactory.readFirstLine("/proc/uptime");
        if (uptime != null) {
            // split values by space
            String[] uptimes = uptime.split(" +");
            // expects exactly two values
            if (uptimes.length == 2) {
                // The first field is in seconds with a fraction, e.g. "3600.57" gives 3600
                // seconds.
                long uptimeSeconds = (long) Float.parseFloat(uptimes[0]);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.add(Calendar.SECOND, (int) -uptimeSeconds);
                procBootTimeMillis = calendar2.getTimeInMillis();
                // Returning here skips the fallback below.
                return;
            }
        }
        // fallback to the boot time derived from the elapsed real time
        procBootTimeMillis = bootTimeMillis;
    }

    /**
     * Time since the /proc/uptime boot time. getElapsed measures from the elapsed-realtime boot
     * time instead.
     */
    public long getUptime() {
        return CommonUtils2.currentTimeMillis() - procBootTimeMillis;
    }

    public long getElapsed() {
        return CommonUtils2.currentTimeMillis() - bootTimeMillis;
    }

}
