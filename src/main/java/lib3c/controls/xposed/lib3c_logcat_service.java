/*
 * Android service that builds the logcat event filter for the apps listed in the at_nice_apps
 * Xposed config and hosts the monitor task that uses it. updateSettings reads that config into a
 * name-to-priority map and the filter string, and runLogcatService starts LogcatMonitorTask on
 * this instance. The public fields are state shared with that task and with LogcatServiceTask.
 * onDestroy cancels the task, closes the shell and schedules a restart while the config file still
 * exists.
 */
package lib3c.controls.xposed;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.HashMap;

import unnamed.CommandSession;
import unnamed.FileFactory;
import unnamed.LogcatMonitorTask;
import unnamed.LogcatServiceTask;
import unnamed.ShellProcess;
import unnamed.TaskRunner;

public class lib3c_logcat_service extends Service {

    public HashMap<String, Integer> niceAppPriorities;
    public String logcatFilter = null;


    public TaskRunner<Void, Object, Void> logcatTask = null;
    public ShellProcess settingsTask = null;

    public boolean destroyed = false; // set once onDestroy was called

    public boolean running = true; // we're running, don't stop


    public final void runLogcatService(Context ctx)
    {
        logcatTask = new LogcatMonitorTask(this, ctx).executeUI();
    }


    public boolean service_needed(Context ctx) {
        return serviceNeeded(ctx, "at_nice_apps");
    }

    /**
     * The service counts as needed exactly when the config file exists; its contents are not
     * checked, so an empty file also counts.
     */
    public static boolean serviceNeeded(Context ctx, String pref_name) {
        return FileFactory.getFile(lib3c_xposed_helper.getXposedConfig(ctx, null, pref_name)).exists();
    }

    public final void updateSettings(Context ctx)
    {
        String config_path = lib3c_xposed_helper.getXposedConfig(ctx, null, "at_nice_apps");

        String config[] = FileFactory.readFileLines(config_path);

        // only parse if there's data
        niceAppPriorities = new HashMap<>();

        if (config.length > 0) {
            // Each line has the form name:priority and is split at its first colon, so
            // com.example:5 maps com.example to 5. Lines without a colon are skipped, and a
            // non-numeric priority makes parseInt throw NumberFormatException.
            for (String line : config) {
                int idx = line.indexOf(':');
                if (idx != -1)
                    niceAppPriorities.put(line.substring(0, idx) , Integer.parseInt(line.substring(idx + 1)));
            }
        }

        // With at least one entry the result is " -b events am_proc_start:i am_start_activity:i
        // am_stop_activity:i *:s"; with none it is " -b events *:s", where *:s silences every tag
        // not listed.
        logcatFilter = " -b events";

        if (niceAppPriorities.size() != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(logcatFilter);
            builder.append(" am_proc_start:i am_start_activity:i am_stop_activity:i");
            logcatFilter = builder.toString();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(logcatFilter);
        builder.append(" *:s");
        logcatFilter = builder.toString();
    }


    public boolean logcatOK(Context ctx)
    {
        if (ctx.checkCallingOrSelfPermission(Manifest.permission.READ_LOGS) == PackageManager.PERMISSION_GRANTED)
            return true;

        // Not granted, rely on root availability (cached)
        if (logsPermitted != null)
            return logsPermitted;
        // The root result is kept in the static field, so later calls from any instance reuse it
        // for the life of the process.
        logsPermitted = CommandSession.rootAvailable;
        return logsPermitted;
    }


    @Override
    public void onDestroy()
    {
		super.onDestroy();

		destroyed = true;
		running = false; // die

		// Close existing task
		if (logcatTask != null) {
            logcatTask.cancel(false);
            logcatTask = null;
		}

		// Close shell
		if (settingsTask != null) {
            settingsTask.close();
            settingsTask = null;
		}

		// Schedule a restart if the service is still needed
        if (service_needed(this)) {
            Intent intent = new Intent(this, lib3c_logcat_service.class);
            PendingIntent pendingIntent = PendingIntent.getService(this, 1, intent, 0);
            AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, pendingIntent);
        }
    }

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        new LogcatServiceTask(this, intent).execute();
		// START_STICKY asks the system to recreate the service after a kill; the intent passed on
		// then may be null.
		return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
    	return null;
    }

    public static Boolean logsPermitted;
}
