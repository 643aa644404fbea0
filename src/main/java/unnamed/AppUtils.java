/*
 * Static helpers used across the app: shell-style escaping, crash and information reports appended
 * to one file, a default uncaught-exception handler placed in front of the previous one, a literal
 * string split, starting a service with failures logged, copying an asset, looking up binaries on
 * PATH, comparing arrays, checking for telephony and parsing ints with a fallback. The crash file
 * and the handler are process-wide static state set by setCrashFile. logInformation and logCrash
 * write nothing until setCrashFile has been called, because both return early while crashFile is
 * null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lib3c.lib3c_2;

public class AppUtils {
    /**
     * Set only on the first setCrashFile call, from the package's versionName, or to "undefined"
     * when the package lookup fails; null before that, and printed as null in reports.
     */
    public static String versionName;
    public static String crashFile;
    /**
     * The default handler that was in place before crashHandler was installed; crashHandler hands
     * every crash on to it after logging.
     */
    public static Thread.UncaughtExceptionHandler previousHandler = null;
    /**
     * A non-null value marks the handler as installed, so later setCrashFile calls only change the
     * file path.
     */
    public static Thread.UncaughtExceptionHandler crashHandler = null;
    
    /**
     * Backslashes are escaped first so the backslashes added by the later replacements are not
     * doubled; for example "it's a(b)" becomes "it\'s\ a\(b\)", and a tab becomes a backslash
     * followed by the tab.
     */
    public static String escapeShell(String in) {
        in = in.replace("\\", "\\\\");
        in = in.replace(":", "\\:");
        in = in.replace("$", "\\$");
        in = in.replace("'", "\\'");
        in = in.replace(";", "\\;");
        in = in.replace(" ", "\\ ");
        in = in.replace("&", "\\&");
        in = in.replace(")", "\\)");
        in = in.replace("(", "\\(");
        in = in.replace("*", "\\*");
        in = in.replace("\t", "\\\t");
        return in;
    }
    
    /**
     * Appends a header line with the local date, versionName and the given source, then a
     * separator line; any failure is only logged, never thrown.
     */
    public static void logInformation(String theErrorSource) {
        if (crashFile == null) {
            Log.e("3c.lib", "Cannot log information, null output file!");
            return;
        }
        try {
            // Append mode keeps earlier reports in the same file.
            PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(crashFile, true)));
            try {
                out.println("Information report " + new Date().toLocaleString() + " - " + AppUtils.versionName + " - " + theErrorSource);
                out.println("------------");
                out.flush();
            } catch (Throwable e1) {
                out.close();
                throw e1;
            }
            out.close();
        } catch (Throwable e1) {
            Log.e("3c.lib", "Failed to log debug information", e1);
        }
    }
    
    public static void setCrashFile(String crashFile) {
        AppUtils.crashFile = crashFile;
        
        try {
            File crash = new File(AppUtils.crashFile);
            File parent = crash.getParentFile();
            // A bare file name has no parent, so getParentFile returns null; the exception this
            // causes is caught below and only logged, and the path is still stored.
            if (!parent.exists()) parent.mkdirs();
        } catch (Throwable ex) {
            Log.e("3c.lib", "Failed to create path to crash file", ex);
        }
        
        // Set a default handler for exceptions
        if (crashHandler == null) {
            // Captured before the new handler replaces it, so crashes still reach the earlier
            // handler after being logged.
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            
            try {
                Context context = lib3c_2.requireAppContext();
                AppUtils.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ex) {
                AppUtils.versionName = "undefined";
            }
            
            // Writes the report as a non-internal crash, then delegates, so the earlier handler
            // still runs after the report is written.
            crashHandler = (thread, throwable) -> {
                AppUtils.logCrash(throwable, false);
                previousHandler.uncaughtException(thread, throwable);
            };
            
            // setup handler for uncaught exception
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }
    
    /**
     * The internal flag only chooses the header text. The error's stack trace is printed, and then
     * its direct cause's trace is printed again after a "Caused by" marker; write failures are
     * logged and swallowed.
     */
    public static void logCrash(Throwable theError, boolean internal) {
        if (crashFile == null) {
            Log.e("3c.lib", "Cannot log exception, null output file!");
            return;
        }
        try {
            PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(crashFile, true)));
            if (internal) {
                out.println("Internal crash report " + new Date().toLocaleString() + " - " + AppUtils.versionName);
                out.println("---------------------");
            } else {
                out.println("Crash report " + new Date().toLocaleString() + " - " + AppUtils.versionName);
                out.println("------------");
            }
            theError.printStackTrace(out);
            if (theError.getCause() != null) {
                out.println("-= Caused by =-");
                theError.getCause().printStackTrace(out);
            }
            out.println("------------");
            out.flush();
            out.close();
        } catch (Throwable e1) {
            Log.e("3c.lib", "Failed to log application error", e1);
        }
    }
    
    /**
     * Splits on a literal character with no regex, and keeps empty and trailing fields, unlike
     * String.split; "a,,b," on ',' gives ["a", "", "b", ""], and an empty string gives [""].
     */
    public static String[] split(String s, char c) {
        List<String> parts = new ArrayList<>();
        
        int last = 0;
        int pos;
        while ((pos = s.indexOf(c, last)) != -1) {
            parts.add(s.substring(last, pos));
            last = pos + 1;
        }
        parts.add(s.substring(last));
        
        String[] ret = parts.toArray(new String[0]);
        parts.clear();
        return ret;
    }
    
    /**
     * Start a service from the application context, logging any failure
     * @param context the appContext
     * @param serviceIntent the service intent
     */
    public static ComponentName startServiceSafely(Context context, Intent serviceIntent) {
        // Starts the service through the application context; any Exception is logged and null is
        // returned instead of being thrown.
        try {
            return context.getApplicationContext().startService(serviceIntent);
        } catch (Exception e) {
            ComponentName componentName = serviceIntent.getComponent();
            if (componentName != null) {
                Log.e("3c.lib", "Cannot start service " + componentName.getShortClassName(), e);
            } else {
                // An intent with no explicit component falls back to the intent object's own class
                // name in the log message.
                Log.e("3c.lib", "Cannot start service " + serviceIntent.getClass().getSimpleName(), e);
            }
        }
        return null;
    }
    
    /**
     * Copy an asset to a file
     * @param ctx the current appContext
     * @param filename the asset to copy
     * @param dest the file to store the asset in
     */
    public static boolean copyAsset(Context ctx, String filename, String dest) {
        File file = new File(dest);
        // Sets an existing destination's permissions to 666 before it is overwritten.
        if (file.exists()) lib3c_2.chmodPath(false, false, "666", dest);
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = ctx.getAssets().open(filename);
            // Opening without append truncates an existing destination.
            output = new FileOutputStream(dest);
            byte[] buffer = new byte[20480];
            int read;
            while((read = input.read(buffer)) != -1) output.write(buffer, 0, read);
            // Returning here still runs the finally block, which closes both streams.
            return true;
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
        } finally{
            try {
                if (input != null) input.close();
            } catch (IOException ignored) {
            }
            
            try {
                if (output != null) output.close();
            } catch (IOException ignored) {
            }
        }
        // Reached on any exception, including a missing asset; a destination that was partly
        // written is left in place.
        return false;
    }
    
    public static String[] concatArrays(String[] a, String[] b) {
        String[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * Searches each PATH entry in order, using the two system bin directories when PATH is unset.
     * A match under /sbin is kept only as a fallback, so with PATH "/sbin:/system/bin" and su
     * present in both, "/system/bin/su" is returned. When nothing is found the bare name is
     * returned, never null.
     */
    public static String findBinary(String name) {
        String pathEnv = System.getenv("PATH");
        if (pathEnv == null) pathEnv = "/system/bin:/system/xbin";
        String[] paths = pathEnv.split(":");
        String sbin = null;
        for (String path : paths) {
            final File file = new File(path + "/" + name);
            if (file.exists()) {
                if (file.getAbsolutePath().startsWith("/sbin")) sbin = file.getAbsolutePath();
                else return file.getAbsolutePath();
            }
        }
        if (sbin != null) return sbin;
        return name;
    }
    
    /**
     * Two null arrays are equal and one null array is not; otherwise the lengths must match and
     * each pair of elements must be both null or equal by equals().
     */
    public static boolean equalIntegerArrays(Integer[] l1, Integer[] l2) {
        if (l1 == null && l2 == null) return true;
        if (l1 == null || l2 == null) return false;
        
        if (l1.length != l2.length) return false;
        
        for (int i=0; i<l1.length; i++) {
            // try: both null
            if (l1[i] == null && l2[i] == null) continue;
            
            // at least one is null? -> both have to be to continue
            if (l1[i] == null || l2[i] == null) return false;
            
            // check value equality
            if (!l1[i].equals(l2[i])) return false;
        }
        
        return true;
    }
    
    /**
     * Same null and length rules as equalIntegerArrays, with elements compared by value.
     */
    public static boolean equalIntArrays(int[] l1, int[] l2) {
        if (l1 == null && l2 == null) return true;
        if (l1 == null || l2 == null) return false;
        
        if (l1.length != l2.length) return false;
        
        for (int i=0; i<l1.length; i++) {
            if (l1[i] != l2[i]) return false;
        }
        
        return true;
    }
    
    
    /**
     * Check the device has telephony or not
     * @param context the current appContext to query for
     * @return true if device has telephony
     */
    public static boolean hasTelephony(Context context) {
        // A missing TelephonyManager counts as no telephony; otherwise any phone type other than
        // PHONE_TYPE_NONE counts as telephony.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return false;
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, out-of-range or non-numeric
     * text, so "12a" or null returns defVal.
     */
    public static int parseIntOrDefault (String text, int defVal) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ignore) {
            return defVal;
        }
    }

    public interface Marker {
    }
}
