package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

/**
 * Static helpers for arithmetic, string concatenation, StringBuilder use, and verbose logging.
 */
public class CommonUtils2 {

    public static float mapRange(float n, float f0, float f, float f1) {
        // Shifts by f0, scales by f, then offsets by f1. For example, n=5, f0=1, f=2, f1=3 gives
        // (5-1)*2+3 = 11.
        return (n-f0) * f + f1;
    }

    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    /**
     * The builder is changed in place, and the returned string holds its whole content, not only
     * the two appended parts.
     */
    public static String appendPair(StringBuilder to, String str1, String str2) {
        to.append(str1);
        to.append(str2);
        return to.toString();
    }

    public static String concat3(String str1, String str2, String str3) {
        return str1 + str2 + str3;
    }
    
    public static String concatObject(String str1, Object str2) {
        return str1 + str2;
    }
    
    public static String concatInt(String str1, int str2) {
        return str1 + str2;
    }

    public static String concat(String str1, String str2) {
        return str1 + str2;
    }

    public static String concatWrapped(String str1, Object str2, String str3) {
        return str1 + str2 + str3;
    }

    public static StringBuilder newBuilderWith(String str1, String str2) {
        StringBuilder b = new StringBuilder();
        b.append(str1);
        b.append(str2);
        return b;
    }

    public static StringBuilder newBuilder(String str1) {
        StringBuilder b = new StringBuilder();
        b.append(str1);
        return b;
    }

    /**
     * Appends the resource string and then the number. The result is the builder's full text.
     */
    public static String appendResourceString(Context context, int resId, StringBuilder to, int value) {
        to.append(context.getString(resId));
        to.append(value);
        return to.toString();
    }

    /**
     * The label is appended to the given builder after a leading space and is returned as that
     * builder's full text.
     */
    public static String appendExceptionLabel(RecyclerView activity, StringBuilder to) {
        // RecyclerView.exceptionLabel() is package-private; the same label from public getters.
        to.append(" ").append(activity).append(", adapter:").append(activity.getAdapter())
                .append(", layout:").append(activity.getLayoutManager()).append(", context:").append(activity.getContext());
        return to.toString();
    }

    public static void logValue(String tag, Object value, String log) {
        // The third argument is the log tag; the first is put in front of the value to form the
        // message.
        Log.v(log, tag + value);
    }

}
