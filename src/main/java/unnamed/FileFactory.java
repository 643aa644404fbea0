/*
 * Static helpers used across the app. They read settings and system files through fallbacks that
 * end in root access, kill or force-stop processes, build notifications and their channels,
 * request permissions, open related screens, and create, copy and zip files through the
 * StorageFile types. Several reads try an unprivileged route first and only then call lib3c_2 or a
 * CommandSession as root, gated on CommandSession.rootAvailable. Paths and server settings become
 * file objects through createFileFromPath, which copyFile and createZipArchive also use for their
 * temporary and final targets. The static fields carry state between calls: pendingCallback must
 * be set before a document-picker result reaches handleDocumentResult, which fires it once and
 * then clears it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lib3c.lib3c_2;
import lib3c.service.auto_kill.lib3c_force_stop_service;
import lib3c.ui.widgets.lib3c_search_view;

public class FileFactory {
    public static boolean skipAllExisting = false;
    public static boolean overwriteAllExisting = false;
    public static ShellProcess currentShell = null;
    /**
     * One-shot receiver for a document-picker result. handleDocumentResult reports to it and then
     * sets it to null, so it must be assigned before each pick. A later pick without a new
     * assignment reports to nobody.
     */
    public static ProgressListener pendingCallback;
    /**
     * Set while copied or cut items wait to be pasted; a move clears both.
     */
    public static boolean copyPending = false;
    public static boolean cutPending = false;

    /**
     * Lowers each RGB channel by delta and clamps it to 0..255, but a channel that is already 0
     * stays 0. A negative delta brightens instead. Alpha is reduced by the alpha argument.
     * Example: 0xFF804000 with delta 0x20 and alpha 0 gives red 0x60, green 0x20 and blue 0.
     */
    public static int adjustColor(int color, int delta, int alpha) {
        int r = Color.red(color) == 0 ? 0 : Color.red(color) - delta;
        int g = Color.green(color) == 0 ? 0 : Color.green(color) - delta;
        int b = Color.blue(color) == 0 ? 0 : Color.blue(color) - delta;
        if (r < 0) r = 0; else if (r > 255) r = 255;
        if (g < 0) g = 0; else if (g > 255) g = 255;
        if (b < 0) b = 0; else if (b > 255) b = 255;
        return Color.argb(Color.alpha(color) - alpha, r, g, b); }

    /**
     * Runtime.exec(String) splits the command on whitespace and applies no shell parsing, so
     * quotes, pipes and redirects are not interpreted. The running Process is wrapped in a
     * ShellProcess, and an IOException from exec reaches the caller.
     */
    public static ShellProcess execShell(String command) throws IOException {
        return new ShellProcess(Runtime.getRuntime().exec(command));
    }

    public static void openTmMarket(final Activity activity, boolean yes) {
        if (yes) UiHelper.openUrl(activity, "market://details?id=ccc71.tm");
    }

    /**
     * Looks up the shortcut registered under iTitleId and starts it through startAppItem without
     * the clear-top flags. launchShortcut does the same with those flags.
     */
    public static void showShortMessage(final Context context, int iTitleId) {
        startAppItem(context, UiHelper.findShortcutById(iTitleId), false);
    }

    /**
     * The setting is stored as a string and parsed on each call. "10" is the default when it is
     * unset, and a non-numeric stored value throws NumberFormatException to the caller.
     */
    public static int getNotificationRefreshRate(Context context) {
        return Integer.parseInt(AppSettings.getPreferences().
                getString(context.getString(StringIds3.PREFSKEY_NOTIFICATION_REFRESH_RATE), "10"));
    }

    /**
     * Parsed the same way as the refresh rate, with "0" as the default when unset.
     */
    public static int getNotificationStandbyRate(Context context) {
        return Integer.parseInt(AppSettings.getPreferences().
                getString(context.getString(StringIds3.PREFSKEY_NOTIFICATION_STANDBY_RATE), "0"));
    }

    /**
     * Parses the first line of the file as a trimmed int. An unreadable or empty file, or
     * non-numeric text, gives 0, which the caller cannot tell apart from a real 0 in the file.
     */
    @SuppressWarnings("WeakerAccess")
    public static int getIntOutput(String path) {
        try {
            // readFirstLine returns null when nothing could be read, and the parse is then
            // skipped.
            String result = readFirstLine(path);
            if (result != null)
                return Integer.parseInt(result.trim());
        } catch (NumberFormatException ignored) {
        }
        return 0;
}

    /**
     * Maps the stored mode to a text size. -1 follows the app-wide text size, and 0 through 6 give
     * 12, 14, 16, 18, 20, 25 and 30. Any other number reaches the default label, which shares 16
     * with mode 2. A non-numeric stored string throws NumberFormatException.
     */
    public static float getTmFontSize(Context context) {
        int sizeMode = Integer.parseInt(AppSettings.getPreferences().
                getString(context.getString(StringIds2.PREFSKEY_TM_FONT_SIZE), "-1"));
        switch (sizeMode) {
            case -1:
                return AppSettings.getTextSize();
            case 0:
                return 12f;
            case 1:
                return 14f;
            default:
            case 2:
                return 16f;
            case 3:
                return 18f;
            case 4:
                return 20f;
            case 5:
                return 25f;
            case 6:
                return 30f;
        }
    }

    /**
     * Looks for the icon-pack package prefix anywhere in the raw stored string, including the
     * numeric part after '=', not in the parsed entries.
     */
    public static boolean hasIconPackSelected(Context context) {
        AppSettings.getPreferences();
        return AppSettings.getPreferences().getString(context.getString(StringIds3.PREFSKEY_NOTIF_PACKAGE), "").contains("ccc71.pmw.icons");
    }

    /**
     * Masks the size bits of screenLayout and compares them as numbers. An xlarge screen therefore
     * also counts as large.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout&
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Same masked comparison as isLargeScreen, with xlarge as the lower bound.
     */
    @SuppressLint("InlinedApi")
    public static boolean isXLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout&
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Parses the string that saveNotificationEntries writes, "pkg1 pkg2=n1 n2", into CacheKey
     * entries. Each package goes in host and the number at the same position goes in port.
     * Example: "a b=3 7" gives (a, 3) and (b, 7). An empty or unset value gives an empty list.
     */
    @SuppressWarnings("WeakerAccess")
    public static ArrayList<CacheKey> loadNotificationEntries(Context context) {
        ArrayList<CacheKey> notifPackages = new ArrayList<>();
        AppSettings.getPreferences();
        String data =
                AppSettings.getPreferences().getString(context.getString(StringIds3.PREFSKEY_NOTIF_PACKAGE), "");
        if (data.length() != 0) {
            // When there is no second part, activities is a null-filled array as long as packages.
            // Each parse then fails, and every port keeps its CacheKey default.
            String[] parts = AppUtils.split(data, '=');
            String[] packages = (parts.length >= 1 ? parts[0] : data).split(" ");
            String[] activities =
                    parts.length >= 2 ? parts[1].split(" ") : new String[packages.length];
            for (int i = 0; i < packages.length; ++i) {
                CacheKey app = new CacheKey();
                app.host = packages[i];
                // Empty names left by repeated spaces are skipped before they reach the list.
                // Their numbers are still consumed by position, so the pairing stays aligned.
                if (app.host.length() == 0) continue;
                // A missing number, a non-numeric one, or fewer numbers than packages (an index
                // out of range) is caught here. In each case port keeps its default and the entry
                // is still added.
                try {
                    app.port = Integer.parseInt(activities[i]);
                } catch (Exception ignored) {
                }
                notifPackages.add(app);
}
        }
        return notifPackages;
    }

    /**
     * Has no effect below API 23, where battery optimisation exemptions do not exist. A missing
     * PowerManager counts as not exempt, so the request is still made.
     */
    @SuppressLint("BatteryLife")
    public static void requestIgnoreBatteryOptimization(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        String packageName = context.getPackageName();
        if (powerManager == null || !powerManager.isIgnoringBatteryOptimizations(packageName)) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            boolean isActivity = context instanceof Activity;
            // A Context that is not an Activity must add FLAG_ACTIVITY_NEW_TASK to start an
            // activity. Each fallback re-adds it, which is harmless because addFlags only ORs bits
            // in.
            if (!isActivity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + packageName));
            // The three screens are tried in turn, and each later one only if starting the
            // previous one threw. The order is the per-package exemption request, then the
            // exemption list, then battery saver settings. A failure of all three is silent.
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                if (!isActivity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + packageName));
                try {
                    context.startActivity(intent);
                } catch (Exception ignored2) {
                    intent.setAction(Settings.ACTION_BATTERY_SAVER_SETTINGS);
                    if (!isActivity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("package:" + packageName));
                    try {
                        context.startActivity(intent);
                    } catch (Exception ignore3) {
                    }
}
}
}
}

    /**
     * Takes lib3c_2's value first and treats 0 as no answer. In that case it falls back to
     * ActivityManager's total private dirty memory for the pid, which Debug.MemoryInfo reports in
     * kilobytes. The result stays 0 when neither source gives a value.
     */
    public static long getProcessMemory(Context ctx, int pid) {
        long mem = lib3c_2.getProcessPrivateMemory(pid);
        if (mem == 0) {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
                if (infos != null && infos.length == 1) {
                    mem = infos[0].getTotalPrivateDirty();
                }
            }
        }
        return mem;
    }

    /**
     * Reads a '|'-separated list stored under key. A null key or an empty value gives an empty
     * array, never null.
     */
    public static String[] getPrefList(String key) {
        if (key == null) return new String[0];
        String data = AppSettings.getPreferences().getString(key, "", false);
        if (data.length() == 0) return new String[0];
        return AppUtils.split(data, '|');
    }

    /**
     * Any exception from killBackgroundProcesses, such as a missing permission or a null
     * ActivityManager, becomes false. True only means the call returned, not that the process
     * ended.
     */
    @SuppressLint("MissingPermission")
    public static boolean killBackgroundProcess(String procname) {
        ActivityManager am =
                (ActivityManager) lib3c_2.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            am.killBackgroundProcesses(procname);
            return true;
        } catch (Exception ignored) {
}
        return false;
    }

    /**
     * The clear-top, single-top and new-task flags bring an existing instance of the target to the
     * front instead of stacking a new one.
     */
    @SuppressLint("InlinedApi")
    public static void launchShortcut(final Context context, int iTitleId) {
        ItemSpec short_cut = UiHelper.findShortcutById(iTitleId);
        startAppItem(context, short_cut, true);
    }

    /**
     * Returns the non-empty lines of path. It tries, in order, lib3c_2 without root, lib3c_2 with
     * root, a plain FileReader, and then, with root, a root read followed by a shell cat. A
     * missing file gives an empty array, and so does a FileReader failure without root.
     */
    @SuppressWarnings("WeakerAccess")
    @SuppressLint("DefaultLocale")
    public static String[] readFileLines(String path) {
        if (lib3c_2.fileExists(path)) {
            // Files outside /proc get mode 666 through lib3c_2.chmod first, with root when it is
            // available.
            if (!path.startsWith("/proc"))
                lib3c_2.chmod(CommandSession.rootAvailable, false, "666", path);
            ArrayList<String> res = lib3c_2.readFileLines(false, path);
            // An empty result is treated like a failed read. A file that really is empty therefore
            // runs through every fallback.
            if (res == null || res.size() == 0) res = lib3c_2.readFileLines(true, path);
            if (res == null || res.size() == 0) {
                BufferedReader reader0 = null;
                try {
                    reader0 = new BufferedReader(new FileReader(path), 20);
                    ArrayList<String> lines = new ArrayList<>();
                    String aux;
                    // Blank lines are dropped here, as in the lib3c_2 branch below.
                    while ((aux = reader0.readLine()) != null)
                        if (aux.length() != 0) lines.add(aux);
                    return lines.toArray(new String[0]);
                } catch (Exception e) {
                    // fall back to reading the file as root
                    if (CommandSession.rootAvailable) {
                        lib3c_2.chmod(true, false, "666", path);
                        res = lib3c_2.readFileLines(true, path);
                        if (res == null || res.size() == 0) {
                            CommandSession t_shell = new CommandSession("cat " + AppUtils.escapeShell(path), true);
                            t_shell.run(CommandSession.defaultTimeout);
                            res = t_shell.getOutput();
                        }
                        // The lines from the root read or from cat are returned as they are, empty
                        // ones included, unlike the other branches.
                        return res.toArray(new String[0]);
                    }
                } finally {
                    if (reader0 != null) {
                        try {
                            reader0.close();
                        } catch (Exception ignored) {
                        }
}
                }
            } else {
                // Blank lines are filtered from the lib3c_2 result.
                ArrayList<String> lines = new ArrayList<>();
                for (String aux : res) {
                    if (aux.length() != 0) lines.add(aux);
                }
                return lines.toArray(new String[0]);
            }
        }
        // Reached when the file does not exist, or when the plain reader failed and root is
        // unavailable.
        return new String[0];
    }

    /**
     * Keeps only entries whose host starts with the icon-pack prefix. The list is filtered in
     * place on the list that loadNotificationEntries returned.
     */
    public static ArrayList<CacheKey> loadIconPackEntries(Context context) {
        ArrayList<CacheKey> all = loadNotificationEntries(context);
        for (int i = 0, length = all.size(); i < length; ++i) {
            if (!all.get(i).host.startsWith("ccc71.pmw.icons.")) {
                // After a removal, i and length are both stepped back, so the element that shifted
                // into slot i is checked on the next pass. Example: with three hosts where only
                // the middle one matches, slots 0 and 2 are removed and one entry remains.
                all.remove(i);
                --i;
                --length;
            }
        }
        return all;
    }

    /**
     * Binds through the application context, so the binding does not depend on an Activity's
     * lifetime. Any exception from bindService becomes false.
     */
    public static boolean bindServiceSafe(Context context, Intent intent,
                                          ServiceConnection connexion) {
        try {
            return context.getApplicationContext().bindService(intent, connexion, Context.BIND_AUTO_CREATE);
        }
        catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Without root on API 24 and later, the setting is ignored and the answer is always true.
     */
    public static boolean isKillMethodEnabled(Context context) {
        if (!CommandSession.rootAvailable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return true;
        return AppSettings.getPreferences().
                getBoolean(context.getString(StringIds2.PREFSKEY_KILL_METHOD), false);
    }

    /**
     * Reads the whole file with lib3c_2 without root. It retries as root after setting mode 666
     * only when that gave an empty string; a null result skips the retry. Returns the text up to
     * the first newline, or null when nothing was read.
     */
    public static String readFirstLine(String path) {
        String result = lib3c_2.readFileAsString(false, path);
        if (result != null && result.length() == 0) {
            lib3c_2.chmod(true, false, "666", path);
            result = lib3c_2.readFileAsString(true, path);
        }
        // Example: "1200\n800\n" gives "1200". A file that begins with a newline gives "", not
        // null.
        if (result != null && result.length() != 0) {
            int end_ix = result.indexOf('\n');
            if (end_ix != -1) result = result.substring(0, end_ix);
            return result;
        }
        return null;
    }

    /**
     * Expects source sorted in ascending order and returns a copy of the values v with from <= v
     * <= to. startIndex walks back to the last value not above to, and endIndex walks forward to
     * the first value not below from.
     */
    public static int[] copyRange(int[] source, int from, int to) {
        int startIndex = source.length - 1;
        while (startIndex >= 0 && to < source[startIndex]) startIndex -= 1;
        int endIndex = 0;
        while (endIndex < source.length && from > source[endIndex]) endIndex += 1;
        // Example: {1,3,5,7,9} with from 3 and to 7 gives startIndex 3 and endIndex 1, so the
        // length is 3 and the result is {3,5,7}. With from 4 and to 4, startIndex is 1 and
        // endIndex is 2, so the result is empty.
        int resultLength = startIndex - endIndex + 1;
        int[] result = new int[resultLength];
        System.arraycopy(source, endIndex, result, 0, resultLength);
        return result;
    }

    public static void openLogReaderMarket(final Activity activity, boolean yes) {
        if (yes) UiHelper.openUrl(activity, "market://details?id=ccc71.logreader");
    }

    /**
     * As with the kill method, without root on API 24 and later the setting is ignored and the
     * answer is true.
     */
    public static boolean isAutoKillMethodEnabled(Context context) {
        if (!CommandSession.rootAvailable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return true;
        return AppSettings.getPreferences().
                getBoolean(context.getString(StringIds2.PREFSKEY_AUTOKILL_METHOD), false);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(id);
    }

    /**
     * Fills UiHelper.entries from the shortcuts provider the first time it is found empty. It then
     * starts the first entry whose target class name or summary ends with suffix.
     */
    @SuppressLint("DefaultLocale")
    public static void launchActivityBySuffix(final Context context, String suffix) {
        if (UiHelper.entries.length == 0)
            UiHelper.entries = UiHelper.getShortcutsProvider().getItems();
        ItemSpec shortcut = null;
        for (ItemSpec entry : UiHelper.entries) {
            if (entry.targetClass != null && entry.targetClass.getName().endsWith(suffix)) {
                shortcut = entry;
                break;
            }
            if (entry.summary != null && entry.summary.endsWith(suffix)) {
                shortcut = entry;
                break;
            }
        }
        // With no match, the first entry is used, or the second one when the first has requestCode
        // 0 and a second exists.
        if (shortcut == null) {
            if (UiHelper.entries[0].requestCode == 0 && UiHelper.entries.length > 1)
                shortcut = UiHelper.entries[1];
            else shortcut = UiHelper.entries[0];
        }
        startAppItem(context, shortcut, false);
    }

    /**
     * Without root, this works only when the accessibility service is enabled: it hands the
     * package to that service through an intent extra. With root, it acts only on a package for
     * which getAppInfo returns non-null, and runs force-stop through "cmd activity" on API 26 and
     * later, or through app_process on the activity manager class before that. Without root and
     * without the service, it does nothing.
     */
    @SuppressLint("PrivateApi")
    public static void forceStopPackage(Context context, String packageName) {
        if (!CommandSession.rootAvailable) {
            if (lib3c_force_stop_service.isAccessibilityEnabled(context)) {
                try {
                    Intent intent1 = new Intent(context, lib3c_force_stop_service.class);
                    intent1.putExtra(lib3c_force_stop_service.packageExtraKey, packageName);
                    lib3c_force_stop_service.AccessibilityConnection connection = new lib3c_force_stop_service.AccessibilityConnection();
                    // The service is both bound and started. The binding's connection object
                    // supplies the connected flag that is polled below.
                    context.bindService(intent1, connection, Context.BIND_AUTO_CREATE);
                    AppUtils.startServiceSafely(context, intent1);
                    // Waits at most about 3 seconds, as 30 polls of 100 ms, for the service
                    // connection. An interrupt only cuts one sleep short.
                    int max_delay = 30;
                    while (max_delay > 0 && !connection.connected) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ignored) {
                        }
                        max_delay -= 1;
                    }
                    // The binding is removed and the shared target is cleared whether or not the
                    // connection came up within the wait.
                    context.unbindService(connection);
                    lib3c_force_stop_service.targetPackage = null;
                    return;
                } catch (Throwable ex) {
                    AppUtils.logCrash(ex, true);
                }
            }
        } else {
            // Both shell commands pass the package name through escapeShell, and each is given 500
            // as its run limit.
            if (FileUtilsHelper.getAppInfo(context, packageName) != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    lib3c_2.runScript(true, "cmd activity " +
                            "force-stop " + AppUtils.escapeShell(packageName), 500);
                else {
                    lib3c_2.runScript(true, "" +
                            "export CLASSPATH=/system/framework/am.jar\n" +
                            "app_process /system/bin com.android.commands.am.Am " +
                            "force-stop " + AppUtils.escapeShell(packageName), 500);
                }
            }
        }
    }

    public static void showSnackbar(View coordinatorLayout, int stringId, boolean isLong) {
        Snackbar.make(coordinatorLayout, stringId, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Needs at least a path, a pid or a name, and returns false otherwise. Only the
     * killBackgroundProcesses route can return false; force-stop and pid kills are not checked, so
     * those routes report true.
     */
    @SuppressWarnings({ "UnusedReturnValue", "BooleanMethodIsAlwaysInverted" })
    public static boolean killProcess(Context context, ItemInfo item, boolean force) {
        if (item == null || (item.path == null && item.pid == 0 && item.name == null)) {
            return false;
        } else {
            String tmpPath = null;
            boolean ok = true;
            lib3c_2.prepare();
            if (!item.hidden && item.path != null) {
                String cmd = item.path;
                // The path's package part is the text before any ':'. Example:
                // "com.example:remote" gives "com.example".
                int pos = cmd.indexOf(':');
                if (pos != -1) {
                    tmpPath = cmd.substring(0, pos);
                } else {
                    tmpPath = cmd;
                }
                // Force-stop needs root or API 16+, force set, and a package other than this app's
                // own. Otherwise a non-root device uses killBackgroundProcesses, and a rooted one
                // kills by item.pid.
                if ((CommandSession.rootAvailable || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && force && !tmpPath.startsWith(context.getPackageName()))
                    forceStopPackage(context, tmpPath);
                else
                    if (!CommandSession.rootAvailable) ok = killBackgroundProcess(tmpPath);
                else
                    lib3c_2.killProcess(item.pid);
                if (ok)
                    Log.w("3c.processes", (force ? "Force-stopped" : "Killed") + " process " + tmpPath + " (" + item.owner + " - " + item.name + ")");
                else
                    Log.w("3c.processes", "Failed to kill process " + tmpPath + " (" + item.owner + " - " + item.name + ")");
                // On rooted devices a KillProcessTask is constructed with the outcome, the item
                // and the force flag after every attempt.
                if (CommandSession.rootAvailable) new KillProcessTask(ok, item, force);
            } else {
                // Hidden items and items without a path skip the force-stop choice. Without root,
                // a known path still goes to killBackgroundProcesses; otherwise the item is killed
                // by pid.
                if (!CommandSession.rootAvailable && item.path != null) {
                    ok = killBackgroundProcess(item.path);
                } else
                    lib3c_2.killProcess(item.pid);
            }
            return ok;
        }
    }

    /**
     * Without root on API 24 and later, this is forced off whatever the setting says.
     */
    public static boolean isAutoKillOnScreenOffEnabled(Context context) {
        if (!CommandSession.rootAvailable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return false;
        return AppSettings.getPreferences().
                getBoolean(context.getString(StringIds2.PREFSKEY_AUTOKILL_SCREENOFF), false);
    }

    public static FileItem createFileFromPath( String path) {
        if (path != null) {
            if (path.startsWith("zip://") || path.startsWith("tar://") || path.startsWith("gzip://") || path.startsWith("gz://"))
                return new ArchiveFile(path);
            if (path.startsWith("content://"))
                return new DocumentFileEntry(path);
            return new LocalFile(path);
        }
        return new LocalFile((File) null);
    }

    /**
     * Returns the built notification without posting it. On API 26 and later, every call also
     * creates or refreshes the general and hidden channels before the channel id is set.
     */
    @SuppressLint("WrongConstant")
    public static Notification buildNotification(Context context, String title, String text, int iconId, int intentId, int priority, boolean isOngoing, boolean showTime) {
        // A negative iconId sets hidden and is negated back to the real icon; 0 falls back
        // to widget_label_clear. With hidden set, API 16+ gets PRIORITY_MIN and the
        // "hidden" channel. Below API 16 the icon moves to the large icon, and the small icon
        // becomes widget_label_clear.
        boolean hidden = iconId < 0;
        if (hidden) iconId = -iconId;
        if (iconId == 0) iconId = DrawableIds2.widget_label_clear;

        int color = AppSettings.getThemeColor();
        // On a dark theme the mask keeps only the top bit of each RGB channel, so each channel
        // becomes 0x00 or 0x80 while alpha is unchanged. Example: 0xFF33B5E5 becomes 0xFF008080.
        if (!AppSettings.isLightTheme()) color &= ~0x7f7f7f;

        // No channel id is given here; it is set after the channels exist. Tapping the
        // notification opens the shortcut intent for intentId, and auto-cancel is the opposite of
        // ongoing. The big-text style lets a long text expand.
        NotificationCompat.Builder n = new NotificationCompat.Builder(context, (String) null)
                .setAutoCancel(!isOngoing)
                .setOngoing(isOngoing)
                .setOnlyAlertOnce(true)
                .setPriority((hidden && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                        ? NotificationCompat.PRIORITY_MIN : priority))
                .setSmallIcon((hidden && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
                        ? DrawableIds2.widget_label_clear : iconId))
                .setColor(color)
                .setContentIntent(PendingIntent.getActivity(context, 1,
                        UiHelper.getShortcutIntent(context, intentId), 0))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));

        // append the actual data
        if (title != null) {
            n.setContentTitle(title);
        }
        if (text != null) {
            n.setContentText(text);
        }
        if (hidden) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Drawable draw = DrawableUtils.getDrawableCompat(context, iconId);
                if (draw != null) n.setLargeIcon(((BitmapDrawable) draw).getBitmap());
            }
        } else {
            // A visible notification carries the current time and has no large icon. Only the
            // pre-API-16 hidden case sets a large icon.
            n.setWhen(System.currentTimeMillis());
            n.setLargeIcon(null);
        }
        // With showTime false, the timestamp is zeroed and hidden, overriding the time set above.
        if (!showTime) {
            n.setWhen(0);
            n.setShowWhen(false);
        }

        // choose a channel depending on importance
        String channelId = priority == NotificationCompat.PRIORITY_MIN || hidden ? "hidden" : "general";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // An existing channel is renamed and given a fresh description on each build, so
                // changed strings reach it. Vibration is turned off on both channels.
                NotificationChannel channel = manager.getNotificationChannel("general");
                if (channel == null) {
                    channel = new NotificationChannel("general", context.getString(StringIds4.notification_channel_general_title), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(context.getString(StringIds4.notification_channel_general));
                } else {
                    channel.setName(context.getString(StringIds4.notification_channel_general_title));
                    channel.setDescription(context.getString(StringIds4.notification_channel_general));
                }
                channel.enableVibration(false);
                channel.setVibrationPattern(null);
                channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);

                // The hidden channel is set up the same way as the general one, but at
                // IMPORTANCE_MIN.
                channel = manager.getNotificationChannel("hidden");
                if (channel == null) {
                    channel = new NotificationChannel("hidden", context.getString(StringIds4.notification_channel_hidden_title), NotificationManager.IMPORTANCE_MIN);
                    channel.setDescription(context.getString(StringIds4.notification_channel_general));
                } else {
                    channel.setName(context.getString(StringIds4.notification_channel_hidden_title));
                    channel.setDescription(context.getString(StringIds4.notification_channel_general));
                }
                channel.enableVibration(false);
                channel.setVibrationPattern(null);
                channel.setImportance(NotificationManager.IMPORTANCE_MIN);
                manager.createNotificationChannel(channel);

                if (channelId.equals("installation")) {
                    channel = manager.getNotificationChannel("installation");
                    if (channel == null) {
                        channel = new NotificationChannel("installation", context.getString(StringIds4.notification_channel_installation_title), NotificationManager.IMPORTANCE_HIGH);
                        channel.setDescription(context.getString(StringIds4.notification_channel_installation));
                    } else {
                        channel.setName(context.getString(StringIds4.notification_channel_installation_title));
                        channel.setDescription(context.getString(StringIds4.notification_channel_installation));
                    }
                    channel.enableVibration(false);
                    channel.setVibrationPattern(null);
                    manager.createNotificationChannel(channel);
                }
            }

            // modify builder channel
            if (n != null) {
                // The builder was created without a channel, so on API 26 and later the id chosen
                // above has to be set before build.
                n.setChannelId(channelId);
            }
        }

        // build the notification
        return n.build();
    }

    /**
     * From API 23 it uses the theme-aware overload with a null theme; before that, the older
     * overload.
     */
    @SuppressWarnings("deprecation")
    public static int getColorCompat(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(resId, null);
        }
        else {
            return context.getResources().getColor(resId);
        }
    }

    /**
     * Wraps a single permission and requests it from the activity rather than from a fragment.
     */
    public static void requestPermission(Activity activity, String permission, int rationaleId, int requestCode) {
        requestPermissions(activity, null, new String[] {permission}, rationaleId, requestCode);
    }

    public static void showMessageRes(Context context, int res, boolean longDuration) {
        showMessage(context, context.getString(res), longDuration);
    }

    /**
     * A target class that extends Service is started as a service with the item's action. Any
     * other item gets a launch intent from UiHelper. Every exception, including one from a null
     * item, is swallowed.
     */
    public static void startAppItem(Context context, ItemSpec item, boolean clearTop) {
        try {
            if (item.targetClass != null && Service.class.isAssignableFrom(item.targetClass)) {
                AppUtils.startServiceSafely(context, new Intent(context, item.targetClass).setAction(item.action));
            } else {
                Intent intent = UiHelper.createLaunchIntent(context, item);
                // setFlags replaces any flags already on the launch intent rather than adding to
                // them.
                if (clearTop) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // the item belongs to another app that may not be installed
                    if (item.summary != null && item.summary.indexOf('/') != -1) {
                        // The offer to install needs a title and an Activity for the dialog.
                        // Otherwise the failed start stays silent.
                        if (item.title != null && context instanceof Activity) {
                            new ConfirmDialog((Activity) context, context.getString(UiResourceIds.text_install_feature, item.title),
                                    new MarketLinkCallback(context), true, false);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows a Snackbar on the first of three known views found in an Activity that is not
     * finishing. Otherwise it falls back to a Toast on the application context, which also covers
     * contexts that are not activities.
     */
    public static void showMessage(Context context, String message, boolean longDuration) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                View view = activity.findViewById(UiViewIds.layoutMain);
                if (view == null) view = activity.findViewById(UiViewIds.layoutMainNoAds);
                if (view == null) view = activity.findViewById(UiViewIds.action_bar);
                if (view != null) {
                    Snackbar.make(view, message, longDuration ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        Toast.makeText(context.getApplicationContext(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // parses an octal number field, skipping leading spaces and zeros and stopping at NUL or a trailing space
    public static long parseOctal(byte[] buffer, int offset, int length) {
        // Example: the bytes "  0755 " skip the two spaces and the leading zero, build 7, then 61,
        // then 493 from the digits, and return at the trailing space, giving 493. Scanning also
        // ends at the first zero byte or after length bytes.
        int end = length + offset;
        boolean leading = true;
        long result = 0;
        for (; offset < end && buffer[offset] != 0; offset++) {
            // Once a non-zero digit has been seen, leading is false, so later zeros count as
            // digits. Example: "100" gives 64.
            if (buffer[offset] == ' ' || buffer[offset] == '0') {
                if (leading) continue;
                if (buffer[offset] == ' ') return result;
            }
            leading = false;
            result = (result << 3) + (buffer[offset] - '0');
        }
        return result;
    }

    public static StorageFile createFileFromServer(ConnectionConfig server) {
        ConnectionConfig.Protocol type = server.protocol;
        String url;
        if (type == ConnectionConfig.Protocol.SMB) url = "smb://";
        else if (type == ConnectionConfig.Protocol.SMB2) url = "smb2://";
        else if (type == ConnectionConfig.Protocol.FTPS) url = "ftps://";
        else url = "ftp://";
        if (server.username != null && server.username.length() != 0) {
            // The domain is added only together with a user name, and the credentials part is left
            // out entirely when the user name is empty.
            if (server.domain != null && server.domain.length() != 0) url = url + server.domain + ";";
            url = url + server.username;
            if (server.password != null && server.password.length() != 0) {
                // Only '@' in the password is percent-encoded, so it cannot end the credentials
                // part. The user name and domain are inserted as they are.
                if (server.password.contains("@"))
                    url = url + ":" + server.password.replace("@", "%40");
                else
                    url = url + ":" + server.password;
            }
            url = url + "@";
        }
        url = url + server.server;
        // A '/' is inserted before the path when it lacks one, and the URL is made to end with
        // '/'.
        url = (!server.path.startsWith("/") ? url + "/" : url) + server.path;
        return createFileFromPath(!url.endsWith("/") ? url + "/" : url);
    }

    /**
     * A plain java.io.File for the path; createFileFromPath gives the app's own file entries.
     */
    public static File getFile(String path) {
        return new File(path);
    }

    public static ScalableDialogBuilder createWaitDialog(Context context) {
        return new ScalableDialogBuilder(context, 0);
    }

    /**
     * Values above 8 are replaced by 0 before they are stored as a string under "sortBy". The
     * stored value is returned, so 9 is stored and returned as 0. Negative values pass through
     * unchanged.
     */
    public static int saveSortBy(int sortBy) {
        if (sortBy > 8) sortBy = 0;
        SharedPreferences.Editor editor = AppSettings.getEditor();
        editor.putString("sortBy", String.valueOf(sortBy));
        AppSettings.commit(editor);
        return sortBy;
    }

    /**
     * Checks a SHA1withRSA signature over signedData using an X.509-encoded RSA public key given
     * in Base64. Missing input, a failed check and errors during verification return false. A
     * malformed key throws IllegalArgumentException, and a missing RSA key factory throws
     * RuntimeException.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.e("IABUtil/Security", "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key;
        try {
            byte[] decodedKey = Base64Util.decode(base64PublicKey);
            // Key errors throw rather than return false, so a caller that passes a bad key learns
            // about it instead of treating the purchase as unsigned.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e("IABUtil/Security", "Invalid key specification.");
            throw new IllegalArgumentException(e);
        } catch (ConfigException e) {
            Log.e("IABUtil/Security", "Base64 decoding failed.");
            throw new IllegalArgumentException(e);
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the platform default charset, which on Android is UTF-8, so the signed
            // bytes match a UTF-8 signer.
            sig.update(signedData.getBytes());
            // The signature is Base64-decoded here; a decoding failure is caught below as
            // ConfigException and gives false.
            if (!sig.verify(Base64Util.decode(signature))) {
                Log.e("IABUtil/Security", "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            Log.e("IABUtil/Security", "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            Log.e("IABUtil/Security", "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e("IABUtil/Security", "Signature exception.");
        } catch (ConfigException e) {
            Log.e("IABUtil/Security", "Base64 decoding failed.");
        }
        return false;
    }

    /**
     * Copies one entry. Returns true for directories whatever mkdir did, on cancellation, and
     * after a root copy. Returns false when a root copy is needed and root is unavailable, or
     * when a stream copy involving a non-local end fails.
     */
    public static boolean copyFile(Context context, StorageFile source, StorageFile destination, ProgressTask task, byte[] buffer) {
        // The display path is used only as the progress label.
        String name = source.getDisplayPath();
        // A directory is created through three fallbacks, each tried only after the one before it
        // fails: the file object's mkdirs, lib3c_2 makeDirectory followed by mode 777, and a root
        // shell mkdir with chmod. The method then returns true whatever happened.
        if (((FileItem) source).isDirectory()) {
            if (!destination.exists() && !((FileItem) destination).mkdirs(false)
                    && (!lib3c_2.makeDirectory(destination.getPath()) || !lib3c_2.chmod(true, false, "777", destination.getPath()))) {
                new CommandSession("mkdir " + AppUtils.escapeShell(destination.getPath()) + "\nchmod 777 "
                        + AppUtils.escapeShell(destination.getPath()) + "\n", true).run(CommandSession.defaultTimeout);
            }
            return true;
        }
        InputStream input = source.openInputStream();
        OutputStream output = destination.openOutputStream();
        StorageFile tmp_file = null;
        // When the source is remote and the destination cannot be opened for writing, the data
        // goes to a temporary file in app data, which is moved into place at the end.
        if (!source.isLocal() && output == null) {
            tmp_file = StorageFiles.resolveAppDataFile(context, destination, destination);
            output = tmp_file.openOutputStream();
        }
        // useRoot stays true when either stream is null, so a local pair that cannot be opened
        // falls through to the root copy.
        boolean useRoot = true;
        if (input != null && output != null) {
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new BufferedInputStream(input, StorageFiles.bufferSize);
                out = new BufferedOutputStream(output, StorageFiles.bufferSize);
                long length = source.length();
                long read_total = 0;
                int count;
                while ((count = in.read(buffer, 0, buffer.length)) != -1) {
                    // A cancel closes both streams and deletes the partly written destination
                    // before returning.
                    if (task != null && task.isCancelled()) {
                        in.close();
                        out.close();
                        destination.delete();
                        return true;
                    }
                    out.write(buffer, 0, count);
                    read_total += count;
                    // Files over 1 MiB report progress in KiB under mode 3 so the counts fit in an
                    // int. Smaller files report bytes under mode 2. Example: a 3,145,728-byte file
                    // reports a maximum of 3072.
                    if (length > 1024 * 1024) {
                        if (task != null) {
                            task.mode = 3;
                            task.publishMainProgress((int) (length / 1024), (int) (read_total / 1024), name);
                        }
                        continue;
                    }
                    if (task != null) {
                        task.mode = 2;
                        task.publishMainProgress((int) length, (int) read_total, name);
                    }
                }
                // Reached only when the whole stream was copied, so the root copy below is
                // skipped.
                useRoot = false;
            } catch (Exception e) {
                // streams failed, copy as root when both ends are local
                useRoot = source.isLocal() && destination.isLocal();
                if (!useRoot) return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // A cancel noticed after the loop also returns true, before any root copy or move.
        if (task != null && task.isCancelled()) return true;
        if (useRoot) {
            // The root copy goes through lib3c_2.copyPath on the real paths of both ends.
            if (!CommandSession.rootAvailable) return false;
            lib3c_2.copyPath(false, source.getRealPath(), destination.getRealPath());
        }
        // If the temporary file cannot be moved into place, it is copied there and then removed.
        if (tmp_file != null && !lib3c_2.movePath(tmp_file.getPath(), destination.getRealPath())) {
            lib3c_2.copyPath(false, tmp_file.getPath(), destination.getRealPath());
            lib3c_2.removePath(false, tmp_file.getPath());
        }
        return true;
    }

    /**
     * Returns true when every permission is already granted, and always below API 23, where
     * permissions are granted at install. Otherwise it sends the request and returns false. The
     * answer arrives later in the fragment's or activity's onRequestPermissionsResult, depending
     * on which one made the request.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean requestPermissions(Activity activity, Fragment fragment, final String[] permissions, int rationaleId, final int requestCode) {
        if (activity == null) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        boolean hasPerms = true;
        for (String permission : permissions) {
            hasPerms &= (activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        if (!hasPerms) {
            // With a rationale id, the dialog lists only the missing permissions for which the
            // system asks for an explanation. When there are none, the request goes out at once.
            if (rationaleId != 0) {
                String permList = activity.getString(UiResourceIds.required_permission);
                boolean mustInform = false;
                for (String permission : permissions) {
                    if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED &&
                            activity.shouldShowRequestPermissionRationale(permission)) {
                        permList += "\n . " + FileFactory.getPermissionLabel(activity, permission);
                        mustInform = true;
                    }
                }
                if (mustInform) {
                    permList += "\n\n" + activity.getString(rationaleId);
                    new ConfirmDialog(activity,
                            permList, new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(boolean yes) {
                                    // The request is sent after either answer in the dialog,
                                    // because yes is not read.
                                    if (fragment != null) fragment.requestPermissions(permissions, requestCode);
                                    else activity.requestPermissions(permissions, requestCode);
                                }
                            }, false, false);
                }
                else {
                    if (fragment != null) fragment.requestPermissions(permissions, requestCode);
                    else activity.requestPermissions(permissions, requestCode);
                }
            }
            else {
                if (fragment != null) fragment.requestPermissions(permissions, requestCode);
                else activity.requestPermissions(permissions, requestCode);
            }
            return false;
        }
        return true;
    }

    /**
     * Creates a new search view for searchItem on each call and wires the three listeners to it.
     * Its open state comes from filter: a non-null filter expands the item and shows that text
     * without submitting it, while null collapses it and clears the query.
     */
    public static lib3c_search_view setupSearchView(final Activity activity, String query, int hintId, String filter, MenuItem searchItem,
                                           SearchView.OnQueryTextListener queryListener, SearchView.OnCloseListener closeListener,
                                           SearchView.OnSuggestionListener suggestionListener) {
        lib3c_search_view actionView = new lib3c_search_view(activity);
        actionView.setOnQueryTextListener(queryListener);
        actionView.setOnCloseListener(closeListener);
        // A hintId of 0 falls back to the generic search label.
        String hint = hintId == 0 ? null : activity.getString(hintId);
        if (hint == null) hint = activity.getString(UiResourceIds.menu_text_search);

        // set up search view
        SearchManager sm = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        if (sm != null) {
            actionView.setSearchableInfo(sm.getSearchableInfo(activity.getComponentName()));
        }
        // The visible-password variation together with NO_SUGGESTIONS keeps the keyboard from
        // autocorrecting or predicting search terms.
        actionView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        actionView.setQueryHint(hint);
        actionView.setOnSuggestionListener(suggestionListener);
        int options = actionView.getImeOptions();
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening a full-screen editor in
        // landscape.
        actionView.setImeOptions(options | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // restore the activity's current query, if any
        if (activity instanceof QueryProvider) query = ((QueryProvider) activity).getQuery();
        if (query != null) {
            actionView.showSuggestions(query);
        }
        // The inner text field gets the default typeface and the app-wide text size when it can be
        // found.
        AutoCompleteTextView editText = actionView.findViewById(UiViewIds.search_src_text);
        if (editText != null) {
            editText.setTypeface(Typeface.DEFAULT);
            editText.setTextSize(AppSettings.getTextSize());
        }

        // set up item
        searchItem.setActionView(actionView);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The query is set with submit false, so restoring a filter does not fire
        // onQueryTextSubmit. clearFocus keeps the keyboard closed.
        if (filter != null) {
            searchItem.expandActionView();
            actionView.setIconified(false);
            actionView.setQuery(filter, false);
            actionView.clearFocus();
        } else {
            searchItem.collapseActionView();
            // The second setShowAsAction replaces the first, so only SHOW_AS_ACTION_ALWAYS remains
            // in effect.
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                    MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            actionView.setIconified(true);
            actionView.setQuery(null, false);
            actionView.clearFocus();
        }

        // Update colors
        AppCompatImageView img = actionView.findViewById(UiViewIds.search_button);
        if (img != null) {
            if (AppSettings.isLightTheme())
                img.setImageResource(IconRes.action_search_light);
            else
                img.setImageResource(IconRes.action_search);
        }
        img = actionView.findViewById(UiViewIds.search_close_btn);
        if (img != null) {
            if (AppSettings.isLightTheme())
                img.setImageResource(IconRes.navigation_cancel_light);
            else
                img.setImageResource(IconRes.navigation_cancel);
        }

        return actionView;
    }

    /**
     * text is passed to readFileLines as a file path. A file with one line is split on seperator,
     * and a file with several lines gives one number per line. Any entry that does not parse makes
     * the whole result empty.
     */
    public static int[] splitToIntArray(final String text, final char seperator) {
        try {
            String[] res = readFileLines(text);
            int[] results;
            // Example: a file holding "1,2,3" with ',' gives {1,2,3}, while a file with the lines
            // "4" and "5" gives {4,5}. An empty or missing file gives an empty array through the
            // multi-line branch.
            if (res.length == 1) {
                String[] items = FormatUtils.splitString(res[0], seperator);
                results = new int[items.length];
                int ix = 0;
                for (String item : items) {
                    results[ix++] = Integer.parseInt(item);
                }
            }
            else {
                int ix = 0;
                results = new int[res.length];
                for (String item : res) {
                    results[ix++] = Integer.parseInt(item);
                }
            }
            return results;
        }
        catch (NumberFormatException ignored) {
        }
        return new int[0];
    }

    /**
     * Joins base and file with exactly one '/' at the seam. Example: "/sdcard/" and "/x" give
     * "/sdcard/x", "/sdcard" and "x" give "/sdcard/x", and the mixed cases concatenate as they
     * are.
     */
    @SuppressWarnings("WeakerAccess")
    public static String joinPath(String base, String file) {
        boolean end = base.endsWith("/");
        boolean start = file.startsWith("/");
        if (end && start) return CommonUtils2.newBuilder(base)
                .append(file.substring(1)).toString();
        else if (!end && !start) return CommonUtils2.concat3(base, "/", file);
        return CommonUtils2.concat(base, file);
    }

    /**
     * Reads the label resource from the package that defines the permission, using the caller's
     * locale. It falls back to the raw permission name when the permission is unknown, has no
     * label, or its label is just an ellipsis.
     */
    public static String getPermissionLabel(Context context, String permission) {
        try {
            PackageManager pm = context.getPackageManager();
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            if (info != null) {
                Resources resources = pm.getResourcesForApplication(info.packageName);
                @SuppressWarnings("deprecation") Configuration config = resources.getConfiguration();
                // The caller's locale is copied into the defining package's resources through the
                // deprecated locale field before the label string is resolved.
                config.locale = context.getResources().getConfiguration().locale;
                resources.updateConfiguration(config, null);
                if (info.labelRes != 0) {
                    String label = resources.getString(info.labelRes);
                    if (label.equals("\u2026")) label = permission;
                    return label;
                }
            }
        } catch (Exception e) {
            Log.w("3c.ui", "Failed to find permission " + permission + " information", e);
        }
        return permission;
    }

    /**
     * Writes the inverse of loadNotificationEntries: the hosts joined by spaces, then '=', then
     * the ports joined by spaces.
     */
    public static void saveNotificationEntries(Context context, ArrayList<CacheKey> packages) {
        StringBuilder packageStr = new StringBuilder(100);
        StringBuilder activitiesStr = new StringBuilder(100);
        int count = packages.size();
        for (int i = 0; i < count; ++i) {
            CacheKey app = packages.get(i);
            packageStr.append(app.host);
            packageStr.append(" ");
            activitiesStr.append(app.port);
            activitiesStr.append(" ");
        }
        // Example: (a, 3) and (b, 7) give "a b=3 7". An empty list stores just "=".
        String data = packageStr.toString().trim() + "=" + activitiesStr.toString().trim();
        SharedPreferences.Editor editor = AppSettings.getEditor();
        editor.putString(context.getString(StringIds3.PREFSKEY_NOTIF_PACKAGE), data);
        AppSettings.commit(editor);
    }

    /**
     * Gathers the labels of every denied permission, one per line, and shows them in one message
     * by replacing %s in the no-permission text. Returns true, and passes true to the listener,
     * only when every entry was granted. An empty grantResults array gives true.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean handlePermissionResult(Context context, int[] grantResults, String[] permissions, ResultListener resultListener) {
        boolean result = true;
        StringBuilder actPermList = new StringBuilder();
        int permCount = 0;
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                String perm = FileFactory.getPermissionLabel(context, permissions[i]);
                actPermList.append("\n").append(perm);
                permCount++;
                result = false;
            }
        }
        // The message appears only when at least one permission was denied.
        if (permCount > 0)
            showMessage(context, context.getString(UiResourceIds.no_permission).replace("%s", actPermList.toString()), false);
        if (resultListener != null) resultListener.onResult(result);
        return result;
    }

    public static void openInExplorer(final Activity activity, StorageFile file) {
        Intent intent = new Intent("lib3c.explore");

        try {
            // Uses the explorer class when it is built into this app; otherwise it targets the
            // same class name in the separate package.
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName("lib3c.app.explorer.explorer");
            intent.setClass(activity, cls);
        } catch (ClassNotFoundException e) {
            intent.setClassName("ccc71.explorer", "lib3c.app.explorer.explorer");
        }
        Uri uri = file.getUri();
        if (uri.getScheme() != null && uri.getScheme().equals("file"))
            intent.setData(Uri.parse("elif://" + file.getPath()));
        else
            intent.setData(uri);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            new ConfirmDialog(activity, activity.getString(StringIds5.text_install_feature, "3C Explorer"),
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(boolean yes) {
                            if (yes)
                                UiHelper.openUrl(activity, "market://details?id=ccc71.explorer");
                        }
                    }, true, false);
}
    }

    /**
     * Opens the app-management screen for packageName only when that activity class is built into
     * this app. Otherwise it shows a coming-soon dialog and starts nothing.
     */
    @SuppressWarnings("unchecked")
    public static void openManageApp(Activity activity, String packageName) {
        Intent intent = new Intent("lib3c.manage_app");
        try {
            Class<Activity> cls = (Class<Activity>) Class.forName("ccc71.at.activities.at_manage_apps");
            intent.setClass(activity, cls);
        } catch (ClassNotFoundException e) {
            new ConfirmDialog(activity, StringIds5.text_coming_soon, null, false);
            return;
        }
        intent.putExtra("lib3c.process", packageName);
        try {
            // Request code 100 identifies the result in onActivityResult. A start failure opens
            // the market page instead.
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            UiHelper.openUrl(activity, "market://details?id=ccc71.at");
}
    }

	/**
	 * Starts a ZipTask over fFavs on the parallel executor. The return value is always false and
	 * says nothing about the task's outcome.
	 */
	public static boolean startBackup(Activity activity, ComponentGroup fFavs) {
        new ZipTask(activity, activity.getString(UiResourceIds.text_zipping), IconRes.backup, activity, fFavs).executeParallel();
        return false;
    }

    /**
     * Takes persistable access to a picked document URI and passes it to pendingCallback. A
     * cancelled result, or a device below API 19, reports failure instead. A null URI returns
     * without calling or clearing pendingCallback, so that callback stays set.
     */
    public static void handleDocumentResult(Context context, int resultCode, Intent activityData) {
        Uri uri = activityData.getData();
        if (uri != null) {
            if (resultCode != Activity.RESULT_CANCELED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // takePersistableUriPermission accepts only the read and write grant bits, so the
                // other intent flags are masked out here.
                int fl = activityData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.grantUriPermission(context.getPackageName(), uri, activityData.getFlags());
                context.getContentResolver().takePersistableUriPermission(uri, fl);
                // callback ourselves if possible
                if (pendingCallback != null) {
                    // The URI is passed as the only element of the result array, and the callback
                    // is cleared so it fires only once.
                    pendingCallback.onResult(true, new Object[]{uri});
                    pendingCallback = null;
                }
            }
            else {
                // A cancelled pick still uses up the callback, reporting false with no data.
                if (pendingCallback != null) {
                    pendingCallback.onResult(false, null);
                    pendingCallback = null;
                }
            }
        }
    }

    /**
     * Encodes input to Base64 in a single call. Base64State derives the padding, the line chunking
     * and the CRLF choice from flags. The output array is sized exactly first, then filled in
     * three stages: finishing a group from bytes held in the state's buffer, whole 3-byte groups,
     * and a tail of one or two bytes.
     */
    public static byte[] base64Encode(final byte[] input, final int flags) {
        int inputLength = input.length;
        Base64State state = new Base64State(flags, null);
        // Example: 10 bytes give 3 full groups, which is 12 characters, plus 4 with padding (16)
        // or 2 without (14). Chunking with LF adds one more byte, for 17 or 15.
        int output_len = inputLength / 3 * 4;

        if (state.padding) {
            if (inputLength % 3 > 0) {
                output_len += 4;
            }
        } else {
            int v = inputLength % 3;
            switch (v) {
                case 0:
                    break;
                case 1:
                    output_len += 2;
                    break;
                case 2:
                    output_len += 3;
                    break;
}
        }
        // (inputLength - 1) / 57 + 1 counts lines of up to 57 input bytes, which is 19 groups or
        // 76 characters. Each line ends with one line break of 1 or 2 bytes.
        if (state.chunked && inputLength > 0) {
            output_len += ((inputLength - 1) / 57 + 1) * (state.crlf ? 2 : 1);
        }
        state.output = new byte[output_len];
        int v;
        byte[] alphabet = state.encodeTable;
        byte[] output1 = state.output;
        int count = 0;
        int linesLeft = state.linesLeft;

        int length = inputLength;
        int index = 0;
        // complete a group started by bytes left over from a previous call
        switch(state.bufferLength) {
            case 1:
                // A pending group is completed from the buffered bytes plus the first bytes of
                // input. v stays -1 when the input is too short to complete it.
                if (index + 2 <= length) {
                    v = (state.buffer[0] & 0xff) << 16 | (input[index++] & 0xff) << 8
                            | (input[index++] & 0xff);
                    state.bufferLength = 0;
                } else {
                    v = -1;
                }
                break;
            case 2:
                if (index + 1 <= length) {
                    v = (state.buffer[0] & 0xff) << 16 | (state.buffer[1] & 0xff) << 8
                            | (input[index++] & 0xff);
                    state.bufferLength = 0;
                } else {
                    v = -1;
                }
                break;
            default:
                v = -1;
                break;
}
        if (v != -1) {
            // Each 24-bit group v is cut into four 6-bit indexes into the alphabet, from the
            // highest bits down.
            output1[count++] = alphabet[v >> 18 & 0x3F];
            output1[count++] = alphabet[v >> 12 & 0x3F];
            output1[count++] = alphabet[v >> 6 & 0x3F];
            output1[count++] = alphabet[v & 0x3F];
            // linesLeft counts the groups left on the current line. When it reaches 0, a line
            // break is written and it resets to 19.
            if (--linesLeft == 0) {
                if (state.crlf) output1[count++] = '\r';
                output1[count++] = '\n';
                linesLeft = 19;
            }
        }
        // Whole 3-byte groups are encoded straight from input until fewer than 3 bytes remain.
        while ((index + 3) <= length) {
            v = (input[index] & 0xff) << 16 | (input[index + 1] & 0xff) << 8 |
                    (input[index + 2] & 0xff);
            output1[count] = alphabet[v >> 18 & 0x3F];
            output1[count + 1] = alphabet[v >> 12 & 0x3F];
            output1[count + 2] = alphabet[v >> 6 & 0x3F];
            output1[count + 3] = alphabet[v & 0x3F];
            index += 3;
            count = count + 4;
            if (--linesLeft == 0) {
                if (state.crlf) output1[count++] = '\r';
                output1[count++] = '\n';
                linesLeft = 19;
            }
        }
        int bufferLength = state.bufferLength;
        // This branch handles exactly one byte left. It is shifted left by 4 so its 8 bits fill
        // two 6-bit characters. Example: byte 0x4D gives v = 0x4D0, with indexes 19 and 16, which
        // are "TQ" in the standard alphabet, followed by "==" when padding is on.
        if (index - bufferLength == length - 1) {
            int used = 0;
            int v0;
            if (bufferLength > 0) {
                v0 = state.buffer[used++];
            } else {
                v0 = input[index];
            }
            v = (v0 & 0xff) << 4;
            state.bufferLength -= used;
            output1[count++] = alphabet[v >> 6 & 0x3f];
            output1[count++] = alphabet[v & 0x3F];
            if (state.padding) {
                output1[count++] = '=';
                output1[count++] = '=';
            }
            if (state.chunked) {
                if (state.crlf) output1[count++] = '\r';
                output1[count++] = '\n';
            }
        } else if (index - bufferLength == length - 2) {
            int used = 0;
            int v0;
            if (bufferLength > 1) {
                v0 = state.buffer[used++];
            } else {
                v0 = input[index++];
            }
            int v1;
            if (state.bufferLength > 0) {
                v1 = state.buffer[used++];
            } else {
                v1 = input[index];
            }
            v = (v0 & 0xff) << 10 | (v1 & 0xff) << 2;
            state.bufferLength -= used;
            output1[count++] = alphabet[v >> 12 & 0x3f];
            output1[count++] = alphabet[v >> 6 & 0x3f];
            output1[count++] = alphabet[v & 0x3f];
            if (state.padding) {
                output1[count++] = '=';
            }
            if (state.chunked) {
                if (state.crlf) output1[count++] = '\r';
                output1[count++] = '\n';
            }
        } else if (state.chunked && count > 0 && linesLeft != 19) {
            if (state.crlf) output1[count++] = '\r';
            output1[count++] = '\n';
        }
        // The write position and line counter are stored back on the state, but only the output
        // array is returned.
        state.outputPos = count;
        state.linesLeft = linesLeft;

        return state.output;
}

    /**
     * Writes the items listed in fav into a zip at fav.second, after first copying in any entries
     * of an existing archive at fav.first. Returns true only when every file outside paths
     * containing "cache/" was stored. Folders are expanded in place, unreadable files are staged
     * through a root copy, and a write failure on API 19 and later with root retries the whole
     * build in the app's data folder.
     */
    @SuppressWarnings("deprecation")
	public static boolean createZipArchive(Context context, ComponentGroup fav, ProgressTask task) {
        if (task != null) {
            task.publishMainProgress(100, 0, "Creating " + fav.second.getName());
            if (task.isCancelled()) return false;
        }

        ZipArchive fas = null;
        // zipPath comes from fav.first.getAbsolutePath(). When fav.enabled, the asset named by
        // fav.first.getName() is first copied to that path, and a failed copy aborts.
        String zipPath = fav.first != null ? fav.first.getAbsolutePath() : null;
        if (fav.enabled && fav.first != null && !AppUtils.copyAsset(context, fav.first.getName(), zipPath)) return false;

        if (task != null && task.isCancelled()) return false;

        try {
            // The existing archive is opened only when fav.first is set. A failure here reaches
            // the outer catch and gives false.
            if (zipPath != null) fas = new ZipArchive(zipPath);
            ZipOutputStream out = null;
            try {
                StorageFile folder = FileFactory.createFileFromPath(fav.second.getParentFile().getPath());
                // The target's parent folder is created first. When the target cannot be opened
                // and root is available, the zip is written to a temporary file in app data and
                // moved or copied to fav.second at the end.
                if (!folder.exists()) ((FileItem) folder).mkdirs(false);
                OutputStream fos = FileFactory.createFileFromPath(fav.second.getPath()).openOutputStream();
                StorageFile tmp_zip = null;
                if (fos == null && CommandSession.rootAvailable) {
                    tmp_zip = StorageFiles.getAppDataFile(context, FileFactory.createFileFromPath(fav.second.getPath()));
                    fos = tmp_zip.openOutputStream();
                }
                // 10 KiB is used for both the output buffer and the copy buffer.
                out = new ZipOutputStream(new BufferedOutputStream(fos, 10 * 1024));
                byte[] data = new byte[10 * 1024];
                int childrenCount = fav.children.size();

                // expand folders into their content, skipping excluded files
                for (int i = 0; i < fav.items.size(); i++) {
                    FileItem2 favItem = fav.items.get(i);
                    String sourcePart = favItem.name;
                    StorageFile f = favItem.file;
                    String basePath = f.getPath();
                    // A folder expands when fav.expanded is set, or when its getRealPath()
                    // equals its getAbsolutePath().
                    if (((FileItem) f).isDirectory() && (fav.expanded || f.getRealPath().equals(f.getAbsolutePath()))) {
                        StorageFile[] childFiles = ((FileItem) f).listChildren();
                        if (childFiles != null) {
                            for (StorageFile childFile : childFiles) {
                                boolean excluded = false;
                                // Exclusion is checked against every fav.children entry for each
                                // child, and an excluded folder is never expanded.
                                if (childrenCount != 0) {
                                    for (int j = 0; j < childrenCount; j++) {
                                        // A child is left out when isSameFileAs returns true against any
                                        // entry of fav.children.
                                        if (childFile.isSameFileAs(fav.children.get(j))) {
                                            excluded = true;
                                            break;
                                        }
                                    }
                                }
                                if (excluded) continue;
                                FileItem child = (FileItem) childFile;
                                // Only directories and regular files are added, and a directory
                                // child must pass the same expand test as its parent.
                                if ((child.isDirectory() || child.isFile()) && (!child.isDirectory() || (fav.expanded || childFile.getRealPath().equals(childFile.getAbsolutePath())))) {
                                    if (sourcePart != null) {
                                        // The child keeps the parent's entry name plus its path
                                        // below the folder. Example: name "docs" with folder
                                        // /sdcard/Docs and child /sdcard/Docs/a.txt gives
                                        // "docs/a.txt".
                                        String target = sourcePart + childFile.getPath().substring(basePath.length());
                                        fav.items.add(new FileItem2(target, childFile));
                                    } else
                                        fav.items.add(new FileItem2(null, childFile));
                                }
                            }
                        }
                    }
                }

                int total = fav.items.size();
                int previousTotal = 0;
                int fullTotal = total;
                // The existing archive's entries are rewritten first under their own names.
                // fullTotal counts old and new entries together for the detail progress.
                if (fas != null) {
                    ArrayList<FileInfo> files = fas.listFiles();
                    previousTotal = files.size();
                    fullTotal = previousTotal + total;
                    for (int i = 0; i < previousTotal; i++) {
                        if (task != null && task.isCancelled()) {
                            try {
                                out.close();
                            } catch (IOException ignored) {
                            }
                            fas.close();
                            return false;
                        }
                        FileInfo f = files.get(i);
                        try {
                            BufferedInputStream in = new BufferedInputStream(fas.openStream(f), 10 * 1024);
                            out.putNextEntry(new ZipEntry(f.getName()));
                            // A directory entry is closed at once and carries no data.
                            if (f.isDirectory()) {
                                out.closeEntry();
                                continue;
                            }
                            long length = f.getSize();
                            long read_total = 0;
                            int count;
                            while ((count = in.read(data, 0, 10 * 1024)) != -1) {
                                read_total += count;
                                out.write(data, 0, count);
                                if (task != null) {
                                    // Progress follows the same rule as copyFile: KiB under mode 3
                                    // above 1 MiB, bytes under mode 2 otherwise.
                                    if (length > 1024 * 1024) {
                                        task.setMode(3);
                                        task.publishMainProgress((int) (length / 1024), (int) (read_total / 1024), f.getName());
                                        task.publishDetailProgress(fullTotal, i, null);
                                    } else {
                                        task.setMode(2);
                                        task.publishMainProgress((int) length, (int) read_total, f.getName());
                                        task.publishDetailProgress(fullTotal, i, null);
                                    }
                                }
                            }
                            out.closeEntry();
                            in.close();
                        } catch (IOException e) {
                            Log.e("3c.ui", "Failed to add ZIP content " + f.getName(), e);
                        }
                    }
                }

                // got_all drops to false when a file could not be staged, which the method returns
                // at the end.
                boolean got_all = true;
                StorageFile app_file = null;
                BufferedInputStream in = null;
                try {
                    int skip;
                    // Unnamed items are stored relative to the first item's parent folder when
                    // fav.selected is false; otherwise only the leading '/' is dropped. Example: a
                    // first item of /sdcard/Docs/a.txt gives skip 13, so /sdcard/Docs/b.txt is
                    // stored as "b.txt".
                    if (!fav.selected && total != 0) {
                        skip = fav.items.get(0).file.getPath().lastIndexOf('/') + 1;
                        if (skip == -1) skip = 0;
                    } else {
                        skip = 1;
                    }
                    for (int i = 0; i < total; i++) {
                        in = null;
                        // A cancel closes the zip stream, deletes any staged copy and returns
                        // false.
                        if (task != null && task.isCancelled()) {
                            try {
                                out.close();
                            } catch (IOException ignored) {
                            }
                            if (app_file != null) app_file.delete();
                            if (fas != null) fas.close();
                            return false;
                        }
                        FileItem2 favItem = fav.items.get(i);
                        StorageFile f = favItem.file;
                        // Items for which isSameFileAs(fav.second) returns true are not stored.
                        if (f.isSameFileAs(fav.second)) continue;
                        FileItem vf = (FileItem) f;
                        ZipEntry e0;
                        // A directory becomes an entry ending in '/' with no data. A failure to
                        // add it is ignored.
                        if (vf.isDirectory()) {
                            try {
                                if (favItem.name != null) {
                                    if (favItem.name.endsWith("/"))
                                        e0 = new ZipEntry(favItem.name);
                                    else
                                        e0 = new ZipEntry(favItem.name + "/");
                                } else {
                                    e0 = new ZipEntry(f.getPath().substring(skip) + "/");
                                }
                                out.putNextEntry(e0);
                                out.closeEntry();
                            } catch (Exception ignored) {
                            }
                            continue;
                        }
                        if (!vf.isFile()) continue;
                        long length = f.length();
                        if (task != null) {
                            task.publishMainProgress(100, 0, f.getDisplayPath());
                            task.publishDetailProgress(fullTotal, i + previousTotal, null);
                        }
                        InputStream zis = f.openInputStream();
                        // A file that cannot be opened is copied with lib3c_2 to a temporary file
                        // in app data, with ':' and '\' in that path replaced by '_'. The copy is
                        // given to the app's uid with mode 777, and on API 19 and later under
                        // /data its security context is restored, before it is read from there.
                        if (zis == null) {
                            // copy the file as root to a readable location
                            app_file = StorageFiles.resolveAppDataFile(context, f, FileFactory.createFileFromPath(fav.second.getPath()));
                            if (app_file.getPath().contains(":") || app_file.getPath().contains("\\")) {
                                app_file = FileFactory.createFileFromPath(app_file.getPath().replace(":", "_").replace("\\", "_"));
                            }
                            if (f.isValid()) {
                                String tmpPath = app_file.getAbsolutePath();
                                int aid = context.getApplicationInfo().uid;
                                lib3c_2.copyPath(false, f.getAbsolutePath(), tmpPath);
                                lib3c_2.chown(true, false, aid, aid, tmpPath);
                                lib3c_2.chmod(true, false, "777", tmpPath);
                                if (app_file.getPath().startsWith("/data") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                    lib3c_2.restoreContext(false, tmpPath);
                            }
                            if (app_file.exists()) {
                                in = new BufferedInputStream(app_file.openInputStream(), 10 * 1024);
                            } else {
                                // When no staged copy exists, the item is skipped. For a file,
                                // this can clear got_all unless its path contains "cache/".
                                if (vf.isDirectory() || vf.isFile()) {
                                    if (vf.isFile() && (!vf.mkdirs() || f.getParentFile().exists())) {
                                        AppUtils.logInformation("Failed to store " + app_file.getAbsolutePath() + " - link " + vf.mkdirs() + " valid " + f.isValid() + " exists " + f.getParentFile().exists() + " path " + f.getRealPath() + " temporary path " + app_file.getPath());
                                        if (!f.getPath().toLowerCase().contains("cache/")) {
                                            got_all = false;
                                        }
                                    }
                                } else {
                                    if (favItem.name != null) {
                                        e0 = favItem.name.endsWith("/") ? new ZipEntry(favItem.name)
                                                : new ZipEntry(favItem.name + "/");
                                    } else {
                                        e0 = new ZipEntry(f.getPath().substring(skip) + "/");
                                    }
                                    try {
                                        out.putNextEntry(e0);
                                    } catch (Exception ignored) {
                                    }
                                    out.closeEntry();
                                }
                                continue;
                            }
                        } else in = new BufferedInputStream(zis, 10 * 1024);
                        // An item with a name is stored under that name; otherwise under its path
                        // with the first skip characters removed.
                        if (favItem.name != null)
                            e0 = new ZipEntry(favItem.name);
                        else
                            e0 = new ZipEntry(f.getPath().substring(skip));
                        try {
                            out.putNextEntry(e0);
                            long read_total = 0;
                            int count;
                            while ((count = in.read(data, 0, 10 * 1024)) != -1) {
                                read_total += count;
                                out.write(data, 0, count);
                                if (task != null) {
                                    // Same progress rule as above, labelled with the file's
                                    // display path.
                                    if (length <= 1024 * 1024) {
                                        task.setMode(2);
                                        task.publishMainProgress((int) length, (int) read_total, f.getDisplayPath());
                                    } else {
                                        task.setMode(3);
                                        task.publishMainProgress((int) (length / 1024), (int) (read_total / 1024), f.getDisplayPath());
                                    }
                                }
                            }
                            out.closeEntry();
                        } catch (Exception e1) {
                            Log.e("3c.ui", "Failed to add content file " + e0.getName(), e1);
                        }
                        in.close();
                        // The staged copy is deleted after each file, so at most one exists at a
                        // time.
                        if (app_file != null) {
                            app_file.delete();
                            app_file = null;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while adding the new items closes the streams, deletes a pending
                    // staged copy and returns false.
                    Log.e("3c.ui", "Failed to add ZIP content ", e);
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                    if (app_file != null) app_file.delete();
                    if (fas != null) fas.close();
                    return false;
                }

                try {
                    out.close();
                } catch (IOException ignored) {
                }
                if (app_file != null) app_file.delete();
                // The temporary zip is copied through copyFile when fav.second is remote, and
                // moved with lib3c_2 when it is local.
                if (tmp_zip != null) {
                    if (!fav.second.isLocal())
                        copyFile(context, tmp_zip, fav.second, null, new byte[10 * 1024]);
                    else
                        lib3c_2.movePath(tmp_zip.getPath(), fav.second.getPath());
                }
                if (fas != null) fas.close();
                return got_all;
            } catch (Exception e) {
                // retry inside the app's data folder, then copy the result to its destination
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The retry runs only when the target is not already the data-folder path,
                    // which also limits it to one level of recursion. After a successful retry,
                    // fav.second still points at the data-folder file.
                    String src = fav.second.getPath();
                    String dst = context.getApplicationInfo().dataDir + "/" + fav.second.getName();
                    if (!src.equals(dst) && CommandSession.rootAvailable) {
                        fav.second = FileFactory.createFileFromPath(dst);
                        if (createZipArchive(context, fav, task)) {
                            StorageFile out_file = FileFactory.createFileFromPath(dst);
                            copyFile(context, out_file, FileFactory.createFileFromPath(src), task, new byte[StorageFiles.bufferSize]);
                            out_file.delete();
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException ignored) {
                                }
                            }
                            if (fas != null) fas.close();
                            return true;
                        }
                    }
                }
                // Without a successful retry, the failure is logged and the streams are closed
                // before returning false.
                Log.e("3c.ui", "Failed to create ZIP content", e);
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                if (fas != null) fas.close();
                return false;
            }
        } catch (Exception e) {
            Log.e("3c.ui", "Failed to create ZIP file", e);
            return false;
        }
    }

}
