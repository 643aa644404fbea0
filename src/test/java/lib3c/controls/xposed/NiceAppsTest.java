package lib3c.controls.xposed;

import static lib3c.controls.xposed.XposedModuleTest.nextStarted;
import static lib3c.controls.xposed.XposedModuleTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import ccc71.pmw2.pro.R;
import unnamed.FileFactory;
import unnamed.ProcessDetailsFragment;
import unnamed.RemoveAppTask;

/**
 * Nice apps without Xposed: the process viewer's permanent nice adds an app to the nice list,
 * which the logcat watcher service (lib3c_logcat_service, started again at boot) reads; removing
 * the app turns the watcher off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = XposedModuleTest.DeviceData.class)
public class NiceAppsTest {

    @Test
    public void niceAppIsListedWatchedFromBootAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity viewer = Robolectric.buildActivity(Activity.class).setup().get();
        ProcessDetailsFragment details = new ProcessDetailsFragment();
        details.appContext = app;

        // the app's process gets a permanent nice of 10
        details.runNiceTask(viewer, "com.example.app", 10);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String list = lib3c_xposed_helper.getXposedConfig(app, null, "at_nice_apps");
        assertArrayEquals(new String[] {"com.example.app:10"}, FileFactory.readFileLines(list));
        nextStarted(app, lib3c_logcat_service.class);
        // neither Xposed nor logcat can act: the code's own message
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.text_enable_xposed_warning, app.getString(R.string.app_name)),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // at boot the watcher starts again; without the log permission nor root it stops itself
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent boot = nextStarted(app, lib3c_logcat_service.class);
        lib3c_logcat_service watcher = Robolectric.buildService(lib3c_logcat_service.class, boot).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(watcher).isStoppedBySelf());

        // unticked: the list is gone and the watcher's boot receiver is off
        new RemoveAppTask(details, "com.example.app", new CheckBox(app)).executeUI();
        waitFor(() -> !new File(list).exists());
        ComponentName receiver = new ComponentName(app, lib3c_logcat_receiver.class);
        waitFor(() -> app.getPackageManager().getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }
}
