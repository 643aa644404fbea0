package ccc71.pmw2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import ccc71.pmw2.pro.R;
import lib3c.app.task_manager.auto_kill_service;
import lib3c.app.task_recorder.services.recorder_service;
import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.controls.xposed.lib3c_logcat_service;
import lib3c.notifications.lib3c_notification_service;
import lib3c.ui.settings.lib3c_shortcut_service;
import unnamed.Prefs;
import unnamed.PrefsTest;
import unnamed.ThemeApplyTask;

/**
 * The Application's start: onCreate hands over to the ThemeApplyTask thread, which ends with
 * onInitialize; in the ":ui" process, where Android starts the launcher activity, that starts the
 * services the preferences ask for ({@link MainProcessStartTest}: elsewhere nothing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherProcess.class)
public class AppStartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        awaitStart();
        started(app);
        PrefsTest.dropStore();
        Prefs.init(app);
    }

    @After
    public void tearDown() throws Exception {
        awaitStart();
        PrefsTest.dropStore();
    }

    @Test
    public void startInTheLauncherProcessStartsWhatThePreferencesAskFor() throws Exception {
        // defaults: only the notification service, which stops itself when no icon pack is chosen
        app.onCreate();
        awaitStart();
        assertEquals(List.of(lib3c_notification_service.class.getName()), started(app));

        Prefs.edit().putBoolean(app.getString(R.string.PREFSKEY_AUTOKILL_LOWMEMORY), true)
                .putBoolean(app.getString(R.string.PREFSKEY_RECORD_BOOT), true)
                .putBoolean(app.getString(R.string.PREFSKEY_RECORD_CONTINUOUS), true)
                .putString(app.getString(R.string.PREFSKEY_NOTIF_PACKAGE), "ccc71.pmw.icons.example")
                .putInt(app.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), 0).commit();
        new lib3c_controls_xposed(app, "at_nice_apps").addApp(new String[]{"com.example.game"}, "10");
        app.onCreate();
        awaitStart();
        assertEquals(List.of(auto_kill_service.class.getName(), recorder_service.class.getName(),
                lib3c_logcat_service.class.getName(), lib3c_notification_service.class.getName(),
                lib3c_shortcut_service.class.getName()), new ArrayList<>(new TreeSet<>(started(app))));
    }

    /** Waits for the start-up threads (ThemeApplyTask), which end by calling onInitialize. */
    static void awaitStart() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ThemeApplyTask) thread.join(5000);
        }
    }

    /** The services started since the last call, by class name. */
    static List<String> started(Application app) {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }
}
