package lib3c.service.auto_kill;

import static lib3c.app.task_manager.AutoKillTest.CHAT;
import static lib3c.app.task_manager.AutoKillTest.GAME;
import static lib3c.app.task_manager.AutoKillTest.MAIL;
import static lib3c.app.task_manager.AutoKillTest.forceStopped;
import static lib3c.app.task_manager.AutoKillTest.idle;
import static lib3c.app.task_manager.AutoKillTest.setExcluded;
import static lib3c.app.task_manager.AutoKillTest.setUpDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import lib3c.app.task_manager.activities.task_manager;

/**
 * The one-tap kill/stop shortcuts: the launcher intent of each shortcut opens
 * lib3c_auto_kill_activity, which hands its action to lib3c_auto_kill_service. Without root a
 * kill is ActivityManager.killBackgroundProcesses and a stop is the accessibility force-stop
 * service; both are read from what the framework records, no signal is ever sent. The device is
 * AutoKillTest's: mail, game (excluded here) and chat (in the foreground) in use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AutoKillShortcutTest.RecordingActivityManager.class)
public class AutoKillShortcutTest {
    static final String[] ACTIONS = {"ccc71.at.KILLALL", "ccc71.at.STOPALL", "ccc71.at.KILLORSTART",
            "ccc71.at.STOPORSTART", "ccc71.at.KILLFG", "ccc71.at.STOPFG"};

    /** Records every background kill asked of the ActivityManager. */
    @Implements(ActivityManager.class)
    public static class RecordingActivityManager extends ShadowActivityManager {
        static final List<String> killed = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RecordingActivityManager.killed.clear();
        lib3c_auto_kill_service.processList = null;
        setUpDevice(app);
        setExcluded(GAME);
    }

    /** Runs the service on an action until it stops itself. */
    void runService(String action) throws InterruptedException {
        ServiceController<lib3c_auto_kill_service> service = Robolectric.buildService(lib3c_auto_kill_service.class,
                new Intent(app, lib3c_auto_kill_service.class).setAction(action)).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++)
            idle();
        assertTrue(action, shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void eachShortcutActionReachesTheServiceWithIt() {
        for (String action : ACTIONS) {
            // a launcher shortcut sends the bare action: the manifest routes it to the activity
            Intent intent = new Intent(action).setPackage(app.getPackageName());
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            assertEquals(lib3c_auto_kill_activity.class.getName(), target.activityInfo.name);
            Activity activity = Robolectric.buildActivity(lib3c_auto_kill_activity.class, intent).create().get();
            assertTrue(activity.isFinishing());
            // (the app's start-up thread may start its own services meanwhile)
            Intent started;
            do {
                started = shadowOf(app).getNextStartedService();
            } while (!lib3c_auto_kill_service.class.getName().equals(started.getComponent().getClassName()));
            assertEquals(action, started.getAction());
        }
    }

    @Test
    public void eachActionKillsOrStopsAllOrTheForegroundApp() throws Exception {
        // the excluded app and the foreground one are spared by the "all" actions
        List<String> mail = Collections.singletonList(MAIL), chat = Collections.singletonList(CHAT), none = Collections.emptyList();
        Object[][] expected = {
                {"ccc71.at.KILLALL", mail, none}, {"ccc71.at.STOPALL", none, mail},
                {"ccc71.at.KILLORSTART", mail, none}, {"ccc71.at.STOPORSTART", none, mail},
                {"ccc71.at.KILLFG", chat, none}, {"ccc71.at.STOPFG", none, chat}};
        for (Object[] e : expected) {
            RecordingActivityManager.killed.clear();
            lib3c_auto_kill_service.processList = null;
            forceStopped(app);
            runService((String) e[0]);
            assertEquals((String) e[0], e[1], new ArrayList<>(new TreeSet<>(RecordingActivityManager.killed)));
            assertEquals((String) e[0], e[2], forceStopped(app));
        }
    }

    @Test
    public void killOrStartOpensTheTaskManagerOnceNothingIsLeftToKill() throws Exception {
        shadowOf(app).clearNextStartedActivities();
        runService("ccc71.at.KILLORSTART");
        assertEquals(Collections.singletonList(MAIL), RecordingActivityManager.killed);
        assertNull(shadowOf(app).getNextStartedActivity());

        setExcluded(GAME, MAIL);
        runService("ccc71.at.KILLORSTART");
        assertEquals(Collections.singletonList(MAIL), RecordingActivityManager.killed);
        assertEquals(task_manager.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
