package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.format.DateUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lib3c.lib3c_2;

public class FileUtilsHelper {
    /**
     * Suffix depends on platform level: "vdex" from O, "art" on N, "dex.art" below that.
     */
    public final static String dexFormat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "vdex" : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? "art" : "dex.art");

    static {
        // result is not kept
        new StringBuilder("@classes.").append(dexFormat).toString();
    }

    /**
     * Get application info from package manager
     * @param context the context to access the package manager
     * @param pkg the package name we are interested in
     * @return application info or null
     */
    public static ApplicationInfo getAppInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // package not installed
        }
        return null;
    }

    /**
     * Test whether a package is a system package
     *
     * @param appInfo that one we are interested in
     * @return true if it's a system package
     */
    public static boolean isSystemApp(ApplicationInfo appInfo) {
        boolean isSystemApp = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);
        boolean isUpdatedSystemApp = ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);

        // A flagged system app counts as system if it was updated, has no sourceDir, or is
        // installed outside /data and /mnt. Any app under /vendor/app/ counts as system whatever
        // its flags.
        if (isSystemApp) {
            return isUpdatedSystemApp || appInfo.sourceDir == null || !(appInfo.sourceDir.startsWith("/data") || appInfo.sourceDir.startsWith("/mnt")) || appInfo.sourceDir.startsWith("/vendor/app/");
        } else {
            return appInfo.sourceDir != null && appInfo.sourceDir.startsWith("/vendor/app/");
        }
    }

    /**
     * Get path to install package
     *
     * @param ai our application info
     * @return path or null
     */
    public static String getApkPath(ApplicationInfo ai) {
        if (ai == null) {
            return null;
        }

        // publicSourceDir is preferred; sourceDir is used only when it is null.
        String apk = ai.publicSourceDir;
        if (apk == null) {
            apk = ai.sourceDir;
        }

        // For a .zip path, an .apk sourceDir wins. Otherwise the name is mapped, e.g. "x/res.zip"
        // to "x/pkg.apk" and "x/base.zip" to "x/base.apk". That name is used only if it
        // exists; failing that, the original path is returned.
        if (apk != null && apk.endsWith(".zip")) {
            if (ai.sourceDir != null && ai.sourceDir.endsWith(".apk")) {
                return ai.sourceDir;
            }
            String zipApk = apk.replace("res.zip", "pkg.apk");
            zipApk = zipApk.replace(".zip", ".apk");
            if (FileFactory.createFileFromPath(zipApk).exists()) {
                return zipApk;
            }
        }

        return apk;
    }

    /**
     * Enables disabled apps / components
     *
     * @param pkg        the package to enable
     * @param components the specific components or null
     */
    public static void enableComponents(String pkg, String components) {
        StringBuilder commands = new StringBuilder();
        String cmd = PackageManagerCommands.commandPrefix;
        // With components, each space-separated name gets its own command as "pkg/component".
        // Without them, the whole package is enabled.
        if (components != null) {
            lib3c_2.runCommand(true, commands.toString());
            String[] comps = components.split(" ");
            for (String component : comps) {
                ComponentName name = new ComponentName(pkg, component);
                lib3c_2.runCommand(true, cmd + "enable  " + name.flattenToString());
            }
        } else {
            commands.append(cmd).append("enable ").append(pkg).append("\n");
            lib3c_2.runCommand(true, commands.toString());
        }
    }

    /**
     * Test whether we have usage stats access inside the context
     *
     * @param context the context in which to test
     * @return true if granted
     */
    public static boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // A missing AppOpsManager counts as allowed. Below Lollipop the answer is always
            // false.
            int mode = appOps != null ? appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName()) : AppOpsManager.MODE_ALLOWED;
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
        return false;
    }

    /**
     * Get a list of running packages
     *
     * @param context the context to search for packages and access the ActivityManager
     * @param am      the Android ActivityManager
     * @param max     the maximum number of packages to return
     * @return the list of running package names
     */
    public static String[] getRunningPackages(Context context, ActivityManager am, int max) {
        // There are three strategies by platform level: usage events, then reflection on process
        // state, then the running tasks list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && hasUsageAccess(context)) {
            List<String> apps = new ArrayList<>();
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            UsageEvents.Event event;
            long now = CommonUtils2.currentTimeMillis();
            int last = 0;

            // Increase time frame as required
            long time = DateUtils.MINUTE_IN_MILLIS;
            // Each pass queries the next older minute, so the covered span grows by one minute. It stops
            // once max packages are found or the window reaches 24 hours (86400000 ms).
            do {
                UsageEvents ue = usm.queryEvents(now - time, now - time + DateUtils.MINUTE_IN_MILLIS);
                event = new UsageEvents.Event();
                while (ue.hasNextEvent()) {
                    ue.getNextEvent(event);
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        // Each pass inserts at index last, the list size before the pass. Within
                        // one pass, newer events therefore end up ahead of older ones.
                        apps.add(last, event.getPackageName());
                    }
                }
                time += DateUtils.MINUTE_IN_MILLIS;
                last = apps.size();
            } while (apps.size() < max && time < DateUtils.DAY_IN_MILLIS);

            // truncate list
            while (apps.size() > max) {
                apps.remove(max);
            }

            // convert list to array
            return apps.toArray(new String[0]);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<String> apps = new ArrayList<>();
            // read the hidden processState field to find foreground processes
            Field field;
            // A reflection failure, a null process list or an empty one all return null rather
            // than an empty array.
            try {
                field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                field.setAccessible(true);
            } catch (Exception e) {
                return null;
            }

            List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
            if (procList == null) {
                return null;
            }
            if (procList.size() == 0) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo proc : procList) {
                if (proc.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    continue;
                }
                int state;
                try {
                    state = field.getInt(proc);
                } catch (Exception e) {
                    return null;
                }
                // Only processes of foreground importance whose processState is exactly 2 are
                // kept.
                if (state != 2) {
                    continue;
                }
                // With max 1, the first match returns at once.
                if (max == 1) {
                    return new String[]{proc.processName};
                }
                if (apps.size() >= max) {
                    break;
                }
                apps.add(proc.processName);
            }

            // convert list to array
            return apps.toArray(new String[0]);
        } else {
            // legacy mode: use the recent apps list
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(max);
            if (tasks == null) {
                return null;
            }
            String[] procNames = new String[tasks.size()];
            for (int i = 0; i < procNames.length; ++i) {
                ActivityManager.RunningTaskInfo info = tasks.get(i);
                procNames[i] = info.baseActivity.getPackageName();
            }
            return procNames;
        }
    }

    /**
     * Get the name of the current foreground application
     *
     * @param context the context to search for packages and access the ActivityManager
     * @param am      the Android ActivityManager
     * @return the current foreground package name
     */
    public static String getForegroundPackage(Context context, ActivityManager am) {
        String[] procNames = getRunningPackages(context, am, 1);

        // Returns null unless exactly one name came back.
        if (procNames == null || procNames.length != 1) {
            return null;
        }

        // Everything from the first ':' on is dropped, e.g. "com.example:remote" gives
        // "com.example".
        int index = procNames[0].indexOf(':');
        if (index != -1) {
            // process of a package or complex name?
            return procNames[0].substring(0, index);
        }
        // simple package name
        return procNames[0];
    }

    /**
     * Orders by ActivityInfo.name. Two nulls compare equal, and a single null on either side gives
     * -1.
     */
    public static class ActivityComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            ActivityInfo info1 = (ActivityInfo) obj1;
            ActivityInfo info2 = (ActivityInfo) obj2;

            if (info1 == null && info2 == null) {
                return 0;
            }
            if (info1 == null || info2 == null) {
                return -1;
            }

            return info1.name.compareTo(info2.name);
        }
    }

    /**
     * Orders by ServiceInfo.name, with the same null handling as ActivityComparator.
     */
    public static class ServiceComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            ServiceInfo info1 = (ServiceInfo) obj1;
            ServiceInfo info2 = (ServiceInfo) obj2;

            if (info1 == null && info2 == null) {
                return 0;
            }
            if (info1 == null || info2 == null) {
                return -1;
            }

            return info1.name.compareTo(info2.name);
        }
    }

    /**
     * Orders by ProviderInfo.name, with the same null handling as ActivityComparator.
     */
    public static class ProviderComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            ProviderInfo info1 = (ProviderInfo) obj1;
            ProviderInfo info2 = (ProviderInfo) obj2;

            if (info1 == null && info2 == null) {
                return 0;
            }
            if (info1 == null || info2 == null) {
                return -1;
            }

            return info1.name.compareTo(info2.name);
        }
    }

    /**
     * Test if either the application or every components of a list of components are disabled
     *
     * @param context    the context to search for packages and access the PackageManager
     * @param pkg        the application or package
     * @param components the list of components, separated by space, or null to test the application only
     * @return true if every item of the list is disabled
     */
    @SuppressLint("InlinedApi")
    public static boolean areComponentsDisabled(Context context, String pkg, String components) {
        // True only if every listed component, or else the app itself, is DISABLED or
        // DISABLED_USER. Any lookup exception returns false.
        try {
            if (components != null) {
                boolean disabled = true;
                String[] comps = components.split(" ");
                for (String component : comps) {
                    int enabled = context.getPackageManager().getComponentEnabledSetting(new ComponentName(pkg, component));
                    if (enabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && enabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                        disabled = false;
                    }
                }
                return disabled;
            } else {
                int disabled = context.getPackageManager().getApplicationEnabledSetting(pkg);
                return disabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || disabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Scale bitmap drawable to a new width and height
     *
     * @param drawable the bitmap drawable to scale
     * @param newHeight the new height
     * @param newWidth  the new width
     * @return a new bitmap drawable, scaled
     */
    public static BitmapDrawable scaleDrawable(BitmapDrawable drawable, int newHeight, int newWidth) {

        // Scales x by newWidth/width and y by newHeight/height independently, so the aspect ratio
        // is not kept. For example, 100x50 to 200x200 scales x by 2 and y by 4. Note that the
        // parameters take height before width.
        Bitmap bitmap = drawable.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale((float) newWidth / width, (float) newHeight / height);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, width, height, matrix, false);

        return new BitmapDrawable(resizedBitmap);
    }

    /**
     * Scale bitmap to a new width and height
     *
     * @param bitmap   the bitmap to scale
     * @param newHeight the new height
     * @param newWidth  the new width
     * @return a new bitmap, scaled
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newHeight, int newWidth) {

        // Same scaling as scaleDrawable, returning the bitmap directly. A zero source width or
        // height makes the scale factor infinite.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale((float) newWidth / width, (float) newHeight / height);

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Disables applications / components
     *
     * @param pkg        the package to disable
     * @param components the specific components or null
     */
    public static void disableComponents(String pkg, String components) {
        // Whole packages use "disable-user"; individual components use "disable".
        String disable = "disable-user";
        if (components != null) {
            disable = "disable";
        }

        StringBuilder commands = new StringBuilder();
        String cmd = PackageManagerCommands.commandPrefix;
        if (components != null) {
            // Each space-separated component gets its own command as "pkg/component".
            String[] comps = components.split(" ");
            for (String component : comps) {
                ComponentName name = new ComponentName(pkg, component);
                lib3c_2.runCommand(true, cmd + disable + " " + name.flattenToString());
            }
        } else {
            // disable the application
            commands.append(cmd).append(disable).append(" ").append(pkg).append("\n");
            lib3c_2.runCommand(true, commands.toString());
        }
    }
}
