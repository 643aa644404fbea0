/*
 * Long-running background task owned by lib3c_logcat_service that renices processes according to
 * the service's niceAppPriorities. It first renices the listed apps that are already running, then
 * reads logcat output line by line and renices the process named in each line. It shares state
 * with the service: running asks for logcat to be (re)started, destroyed ends the loop, and
 * settingsTask holds the shell process. A read failure or end of stream closes the process and
 * restarts it after one second, an unexpected exception restarts the service, and the finally
 * block removes the overlay, closes the process and drains the reader.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import lib3c.controls.xposed.lib3c_logcat_service;
import lib3c.lib3c_2;

@SuppressWarnings("FieldCanBeLocal")
public class LogcatMonitorTask extends TaskRunner<Void, Object, Void> {
    public final lib3c_logcat_service logcatService;
    public final Context context;
    public Context appContext;
    public WindowManager windowManager;
    public View overlayView;
    
    public LogcatMonitorTask(final lib3c_logcat_service service, final Context context) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        appContext = context.getApplicationContext();
        overlayView = new AppCompatImageView(appContext);
        logcatService = service;
        this.context = context;
    }
    
    /**
     * Takes the comma-separated values between the first '[' and the following ']'. The pid is the
     * second value, and the process name is the third, fifth or sixth value depending on the
     * count. With "[a,1234,b,c,d,com.example/.Main]" it reads pid 1234 and package com.example. A
     * line without brackets, or with too few values, throws, and the caller ignores that line.
     */
    private void handleRenice(String log) {
        // the values between brackets are comma separated, the second one is the pid
        int s = log.indexOf("[") + 1;
        int e = log.indexOf("]", s);
        String[] sub = AppUtils.split(log.substring(s, e), ',');
    
        // the position of the process name depends on the number of values
        String processName;
        if (sub.length < 4)
            processName = sub[2];
        else if (sub.length < 6)
            processName = sub[4];
        else processName = sub[5];
    
        s = processName.indexOf('/');
        String packageName;
    
        // Text before the first '/' is treated as the package; a name without '/' is used whole.
        if (s != -1) packageName = processName.substring(0, s);
        else packageName = processName;
        
        final Integer value = logcatService.niceAppPriorities.get(packageName);
        if (value != null) {
            // A pid of 0 is skipped, and a failed renice is only logged.
            final int pid = Integer.parseInt(sub[1]);
            if (pid != 0 && !lib3c_2.reniceProcess(pid, value)) {
                Log.w("3c.xposed", "Failed to renice " + packageName + " pid " + pid + " to " + value);
            }
        }
    }
    
    /**
     * Removes the overlay only when the service is not asking for logcat to be restarted.
     */
    @Override
    public void onCancelled() {
        if (!logcatService.running){
            if (windowManager != null && overlayView != null) windowManager.removeView(overlayView);
        }
    }
    
    @Override
    public Void doInBackground(Void... params) {
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        BufferedReader reader = null;
        try {
            // Make sure the service is still enabled
            logcatService.updateSettings(appContext);
            
            // pre-emptive renice
            lib3c_2.ensureRoot();
            final ProcessList list = new ProcessList(appContext, null);
            list.refresh(false, false, false, false);
            // Each key has its '/' replaced by ':' before it is looked up in the process list.
            for (String app : logcatService.niceAppPriorities.keySet()) {
                ItemInfo pe = list.findByName(app.replace("/", ":"));
                if (pe != null && pe.pid != 0) {
                    Integer value = logcatService.niceAppPriorities.get(app);
                    if (value != null) lib3c_2.reniceProcess(pe.pid, value);
                }
            }
            list.release();
            
            // stay forever
            while (true) {
                // (re)start logcat when requested
                if (logcatService.running) {
                    // Without READ_LOGS but with root available, su is started and the logcat
                    // command is written to its stdin; otherwise logcat is executed directly.
                    if (appContext.checkCallingOrSelfPermission(android.Manifest.permission.READ_LOGS) == PackageManager.PERMISSION_DENIED && CommandSession.rootAvailable) {
                        String suBinary = AppUtils.findBinary("su");
                        if (suBinary == null) suBinary = "su";
                        String logCMD = AppUtils.findBinary("logcat") + " " + logcatService.logcatFilter;
                        
                        // exec the shell
                        logcatService.settingsTask = FileFactory.execShell(suBinary);
                        logcatService.settingsTask.stdin.write(logCMD.getBytes());
                        logcatService.settingsTask.stdin.close();
                    } else {
                        logcatService.settingsTask = FileFactory.execShell("logcat " + logcatService.logcatFilter);
                    }
        
                    logcatService.settingsTask.stdin.close();
                    logcatService.settingsTask.stderr.close();
        
                    reader = new BufferedReader(new InputStreamReader(logcatService.settingsTask.stdout), 8192);
        
                    // After a 200 ms pause, up to 10 lines already buffered are read and dropped,
                    // so entries that were pending at startup are not processed.
                    int limit = 10;
                    SystemClock.sleep(200);
        
                    // clear log
                    while (reader.ready() && limit-- > 0) reader.readLine();
        
                    // Cleared so the next loop pass reads from this process instead of starting
                    // another one.
                    logcatService.running = false;
                }
    
                String log = null;
                boolean fail = false;
                try {
                    // The reader stays null until logcat has been started, and a null reader
                    // counts as a failure.
                    if (reader != null) log = reader.readLine();
                } catch (IOException e) {
                    fail = true;
                }
    
                // End of stream counts as a failure, so a logcat process that exits is restarted.
                if (log == null) fail = true;
                if (logcatService.destroyed) return null;
                
                // failure on the io operation
                if (fail) {
                    // Asks for a restart unless the service was destroyed, waits one second so a
                    // failing command does not spin, then closes the old process.
                    logcatService.running = !logcatService.destroyed;
                    SystemClock.sleep(1000);
                    if (logcatService.settingsTask != null) {
                        try {
                            logcatService.settingsTask.close();
                        } catch (Exception e) {
                        }
                    }
                    continue;
                }
                
                try {
                    // A line that cannot be parsed is skipped so that it does not stop the
                    // monitor.
                    handleRenice(log);
                } catch (Exception ignored) {
    
                }
                if (logcatService.destroyed) return null;
            }
        } catch (Exception e) {
            // restart the service
            AppUtils.startServiceSafely(logcatService, new Intent(logcatService, lib3c_logcat_service.class));
        } finally {
            // Runs on every exit, including a normal return after destroyed: it detaches the
            // overlay only if it is attached, closes the shell process and drains the reader
            // before closing it.
            try {
                if (windowManager != null) {
                    if (overlayView != null) {
                        if (overlayView.getParent() != null) windowManager.removeView(overlayView);
                        overlayView = null;
                    }
                    windowManager = null;
                }
            } catch (Exception ignored) {
    
            }
            try {
                if (logcatService.settingsTask != null) {
                    logcatService.settingsTask.close();
                    logcatService.settingsTask = null;
                }
            } catch (Exception ignored) {
    
            }
            // empty the pipe
            if (reader != null) {
                try {
                    while (reader.ready()) reader.readLine();
                    reader.close();
                } catch (Exception ignored) {
    
                }
            }
        }
        
        return null;
    }
    
    
    @Override
    public void onPostExecute(Void retour) {
    }
}
