/*
 * Runs the rootless force-stop flow through both components. After checking that start-up turns
 * lib3c_force_stop_service and lib3c_force_stop_accessibility on, the test binds the service to
 * GAME. It then starts a caller thread that blocks in FileFactory.forceStopPackage and feeds the
 * accessibility service three Settings window events. The SettingsNode shadow makes text search
 * and clicks observable, so the assertions can read which buttons were pressed, that BACK was
 * performed and that the caller returned within its wait.
 */
package lib3c.service.auto_kill;

import static lib3c.app.task_manager.AutoKillTest.GAME;
import static lib3c.app.task_manager.AutoKillTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import lib3c.app.task_manager.activities.task_manager;
import unnamed.FileFactory;

/**
 * Force-stop without root: the app's start switches the force-stop components on when there is
 * no root; a stop binds lib3c_force_stop_service, which opens the app's details page, and the
 * accessibility service presses its force-stop button, confirms the dialog and answers the
 * waiting caller. The test plays the system: it hands the service's binder to the bind and sends
 * the Settings windows' events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ForceStopTest.SettingsNode.class)
public class ForceStopTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a window-change event as the Settings app would send it, e.g. className "AlertDialog"
     * becomes com.android.settings.AlertDialog, with the given node as its source.
     */
    static AccessibilityEvent window(String className, AccessibilityNodeInfo source) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        event.setClassName("com.android.settings." + className);
        shadowOf(event).setSourceNode(source);
        return event;
    }

    /** A node of a Settings window: searched by text as the system does, clicks recorded. */
    @Implements(AccessibilityNodeInfo.class)
    public static class SettingsNode extends ShadowAccessibilityNodeInfo {
        /**
         * Labels of every node clicked, in click order; the list is static, so it spans the whole
         * test.
         */
        static final List<String> clicked = new ArrayList<>();

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            // Matches case-insensitively on part of the label and only among direct children, e.g.
            // a search for "ok" finds the child labelled "OK"; deeper nodes are not searched.
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChild(i).getText().toString().toLowerCase().contains(text.toLowerCase()))
                    found.add(getChild(i));
            }
            return found;
        }

        @Implementation
        @Override
        protected boolean performAction(int action) {
            // Only clicks are recorded; super still handles the action, so the shadow keeps its
            // own record.
            if (action == AccessibilityNodeInfo.ACTION_CLICK)
                clicked.add(getText().toString());
            return super.performAction(action);
        }
    }

    static void button(AccessibilityNodeInfo window, String text) {
        // Each button is enabled and added as a direct child, which is where the search above
        // looks.
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setText(text);
        button.setEnabled(true);
        shadowOf(window).addChild(button);
    }

    @Test
    public void stopWithoutRootPressesForceStopAndConfirms() throws Exception {
        PackageManager pm = app.getPackageManager();
        ComponentName service = new ComponentName(app, lib3c_force_stop_service.class);
        ComponentName accessibility = new ComponentName(app, lib3c_force_stop_accessibility.class);
        // Both components are switched off first, so finding them enabled shows that start-up
        // turned them on.
        pm.setComponentEnabledSetting(service, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        pm.setComponentEnabledSetting(accessibility, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        Robolectric.buildActivity(task_manager.class).setup();
        // Polls up to 100 idle rounds for start-up to enable the service.
        for (int i = 0; i < 100 && pm.getComponentEnabledSetting(service) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED; i++) idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(service));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(accessibility));

        // Lists the accessibility service as enabled in secure settings, as a user would in the
        // system's accessibility screen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + lib3c_force_stop_accessibility.class.getName());
        lib3c_force_stop_accessibility pressing = Robolectric.setupService(lib3c_force_stop_accessibility.class);
        lib3c_force_stop_service details = Robolectric.buildService(lib3c_force_stop_service.class).create().get();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Plays the system's bind: the binder that onBind returns for GAME is what bindService
        // hands back for this component.
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                details.onBind(new Intent(app, lib3c_force_stop_service.class).putExtra(lib3c_force_stop_service.packageExtraKey, GAME)));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:" + GAME, page.getDataString());

        // An array holds the elapsed time so the lambda can write it; -1 means the call has not
        // returned.
        long[] took = {-1};
        Thread caller = new Thread(() -> {
            long start = System.currentTimeMillis();
            FileFactory.forceStopPackage(app, GAME);
            took[0] = System.currentTimeMillis() - start;
        });
        caller.start();
        // Waits for the service to hold the caller's reply messenger before any window events are
        // sent.
        for (int i = 0; i < 100 && lib3c_force_stop_service.replyMessenger == null; i++) idle();

        // the device's Settings app; its labels are not loaded here, so the keys stand as text
        PackageInfo settingsApp = new PackageInfo();
        settingsApp.packageName = "com.android.settings";
        shadowOf(pm).installPackage(settingsApp);
        AccessibilityNodeInfo detailsPage = AccessibilityNodeInfo.obtain();
        button(detailsPage, "force_stop");
        button(detailsPage, "uninstall");
        // On the details page only force_stop matches; uninstall is left alone.
        pressing.onAccessibilityEvent(window("applications.InstalledAppDetailsTop", detailsPage));
        assertEquals(Collections.singletonList("force_stop"), SettingsNode.clicked);

        AccessibilityNodeInfo dialog = AccessibilityNodeInfo.obtain();
        button(dialog, "Cancel");
        button(dialog, "OK");
        // The confirm dialog arrives as its own window event, with its own buttons.
        pressing.onAccessibilityEvent(window("AlertDialog", dialog));
        // each label that matches is pressed; Cancel never is
        assertEquals(new TreeSet<>(Arrays.asList("OK", "force_stop")), new TreeSet<>(SettingsNode.clicked));

        // the details page comes back: the stop is done, the page is left and the caller answered
        pressing.onAccessibilityEvent(window("applications.InstalledAppDetailsTop", AccessibilityNodeInfo.obtain()));
        // BACK leaves the details page once the stop is done.
        assertTrue(shadowOf(pressing).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_BACK));
        // Gives the caller thread up to 80 idle rounds to finish before its time is read.
        for (int i = 0; i < 80 && caller.isAlive(); i++) idle();
        // unanswered, the caller gives up after its 3 s wait
        assertTrue("answered after " + took[0] + " ms", took[0] >= 0 && took[0] < 3000);
        // The service clears its target package once it has answered.
        assertNull(lib3c_force_stop_service.targetPackage);
    }
}
