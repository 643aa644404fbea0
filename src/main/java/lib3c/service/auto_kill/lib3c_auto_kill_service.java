/*
 * Kills or force-stops background processes on request. onStartCommand maps an intent action to
 * three flags and either hands foreground requests to TopAppKiller or runs an AutoKillTask2 whose
 * listener wraps this service. collectProcesses builds the kill list from ProcessList: on API 22
 * and up it scans /proc oom_adj values, and on older releases it uses the ActivityManager's
 * running-process list. Along the way it updates the shared known and excluded name lists.
 * killProcesses then kills each entry, and collectAndKillProcesses chains a settings reload,
 * collection and killing for callers outside the service.
 */
package lib3c.service.auto_kill;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import lib3c.lib3c_2;

import unnamed.AppUtils;
import unnamed.AutoKillServiceStopper;
import unnamed.AutoKillTask2;
import unnamed.ResultListener;
import unnamed.CommandSession;
import unnamed.FileFactory;
import unnamed.CommonUtils2;
import unnamed.FileUtilsHelper;
import unnamed.ItemInfo;
import unnamed.Prefs;
import unnamed.ProcessList;
import unnamed.ServiceBinder;
import unnamed.TopAppKiller;

public class lib3c_auto_kill_service extends Service {
    public static ArrayList<ItemInfo> processList;


    public static void startKillTask(
            Context context, ResultListener resultListener, boolean stop, boolean start_activity) {
        AutoKillTask2 task = new AutoKillTask2(
                context, stop, resultListener, start_activity);

        task.execute();
    }

    // EXTERNAL INTERFACE
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // sanity check: make sure local settings are loaded
        if (intent == null) {
            // A null intent means there is no request to serve, so the service stops at once
            // without killing anything.
            stopSelf();
            return START_NOT_STICKY;
        }
        // Settings and name lists are reloaded on every start, so the exclusion checks use the
        // latest saved lists.
        Prefs.loadSettings(this);
        ProcessList.reloadNameLists();

        // Get a global context
        final Context context = getApplicationContext();

        // Get the intent action
        final String action = intent.getAction();
        boolean start_activity = false;
        boolean stop = false;
        boolean fg = false;

        // Map the action to foreground, stop and start options
        if (action != null) {
            // An unknown action leaves all three flags false, which runs a plain background kill
            // that starts no activity.
            switch (action) {
                case "ccc71.at.KILLORSTART":
                    start_activity = true;
                    break;
                case "ccc71.at.STOPORSTART":
                    stop = true;
                    start_activity = true;
                    break;
                case "ccc71.at.STOPALL":
                    stop = true;
                    break;
                case "ccc71.at.KILLFG":
                    fg = true;
                    break;
                case "ccc71.at.STOPFG":
                    fg = true;
                    stop = true;
                    break;
            }
        }

        // Start the task
        if (fg) {
            // Foreground requests go to TopAppKiller with this service; start_activity is not used
            // on this path.
            new TopAppKiller(this, context, stop);
        } else {
            // The listener wraps this service instance and receives the kill task's result.
            ResultListener stopper = new AutoKillServiceStopper(this);
            startKillTask(context, stopper, stop, start_activity);
        }

        // Not sticky, so the system does not recreate the service after killing it unless new
        // start requests are pending.
        return START_NOT_STICKY;
    }

    public static ArrayList<ItemInfo> collectProcesses(Context context) {
        // Collect a list of processes
        ActivityManager am;
        List<ActivityManager.RunningAppProcessInfo> appProcesses;

        ProcessList procs = new ProcessList(context, null);
        ArrayList<ItemInfo> plist = new ArrayList<>();

        // From API 22, getRunningAppProcesses is known to return little beyond the caller's own
        // processes, so the /proc oom_adj scan is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            CommandSession cs = new CommandSession(null, CommandSession.rootAvailable);

            procs.refresh(false, false, false, false);
            // Lines are matched by their "/proc/<name>/oom_adj" prefix, and the value is read
            // after the first ':'. For example, "/proc/1234/oom_adj:6" sets oomAdj to 6.
            ArrayList<String> fg_stats = lib3c_2.grepFile("/proc/*/oom_adj", null);

            if (fg_stats != null) {
                for (ItemInfo proc : procs) {
                    // The trailing "/oom_adj" keeps name 1234 from matching a line for
                    // /proc/12345, because the character after 1234 must be '/'.
                    String[] oomnew = {CommonUtils2.concat3("/proc/", proc.name, "/oom_adj")};
                    // a process is in foreground if its oom_adj value is 0
                    proc.oomAdj = 1;
                    // If several lines match, the last one sets oomAdj.
                    for (String fg_stat : fg_stats) {
                        for (String anOomnew : oomnew) {
                            if (fg_stat.startsWith(anOomnew)) {
                                int pos = fg_stat.indexOf(':');
                                if (pos != -1) {
                                    proc.oomAdj = AppUtils.parseIntOrDefault(fg_stat.substring(pos + 1), 0);
                                }
                            }
                        }
                    }
                }
            }

            // The package currently on top is looked up once and compared against every process
            // path below.
            String topApp = FileUtilsHelper.getForegroundPackage(context, (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            for (ItemInfo proc : procs) {
                // Skips oomAdj of 0 or below, excluded names, and the current top package.
                if ((proc.oomAdj <= 0) || ProcessList.isExcluded(proc.path) || proc.path.equals(topApp)) {
                    continue;
                }
                // Known names go straight onto the list. Unknown persistent processes, and any
                // whose path starts with this app's package name (such as its ":remote"
                // processes), are excluded for later runs. Every other process is remembered as
                // known and listed.
                if (ProcessList.isKnown(proc.path)) {
                    plist.add(proc);
                }
                else {
                    if (proc.persistent || proc.path.startsWith(context.getPackageName()))
                        procs.excludeProcess(proc);
                    else {
                        procs.rememberKnown(proc);
                        plist.add(proc);
                    }
                }
            }
        }
        else {
            // Get the activity manager
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            appProcesses = am.getRunningAppProcesses();

            procs.refresh(false, false, false, true);

            // Iterate through the list of processes
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                ItemInfo proc = procs.findByPid(appProcess.pid);
                if (proc != null) {
                    // From here on the name checks use the path that ProcessList reports for this
                    // pid, not the name the ActivityManager gives.
                    appProcess.processName = proc.path;
                }
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    continue;
                if (ProcessList.isExcluded(appProcess.processName))
                    continue;

                if (!ProcessList.isKnown(appProcess.processName)) {
                    ApplicationInfo info = FileUtilsHelper.getAppInfo(context, appProcess.processName);
                    // FLAG_SYSTEM is tested as a bit mask; an app whose info cannot be found
                    // counts as non-system.
                    boolean isSystem = (info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);
                    if (isSystem || appProcess.processName.startsWith(context.getPackageName()))
                        procs.excludeName(appProcess.processName);
                    else {
                        String processName = appProcess.processName;
                        // The contains check keeps duplicates out of knownPackages and avoids
                        // saving the list on every pass.
                        if (!ProcessList.knownPackages.contains(processName)) {
                            ProcessList.knownPackages.add(processName);
                            ProcessList.saveKnownNames(ProcessList.knownPackages);
                        }
                    }
                }

                // No ProcessList match, so a minimal item is built that uses the pid as both pid
                // and name.
                if (proc == null) {
                    // Create a new process item
                    proc = new ItemInfo();
                    proc.pid = appProcess.pid;
                    proc.name = String.valueOf(proc.pid);
                    proc.path = appProcess.processName;
                    proc.owner = appProcess.processName;
                }
                plist.add(proc);
            }
        }

        // Releases the ProcessList on both branches before the collected list is returned.
        procs.release();
        return plist;
    }

    /**
     * Returns before connecting when the list is empty. Before each kill, the item's pid is
     * passed to setInterval when the binder is connected.
     */
    public static void killProcesses(Context context, ArrayList<ItemInfo> plist,  boolean stop) {
        final int countProcesses = plist.size();
        if (countProcesses == 0)
            return;
        ServiceBinder sd = ServiceBinder.connect(context);
        // An exception from killProcess ends the loop and leaves the rest of the list unkilled,
        // but the disconnect below still runs.
        try {
            for (int i = 0; i < countProcesses; i++) {
                ItemInfo item = plist.get(i);
                // A missing binder or service only skips setInterval; the kill itself still runs.
                if (sd != null && sd.service != null) {
                    // Caught per item, so a failing setInterval does not prevent that item's kill.
                    try {
                        sd.service.setInterval(item.pid);
                    } catch (Exception ignored) {
                    }
                }
                FileFactory.killProcess(context, item, stop);
            }
        } catch (Exception ignored) {
        }
        ServiceBinder.disconnect(context, sd);
    }

    public static ArrayList<ItemInfo> collectAndKillProcesses(Context context, boolean stop) {
        // Reloads settings and name lists here as well, because this path can run without
        // onStartCommand.
        Prefs.loadSettings(context);
        ProcessList.reloadNameLists();
        ArrayList<ItemInfo> plist = collectProcesses(context);
        killProcesses(context, plist, stop);
        return plist;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start requests.
        return null;
    }
} // class lib3c_auto_kill_service
