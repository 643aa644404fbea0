package unnamed;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared static formatters. SimpleDateFormat is not thread-safe, so calls using them from several
 * threads must not overlap.
 */
public class FormatUtils {
    public static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    public static String minuteUnit = "m";
    public static String hourUnit = "h";
    public static String dayUnit = "d";
    public static Collator collator = Collator.getInstance(Locale.getDefault());
    public static int[] weekDayIds = new int[]{ Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };

    public static DateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    public static DateFormat timeFormat24 = new SimpleDateFormat("H:mm:ss", Locale.US);
    public static DateFormat timeFormat12 = new SimpleDateFormat("h:mm:ss aa", Locale.US);

    /**
     * Format a number of bytes into string KB/MB/GB...
     * @param size the number of bytes to format
     * @return the formatted string
     */
    @SuppressLint("DefaultLocale")
    public static String formatBytes(long size) {
        // Thresholds are strict: exactly 1 GiB shows as "1024.00MB". The decimal separator follows
        // the default locale.
        if (size > 1073741824) {
            return String.format("%.2f", size / 1073741824f) + "GB";
        } else if (size > 1048576) {
            return String.format("%.2f", size / 1048576f) + "MB";
        } else {
            return String.format("%.2f", size / 1024f) + "KB";
        }
    }

    /**
     * Format a number of kB bytes into string MB/GB...
     * @param size the number of kilobytes to format
     * @return the formatted string
     */
    @SuppressLint("DefaultLocale")
    public static String formatMegabytes(long size) {
        // Input in kilobytes: 2048 gives "2.00MB", 1048576 gives "1024.00MB".
        if (size > 1048576) {
            return String.format("%.2f", size / 1048576f) + "GB";
        } else {
            return String.format("%.2f", size / 1024f) + "MB";
        }
    }

    /**
     * Format a number of seconds into string d/h/m/s...
     * @param t the number of seconds to format
     * @return the formatted string
     */
    public static String formatDuration(long t) {
        long secs = t;

        // invalid
        if (secs == 0 || secs == Long.MAX_VALUE) {
            return "n/a";
        }

        StringBuilder sb = new StringBuilder();

        // Display sign!
        boolean neg = false;
        if (secs < 0) {
            secs = -secs;
            neg = true;
        }

        // Less than 60 seconds: "58s"
        if (secs < 60L) {
            sb.append(secs).append('s');
            if (neg) {
                sb.insert(0, "-");
            }
            return sb.toString();
        }

        // Display minutes: "49m"
        secs /= 60L;
        long rem = secs % 60L;
        sb.append(rem).append(minuteUnit);

        // More than 60 minutes: "8h38m"
        secs /= 60L;
        if (secs == 0) {
            if (neg) {
                sb.insert(0, "-");
            }
            return sb.toString();
        }
        // Minutes are padded only when hours follow: 3900 gives "1h05m".
        if (rem < 10L) {
            sb.insert(0, "0");
        }
        rem = secs %24L;
        sb.insert(0, hourUnit);
        sb.insert(0, rem);

        // More than 24 hours: "10d0h"
        secs /= 24L;
        if (secs == 0) {
            if (neg) {
                sb.insert(0, "-");
            }
            return sb.toString();
        }
        sb.insert(0, dayUnit);
        sb.insert(0, secs);
        // From one day on, only days and hours remain: 864000 gives "10d0h".
        sb.delete(sb.indexOf(hourUnit) + 1, sb.length());

        if (neg) {
            sb.insert(0, "-");
        }
        return sb.toString();
    }

    /**
     * Format an integer in centiPourcent into a string with %-sign
     * @param percent the integer to format
     * @return the formatted string
     */
    public static String formatPercent(long percent) {
        // Input is in hundredths: 1234 gives "12.34%", 1230 gives "12.30%", 1200 gives "12.00%".
        if (percent % 10 == 0) {
            return (percent/100f) + "0%";
        }
        return (percent/100f) + "%";
    }

    public static String formatPlainPercent(long percent) {
        return (percent) + "%";
    }

    /**
     * Format a number of kB bytes into string MB/GB...
     * @param size the number of kilobytes to format
     * @return the formatted string
     */
    @SuppressLint("DefaultLocale")
    public static String formatSize(final long size) {
        // Input in kilobytes; fewer decimals for larger values: 20480 gives "20.0MB", 512000 gives
        // "500MB".
        if (size > 1048576) {
            float gb = size/1048576f;
            if (gb > 99) {
                return ((int) gb) + "GB";
            } else  if (gb > 9) {
                return String.format("%.1f", gb) + "GB";
            } else {
                return String.format("%.2f", gb) + "GB";
            }
        } else {
            float mb = size/1024f;
            if (mb > 99) {
                return ((int) mb) + "MB";
            } else  if (mb > 9) {
                return String.format("%.1f", mb) + "MB";
            } else {
                return String.format("%.2f", mb) + "MB";
            }
        }
    }

    /**
     * Long day names in the default locale, Monday first.
     */
    public static String[] getWeekDayNames() {
        String[] ret = new String[weekDayIds.length];
        for (int i = 0; i < weekDayIds.length; i++) {
            ret[i] = DateUtils.getDayOfWeekString(weekDayIds[i], DateUtils.LENGTH_LONG);
        }
        return ret;
    }

    /**
     * Get a frequency in kHz displayed in MHz or GHz depending on the size
     * @param frequency the frequency in kHz
     * @return the formatted string
     */
    @SuppressLint("DefaultLocale")
    public static String formatFrequency(int frequency) {
        if (frequency == 0) {
            return "n/a";
        }
        // guess the unit
        if (frequency > 1000) {
            // in kHz already
            frequency /= 1000;
        }

        if (frequency >= 1000) { // >= 1GHz show decimal
            int val = frequency / 10;
            if (val % 100 == 0) {
                return (val / 100) + "GHz";
            }
            if (val % 10 == 0) {
                return String.format("%.1f", (val / 100f)) + "GHz";
            }
            return String.format("%.2f", (val / 100f)) + "GHz";
        } else {
            return frequency + "MHz";
        }
    }

    public static String formatFileName(Date date) {
        return fileNameFormat.format(date);
    }

    public static String formatSeconds(float t) {
        long secs = (long) t;

        long msecs;

        String ret;

        // Seconds with hundredths: "58.40s"
        msecs = (long) (t * 100);
        msecs %= 100;
        if (msecs < 10) {
            ret = ".0" + msecs + "s";
        } else {
            ret = "." + msecs + "s";
        }
        long rem = secs % 60L;
        if (rem < 10) {
            ret = "0" + rem + ret;
        } else {
            ret = "" + rem + ret;
        }

        // Minutes
        secs /= 60L;
        if (secs == 0) {
            return ret;
        }
        ret = CommonUtils2.appendPair(new StringBuilder().append(secs % 60L), minuteUnit, ret);

        // Hours
        secs /= 60L;
        if (secs == 0) {
            return ret;
        }
        ret = CommonUtils2.appendPair(new StringBuilder().append(secs % 24L), hourUnit, ret);

        // Days
        secs /= 24L;
        if (secs == 0) {
            return ret;
        }
        // Day count is not wrapped, so 30 days show as 30.
        ret = CommonUtils2.appendPair(new StringBuilder().append(secs), dayUnit, ret);

        return ret;
    }

    public static String currentTimestamp() {
        return fileNameFormat.format(new Date());
    }

    public static Date parseFileName(String fileName) {
        try {
            // Returns null when the start of the name does not match the pattern; trailing text is
            // ignored.
            return fileNameFormat.parse(fileName);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDateTime(Date date) {
        String time;
        try {
            time = dateFormat.format(date) + " " + timeFormat24.format(date);
        } catch (ArrayIndexOutOfBoundsException ignored) {
            date = new Date();
            time = dateFormat.format(date) + " " + timeFormat24.format(date);
        }
        return time;
    }

    /**
     * Empty and single-space pieces are dropped: "a,,b, " split on ',' gives "a" and "b". Other
     * spaces are kept.
     */
    public static String[] splitString(String input, char c) {
        ArrayList<String> strings = new ArrayList<>();

        int idx = 0;
        while (true) {
            int end = input.indexOf(c, idx);
            if (end == -1) {
                break;
            }
            String subString = input.substring(idx, end);
            if (subString.length() != 0 && !subString.equals(" ")) {
                strings.add(subString);
            }
            idx = end + 1;
        }
        String subString = input.substring(idx);
        if (subString.length() != 0 && !subString.equals(" ")) {
            strings.add(subString);
        }
        String[] lines = strings.toArray(new String[0]);

        strings.clear();

        return lines;
    }
}
