/*
 * Drives auto_kill_service through its settings screen, the screen-on broadcast, low memory, the
 * exclusion editor and boot, and reads each pass's kills back from recorded service starts. setUp
 * waits out the start-up thread, discards the starts it made, installs three used apps and turns
 * every mode off, so each test turns on only what it checks. tearDown turns the modes off again
 * and resets the signature and purchase state that static fields keep between tests. Passes run on
 * background threads, so the tests wait for them with await, which idles the main looper between
 * checks.
 */
package lib3c.app.task_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import ccc71.pmw2.LauncherProcess;
import ccc71.pmw2.pro.R;
import ccc71.pmw2.settings;
import lib3c.app.task_manager.activities.auto_kill;
import lib3c.service.auto_kill.lib3c_force_stop_accessibility;
import lib3c.service.auto_kill.lib3c_force_stop_service;
import lib3c.ui.settings.prefs.lib3c_switch_preference;
import unnamed.AppSettings;
import unnamed.AutoKillTask;
import unnamed.AutoKillThread;
import unnamed.LowMemoryKillTask;
import unnamed.ProcessList;
import unnamed.PurchaseManager;
import unnamed.ServiceStarterThread;
import unnamed.SignatureVerifier;
import unnamed.ThemeApplyTask;
import unnamed.ViewIds;

/**
 * Auto-kill as the program runs it: the settings screen starts auto_kill_service, which kills on
 * screen on and on low memory. Without root (API 35) a pass force-stops each listed app through
 * the accessibility force-stop service; the kills are read from the service starts that the
 * framework records, no signal is ever sent. Apps are listed from usage stats; their uids lie
 * above the kernel's largest pid, so no /proc entry of this machine is taken for theirs. The
 * screens run in the launcher's process, as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherProcess.class)
public class AutoKillTest {
    /**
     * These are the three packages setUpDevice installs. forceStopped returns them sorted, so
     * expected lists name GAME before MAIL.
     */
    public static final String MAIL = "com.example.mail", GAME = "com.example.game", CHAT = "com.example.chat";
    /**
     * Set in setUp for each test. The public static helpers take the application as a parameter
     * and don't use this field.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app's start-up thread starts the service itself when a mode was left on
        await(ThemeApplyTask.class);
        // Discarding the start-up thread's service starts means later reads of the recorded starts
        // see only what the test itself caused.
        shadowOf(app).clearStartedServices();
        // AppSettings is bound to this test's application before any mode is written through it.
        AppSettings.init(app);
        setUpDevice(app);
        // All three modes start off; a test turns on only the ones it checks.
        setMode(R.string.PREFSKEY_AUTOKILL_SCREENON, false);
        setMode(R.string.PREFSKEY_AUTOKILL_SCREENOFF, false);
        setMode(R.string.PREFSKEY_AUTOKILL_LOWMEMORY, false);
        // With battery optimisation ignored, turning screen-on on in settings is accepted.
        // screenOnIsRefusedWhileBatteryOptimizationApplies sets this back to false to see the
        // refusal.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    @After
    public void tearDown() {
        // the settings outlive the test's app: leave every mode off and the item unpaid
        setMode(R.string.PREFSKEY_AUTOKILL_SCREENON, false);
        setMode(R.string.PREFSKEY_AUTOKILL_SCREENOFF, false);
        setMode(R.string.PREFSKEY_AUTOKILL_LOWMEMORY, false);
        // These static fields keep the signature check result and the purchase cache and SKUs
        // across tests; clearing them is what leaves the item unpaid for the next test.
        SignatureVerifier.signatureCheckResult = null;
        PurchaseManager.cacheValid = false;
        PurchaseManager.skuIds.clear();
    }

    /**
     * Mail, game and chat in use, chat in the foreground, nothing excluded; the accessibility
     * force-stop is on and the system side confirms each force-stop at once.
     */
    public static void setUpDevice(Application app) throws InterruptedException {
        // Only CHAT gets a move-to-foreground event, which makes it the foreground app that a pass
        // spares.
        install(app, MAIL, 4210001, 0, false);
        install(app, GAME, 4210002, 0, false);
        install(app, CHAT, 4210003, 0, true);
        // Called with no names, setExcluded saves an empty exclusion list and clears the known
        // names, so no app starts excluded.
        setExcluded();
        // The secure setting lists this app's force-stop accessibility service as enabled, in the
        // package/class form that setting uses.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + lib3c_force_stop_accessibility.class.getName());
        // Binding to lib3c_force_stop_service yields this Messenger. Its handler answers every
        // message at once with an empty message to its replyTo, so each force-stop request is
        // acknowledged without a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, lib3c_force_stop_service.class),
                new Messenger(new Handler(Looper.getMainLooper(), msg -> {
                    try {
                        msg.replyTo.send(Message.obtain());
                    } catch (RemoteException e) {
                        // A failed reply becomes an AssertionError, so the test fails on it.
                        throw new AssertionError(e);
                    }
                    // Returning true marks the message handled, so the Handler's own handleMessage
                    // is not called.
                    return true;
                })).getBinder());
    }

    /**
     * flags lets a test mark the package as a system app with FLAG_SYSTEM. foreground decides
     * whether a move-to-foreground event is recorded for it.
     */
    static void install(Application app, String pkg, int uid, int flags, boolean foreground) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.uid = uid;
        pi.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(pi);
        used(app, pkg, foreground);
    }

    static void used(Application app, String pkg, boolean foreground) {
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usm = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // The stats span from a minute ago to an hour ahead, with last use now and one second in
        // the foreground, so the package counts as used in the current interval.
        usm.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(now - 60000).setLastTimeStamp(now + 3600000).setLastTimeUsed(now)
                .setTotalTimeInForeground(1000).build());
        // The event one second ago records the package as moved to the foreground; only packages
        // installed with foreground set get one.
        if (foreground)
            usm.addEvent(pkg, now - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /** Saves the exclusions as the editor does, off the main thread (a write there is deferred). */
    public static void setExcluded(String... names) throws InterruptedException {
        // Both saves run on a new thread that is joined at once, so they are finished before
        // setExcluded returns.
        Thread save = new Thread(() -> {
            ProcessList.saveExcludedNames(new ArrayList<>(Arrays.asList(names)));
            // Clearing the known names makes every app first-seen again for the next pass.
            ProcessList.saveKnownNames(new ArrayList<>());
        });
        save.start();
        save.join();
    }

    static void setMode(int key, boolean on) {
        // The key is a string resource id; it is resolved to the preference name, and the value is
        // committed at once.
        AppSettings.commit(AppSettings.edit().putBoolean(RuntimeEnvironment.getApplication().getString(key), on));
    }

    public static void idle() throws InterruptedException {
        // The short sleep gives background threads time to post their results before the main
        // looper runs everything queued.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the threads of the given kinds to end. */
    static void await(Class<?>... kinds) throws InterruptedException {
        // There are at most 200 rounds of about 50 ms, roughly ten seconds. If a thread is still
        // running after that, await returns without failing, and the test's own asserts decide.
        for (int i = 0; i < 200; i++) {
            idle();
            boolean running = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Every live thread is checked against every kind with isInstance, so a subclass
                // of a kind also counts as running.
                for (Class<?> kind : kinds)
                    running |= kind.isInstance(t);
            }
            if (!running) break;
        }
        // One last idle runs whatever the last thread to end posted to the main thread.
        idle();
    }

    static void awaitPasses() throws InterruptedException {
        // Waits for all three pass thread types at once, whichever one the event started.
        await(AutoKillTask.class, AutoKillThread.class, LowMemoryKillTask.class);
    }

    /** @return the packages force-stopped since the last call, sorted */
    public static List<String> forceStopped(Application app) {
        // The TreeSet drops a package stopped twice and sorts the rest. For example, starts for
        // MAIL, GAME and MAIL give [GAME, MAIL].
        TreeSet<String> out = new TreeSet<>();
        Intent i;
        // Reading drains the recorded starts, so the next call sees only newer ones. Starts of
        // other services are consumed and dropped too.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (lib3c_force_stop_service.class.getName().equals(i.getComponent().getClassName()))
                out.add(i.getStringExtra(lib3c_force_stop_service.packageExtraKey));
        }
        return new ArrayList<>(out);
    }

    ActivityController<settings> openSettings() throws InterruptedException {
        // EXTRA_SHOW_FRAGMENT opens the settings activity directly on auto_kill_prefs, the
        // fragment that pref looks up.
        Intent intent = new Intent(app, settings.class).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, auto_kill_prefs.class.getName());
        ActivityController<settings> controller = Robolectric.buildActivity(settings.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Finds the switch for the key in the shown auto_kill_prefs fragment. The test fails if the
     * activity shows no such fragment.
     */
    static lib3c_switch_preference pref(ActivityController<settings> screen, int key) {
        for (android.app.Fragment f : screen.get().getFragmentManager().getFragments()) {
            if (f instanceof auto_kill_prefs)
                return (lib3c_switch_preference) ((auto_kill_prefs) f).findPreference(screen.get().getString(key));
        }
        throw new AssertionError("auto_kill_prefs not shown");
    }

    /** @return the service started when the settings screen closes, or null */
    Intent closeSettings(ActivityController<settings> screen) {
        // Clearing first makes the returned intent the first service started while the screen
        // closes, not an earlier start.
        shadowOf(app).clearStartedServices();
        screen.pause().stop().destroy();
        return shadowOf(app).getNextStartedService();
    }

    ServiceController<auto_kill_service> startService(Intent intent) {
        // Creates the service and delivers one start command with flags 0 and start id 1.
        return Robolectric.buildService(auto_kill_service.class, intent).create().startCommand(0, 1);
    }

    /** Turns the screen on with the service running and returns what the pass force-stopped. */
    List<String> screenOnPass() throws InterruptedException {
        setMode(R.string.PREFSKEY_AUTOKILL_SCREENON, true);
        // The mode is committed before the service starts, so the service finds it on.
        startService(new Intent(app, auto_kill_service.class));
        // Drains the starts made so far, so the list returned below holds only the force-stops of
        // this screen-on pass.
        forceStopped(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        awaitPasses();
        return forceStopped(app);
    }

    @Test
    public void enablingScreenOnInSettingsStartsTheServiceThatKillsOnScreenOn() throws Exception {
        ActivityController<settings> screen = openSettings();
        // onClick(null) toggles the switch the way a tap would, with the checks the preference
        // makes on the way.
        pref(screen, R.string.PREFSKEY_AUTOKILL_SCREENON).onClick(null);
        assertTrue(AppSettings.getPreferences().getBoolean(app.getString(R.string.PREFSKEY_AUTOKILL_SCREENON), false));
        Intent started = closeSettings(screen);
        // With a mode on, closing the settings screen starts auto_kill_service; the same intent is
        // then used to run it.
        assertEquals(auto_kill_service.class.getName(), started.getComponent().getClassName());

        startService(started);
        forceStopped(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        awaitPasses();
        // the foreground app is spared
        assertEquals(Arrays.asList(GAME, MAIL), forceStopped(app));
    }

    @Test
    public void screenOnIsRefusedWhileBatteryOptimizationApplies() throws Exception {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        ActivityController<settings> screen = openSettings();
        pref(screen, R.string.PREFSKEY_AUTOKILL_SCREENON).onClick(null);
        assertFalse(AppSettings.getPreferences().getBoolean(app.getString(R.string.PREFSKEY_AUTOKILL_SCREENON), false));
        // Instead of turning the mode on, the click opens the system's request to ignore battery
        // optimisation.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app).getNextStartedActivity().getAction());
        // Because the mode stayed off, closing the screen starts no service.
        assertNull(closeSettings(screen));
    }

    @Test
    public void lowMemoryModeStaysLockedWhileUnpaid() throws Exception {
        // Screen-on is turned on so that closing the screen starts the service; low memory is the
        // locked mode under test.
        setMode(R.string.PREFSKEY_AUTOKILL_SCREENON, true);
        ActivityController<settings> screen = openSettings();
        pref(screen, R.string.PREFSKEY_AUTOKILL_LOWMEMORY).onClick(null);
        assertFalse(pref(screen, R.string.PREFSKEY_AUTOKILL_LOWMEMORY).isChecked());
        ServiceController<auto_kill_service> service = startService(closeSettings(screen));
        forceStopped(app);
        // onLowMemory is called directly on the running service. With low memory locked off, the
        // pass that follows must stop nothing.
        service.get().onLowMemory();
        awaitPasses();
        assertEquals(Collections.emptyList(), forceStopped(app));
    }

    @Test
    public void editorExclusionIsRespectedByTheNextPass() throws Exception {
        // Unticking GAME's box in the editor excludes it. The save is made in the background, so
        // the loop idles up to 100 times until the exclusion is stored.
        tap(gameBox());
        for (int i = 0; i < 100 && !ProcessList.loadExcludedNames().contains(GAME); i++) idle();
        // GAME is excluded and CHAT is in the foreground, so only MAIL is stopped.
        assertEquals(Collections.singletonList(MAIL), screenOnPass());

        // a reopened editor reads the exclusion back; a tap there takes it back
        CheckBox box = gameBox();
        assertFalse(box.isChecked());
        tap(box);
        for (int i = 0; i < 100 && ProcessList.loadExcludedNames().contains(GAME); i++) idle();
        // After the second tap GAME is no longer excluded, so both GAME and MAIL are stopped
        // again.
        assertEquals(Arrays.asList(GAME, MAIL), screenOnPass());
    }

    /** Opens the editor (in the launcher's process, themed by the app's start) and finds GAME's box on screen. */
    static CheckBox gameBox() throws InterruptedException {
        auto_kill editor = Robolectric.buildActivity(auto_kill.class).setup().get();
        // The grid fills in the background, so the lookup is retried for up to 100 idles, about
        // five seconds.
        for (int i = 0; i < 100; i++) {
            idle();
            GridView grid = editor.findViewById(ViewIds.gv_list);
            for (int j = 0; grid != null && j < grid.getChildCount(); j++) {
                View row = grid.getChildAt(j);
                // Each row's tag is the entry for its package; the cast expects every child of the
                // grid to carry one.
                if (GAME.equals(((unnamed.AppEntry) row.getTag()).packageName))
                    return row.findViewById(R.id.cb_enable);
            }
        }
        throw new AssertionError("no row for " + GAME);
    }

    /** Scrolls the view into sight as a user does, then touches its middle where it is drawn. */
    public static void tap(View view) throws InterruptedException {
        // The whole view's rectangle is requested with immediate set to true, so the grid scrolls
        // without animation and the position is final after the idle.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch point is the view's middle in window coordinates. For example, a 100x40 view
        // at 20,300 is touched at 70,320.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        // The view must be shown, larger than 16 pixels each way, with its middle inside the
        // window. Otherwise the test fails and reports the view's size and the point.
        assertTrue("not drawn: " + view.getWidth() + "x" + view.getHeight() + " at " + x + "," + y,
                view.isShown() && view.getWidth() > 16 && view.getHeight() > 16 && x < window.getWidth() && y < window.getHeight());
        // A down at time 0 and an up at 50 ms at the same point make a tap. It is dispatched from
        // the root view, so the hierarchy routes it as it would a real touch.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void passSkipsExcludedSystemAndOwnApps() throws Exception {
        // A system app and a use of this app itself are added beside the three apps, and GAME is
        // excluded.
        install(app, "com.example.system", 4210004, ApplicationInfo.FLAG_SYSTEM, false);
        used(app, app.getPackageName(), false);
        setExcluded(GAME);
        // GAME is excluded, CHAT is in the foreground, and the system app and this app are
        // skipped, leaving MAIL.
        assertEquals(Collections.singletonList(MAIL), screenOnPass());
        // an app never seen before is remembered; a system one is excluded from then on (saved
        // in the background)
        for (int i = 0; i < 100 && !ProcessList.loadExcludedNames().contains("com.example.system"); i++) idle();
        assertTrue(ProcessList.loadExcludedNames().contains("com.example.system"));
        // A pass records the apps it has seen, so MAIL is known afterwards.
        assertTrue(ProcessList.isKnown(MAIL));
    }

    @Test
    public void serviceStopsWhenNoFreeModeIsOnAndComesBackWhenOneIs() throws Exception {
        // screen off is not offered without root from Nougat on: alone it counts as off
        setMode(R.string.PREFSKEY_AUTOKILL_SCREENOFF, true);
        PackageManager pm = app.getPackageManager();
        ComponentName receiver = new ComponentName(app, auto_kill_receiver.class);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ServiceController<auto_kill_service> off = startService(new Intent(app, auto_kill_service.class));
        // With screen-off as the only mode, the service stops itself at once and leaves
        // auto_kill_receiver disabled.
        assertTrue(shadowOf(off.get()).isStoppedBySelf());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        awaitPasses();
        // A screen-off broadcast then stops nothing.
        assertEquals(Collections.emptyList(), forceStopped(app));
        off.destroy();
        // Destroying the self-stopped service schedules no alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        setMode(R.string.PREFSKEY_AUTOKILL_SCREENON, true);
        ServiceController<auto_kill_service> on = startService(new Intent(app, auto_kill_service.class));
        // With screen-on on, the service keeps running and enables the receiver.
        assertFalse(shadowOf(on.get()).isStoppedBySelf());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
        on.destroy();
        // On destroy it schedules an alarm whose PendingIntent starts auto_kill_service again.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(auto_kill_service.class.getName(), restart.getComponent().getClassName());

        // and at boot the receiver starts it again
        shadowOf(app).clearStartedServices();
        // The boot broadcast leads to a start made from a ServiceStarterThread, which await waits
        // out before the starts are read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(ServiceStarterThread.class);
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            started.add(i.getComponent().getClassName());
        // The check is contains rather than equality, because other services may also be started
        // at boot.
        assertTrue(started.contains(auto_kill_service.class.getName()));
    }
}
