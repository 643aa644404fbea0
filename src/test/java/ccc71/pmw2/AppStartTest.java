package ccc71.pmw2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ccc71.pmw2.pro.R;
import lib3c.app.task_manager.auto_kill_service;
import lib3c.lib3c_2;
import lib3c.notifications.lib3c_notification_service;
import unnamed.Prefs;
import unnamed.PrefsTest;
import unnamed.ThemeApplyTask;

/**
 * The Application's start: onCreate hands over to the ThemeApplyTask thread, which ends with
 * onInitialize; in the UI process that starts the services the preferences ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;
    private boolean uiProcess;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        awaitStart();
        started();
        uiProcess = lib3c_2.isRunningInUiProcess(app);
        PrefsTest.dropStore();
        Prefs.init(app);
    }

    @After
    public void tearDown() throws Exception {
        awaitStart();
        lib3c_2.setUiProcess(uiProcess);
        PrefsTest.dropStore();
    }

    @Test
    public void startInitializesPerProcessWithDefaults() throws Exception {
        // Robolectric's process is the package's own, not ":ui": onInitialize starts nothing
        lib3c_2.setUiProcess(false);
        app.onCreate();
        awaitStart();
        assertEquals(new ArrayList<String>(), started());

        // the UI process: default settings start only the notification service (it stops itself
        // when no icon pack is selected)
        lib3c_2.setUiProcess(true);
        app.onCreate();
        awaitStart();
        assertEquals(List.of(lib3c_notification_service.class.getName()), started());
    }

    @Test
    public void startWithAutoKillEnabledStartsAutoKillService() throws Exception {
        Prefs.edit().putBoolean(app.getString(R.string.PREFSKEY_AUTOKILL_LOWMEMORY), true).commit();
        lib3c_2.setUiProcess(true);
        app.onCreate();
        awaitStart();
        assertTrue(started().contains(auto_kill_service.class.getName()));
    }

    /** Waits for the start-up threads (ThemeApplyTask), which end by calling onInitialize. */
    private static void awaitStart() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ThemeApplyTask) thread.join(5000);
        }
    }

    /** The services started since the last call, by class name. */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }
}
