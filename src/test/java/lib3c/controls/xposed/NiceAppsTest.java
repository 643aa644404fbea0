package lib3c.controls.xposed;

import static lib3c.app.task_manager.AutoKillTest.GAME;
import static lib3c.app.task_manager.AutoKillTest.MAIL;
import static lib3c.app.task_manager.AutoKillTest.tap;
import static lib3c.controls.xposed.XposedModuleTest.nextStarted;
import static lib3c.controls.xposed.XposedModuleTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ccc71.pmw2.LauncherProcess;
import ccc71.pmw2.pro.R;
import lib3c.app.task_manager.AutoKillTest;
import lib3c.app.task_manager.activities.task_manager;
import lib3c.app.task_manager.activities.task_viewer;
import lib3c.controls.xposed.activities.lib3c_install_xposed;
import unnamed.FileFactory;

/**
 * Nice apps without Xposed: the process viewer's "permanent" box adds an app to the nice list,
 * which the logcat watcher service (lib3c_logcat_service, started again at boot) reads when the
 * log permission is granted; unticking removes that app alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {XposedModuleTest.DeviceData.class, LauncherProcess.class})
public class NiceAppsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    @Test
    public void appsTickedInTheViewerAreListedWatchedFromBootAndOneIsUnticked() throws Exception {
        AutoKillTest.setUpDevice(app);
        String list = lib3c_xposed_helper.getXposedConfig(app, null, "at_nice_apps");

        // neither Xposed nor logcat can act: the install help, the box goes back off
        CheckBox game = permanentBox(GAME);
        tap(game);
        waitFor(() -> !game.isChecked());
        assertEquals(lib3c_install_xposed.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(FileFactory.getFile(list).exists());

        // with the log permission (granted over adb) the logcat watcher stands in for Xposed
        shadowOf(app).grantPermissions(Manifest.permission.READ_LOGS);
        tap(game);
        waitFor(() -> FileFactory.getFile(list).exists());
        tap(permanentBox(MAIL));
        waitFor(() -> FileFactory.readFileLines(list).length == 2);
        nextStarted(app, lib3c_logcat_service.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        nextStarted(app, lib3c_logcat_service.class);

        // a reopened viewer shows the box ticked; unticking it leaves the other app listed
        CheckBox again = permanentBox(GAME);
        waitFor(again::isChecked);
        tap(again);
        waitFor(() -> FileFactory.readFileLines(list).length == 1);
        assertArrayEquals(new String[] {MAIL + ":0"}, FileFactory.readFileLines(list));
        ComponentName receiver = new ComponentName(app, lib3c_logcat_receiver.class);
        assertFalse(app.getPackageManager().getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);

        // the last one unticked: the list is gone and the watcher's boot receiver is off
        CheckBox mail = permanentBox(MAIL);
        waitFor(mail::isChecked);
        tap(mail);
        waitFor(() -> !FileFactory.getFile(list).exists());
        waitFor(() -> app.getPackageManager().getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    /** Opens the viewer from the app's row in the launcher's list, and finds its permanent nice box. */
    CheckBox permanentBox(String pkg) throws InterruptedException {
        ActivityController<task_manager> launcher = Robolectric.buildActivity(task_manager.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        screens.add(launcher);
        ListView rows = launcher.get().findViewById(R.id.process_list);
        waitFor(() -> row(rows, pkg) != null);
        tap(row(rows, pkg));
        ActivityController<task_viewer> viewer = Robolectric.buildActivity(task_viewer.class,
                shadowOf(launcher.get()).getNextStartedActivity()).setup();
        screens.add(viewer);
        waitFor(() -> viewer.get().processInfo != null && viewer.get().findViewById(R.id.cb_nice_permanent) != null);
        return viewer.get().findViewById(R.id.cb_nice_permanent);
    }

    static View row(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.name);
            if (name != null && text.equals(name.getText().toString())) return rows.getChildAt(i);
        }
        return null;
    }
}
