/*
 * Robolectric test of the notification shortcut, driven through the settings screen. It taps the
 * preference, takes the chooser the tap starts and picks id 1, then hands the chooser's result to
 * the fragment. It then checks that the shortcut service is started and posts one notification. It
 * does this again after the status bar is cleared and a boot broadcast is delivered by `deliver`.
 * A second tap removes the shortcut: the entry's title returns to its default, and a further start
 * command on the running service leaves no notifications. `awaitService` polls the queue of
 * started services, and `assertPosted` runs the service it finds.
 */
package lib3c.ui.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import ccc71.pmw2.notification_fragment;
import ccc71.pmw2.pro.R;
import ccc71.pmw2.settings;
import lib3c.app.task_recorder.activities.recordings_list;
import lib3c.notifications.StatsNotificationTest;
import lib3c.ui.settings.lib3c_shortcut_receiver;
import lib3c.ui.settings.lib3c_shortcut_service;
import unnamed.ItemSpec;
import unnamed.UiHelper;

/** The shortcut notification chosen in the notification settings, posted again after boot. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutNotificationTest {

    /**
     * Both before and after each test, so no test starts from, or leaves behind, another test's
     * process state or item table.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        StatsNotificationTest.newProcess();
        UiHelper.entries = new ItemSpec[0];
    }

    /** Taps the entry's row in the screen's laid-out list. */
    static void tap(PreferenceFragment fragment, Preference entry) {
        // Finds the entry's row by identity in the list adapter, counting from row 0.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        int row = 0;
        while (list.getAdapter().getItem(row) != entry) row++;
        // `getChildAt` counts only laid-out rows, so the view index is the row minus the first
        // visible position; the row is also passed as the id.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
    }

    @Test
    public void chosenInSettingsItIsPostedAndAfterBootAgainUntilRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // `EXTRA_SHOW_FRAGMENT` opens the settings activity straight on the notification fragment.
        Intent intent = new Intent(app, settings.class).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, notification_fragment.class.getName());
        settings screen = Robolectric.buildActivity(settings.class, intent).setup().get();
        // Idling lets the fragment attach, so `getFragments().get(0)` finds it.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().getFragments().get(0);
        Preference entry = fragment.findPreference(app.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
        tap(fragment, entry);

        // the shortcut chooser: "open recordings"
        lib3c_shortcut_create chooser = ShortcutCreateTest.open(shadowOf(screen).getNextStartedActivity());
        ExpandableListView list = lib3c_shortcut_create.getListView(chooser);
        list.performItemClick(null, list.getFlatListPosition(ShortcutCreateTest.find(list.getExpandableListAdapter(), 1)), 0);
        // The chooser was built apart from the settings screen, so its result is passed to the
        // fragment by hand, with request code 10.
        fragment.onActivityResult(10, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        assertPosted(app, awaitService(app));
        app.getSystemService(NotificationManager.class).cancelAll(); // a reboot clears the status bar
        // A boot broadcast delivered to the manifest's receiver must start the service again.
        deliver(app, new Intent(Intent.ACTION_BOOT_COMPLETED), lib3c_shortcut_receiver.class);
        // The returned controller is kept so that a later command reaches the same running
        // instance.
        ServiceController<lib3c_shortcut_service> running = assertPosted(app, awaitService(app));

        // removed from the same screen: the running service takes its notification down
        tap(fragment, entry);
        // With the shortcut removed, the entry's title is back to its default text.
        assertEquals(app.getString(R.string.prefs_shortcut_notif), entry.getTitle().toString());
        assertNotNull(awaitService(app));
        // Start id 2 on the running instance, whose handling must take every notification down.
        running.startCommand(0, 2);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    /**
     * Builds the service from the started intent and runs `create`, then `startCommand` with flags
     * 0 and start id 1. Exactly one notification must then be posted. Its title must be
     * `text_open_list`, and its content intent must target `recordings_list`.
     */
    static ServiceController<lib3c_shortcut_service> assertPosted(Application app, Intent started) {
        assertNotNull("the shortcut service is started", started);
        ServiceController<lib3c_shortcut_service> service = Robolectric.buildService(lib3c_shortcut_service.class, started).create().startCommand(0, 1);
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.text_open_list), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent button = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(recordings_list.class.getName(), button.getComponent().getClassName());
        return service;
    }

    /**
     * Each round drains the queue of started services and returns the first intent for the
     * shortcut service; intents for other services are consumed and dropped. It runs up to 100
     * rounds, 50 ms apart, then returns null, which `assertPosted` reports as a failure.
     */
    static Intent awaitService(Application app) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Intent in; (in = shadowOf(app).getNextStartedService()) != null; ) {
                if (lib3c_shortcut_service.class.getName().equals(in.getComponent().getClassName())) return in;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    /**
     * Robolectric registers no manifest receiver here (its manifest comes from the resource apk):
     * hand the broadcast to the receiver that the manifest declares for it, as Android would,
     * unless the app turned that receiver off.
     */
    public static void deliver(Application app, Intent intent, Class<? extends BroadcastReceiver> cls) throws Exception {
        // Matches by class name among the receivers resolved for the intent. The receiver is built
        // with its no-argument constructor, and `onReceive` runs right away on the test thread.
        PackageManager pm = app.getPackageManager();
        for (ResolveInfo info : pm.queryBroadcastReceivers(intent, 0)) {
            if (info.activityInfo.name.equals(cls.getName())) {
                if (pm.getComponentEnabledSetting(new ComponentName(app, cls)) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    fail(cls.getSimpleName() + " is turned off");
                }
                cls.newInstance().onReceive(app, intent);
                return;
            }
        }
        // Reached when no resolved receiver has that class name.
        fail("the manifest declares no " + cls.getSimpleName() + " for " + intent.getAction());
    }
}
