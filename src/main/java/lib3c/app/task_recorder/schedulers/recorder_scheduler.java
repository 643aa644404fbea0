/*
 * Records periodic snapshots of per-process, system and battery readings into id-keyed series,
 * saves them as a text file and can read such files back. startRecording builds the single static
 * instance under sLock, may resume the newest saved recording, registers monitors in sTasks and
 * schedules the first alarm. takeSnapshot takes one sample: it refreshes the ProcessList, appends
 * a value to every series through recordSnapshot and rewrites the file. stopRecording cancels the
 * alarm and calls finishRecording, which saves with a notice and tears down the battery link and
 * monitors. loadRecordingFile and loadRecording parse the format saveRecording writes, whose times
 * are in units of 10 ms.
 */
package lib3c.app.task_recorder.schedulers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lib3c.app.task_recorder.services.recorder_service;
import lib3c.services.lib3c_ui_receiver;

import unnamed.AlarmScheduleTask;
import unnamed.AlarmScheduleTask2;
import unnamed.AppUtils;
import unnamed.BluetoothStateListener;
import unnamed.FileFactory;
import unnamed.CpuController;
import unnamed.FileItem;
import unnamed.FormatUtils;
import unnamed.GpsSignalMonitor;
import unnamed.GpsState;
import unnamed.IBatteryService;
import unnamed.ItemInfo;
import unnamed.NotifyTask;
import unnamed.Prefs;
import unnamed.ProcessInfo;
import unnamed.ProcessList;
import unnamed.RecordPrefs;
import unnamed.RemoteServiceConnection;
import unnamed.RecorderInitThread;
import unnamed.RecorderSchedulerTask;
import unnamed.ScreenOnTimeTracker;
import unnamed.SignalStrengthIndicator;
import unnamed.StorageFile;
import unnamed.StringResourceIds2;
import unnamed.CommonUtils2;
import unnamed.TelephonySignalMonitor;
import unnamed.WifiStateItem;

/**
 * The same class acts as the alarm receiver and as the recorder. sInstance, sLock and sTasks are
 * static and shared by every instance, while series and settings live per instance, so a recorder
 * built only to read a file leaves the live series untouched.
 */
public class recorder_scheduler extends BroadcastReceiver {
    // Static instance of our recorder, for local shutdown/read/monitoring
    public static recorder_scheduler sInstance = null;
    /**
     * Guards sInstance in startRecording, stopRecording and getRecordingStartTime, so only one
     * recording can be set up or torn down at a time.
     */
    public static final Object sLock = new Object();

    // Local vars
    public Context context = null;
    public AlarmManager alarmManager = null;
    /**
     * Broadcast aimed at this class; stopRecording passes it to alarmManager.cancel and then nulls
     * both fields.
     */
    public PendingIntent pendingIntent = null;
    /**
     * Holds the rate in seconds while startRecording runs and in milliseconds once it is
     * multiplied by 1000; saveRecording, the screen-time scaling in recordSnapshot and the first
     * alarm delay all read the millisecond value.
     */
    public int intervalMs = 0;
    /**
     * Refreshed before each snapshot; null before setup and after stopRecording, and takeSnapshot
     * then returns without sampling.
     */
    public ProcessList processList = null;
    /**
     * Snapshots still to take; takeSnapshot decrements it and ends or restarts the recording when
     * it reaches 0.
     */
    public int snapshotCount;
    public Date startTime = null;
    /**
     * Seconds between samples as read back by loadRecordingFile; advanceSeries and
     * computeChargeRate use it, while live recording uses intervalMs.
     */
    public int refreshRate;
    /**
     * Recording length in seconds from a loaded file, narrowed by advanceSeries.
     */
    public int duration;
    /**
     * Keyed by pid, plus key 0 for the summed series of a loaded file. Each ProcessInfo keeps
     * three parallel lists; for live samples usedHistory holds cpuTimeDelta / 10, freeHistory
     * memoryKb and pidHistory netDeltaBytes.
     */
    public SparseArray<ProcessInfo> processSeries = new SparseArray<ProcessInfo>();
    /**
     * Series whose key passes ProcessInfo.isSpecialGroupKey; only their usedHistory is saved.
     */
    public SparseArray<ProcessInfo> systemSeries = new SparseArray<ProcessInfo>();
    /**
     * Series with keys of -256 and below except -260 while recording, or with
     * ProcessInfo.isGroupKey keys when loading; only usedHistory is saved.
     */
    public SparseArray<ProcessInfo> batterySeries = new SparseArray<ProcessInfo>();
    /**
     * Entries are merged into processSeries at the next recordSnapshot, after which the list is
     * cleared.
     */
    public ArrayList<ProcessInfo> pendingSeries = new ArrayList<ProcessInfo>();

    // User settings
    public boolean frequencyEnabled;
    public boolean temperatureEnabled;
    public boolean batteryEnabled;
    public boolean screenEnabled;
    public boolean wifiEnabled;
    public boolean bluetoothEnabled;
    public boolean dataEnabled;
    public boolean onCallEnabled;
    public boolean signalEnabled;
    public boolean gpsEnabled;
    public boolean processEnabled;
    /**
     * Passed to ProcessList.refresh; on only when the record-all setting is off and the network
     * preference is on.
     */
    public boolean recordNetwork;
    /**
     * Mirrors the record-all setting and is passed to ProcessList.refresh.
     */
    public boolean statsEnabled;

    // Various monitors and recorders
    public static ArrayList<GpsState> sTasks = new ArrayList<GpsState>();

    /**
     * Set up when battery recording is enabled. recordSnapshot reconnects when its service is null
     * and drops it to null after any error, which also makes saveRecording hand the file to the
     * external exporter.
     */
    public RemoteServiceConnection batteryBinder;

    /**
     * Static accessors give other classes direct read and write access to instance fields, with no
     * locking or checks.
     */
    public static ProcessList getProcessList(recorder_scheduler recorder) {
        return recorder.processList;
    }

    public static ProcessList setProcessList(recorder_scheduler recorder, ProcessList list) {
        recorder.processList = list;
        return list;
    }

    public static SparseArray setProcessSeries(recorder_scheduler recorder, SparseArray array) {
        recorder.processSeries = array;
        return array;
    }

    public static SparseArray setSystemSeries(recorder_scheduler recorder, SparseArray array) {
        recorder.systemSeries = array;
        return array;
    }

    public static SparseArray setBatterySeries(recorder_scheduler recorder, SparseArray array) {
        recorder.batterySeries = array;
        return array;
    }

    public static AlarmManager getAlarmManager(recorder_scheduler recorder) {
        return recorder.alarmManager;
    }

    public static AlarmManager setAlarmManager(recorder_scheduler recorder, AlarmManager manager) {
        recorder.alarmManager = manager;
        return manager;
    }

    public static PendingIntent getPendingIntent(recorder_scheduler recorder) {
        return recorder.pendingIntent;
    }

    public static int getIntervalMs(recorder_scheduler recorder) {
        return recorder.intervalMs;
    }

    /**
     * Runs the full save-and-teardown of finishRecording on the given recorder.
     */
    public static void finishRecordingOf(recorder_scheduler recorder) {
        recorder.finishRecording();
    }

    public static Context getContext(recorder_scheduler recorder) {
        return recorder.context;
    }

    // returns the count before incrementing it
    public static int incrementSnapshotCount(recorder_scheduler recorder) {
        return recorder.snapshotCount++;
    }

    public static int setSnapshotCount(recorder_scheduler recorder, int count) {
        recorder.snapshotCount = count;
        return count;
    }

    public static boolean isRecordNetwork(recorder_scheduler recorder) {
        return recorder.recordNetwork;
    }

    public static boolean isStatsEnabled(recorder_scheduler recorder) {
        return recorder.statsEnabled;
    }

    /**
     * Does no work itself: each broadcast is handed to a new AlarmScheduleTask2 with this
     * receiver, the value 5 and the delivering context.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        new AlarmScheduleTask2(this, 5, context);
    }

    public SparseArray<ProcessInfo> getSystemSeries() {
        return systemSeries;
    }

    public SparseArray<ProcessInfo> getBatterySeries() {
        return batterySeries;
    }

    public SparseArray<ProcessInfo> getProcessSeries() {
        return processSeries;
    }

    public int getDuration() {
        return duration;
    }

    public int getRefreshRate() {
        return refreshRate;
    }
    
    public Date getStartTime() {
        return startTime;
    }

    /**
     * Reads the live recording's start time under sLock; with no recording it returns the Date for
     * epoch 0 instead of null.
     */
    public static Date getRecordingStartTime() {
        synchronized (sLock) {
            if (sInstance != null) {
                return sInstance.startTime;
            }
        }
        return new Date(0L);
    }
    
    /**
     * Cuts all three series to samples startIndex through endIndex inclusive and shifts the header
     * to match, using refreshRate in seconds, so it fits a recorder filled by loadRecordingFile.
     */
    public void advanceSeries(int startIndex, int endIndex) {
        trimSeries(processSeries, startIndex, endIndex);
        trimSeries(systemSeries, startIndex, endIndex);
        trimSeries(batterySeries, startIndex, endIndex);
        
        Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        // Example: startIndex 3 at refreshRate 5 moves the start 15 seconds.
        cal.add(Calendar.SECOND, startIndex*refreshRate);
        startTime = cal.getTime();
        
        // Example: startIndex 3, endIndex 10 and refreshRate 5 give (10-3)*5 = 35 seconds.
        duration = (endIndex-startIndex)*refreshRate;
    }

    /**
     * Keeps samples startIndex through endIndex in each of the three history lists, subtracting
     * removed used values from userId and removed pidHistory values from cpuUsage so those running
     * totals match what is left; freeHistory removals adjust no total. Null entries are skipped.
     */
    public final void trimSeries(SparseArray<ProcessInfo> list, int startIndex, int endIndex) {
        // An inverted range leaves every list untouched.
        if (endIndex < startIndex)
            return; // nothing to trim

        for (int i=0, size = list.size(); i < size; i++) {
            ProcessInfo ps = list.valueAt(i);
            if (ps == null) continue;

            int j;
            // The tail goes first, while indices are still the original ones; cutting the head
            // first would shift endIndex onto a later sample. Example: 10 samples, range 2..5:
            // four removals at index 6 leave 6 samples, then two removals at index 0 leave the
            // original samples 2..5.
            if (endIndex < ps.usedHistory.size()-1) {
                int s = ps.usedHistory.size();
                for (j=endIndex+1; j < s; j++) {
                    ps.userId -= ps.usedHistory.remove(endIndex+1);
                }
            }
            // The size check makes a startIndex beyond the list length empty the list instead of
            // throwing.
            for (j=0; j < startIndex; j++) {
                if (ps.usedHistory.size() > 0) {
                    ps.userId -= ps.usedHistory.remove(0);
                }
            }
            if (endIndex < ps.freeHistory.size()-1) {
                int s = ps.freeHistory.size();
                for (j=endIndex+1; j < s; j++) {
                    ps.freeHistory.remove(endIndex+1);
                }
            }
            for (j=0; j < startIndex; j++) {
                if (ps.freeHistory.size() > 0) {
                    ps.freeHistory.remove(0);
                }
            }
            if (endIndex < ps.pidHistory.size()-1) {
                int s = ps.pidHistory.size();
                for (j=endIndex+1; j < s; j++) {
                    ps.cpuUsage -= ps.pidHistory.remove(endIndex+1);
                }
            }
            for (j=0; j < startIndex; j++) {
                if (ps.pidHistory.size() > 0) {
                    ps.cpuUsage -= ps.pidHistory.remove(0);
                }
            }
        }
    }

    /**
     * sInstance is cleared before any teardown, so getRecordingStartTime reports no recording and
     * startRecording can build a new one; the old instance is stopped through a local reference.
     * With nothing recording the call does nothing.
     */
    public static void stopRecording() {
        synchronized (sLock) {
            if (sInstance != null) {
                recorder_scheduler instance = sInstance;
                sInstance = null;
                if (instance.alarmManager != null) {
                    instance.alarmManager.cancel(instance.pendingIntent);
                }
                instance.pendingIntent = null;
                instance.alarmManager = null;
                // Releasing and nulling the list makes any later takeSnapshot on this instance
                // return at its null check.
                ProcessList list = instance.processList;
                if (list != null) {
                    list.release();
                    instance.processList = null;
                }
                // avoid saving the recording on the main thread
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    new RecorderSchedulerTask(instance).execute();
                }
                else {
                    // Off the main thread the save runs right here, still inside the sLock block,
                    // so a concurrent startRecording waits until the file is written.
                    instance.finishRecording();
                }
            }
        }
    }

    /**
     * The file is saved first, while context, batteryBinder and the series are still set.
     * saveRecording sees batteryBinder as it stood during recording, so the external export
     * happens only if the link was already gone. The context is nulled last, after the monitors
     * are stopped with it.
     */
    public final void finishRecording() {
        saveRecording(context, true);
        // unsetTracked uses the same simple class name that startRecording passed to setTracked; a
        // RemoteException is ignored so the disconnect still runs.
        if (batteryEnabled) {
            // tell battery service to stop tracking us
            try {
                if (batteryBinder != null && batteryBinder.service != null) {
                    batteryBinder.service.unsetTracked(recorder_scheduler.class.getSimpleName());
                }
            }
            catch (RemoteException e) {
            }
            RemoteServiceConnection.disconnect(context, batteryBinder);
            batteryBinder = null;
        }
        // sTasks is static and shared, so this stops and clears the monitors for every instance.
        for (int i = 0, size = sTasks.size(); i < size; i++) {
            sTasks.get(i).stop(context);
        }
        sTasks.clear();
        context = null;
    }

    /**
     * Called from takeSnapshot when the snapshot count runs out and continuous recording is on;
     * the work is handed to RecorderInitThread, started with this recorder.
     */
    public void restartRecording() {
        new RecorderInitThread(this).start();
    }
    
    /**
     * Sets up the single recording under sLock: either continues the newest file in the record
     * location or starts fresh, reads the per-channel settings, registers monitors, converts the
     * interval to milliseconds and finally schedules the first alarm. A second call while a
     * recording exists returns at once.
     */
    @SuppressLint("InlinedApi")
    public static void startRecording(Context ctx) {
        synchronized (sLock) {
            if (sInstance != null) {
                return;
            }
            // create recorder
            sInstance = new recorder_scheduler();

            // set start time
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.US);
            sInstance.startTime = new Date();

            // set refresh rate, rates above 60 are rounded down to an even value
            int rate = RecordPrefs.getRecordRate(ctx);
            // Example: 75 becomes 74 and 61 becomes 60; 60 and below pass through unchanged.
            sInstance.intervalMs = rate > 60 ? (rate & ~1) : rate;
            
            // number of snapshots to take
            sInstance.snapshotCount = RecordPrefs.getRoundedInterval(ctx);

            // start with original start, although new start may change.
            String start = format.format(sInstance.startTime);
            long pause;
            
            // load last recording
            File recordLocation = new File(RecordPrefs.getRecordLocation(ctx));
            // list() gives null when the path is not a readable directory, which falls through to
            // the fresh-start branch.
            String[] recordings = recordLocation.list();
            if (recordings != null && recordings.length != 0) {
                // Names are sorted as strings and the last one is loaded as the recording to
                // continue.
                Arrays.sort(recordings);
                recorder_scheduler previous = new recorder_scheduler();
                // A throwaway recorder parses the file; it becomes the live instance only when
                // every continuation check passes.
                previous.loadRecordingFile(ctx, FileFactory.joinPath(recordLocation.getPath(), recordings[recordings.length-1]));
                
                // if sample rate identical and recorded time plus sample rate more than current time
                if (sInstance.intervalMs == previous.refreshRate) {
                    start = format.format(previous.startTime);
                    // Gap in milliseconds between now and the end of the previous data;
                    // getDuration is in seconds and intervalMs is still in seconds here. Example:
                    // rate 5, previous data spanning 600 seconds, now 603 seconds after its start:
                    // pause = 603000 - 600000 = 3000, below 5*1000, so continuing is allowed.
                    pause = new Date().getTime() - previous.startTime.getTime() - previous.getDuration()*1000;
                    if (pause < (sInstance.intervalMs*1000)) {
                        previous.intervalMs = sInstance.intervalMs;

                        // Remaining snapshots are the configured count minus the samples already
                        // in the file, read from the summed series loadRecordingFile stores at key
                        // 0. Example: 720 wanted and 121 loaded leaves 599.
                        previous.snapshotCount = sInstance.snapshotCount - (previous.processSeries.size() > 0
                                ? previous.processSeries.get(0).usedHistory.size() : 0);
                        if (previous.snapshotCount > 0) {
                            // continue the previous recording
                            sInstance = previous;
                        }
                        else {
                            // Nothing is left to record, so a fresh recording begins and pause is
                            // zeroed so the first alarm is not delayed.
                            start = format.format(sInstance.startTime);
                            pause = 0;
                        }
                    }
                    else {
                        start = format.format(sInstance.startTime);
                        pause = 0;
                    }
                }
                else {
                    start = format.format(sInstance.startTime);
                    pause = 0;
                }
            }
            else {
                // create recording text file, for checking
                try {
                    // Creates the directory and an empty file named from the start time; an
                    // IOException is ignored and setup carries on.
                    StorageFile rf = FileFactory.createFileFromPath(FileFactory.joinPath(RecordPrefs.getRecordLocation(ctx), FormatUtils.formatFileName(sInstance.startTime) + ".txt"));
                    StorageFile parent = rf.getParentFile();
                    parent.mkdirs(false);
                    rf.openOutputStream().close();
                }
                catch (IOException e) {
                }
                pause = 0;
            }
            
            // notify user
            sInstance.notifyUser(ctx, ctx.getString(StringResourceIds2.text_recorder_started) + " " + start);

            // store context
            sInstance.context = ctx;

            // use receiver to handle the alarms
            Intent intent = new Intent(ctx.getApplicationContext(), recorder_scheduler.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 1 and no flags; this is the PendingIntent that stopRecording later
            // cancels.
            sInstance.pendingIntent = PendingIntent.getBroadcast(ctx, 1, intent, 0);

            // setup the monitoring modules
            sInstance.frequencyEnabled = RecordPrefs.isRecordFreq(ctx);
            sInstance.temperatureEnabled = RecordPrefs.isRecordTemp(ctx);
            sInstance.batteryEnabled = RecordPrefs.isRecordBatt(ctx);

            sInstance.screenEnabled = RecordPrefs.isRecordScreen(ctx);
            if (sInstance.screenEnabled) {
                // Each monitor gets a fixed negative id and a name, which recordSnapshot uses as
                // the series key and name for its readings.
                sTasks.add(new ScreenOnTimeTracker(ctx, -128, "Screen"));
            }
            
            sInstance.wifiEnabled = RecordPrefs.isRecordWifi(ctx);
            if (sInstance.wifiEnabled) {
                sTasks.add(new WifiStateItem(ctx, -129, "WiFi"));
            }
            
            sInstance.bluetoothEnabled = RecordPrefs.isRecordBt(ctx);
            if (sInstance.bluetoothEnabled) {
                sTasks.add(new BluetoothStateListener(ctx, -130, "BT"));
            }

            if (sInstance.batteryEnabled) {
                // The connection can come back without a service; recordSnapshot retries connect
                // when service is null.
                sInstance.batteryBinder = RemoteServiceConnection.connect(ctx);
                // tell battery service to track us
                try {
                    if (sInstance.batteryBinder != null && sInstance.batteryBinder.service != null) {
                        sInstance.batteryBinder.service.setTracked(recorder_scheduler.class.getSimpleName());
                    }
                }
                catch (RemoteException e) {
                }
            }

            sInstance.dataEnabled = RecordPrefs.isRecordData(ctx);
            
            sInstance.signalEnabled = RecordPrefs.isRecordPhone(ctx);
            if (sInstance.signalEnabled) {
                GpsState s = new SignalStrengthIndicator(ctx, -131, "Signal");
                sTasks.add(s);
            }
            
            sInstance.processEnabled = RecordPrefs.isRecordMem(ctx);
            // Network recording is skipped under record-all even when its preference is on.
            sInstance.recordNetwork = !RecordPrefs.isRecordAll(ctx) && Prefs.getPreferences().getBoolean(ctx.getString(StringResourceIds2.PREFSKEY_RECORD_NET), false);

            sInstance.onCallEnabled = RecordPrefs.isRecordCalls(ctx);
            if (sInstance.onCallEnabled) {
                GpsState s = new TelephonySignalMonitor(ctx, -132, "On-Call");
                sTasks.add(s);
            }

            sInstance.gpsEnabled = RecordPrefs.isRecordGps(ctx);
            if (sInstance.gpsEnabled) {
                try {
                    // A SecurityException from the monitor turns GPS recording off for this run
                    // and in the saved settings.
                    GpsState s = new GpsSignalMonitor(ctx, -133, "GPS");
                    sTasks.add(s);
                }
                catch (SecurityException e) {
                    // location permission missing, disable GPS recording
                    sInstance.gpsEnabled = false;
                    RecordPrefs.setRecordGps(ctx, false);
                }
            }

            sInstance.statsEnabled = RecordPrefs.isRecordAll(ctx);
            // takeSnapshot decrements before testing for 0, so the extra one yields count+1
            // samples spanning count intervals. Example: count 3 becomes 4, and the fourth
            // snapshot brings it to 0 and ends the recording.
            sInstance.snapshotCount++;
            // From here on intervalMs is in milliseconds.
            sInstance.intervalMs *= 1000;

            // when continuing a recording, wait for the rest of the interval
            long delay = pause != 0 ? sInstance.intervalMs - pause : 0;
            // A continued recording waits out the rest of the interval; a fresh one starts at
            // once. Example: intervalMs 5000 and pause 3000 give a 2000 ms delay.
            new AlarmScheduleTask(ctx, delay);
        }
    }

    /**
     * The count drops even when no sample can be taken. A failure in recordSnapshot is only
     * logged, so the end-of-recording check and the save still run; errors outside the inner try
     * go to AppUtils.logCrash.
     */
    public void takeSnapshot(Context ctx) {
        snapshotCount--;
        try {
            if (processList == null) {
                Log.e("3c.app.tr", "Cannot take snapshot (no process list)");
                return;
            }
            PowerManager.WakeLock lock = null;
            // The wake lock uses the context field, not ctx; the 10 second timeout lets it lapse
            // even if the release in the finally is never reached.
            if (context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
                lock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "3c:recorder");
                lock.acquire(10000L);
            }
            try {
                // The refresh comes first because recordSnapshot reads the refreshed list entries.
                processList.refresh(processEnabled, recordNetwork, false, statsEnabled);
                try {
                    recordSnapshot(processList);
                }
                catch (Exception e) {
                    Log.e("3c.app.tr", "Failed to take snapshot", e);
                }
                if (ctx != null) {
                    // At 0 the recording either restarts or the recorder service is stopped;
                    // otherwise the file is rewritten without a notice so it holds every sample so
                    // far.
                    if (snapshotCount <= 0) {
                        if (RecordPrefs.isRecordContinuous(ctx)) {
                            restartRecording();
                        }
                        else {
                            recorder_service.stopRecorder(ctx);
                        }
                    }
                    else {
                        saveRecording(ctx, false);
                    }
                    String action = lib3c_ui_receiver.recreateAction;
                    // The UI refresh broadcast goes out only when the UI receiver's recreateAction
                    // is this exact string.
                    if (action != null && action.equals("lib3c.refresh.recording")) {
                        Intent intent = new Intent(ctx, lib3c_ui_receiver.class);
                        intent.setAction("lib3c.refresh.recording");
                        ctx.sendBroadcast(intent);
                    }
                }
                else {
                    Log.e("3c.app.tr", "Cannot save snapshot (no context)");
                }
            }
            catch (Exception e) {
                Log.e("3c.app.tr", "Failed to take snapshot", e);
            }
            finally {
                // Errors from release are ignored so they cannot escape the finally.
                if (lock != null) {
                    try {
                        lock.release();
                    }
                    catch (Exception e) {
                    }
                }
            }
        }
        catch (Exception e) {
            AppUtils.logCrash(e, true);
        }
    }

    /**
     * Appends one sample to every active series so their lengths stay aligned: zeros for vanished
     * processes, values for running ones, then pending merges, CPU frequency, temperature, data
     * state, battery readings and one value per monitor in sTasks.
     */
    public final void recordSnapshot(ProcessList list) {
        CpuController cpu = new CpuController(this.context);
        Integer zero = 0;

        // processes no longer running get empty samples
        int size = processSeries.size();
        for (int i = 0; i < size; i++) {
            ProcessInfo ps = processSeries.valueAt(i);
            // Only series with pid 0 or above are checked; negative-keyed series get their values
            // from the code below.
            if (ps.pid >= 0) {
                ItemInfo key = new ItemInfo();
                key.pid = ps.pid;
                // An ItemInfo holding only the pid serves as the lookup key.
                if (!list.contains(key)) {
                    ps.usedHistory.add(zero);
                    ps.freeHistory.add(zero);
                    ps.pidHistory.add(zero);
                }
            }
        }
        int count;
        if (processSeries.size() != 0) {
            // The first entry's usedHistory length, taken after the padding above, is the number
            // of samples so far; SparseArray orders by key, so this is the lowest key.
            count = processSeries.valueAt(0).usedHistory.size();
        }
        else {
            count = 0;
        }
        for (ItemInfo item : list) {
            ProcessInfo ps = processSeries.get(item.pid);
            if (ps == null) {
                ps = new ProcessInfo();
                // pad new series to the length of the existing ones
                if (processSeries.size() != 0) {
                    // A process first seen now gets count leading zeros, so its first real value
                    // lines up with this snapshot in the other series. Example: with 4 samples
                    // recorded, the new lists become 0,0,0,0 followed by the new value.
                    for (int i = 0; i < count; i++) {
                        ps.usedHistory.add(zero);
                        ps.freeHistory.add(zero);
                        ps.pidHistory.add(zero);
                    }
                }
                ps.pid = item.pid;
                ps.name = item.path;
                ps.color = Prefs.isDarkTheme() ? Color.BLACK : Color.WHITE;
                processSeries.put(ps.pid, ps);
            }
            // The cast applies before the division, so this is integer division of the truncated
            // delta.
            ps.usedHistory.add((int) item.cpuTimeDelta / 10);
            ps.freeHistory.add((int) item.memoryKb);
            ps.pidHistory.add((int) item.netDeltaBytes);
        }
        // A pending series with no match is prefixed with count zeros, keeping its own values at
        // the end; one with a match replaces the existing series' latest sample with the pending
        // series' first.
        for (ProcessInfo ps : pendingSeries) {
            ProcessInfo existing = processSeries.get(ps.pid);
            if (existing == null) {
                if (processSeries.size() != 0) {
                    for (int i = 0; i < count; i++) {
                        ps.usedHistory.add(0, zero);
                        ps.freeHistory.add(0, zero);
                        ps.pidHistory.add(0, zero);
                    }
                }
                processSeries.put(ps.pid, ps);
                continue;
            }
            // Example: existing used 5,7,0 and pending used 9 give 5,7,9.
            if (existing.usedHistory.size() > 0) {
                ArrayList<Integer> used = existing.usedHistory;
                used.remove(used.size() - 1);
                existing.freeHistory.remove(existing.freeHistory.size() - 1);
                existing.pidHistory.remove(existing.pidHistory.size() - 1);
            }
            existing.usedHistory.add(ps.usedHistory.get(0));
            existing.freeHistory.add(ps.freeHistory.get(0));
            existing.pidHistory.add(ps.pidHistory.get(0));
        }
        pendingSeries.clear();

        if (frequencyEnabled) {
            int cores = cpu.getCpuCount();
            if (cores == 1) {
                // A single core uses key -16 and name Frequency; with more cores, core i uses key
                // -16 - i and name Frequency plus i. Values are stored divided by 10.
                ProcessInfo ps = getSeries(-16, "Frequency");
                ps.usedHistory.add(cpu.getCurFreq(0) / 10);
                ps.freeHistory.add(zero);
                ps.pidHistory.add(zero);
            }
            else {
                for (int i = 0; i < cores; i++) {
                    ProcessInfo ps = getSeries(-16 - i, "Frequency" + i);
                    ps.usedHistory.add(cpu.getCurFreq(i) / 10);
                    ps.freeHistory.add(zero);
                    ps.pidHistory.add(zero);
                }
            }
        }
        if (temperatureEnabled) {
            ProcessInfo ps = getSeries(-64, "Temperature");
            // Stored as returned by getCpuTemp; loadRecordingFile converts key -64 when reading.
            ps.usedHistory.add(cpu.getCpuTemp());
            ps.freeHistory.add(zero);
            ps.pidHistory.add(zero);
        }
        if (dataEnabled) {
            ArrayList<Integer> data = getSeries(-134, "Data").usedHistory;
            Context ctx = this.context;
            // The TelephonyManager is cached in TelephonySignalMonitor's static field and shared
            // with it.
            if (ctx != null && TelephonySignalMonitor.telephony == null) {
                TelephonySignalMonitor.telephony = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            }
            TelephonyManager tm = TelephonySignalMonitor.telephony;
            int state;
            if (tm != null) {
                // map data connection state to the recorded value
                int dataState = tm.getDataState();
                // Mapping: disconnected 2, connecting or connected 1, suspended 3, any other state
                // or no manager 0.
                if (dataState == TelephonyManager.DATA_DISCONNECTED) {
                    state = 2;
                }
                else if (dataState == TelephonyManager.DATA_CONNECTING || dataState == TelephonyManager.DATA_CONNECTED) {
                    state = 1;
                }
                else if (dataState == TelephonyManager.DATA_SUSPENDED) {
                    state = 3;
                }
                else {
                    state = 0;
                }
            }
            else {
                state = 0;
            }
            data.add(state);
        }
        // Battery readings are skipped once batteryBinder is null, which lasts for the rest of the
        // recording after any failure below.
        if (batteryEnabled && batteryBinder != null) {
            try {
                if (batteryBinder.service == null) {
                    batteryBinder = RemoteServiceConnection.connect(this.context);
                }
                if (batteryBinder != null && batteryBinder.service != null) {
                    getSeries(-256, "%").usedHistory.add(batteryBinder.service.getCapacity());
                    getSeries(-257, "mA").usedHistory.add(batteryBinder.service.getCurrent());
                    // The %/h series gets zeros while recording; computeChargeRate fills it from
                    // the % series when a file is loaded.
                    getSeries(-262, "%/h").usedHistory.add(zero);
                    // Temperature is kept with one decimal as an integer; for example 31.5 becomes
                    // 315.
                    getSeries(-258, "Temperature").usedHistory.add((int) (batteryBinder.service.getTemperature() * 10.0F));
                    getSeries(-259, "Voltage").usedHistory.add(batteryBinder.service.getVoltage());
                    getSeries(-260, "Plugged").usedHistory.add(batteryBinder.service.getPlugged());
                }
            }
            catch (Exception e) {
                // Any error drops the connection so later snapshots skip battery data.
                RemoteServiceConnection.disconnect(this.context, batteryBinder);
                batteryBinder = null;
            }
        }
        for (int i = 0, s = sTasks.size(); i < s; i++) {
            GpsState task = sTasks.get(i);
            ProcessInfo ps = getSeries(task.id, task.name);
            if (task.id == -128) {
                int value = task.getValue();
                // The screen monitor's value is scaled by 1000 / intervalMs with integer division;
                // for example 2500 at 5000 ms gives 500.
                ps.usedHistory.add(value * 1000 / this.intervalMs);
            }
            else {
                ps.usedHistory.add(task.getValue());
            }
        }
    }

    /**
     * Returns the series for pid, creating it on first use in the array chosen by key: special
     * group keys go to systemSeries, keys of -256 and below other than -260 to batterySeries, all
     * others to processSeries. A new series carries only pid and name.
     */
    public final ProcessInfo getSeries(int pid, String name) {
        if (ProcessInfo.isSpecialGroupKey(pid)) {
            ProcessInfo ps = systemSeries.get(pid);
            if (ps == null) {
                ps = new ProcessInfo();
                ps.pid = pid;
                ps.name = name;
                systemSeries.put(ps.pid, ps);
            }
            return ps;
        }
        // -260 is kept out of batterySeries by this test.
        if (pid <= -256 && pid != -260) {
            ProcessInfo ps = batterySeries.get(pid);
            if (ps == null) {
                ps = new ProcessInfo();
                ps.pid = pid;
                ps.name = name;
                batterySeries.put(ps.pid, ps);
            }
            return ps;
        }
        ProcessInfo ps = processSeries.get(pid);
        if (ps == null) {
            ps = new ProcessInfo();
            ps.pid = pid;
            ps.name = name;
            processSeries.put(ps.pid, ps);
        }
        return ps;
    }
    
    /**
     * refreshRate and totalRecording are in seconds. listPosition is never set by loadRecording.
     */
    public static class RecordingHeader {
        /**
         * Set from the formatted start time, since no header line supplies a title.
         */
        public String title;
        public Date startTime;
        public int refreshRate;
        public int totalRecording;
        public int listPosition;
        public String comment;
        /**
         * Number before the first space of the Comment line, or 0 when that word is not a number.
         */
        public int commentColor;
    }

    /**
     * Reads only the header of a saved recording, stopping at Total Recording or after 10 lines,
     * and returns null on any error. The start time comes from the Start line, or else from the
     * file name without .txt through FormatUtils.parseFileName.
     */
    public static RecordingHeader loadRecording(String file) {
        RecordingHeader ret = new RecordingHeader();
        BufferedReader br = null;
        try {
            File f = new File(file);
            br = new BufferedReader(new FileReader(f), 1024);
    
            int line_count = 0;
            while (line_count < 10 && br.ready()) {
                String line = br.readLine();
                // Text after the first ": "; for a line without it indexOf gives -1 and the value
                // is the line from its second character, which no branch then uses.
                String value = line.substring(line.indexOf(": ")+2);
                if (line.startsWith("Refresh Rate: ")) {
                    // The file stores 10 ms units, so dividing by 100 gives seconds; for example
                    // 500 becomes 5.
                    ret.refreshRate = Integer.parseInt(value)/100;
                }
                else if (line.startsWith("Total Recording: ")) {
                    ret.totalRecording = Integer.parseInt(value)/100;
                    // Total Recording is the last header line read, so the data lines are never
                    // scanned.
                    break;
                }
                else if (line.startsWith("Comment: ")) {
                    // Expected shape is a color number, a space and the text; the stored comment
                    // keeps the leading space.
                    int pos = value.indexOf(' ');
                    if (pos != -1) {
                        try {
                            ret.commentColor = Integer.parseInt(value.substring(0, pos));
                            ret.comment = value.substring(pos);
                        }
                        catch (NumberFormatException e) {
                            // A non-numeric first word still keeps the text from the first space
                            // on, with color 0.
                            ret.comment = value.substring(pos);
                            ret.commentColor = 0; 
                        }
                    }
                    else ret.comment = value;
                }
                else if (line.startsWith("Start: ")) {
                    // Start holds epoch milliseconds and takes precedence over the file name.
                    ret.startTime = new Date(Long.parseLong(value));
                }
    
                line_count++;
            }
            
            // store dates if needed
            if (ret.startTime == null) {
                String name = f.getName();
                if (name.endsWith(".txt")) name = name.substring(0, name.length()-4);
                ret.startTime = FormatUtils.parseFileName(name);
            }
            
            // store title if needed
            if (ret.title == null) {
                ret.title = FormatUtils.formatDateTime(ret.startTime);
            }
            
            return ret;
        }
        catch (Exception e) {
            Log.e("3c.app.tr", "Failed to load recording data", e);
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                }
                catch (Exception e) {
                }
            }
        }
        
        // Reached only after an exception.
        return null;
    }

    /**
     * Does nothing without a context; otherwise NotifyTask gets this recorder, the context and the
     * message.
     */
    public void notifyUser(Context ctx, String message) {
        if (ctx != null) {
            new NotifyTask(this).execute(ctx, message);
        }
    }
    
    /**
     * Writes every series to a file named from startTime in the record location, replacing its
     * content, so repeated saves of one recording keep a single file. Only the first records
     * samples of each series are written, records being the shortest non-empty list length. notify
     * only controls user messages; failures are logged and otherwise swallowed.
     */
    public void saveRecording(Context ctx, boolean notify) {
        if (processSeries == null || systemSeries == null) {
            if (notify) notifyUser(ctx, ctx.getString(StringResourceIds2.text_record_empty));
            return;
        }

        int records = Integer.MAX_VALUE;
        // check for length of each list
        int size = processSeries.size();
        for (int i=0; i<size; i++) {
            ProcessInfo ps = processSeries.valueAt(i);
            if (ps.usedHistory.size() < records) records = ps.usedHistory.size();
            // Empty free and pid lists are ignored, since system and battery series fill only
            // usedHistory; an empty usedHistory still forces records to 0.
            if (ps.freeHistory.size() != 0 && ps.freeHistory.size() < records) records = ps.freeHistory.size();
            if (ps.pidHistory.size() != 0 && ps.pidHistory.size() < records) records = ps.pidHistory.size();
        }
        size = systemSeries.size();
        for (int i=0; i<size; i++) {
            ProcessInfo ps = systemSeries.valueAt(i);
            if (ps.usedHistory.size() < records) records = ps.usedHistory.size();
            if (ps.freeHistory.size() != 0 && ps.freeHistory.size() < records) records = ps.freeHistory.size();
            if (ps.pidHistory.size() != 0 && ps.pidHistory.size() < records) records = ps.pidHistory.size();
        }
        size = batterySeries.size();
        for (int i=0; i<size; i++) {
            ProcessInfo ps = batterySeries.valueAt(i);
            if (ps.usedHistory.size() < records) records = ps.usedHistory.size();
            if (ps.freeHistory.size() != 0 && ps.freeHistory.size() < records) records = ps.freeHistory.size();
            if (ps.pidHistory.size() != 0 && ps.pidHistory.size() < records) records = ps.pidHistory.size();
        }
        
        // MAX_VALUE means no series at all; both cases count as an empty recording.
        if (records < 1 || records == Integer.MAX_VALUE) {
            if (notify) notifyUser(ctx, ctx.getString(StringResourceIds2.text_record_empty));
            return;
        }

        String record_location = RecordPrefs.getRecordLocation(ctx);

        File rf = new File(record_location); 
        // Passes when the directory exists or can be created.
        if (!((rf.isDirectory() && rf.exists()) || (rf.mkdirs() && rf.isDirectory() && rf.exists()))) {
            if (notify) notifyUser(ctx, ctx.getResources().getString(StringResourceIds2.text_storage_issue) + " " + record_location);
            return;
        }
        
        // A continued recording keeps the loaded startTime, so it writes under the name derived
        // from it.
        String filename = 
            CommonUtils2.newBuilderWith(record_location, "/")
                .append(FormatUtils.formatFileName(startTime))
                .append(".txt")
                .toString();
        try {
            BufferedWriter pw = new BufferedWriter(new FileWriter(filename, false), 8192);
            pw.write(ctx.getString(StringResourceIds2.app_name) + " (data multiple of 10ms)\r\n");
            pw.write("=====================================\r\n");
            // Header values are in 10 ms units: 5000 ms is written as 500.
            pw.write("Refresh Rate: " + intervalMs/10 + "\r\n");
            // N samples span N-1 intervals. Example: 13 samples at 5000 ms give 60000 ms, written
            // as 6000.
            long duration = (records-1)*intervalMs;
            pw.write("Start: " + startTime.getTime() + "\r\n");
            pw.write("Total Recording: " + (duration/10) + "\r\n");

            // data
            for (int i=0; i<processSeries.size(); i++) {
                ProcessInfo ps = processSeries.valueAt(i);
                pw.write(ps.name + " " + ps.pid + " :");
                for (int j=0; j<records; j++) {
                    // Process lines are name, pid, a colon, then used|free|pid triples;
                    // loadRecordingFile expects samples from the fourth space-separated field.
                    pw.write(" " + String.valueOf(ps.usedHistory.get(j)) + "|" + String.valueOf(ps.freeHistory.get(j)) + "|" + String.valueOf(ps.pidHistory.get(j)));
                }
                pw.write("\r\n");
            }
            for (int i=0; i<systemSeries.size(); i++) {
                ProcessInfo ps = systemSeries.valueAt(i);
                pw.write(ps.name + " " + ps.pid + " :");
                for (int j=0; j<records; j++) {
                    // System and battery lines carry used values only.
                    pw.write(" " + String.valueOf(ps.usedHistory.get(j)));
                }
                pw.write("\r\n");
            }
            for (int i=0; i<batterySeries.size(); i++) {
                ProcessInfo ps = batterySeries.valueAt(i);
                pw.write(ps.name + " " + ps.pid + " :");
                for (int j=0; j<records; j++) {
                    pw.write(" " + String.valueOf(ps.usedHistory.get(j)));
                }
                pw.write("\r\n");
            }
            pw.close();
            
            // The external export runs only when battery recording is on and there is no live
            // battery link; duration goes in seconds and the interval in milliseconds.
            if (batteryEnabled && batteryBinder == null) { // no battery service connection
                try {
                    // export to bmw
                    exportToBmwPro(ctx, filename, (int) (duration/1000), intervalMs, records);
                }
                catch (Exception e1) {
                }
            }
            
            // Success is reported only after the file is closed.
            if (notify) notifyUser(ctx, ctx.getResources().getString(StringResourceIds2.text_recording_saved) + " " + record_location);
        }
        catch (Exception e) {
            Log.e("3c.app.tr", "Failed to store recording to " + filename, e);
            if (notify) notifyUser(ctx, ctx.getResources().getString(StringResourceIds2.text_recording_saved_failed) + " " + record_location);
        }
    }
    
    /**
     * Fills this recorder from a saved file: start time from the file name, overridden by a Start
     * line; refreshRate and duration in seconds; then one series per data line, sorted into
     * system, battery or process series. Positive-pid samples also feed a summed series stored at
     * key 0, and processes sharing a name are merged. Any exception is logged and leaves whatever
     * was read so far.
     */
    public void loadRecordingFile(Context ctx, String filename) {
        context = ctx;
        BufferedReader br = null;
        try {
            // The name is taken between the last slash and the four-character extension; a path
            // without a slash makes substring(-1) throw, which the outer catch logs.
            int slash = filename.lastIndexOf('/');
            String name = filename.substring(slash);
            name = name.substring(1, name.length()-4);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
            
            try {
                // If the full name does not parse, only its first 19 characters, the length of the
                // pattern, are tried, and then the current time is used.
                startTime = format.parse(name); 
            }
            catch (Exception e) {
                try {
                    startTime = format.parse((name.length() >= 19) ? name.substring(0, 19) : name);
                }
                catch (Exception ex) {
                    startTime = new Date(); 
                }
            }

            br = new BufferedReader(new FileReader(filename), 8192);
                        
            // skip first lines
            br.readLine();
            // The title and separator lines are skipped; the third line is Refresh Rate, the
            // fourth may be Start, then an optional Comment, then Total Recording.
            br.readLine();
            // read refresh rate
            String line = br.readLine();
            String rr = br.readLine();
            if (rr.startsWith("Start: ")) {
                startTime = new Date(Long.parseLong(rr.substring(rr.indexOf(": ")+2)));
                rr = br.readLine();
            }
            if (rr.startsWith("Comment: ")) rr = br.readLine();
            
            // Both header values are in 10 ms units, so dividing by 100 yields seconds.
            refreshRate = Integer.parseInt(line.substring(line.indexOf(": ")+2))/100;
            // read recording time
            duration = Integer.parseInt(rr.substring(rr.indexOf(": ")+2))/100;
            
            // create high level series
            ProcessInfo series = new ProcessInfo();
            // Sums the samples of every positive-pid process index by index; it is stored at key 0
            // after the loop.
            if (this.context != null) {
                series.name = this.context.getResources().getString(StringResourceIds2.text_cpu_analyzer);
            }
            else {
                series.name = "CPU";
            }
            int color = Prefs.isDarkTheme() ? Color.BLACK : Color.WHITE;

            while ((line = br.readLine()) != null) {
                // Field 0 is the name, field 1 the pid, field 2 the colon, and samples start at
                // field 3.
                String[] split = line.split(" ");
                ProcessInfo ps = new ProcessInfo();
                ps.color = color;
                ps.name = split[0];
                ps.pid = AppUtils.parseIntOrDefault(split[1], -1);
                // A pid that fails to parse is retried from the third field; if that works, the
                // first two words form the name and the array shifts left by one so samples again
                // start at index 3. Only one space in a name is handled. Example: "My App 123 :
                // 5|0|0" yields name "My App" and pid 123.
                if (ps.pid == -1) {
                    // very unlikely, but name can have spaces, pid can't...
                    String name2 = split[0] + " " + split[1];
                    int pid = AppUtils.parseIntOrDefault(split[2], -1);
                    if (pid != -1) { // was a space in name
                        split = Arrays.copyOfRange(split, 1, split.length);
                        split[0] = name2;
                        ps.name = name2;
                        ps.pid = pid;
                    }
                }
                for (int i=3; i<split.length; i++) {
                    // Missing free or pid parts default to 0; negative values are stored as 0.
                    String[] split2 = split[i].split("\\|");
                    int used = Integer.parseInt(split2[0]);
                    int free = 0;
                    if (split2.length >= 2)
                        free = Integer.parseInt(split2[1]);
                    int pid = 0;
                    if (split2.length >= 3)
                        pid = Integer.parseInt(split2[2]);
                    
                    // handle excluded samples
                    if (used < 0) used = 0;
                    if (free < 0) free = 0;
                    if (pid < 0) pid = 0;
                    
                    // Temperature samples are converted to the user's unit, multiplied by 10, and
                    // carry zero free and pid values.
                    if (ps.pid == -64) {
                        used = (int) Prefs.getScaledValue(Prefs.getTemperatureUnit(this.context), used)*10;
                        
                        ps.userId += used;
                        ps.usedHistory.add(used);
                        ps.freeHistory.add(0);
                        ps.pidHistory.add(0);
                    }
                    else {
                        // userId, memoryUsage and cpuUsage accumulate the totals of the used, free
                        // and pid values across the file.
                        ps.userId += used;
                        ps.usedHistory.add(used);
                        ps.freeHistory.add(free);
                        ps.memoryUsage += free;
                        ps.cpuUsage += pid;
                        ps.pidHistory.add(pid);
                        
                        // compute global CPU usage
                        if (ps.pid > 0) {
                            // Index i-3 is the sample number; the first process to reach an index
                            // creates that slot and later ones add to it.
                            if (series.usedHistory.size() > i-3) {
                                // add to existing
                                series.usedHistory.set(i-3, series.usedHistory.get(i-3)+used);
                                series.freeHistory.set(i-3, series.freeHistory.get(i-3)+free);
                                series.pidHistory.set(i-3, series.pidHistory.get(i-3)+pid);
                            }
                            else {
                                // create 
                                series.usedHistory.add(used);
                                series.freeHistory.add(free);
                                series.pidHistory.add(pid);
                            }
                            series.userId += used;
                            series.cpuUsage += pid;
                            series.memoryUsage += free;
                        }
                    }
                }
                // check if process name already in list
                if (ps.pid > 0) {
                    // A process whose name already exists is folded into that series over their
                    // common length; its memory total is averaged over its own sample count before
                    // being added, and the duplicate is discarded.
                    for (int i=0, s=processSeries.size(); i < s; i++) {
                        ProcessInfo other = processSeries.valueAt(i);
                        int mySize = ps.usedHistory.size();
                        int oSize = other.usedHistory.size();
                        if (other.name.compareTo(ps.name) == 0) {
                            for (int j=0; j < mySize && j < oSize; j++) {
                                other.usedHistory.set(j, other.usedHistory.get(j)+ps.usedHistory.get(j));
                                other.freeHistory.set(j, other.freeHistory.get(j)+ps.freeHistory.get(j));
                                other.pidHistory.set(j, other.pidHistory.get(j)+ps.pidHistory.get(j));
                            }
                            other.userId += ps.userId;
                            other.cpuUsage += ps.cpuUsage;
                            // Example: a duplicate with free values 100 and 300 adds an average of
                            // 200 to the existing memoryUsage.
                            if (ps.freeHistory.size() != 0) ps.memoryUsage /= ps.freeHistory.size();
                            other.memoryUsage += ps.memoryUsage;
                            ps = null;
                            break;
                        }
                    }
                }
                
                // update memory average
                if (ps != null) {
                    // Group series keep usedHistory only, matching what saveRecording writes for
                    // them.
                    if (ProcessInfo.isSpecialGroupKey(ps.pid)) {
                        ps.freeHistory.clear(); // save memory
                        ps.pidHistory.clear(); // save memory
                        systemSeries.put(ps.pid, ps);
                    }
                    else if (ProcessInfo.isGroupKey(ps.pid)) {
                        ps.freeHistory.clear(); // save memory
                        ps.pidHistory.clear(); // save memory
                        batterySeries.put(ps.pid, ps);
                    }
                    else {
                        // memoryUsage becomes the average free value per sample for stored process
                        // series.
                        if (ps.freeHistory.size() != 0) ps.memoryUsage /= ps.freeHistory.size();
                        processSeries.put(ps.pid, ps);
                    }
                }
            }

            // Key 0 is also where startRecording reads the loaded sample count.
            processSeries.put(0, series);
            series.color = color; 
            
            // Runs after all series are loaded because it needs the % series at key -256 and
            // refreshRate.
            computeChargeRate();
        }
        catch (Exception e) {
            Log.e("3c.app.tr", "Failed to load recording", e);
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                }
                catch (Exception e) {
                    // ignore
                }
            }
        }

        // shortest series length (not used further)
        int records = Integer.MAX_VALUE;
        for (int i=0, s=processSeries.size(); i < s; i++) {
            ProcessInfo ps = processSeries.valueAt(i);
            if (ps.usedHistory.size() < records) records = ps.usedHistory.size();
            if (ps.freeHistory.size() != 0 && ps.freeHistory.size() < records) records = ps.freeHistory.size();
            if (ps.pidHistory.size() != 0 && ps.pidHistory.size() < records) records = ps.pidHistory.size();
        }
        for (int i=0, s=systemSeries.size(); i < s; i++) {
            ProcessInfo ps = systemSeries.valueAt(i);
            if (ps.usedHistory.size() < records) records = ps.usedHistory.size();
            if (ps.freeHistory.size() != 0 && ps.freeHistory.size() < records) records = ps.freeHistory.size();
            if (ps.pidHistory.size() != 0 && ps.pidHistory.size() < records) records = ps.pidHistory.size();
        }
        for (int i=0, s=batterySeries.size(); i < s; i++) {
            ProcessInfo ps = batterySeries.valueAt(i);
            if (ps.usedHistory.size() < records) records = ps.usedHistory.size();
            if (ps.freeHistory.size() != 0 && ps.freeHistory.size() < records) records = ps.freeHistory.size();
            if (ps.pidHistory.size() != 0 && ps.pidHistory.size() < records) records = ps.pidHistory.size();
        }
    }
    
    /**
     * Builds the %/h series at key -262 from the % series at -256, one value per sample, replacing
     * whatever was loaded under -262. The rate keeps its last value until the charge changes again
     * and is 0 before the first change.
     */
    public final void computeChargeRate() {
        ProcessInfo batteryList = batterySeries.get(-256);
        if (batteryList != null && batteryList.usedHistory != null) {
            ProcessInfo chargeList = new ProcessInfo();
            chargeList.pid = -262;
            
            int prevCharge = 0;
            int prevIdx = 0;
            int rate = 0;
            int idx = 0;
            int s = batteryList.usedHistory.size();
            if (s != 0) prevCharge = batteryList.usedHistory.get(0);
            for (; idx < s; idx++) {
                int curCharge = batteryList.usedHistory.get(idx);
                if (curCharge != prevCharge) {
                    // charge change per hour since the previous change
                    rate = (int) ((curCharge - prevCharge)*360000L/((idx-prevIdx)*refreshRate));
                    prevIdx = idx;
                    prevCharge = curCharge;
                }
                // Every sample gets a value, so the new series matches the % series in length.
                chargeList.usedHistory.add(rate);
            }
            batterySeries.put(-262, chargeList);
        }
    }

    /**
     * Sends an explicit broadcast to a fixed external exporter component with the file path, the
     * sample count, the duration in seconds and the interval.
     */
    public void exportToBmwPro(Context ctx, String output, int durationSec, int schedule, int count) {
        try {
            Intent intent = new Intent("android.intent.action.ACTION_EXPORT");
            intent.setComponent(new ComponentName("ccc71.bmw.pro", "ccc71.bmw.pro.bmw_exporter"));
            intent.putExtra("output", output);
            intent.putExtra("count", count);
            intent.putExtra("duration", durationSec);
            // The interval arrives in milliseconds and is sent in seconds; for example 5000
            // becomes 5.
            intent.putExtra("schedule", schedule / 1000);
            ctx.sendBroadcast(intent);
        }
        catch (Exception e) {
            // A failure to send is only logged.
            Log.e("3c.app.tr", "BMW Pro not installed, you should disable battery history import: " + e);
        }
    }
}
