/*
 * Runs the Xposed module in a simulated app process and drives its app side by broadcasts.
 * DeviceData points the device's data folder at a folder of the test run, where writeNiceList puts
 * each app's list. load() clears lib3c_apps' static state and calls handleLoadPackage the way a
 * new process would. The broadcast tests then catch the started lib3c_xposed_service with
 * nextStarted, run it, and read its answer from the log. waitFor, nextStarted and logged poll,
 * idling the main looper between tries, because the work they wait for is asynchronous.
 */
package lib3c.controls.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The Xposed module in a hooked app (lib3c_apps, lib3c_app_nicer) and its app side
 * (lib3c_xposed_receiver, lib3c_xposed_service).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = XposedModuleTest.DeviceData.class)
public class XposedModuleTest {

    /** The device's data partition: a folder of the run, never this machine's /data. */
    @Implements(Environment.class)
    public static class DeviceData extends ShadowEnvironment {
        @Implementation
        protected static File getDataDirectory() {
            // The folder is created under the run's temporary directory if it is missing, so
            // writers find it there and no real /data is touched.
            return RuntimeEnvironment.getTempDirectory().createIfNotExists("device-data").toFile();
        }
    }

    /** Writes an app's own nice list, as the app writes it there on a rooted device. */
    static void writeNiceList(String pkg, String lines) throws Exception {
        // The path comes from getXposedConfig with no context, only the package, the same way the
        // module looks up the list inside that package.
        File file = new File(lib3c_xposed_helper.getXposedConfig(null, pkg, "at_nice_apps"));
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(lines);
        }
    }

    /** Loads the module in a new process of the package, as the framework does; its nice hooks. */
    static Set<XC_MethodHook.Unhook> load(String pkg) {
        // lib3c_apps keeps the hooked package and its hooks in static fields; clearing them makes
        // every load act as a fresh process instead of adding to an earlier one.
        lib3c_apps.hookedPackage = null;
        lib3c_apps.hooks.clear();
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = pkg;
        param.processName = pkg;
        param.classLoader = XposedModuleTest.class.getClassLoader();
        new lib3c_apps().handleLoadPackage(param);
        // Stops the config watcher the load started, so it does not outlive this call; this relies
        // on handleLoadPackage having set it.
        lib3c_apps.configObserver.stopWatching();
        lib3c_hook hook = lib3c_apps.hooks.get("at_nice_apps");
        // Null means no nice hook was set for this package; otherwise the set holds one unhook per
        // hooked method.
        return hook == null ? null : hook.unhooks;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 tries of 50 ms, with the main looper idled each time, so about five seconds
        // before the final check fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that never became true fails the test
        // here.
        assertTrue(condition.getAsBoolean());
    }

    /** The next start of the given service, passing over those of the app's other services. */
    public static Intent nextStarted(Application app, Class<?> service) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Started services come out in order and each read consumes one, so starts of other
            // services are skipped and lost.
            Intent started = shadowOf(app).getNextStartedService();
            if (started == null) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            } else if (started.getComponent().getClassName().equals(service.getName())) {
                return started;
            }
        }
        // The 100 tries count both empty polls and skipped services.
        throw new AssertionError(service.getName() + " not started");
    }

    static boolean logged(String message) {
        // Matches only a whole log message, not part of one.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (message.equals(item.msg)) return true;
        }
        return false;
    }

    @Test
    public void moduleHooksOnlyAListedApp() throws Exception {
        writeNiceList("com.example.app", "com.example.app:10\nother.app:-5\n");
        // The list in com.example's own folder names only com.example.app, so com.example must not
        // match itself.
        writeNiceList("com.example", "com.example.app:10\n");

        // Application.onCreate, Activity.onStart and Activity.onStop
        assertEquals(3, load("com.example.app").size());
        // The priority comes from the ":10" after the package name in its list line.
        assertEquals(10, ((lib3c_app_nicer) lib3c_apps.hooks.get("at_nice_apps").hookInterface).priority);
        // a name that only starts like a listed one, an app without a list, the system
        assertNull(load("com.example"));
        assertNull(load("com.unlisted"));
        load("android");
        // Loading the system package leaves no hook of any kind.
        assertTrue(lib3c_apps.hooks.isEmpty());
    }

    @Test
    public void reniceBroadcastReachesTheServiceWithPidAndPriority() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int pid = (int) ProcessHandle.current().pid();
        // The simulated process reports this JVM's real pid, so the pid in the intent can be
        // compared with a known value.
        ShadowProcess.setPid(pid);
        lib3c_app_nicer nicer = new lib3c_app_nicer();
        nicer.priority = 10;
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        // renice uses the hooked object as its context, here the application.
        param.thisObject = app;

        // the hooked app's Application.onCreate returned
        nicer.renice(param);

        Intent started = nextStarted(app, lib3c_xposed_service.class);
        assertEquals(pid, started.getIntExtra("ccc71.at.pid", 0));
        assertEquals(10, started.getIntExtra("lib3c.priority", 0));
        // Start flags 0 and start id 1, as for a first start.
        lib3c_xposed_service service = Robolectric.buildService(lib3c_xposed_service.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // With no root the service cannot renice and logs this exact message.
        waitFor(() -> logged("Cannot renice pid " + pid + " to 10: no root"));
    }

    @Test
    public void stopAndStartBroadcastsCrystalizeAndThaw() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("lib3c.stop.package").putExtra("ccc71.at.packagename", "com.example.app"));
        // The two broadcasts start the service twice, in this order, which the loop below expects.
        app.sendBroadcast(new Intent("lib3c.start.package").putExtra("ccc71.at.packagename", "com.example.app"));

        for (String answer : new String[] {"Cannot crystalize com.example.app: no root", "Cannot thaw com.example.app: no root"}) {
            Intent started = nextStarted(app, lib3c_xposed_service.class);
            assertEquals("com.example.app", started.getStringExtra(lib3c_xposed_service.packageExtraKey));
            lib3c_xposed_service service = Robolectric.buildService(lib3c_xposed_service.class, started).create().startCommand(0, 1).get();
            // Each start crystalizes or thaws in turn; the service logs its answer and stops
            // itself.
            waitFor(() -> logged(answer) && shadowOf(service).isStoppedBySelf());
        }
    }
}
