package lib3c.app.task_recorder;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import ccc71.pmw2.pro.R;
import lib3c.app.task_recorder.activities.recorder_action;
import lib3c.app.task_recorder.schedulers.recorder_scheduler;
import lib3c.app.task_recorder.services.recorder_service;
import unnamed.FileFactory;
import unnamed.FormatUtils;
import unnamed.Prefs;
import unnamed.ProcessInfo;
import unnamed.RecordPrefs;

/**
 * The task recorder as its shortcut starts it: recorder_action, recorder_service, then the
 * scheduler's alarms, fired as the device's AlarmManager would. Processes come from the device's
 * usage statistics (Robolectric's UsageStatsManager); CPUs, frequencies and temperature from this
 * machine's /sys.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    static Application app;
    static UsageStats notes;

    @Before
    public void setUp() {
        start();
    }

    /** Each test's recordings go to its own app's files (the storage path is kept per process). */
    static void start() {
        app = RuntimeEnvironment.getApplication();
        RecordPrefs.setRecordLocation(app, new File(app.getFilesDir(), "recordings").getPath());
    }

    @After
    public void stop() throws Exception {
        recorder_scheduler recording = recorder_scheduler.sInstance;
        recorder_scheduler.stopRecording();
        if (recording != null) waitFor(() -> recording.context == null);
    }

    static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 100 && !met; i++) {
            idle();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    static void set(int key, Object value) {
        if (value instanceof Boolean) Prefs.getEditor().putBoolean(app.getString(key), (Boolean) value).commit();
        else Prefs.getEditor().putString(app.getString(key), (String) value).commit();
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The device's usage statistics: Notes has been in the foreground for that many ms in all. */
    static void used(long foreground) {
        if (notes == null) {
            long now = new Date().getTime();
            notes = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.notes")
                    .setFirstTimeStamp(now - 1000).setLastTimeStamp(now + 3600000).setLastTimeUsed(now).build();
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST, notes);
        }
        ReflectionHelpers.setField(notes, "mTotalTimeInForeground", foreground);
    }

    /** The next recorder_service start asked for, or null. */
    static Intent nextRecorderStart() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null)
            if (recorder_service.class.getName().equals(started.getComponent().getClassName())) return started;
        return null;
    }

    /** Lists the recorder service as running (or not), as the ActivityManager reports it. */
    static void running(boolean started) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, recorder_service.class);
        info.uid = Process.myUid();
        info.pid = 4242;
        info.process = app.getPackageName();
        info.started = started;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /** Opens the recorder shortcut (action ccc71.at.RECORDER) and runs the service command it asks for. */
    static void toggle() {
        Robolectric.buildActivity(recorder_action.class, new Intent("ccc71.at.RECORDER")).setup();
        Intent started = nextRecorderStart();
        Robolectric.buildService(recorder_service.class, started).create().startCommand(0, 1);
        running(!"stop".equals(started.getAction()));
    }

    /** Fires the recorder's next alarm once its time has come. */
    static void fireAlarm() throws InterruptedException {
        waitFor(() -> alarms().peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, alarm.triggerAtTime - SystemClock.elapsedRealtime())));
        new recorder_scheduler().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
    }

    /**
     * Records that many samples at one a minute with the free items (frequency, temperature, screen;
     * battery's app is not installed), Notes running 0.5, 1.5, 2.5 s... more in each interval, then
     * stops the recorder from its shortcut; returns the saved recording.
     */
    public static File record(int samples) throws Exception {
        start();
        set(R.string.PREFSKEY_RECORD_RATE, "60");
        set(R.string.PREFSKEY_RECORD_FREQ, true);
        set(R.string.PREFSKEY_RECORD_TEMP, true);
        set(R.string.PREFSKEY_RECORD_CONTINUOUS, false);
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.notes";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.uid = 10123;
        pi.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(pi);
        notes = null;
        used(1000);
        toggle();
        for (int n = 0; n < samples; n++) {
            // the previous sample is taken and the next alarm set before Notes runs again
            waitFor(() -> alarms().peekNextScheduledAlarm() != null);
            used(1000 + 500L * (n + 1) * (n + 1));
            fireAlarm();
        }
        waitFor(() -> alarms().peekNextScheduledAlarm() != null);
        toggle();
        String location = RecordPrefs.getRecordLocation(app);
        waitFor(() -> (app.getString(R.string.text_recording_saved) + " " + location).equals(ShadowToast.getTextOfLatestToast()));
        File[] files = new File(location).listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    /** Adds samples to a process row: CPU, memory and network of each in turn. */
    static void add(ProcessInfo ps, int... samples) {
        for (int i = 0; i < samples.length; i += 3) {
            ps.usedHistory.add(samples[i]);
            ps.freeHistory.add(samples[i + 1]);
            ps.pidHistory.add(samples[i + 2]);
        }
    }

    /** Where a recording started at that time is saved. */
    static String path(Date start) {
        return RecordPrefs.getRecordLocation(app) + "/" + FormatUtils.formatFileName(start) + ".txt";
    }

    /** Number of CPUs this machine may have, from the kernel's "possible" list (e.g. "0-3"). */
    static int cpus() throws Exception {
        int max = 0;
        for (String token : Files.readAllLines(Paths.get("/sys/devices/system/cpu/possible")).get(0).split("[ \\-,]"))
            if (!token.isEmpty()) max = Math.max(max, Integer.parseInt(token));
        return max + 1;
    }

    @Test
    public void shortcutRecordsUntilStoppedAndSavesTheSamples() throws Exception {
        File file = record(3);
        List<String> lines = Files.readAllLines(file.toPath());
        // 60 s and two intervals, in units of 10 ms
        assertEquals("Refresh Rate: 6000", lines.get(2));
        assertEquals("Total Recording: 12000", lines.get(4));
        recorder_scheduler saved = new recorder_scheduler();
        saved.loadRecordingFile(app, file.getPath());
        assertEquals("com.example.notes", saved.getProcessSeries().get(10123).name);
        assertEquals(Arrays.asList(50, 150, 250), saved.getProcessSeries().get(10123).usedHistory);
        // a frequency row per CPU of this machine, each value within what its cpufreq allows
        int cpus = cpus();
        for (int i = 0; i < cpus; i++) {
            String max = FileFactory.readFirstLine("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            for (int value : saved.getProcessSeries().get(-16 - i).usedHistory)
                assertTrue(value * 10 <= (max != null ? Integer.parseInt(max.trim()) : 0));
            assertEquals(3, saved.getProcessSeries().get(-16 - i).usedHistory.size());
        }
        assertNull(saved.getProcessSeries().get(-16 - cpus));
        assertEquals(3, saved.getProcessSeries().get(-64).usedHistory.size());
        assertEquals(3, saved.getSystemSeries().get(-128).usedHistory.size());
        // stopping cancelled the alarm
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void rateIsAtLeastAMinuteEvenAboveItAndSetsTheSampleCount() throws Exception {
        // stored rate -> interval in ms, samples before the recording ends
        int[][] cases = {{30, 60000, 61}, {75, 74000, 61}, {300, 300000, 73}, {1800, 1800000, 97}};
        for (int[] c : cases) {
            set(R.string.PREFSKEY_RECORD_RATE, String.valueOf(c[0]));
            recorder_scheduler.startRecording(app);
            recorder_scheduler recording = recorder_scheduler.sInstance;
            assertEquals(c[1], recording.intervalMs);
            assertEquals(c[2], recording.snapshotCount);
            recorder_scheduler.stopRecording();
            waitFor(() -> recording.context == null);
        }
    }

    @Test
    public void aRecordingAtTheSameRateThatJustEndedIsContinued() throws Exception {
        set(R.string.PREFSKEY_RECORD_RATE, "60");
        // 3 samples a minute apart, the last one just now
        recorder_scheduler previous = new recorder_scheduler();
        previous.startTime = new Date(new Date().getTime() - 120000);
        previous.intervalMs = 60000;
        add(previous.getSeries(1234, "com.example.mail"), 1, 0, 0, 2, 0, 0, 3, 0, 0);
        previous.saveRecording(app, false);

        recorder_scheduler.startRecording(app);
        recorder_scheduler continued = recorder_scheduler.sInstance;
        assertEquals(previous.startTime.getTime() / 1000, continued.startTime.getTime() / 1000);
        assertEquals(61 - 3, continued.snapshotCount);
        recorder_scheduler.stopRecording();
        waitFor(() -> continued.context == null);

        // at another rate a new recording starts
        set(R.string.PREFSKEY_RECORD_RATE, "120");
        recorder_scheduler.startRecording(app);
        assertNotEquals(previous.startTime.getTime() / 1000, recorder_scheduler.sInstance.startTime.getTime() / 1000);
        assertEquals(61, recorder_scheduler.sInstance.snapshotCount);
    }

    @Test
    public void lastSampleStopsTheRecorderOrStartsAnotherRecordingWhenContinuous() throws Exception {
        set(R.string.PREFSKEY_RECORD_RATE, "60");
        set(R.string.PREFSKEY_RECORD_CONTINUOUS, false);
        recorder_scheduler.startRecording(app);
        recorder_scheduler.sInstance.snapshotCount = 1;
        fireAlarm();
        Intent[] started = {null};
        waitFor(() -> (started[0] = nextRecorderStart()) != null);
        assertEquals("stop", started[0].getAction());

        set(R.string.PREFSKEY_RECORD_CONTINUOUS, true);
        recorder_scheduler recording = recorder_scheduler.sInstance;
        recording.snapshotCount = 1;
        Date first = recording.startTime;
        fireAlarm();
        // the two samples are saved, and the same recorder starts a new recording of 60 more
        waitFor(() -> recording.startTime != first && recording.snapshotCount == 61);
        assertEquals(0, recording.getProcessSeries().size() + recording.getSystemSeries().size());
        assertNull(nextRecorderStart());
        assertEquals(60, recorder_scheduler.loadRecording(path(first)).totalRecording);
    }

    @Test
    public void savedRecordingLoadsBackAsRecorded() throws Exception {
        recorder_scheduler recording = new recorder_scheduler();
        recording.startTime = new Date(1700000000000L);
        recording.intervalMs = 60000;
        // two processes of the same name are one row once loaded
        add(recording.getSeries(1234, "com.example.mail"), 10, 100, 1, 20, 200, 2, 30, 300, 3);
        add(recording.getSeries(1300, "com.example.mail"), 5, 50, 0, 5, 50, 0, 5, 50, 1);
        // a name may hold a space
        add(recording.getSeries(1400, "mail sync"), 0, 10, 0, 0, 20, 0, 0, 30, 0);
        add(recording.getSeries(-64, "Temperature"), 45, 0, 0, 46, 0, 0, 47, 0, 0);
        recording.getSeries(-128, "Screen").usedHistory.addAll(Arrays.asList(1000, 500, 0));
        recording.getSeries(-256, "%").usedHistory.addAll(Arrays.asList(80, 79, 79));
        set(R.string.PREFSKEY_TEMPERATURE, "0");
        recording.saveRecording(app, false);
        String path = path(recording.startTime);

        recorder_scheduler.RecordingHeader header = recorder_scheduler.loadRecording(path);
        assertEquals(60, header.refreshRate);
        assertEquals(120, header.totalRecording);
        assertEquals(1700000000000L, header.startTime.getTime());

        recorder_scheduler loaded = new recorder_scheduler();
        loaded.loadRecordingFile(app, path);
        assertEquals(60, loaded.getRefreshRate());
        assertEquals(120, loaded.getDuration());
        assertEquals(1700000000000L, loaded.getStartTime().getTime());
        ProcessInfo mail = loaded.getProcessSeries().get(1234);
        assertEquals(Arrays.asList(15, 25, 35), mail.usedHistory);
        assertEquals(Arrays.asList(150, 250, 350), mail.freeHistory);
        assertEquals(Arrays.asList(1, 2, 4), mail.pidHistory);
        assertNull(loaded.getProcessSeries().get(1300));
        assertEquals("mail sync", loaded.getProcessSeries().get(1400).name);
        assertEquals(Arrays.asList(10, 20, 30), loaded.getProcessSeries().get(1400).freeHistory);
        // averages of the memory samples, added up: 200 + 50
        assertEquals(250, mail.memoryUsage);
        // the total row sums the processes
        assertEquals(Arrays.asList(15, 25, 35), loaded.getProcessSeries().get(0).usedHistory);
        // temperature in tenths of a degree (Celsius by default)
        assertEquals(Arrays.asList(450, 460, 470), loaded.getProcessSeries().get(-64).usedHistory);
        assertEquals(Arrays.asList(1000, 500, 0), loaded.getSystemSeries().get(-128).usedHistory);
        assertEquals(Arrays.asList(80, 79, 79), loaded.getBatterySeries().get(-256).usedHistory);
        // charge rate in 1/100 %/h: one percent lost in a minute is -60 %/h
        assertEquals(Arrays.asList(0, -6000, -6000), loaded.getBatterySeries().get(-262).usedHistory);
    }

    @Test
    public void bootShutdownAndUpdateStartOrStopTheRecorderAsSet() throws Exception {
        set(R.string.PREFSKEY_RECORD_BOOT, false);
        set(R.string.PREFSKEY_RECORD_CONTINUOUS, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(nextRecorderStart());

        set(R.string.PREFSKEY_RECORD_BOOT, true);
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        idle();
        // after an update only a continuous recording is restarted
        assertNull(nextRecorderStart());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(nextRecorderStart().getAction());
        set(R.string.PREFSKEY_RECORD_CONTINUOUS, true);
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        idle();
        assertNull(nextRecorderStart().getAction());

        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        idle();
        assertNull(nextRecorderStart());
        running(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        idle();
        assertEquals("stop", nextRecorderStart().getAction());
    }
}
