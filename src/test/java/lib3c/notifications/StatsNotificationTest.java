/*
 * Checks the stats notification end to end on Robolectric. Choosing a pack stores it and asks for
 * the notification service, and boot asks for it again. The test then starts the service by hand
 * from the recorded intent and reads the broadcasts it sends to the pack's pmw_notification
 * receiver. Value formatting and the notification settings screen are checked alongside. The
 * static helpers are shared with other tests, and newProcess runs around each test, so a test
 * starts without an earlier one's settings store, monitor or pending service starts.
 */
package lib3c.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ccc71.pmw2.notification_fragment;
import ccc71.pmw2.pro.R;
import ccc71.pmw2.settings;
import lib3c.notifications.activities.lib3c_notification_packs;
import lib3c.ui.settings.prefs.lib3c_list_preference;
import lib3c.ui.settings.prefs.lib3c_switch_preference;
import lib3c.ui.shortcuts.ShortcutNotificationTest;
import unnamed.CacheKey;
import unnamed.FileFactory;
import unnamed.FormatUtils;
import unnamed.Prefs;
import unnamed.PrefsTest;
import unnamed.ScreenMonitor;
import unnamed.ThemeApplyTask;

/**
 * The stats notification: the app feeds each chosen icon pack (a separate app, which draws the
 * status-bar notification) with this machine's values at the notification's rate.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsNotificationTest {
    /**
     * Package names of the two packs used here; a pack's feed goes to the component
     * <package>.pmw_notification, e.g. ccc71.pmw.icons.memory.bars.pmw_notification.
     */
    static final String MEMORY = "ccc71.pmw.icons.memory.bars", CPU = "ccc71.pmw.icons.cpu.text";

    @Before
    @After
    public void fresh() throws Exception {
        newProcess();
    }

    @Test
    public void afterBootThePacksGetThisMachinesValuesAtTheRate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        choose(app, MEMORY);
        // choose already asked for a service start; taking it off the queue here means the next
        // awaitService can only return the start that boot asks for.
        assertNotNull(awaitService(app));
        ShortcutNotificationTest.deliver(app, new Intent(Intent.ACTION_BOOT_COMPLETED), lib3c_notification_receiver.class);
        Intent started = awaitService(app);
        assertNotNull("boot starts the notification service", started);
        // Robolectric records a service start instead of running it, so the service is created and
        // given its start command from the recorded intent.
        Robolectric.buildService(lib3c_notification_service.class, started).create().startCommand(0, 1);

        Intent feed = awaitFeeds(app, MEMORY, 1).get(0);
        // mem_total is in MB: the kB figure from /proc/meminfo divided by 1024, e.g. 16318204 kB
        // gives 15935.
        assertEquals(memTotalKb() / 1024, feed.getIntExtra("mem_total", -1));
        assertTrue(feed.getIntExtra("mem_free", -1) >= 0 && feed.getIntExtra("mem_free", -1) <= memTotalKb() / 1024);
        // The feed carries rate 10; the clock steps below show it is counted in seconds.
        assertEquals(10, feed.getIntExtra("rate", 0));
        assertEquals(app.getString(R.string.app_name), feed.getStringExtra("title"));

        // idleFor moves the main looper's clock: 9 s after the first feed, awaitFeeds still finds
        // one feed after its 2 s of polling, and the tenth second brings the second feed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("no update before the rate", 1, awaitFeeds(app, MEMORY, 2).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("an update at the rate", 2, awaitFeeds(app, MEMORY, 2).size());
    }

    @Test
    public void valuesAreFormattedForTheNotification() throws Exception {
        // formatFrequency takes kHz: 800000 is 800 MHz and 2000000 is 2 GHz, while 0 gives n/a.
        assertEquals("n/a", FormatUtils.formatFrequency(0));
        assertEquals("800MHz", FormatUtils.formatFrequency(800000));
        assertEquals("2GHz", FormatUtils.formatFrequency(2000000));
        assertEquals("1.5GHz", FormatUtils.formatFrequency(1500000));
        assertEquals("1.72GHz", FormatUtils.formatFrequency(1728000)); // cut, not rounded
        assertEquals("950MHz", FormatUtils.formatFrequency(950)); // already in MHz
        // The first argument picks the unit: 0 Celsius, 1 Fahrenheit (45 × 9 / 5 + 32 = 113), 2
        // Kelvin (45 + 273 = 318).
        assertEquals("45°C", Prefs.formatTemperature(0, 45));
        assertEquals("113°F", Prefs.formatTemperature(1, 45));
        assertEquals("318K", Prefs.formatTemperature(2, 45));

        // the CPU pack's text: the values this machine has, a value it lacks (0) left out
        Application app = RuntimeEnvironment.getApplication();
        choose(app, CPU);
        // choose's toggle asks for the service, so its recorded start is used directly to run it.
        Robolectric.buildService(lib3c_notification_service.class, awaitService(app)).create().startCommand(0, 1);
        Intent feed = awaitFeeds(app, CPU, 1).get(0);
        // A missing extra reads as 0, the same as a value the machine lacks.
        int freq = feed.getIntExtra("cpu_freq", 0), load = feed.getIntExtra("cpu_load", 0), temp = feed.getIntExtra("cpu_temp", 0);
        List<String> parts = new ArrayList<>();
        if (load != 0) parts.add(load + "%");
        if (temp != 0) parts.add(Prefs.formatTemperature(app, temp));
        // The expected text is rebuilt from the feed's own values, e.g. freq 1500000, load 23,
        // temp 0 gives "CPU @ 1.5GHz - 23%", while freq 0 with load 23 gives "CPU 23%".
        String expected = freq != 0 ? "CPU @ " + FormatUtils.formatFrequency(freq) + (parts.isEmpty() ? "" : " - " + String.join(" - ", parts))
                : "CPU" + (parts.isEmpty() ? "" : " " + String.join(" - ", parts));
        assertEquals(expected, feed.getStringExtra("text"));
    }

    @Test
    public void paidOptionsStayLockedAndThePackEntryOpensThePacks() {
        Application app = RuntimeEnvironment.getApplication();
        // EXTRA_SHOW_FRAGMENT makes the settings activity open straight on the notification
        // fragment.
        Intent intent = new Intent(app, settings.class).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, notification_fragment.class.getName());
        settings screen = Robolectric.buildActivity(settings.class, intent).setup().get();
        // Idling the main looper lets the fragment transaction finish, so the fragment and its
        // preferences exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().getFragments().get(0);
        // unpaid: the rates and the hidden / recording notification stay locked
        assertTrue(((lib3c_list_preference) fragment.findPreference(app.getString(R.string.PREFSKEY_NOTIFICATION_REFRESH_RATE))).proOnly);
        assertTrue(((lib3c_list_preference) fragment.findPreference(app.getString(R.string.PREFSKEY_NOTIFICATION_STANDBY_RATE))).proOnly);
        assertTrue(((lib3c_switch_preference) fragment.findPreference(app.getString(R.string.PREFSKEY_RECORD_NOTIF))).proOnly);
        assertTrue(((lib3c_switch_preference) fragment.findPreference(app.getString(R.string.PREFSKEY_NOTIF_HIDDEN))).proOnly);
        Preference packs = fragment.findPreference(app.getString(R.string.PREFSKEY_NOTIF_PACKAGE));
        assertTrue(packs.isEnabled());
        // The click listener is called directly; the activity it started is then read from the
        // app's shadow.
        packs.getOnPreferenceClickListener().onPreferenceClick(packs);
        assertEquals(lib3c_notification_packs.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Stores the pack and applies it, as the packs screen does when it is chosen. */
    static void choose(Application app, String pack) {
        // A single entry whose host is the pack's package name is saved as the chosen packs list.
        CacheKey key = new CacheKey();
        key.host = pack;
        ArrayList<CacheKey> packs = new ArrayList<>();
        packs.add(key);
        FileFactory.saveNotificationEntries(app, packs);
        // toggle applies the saved list; the tests above see it ask for the notification service
        // start.
        lib3c_notification_service.toggle(app);
    }

    static long memTotalKb() throws Exception {
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of /proc/meminfo is MemTotal; splitting on runs of spaces leaves the
            // kB figure second, e.g. "MemTotal:  16318204 kB" gives 16318204.
            return Long.parseLong(in.readLine().split(" +")[1]);
        }
    }

    /** Waits (5 s at most) for the service start that the app asked for. */
    public static Intent awaitService(Application app) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s limit; null means no start for the notification service
        // came.
        for (int i = 0; i < 100; i++) {
            // Drains the queue, so starts of other services, such as those from the app's
            // start-up, are consumed and lost to later callers.
            for (Intent in; (in = shadowOf(app).getNextStartedService()) != null; ) {
                if (lib3c_notification_service.class.getName().equals(in.getComponent().getClassName())) return in;
            }
            // Sleeping lets background threads post their work, and idling the main looper runs
            // it, which may ask for further starts.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    /** The broadcasts sent to the pack's pmw_notification receiver, once there are count of them (2 s at most). */
    public static List<Intent> awaitFeeds(Application app, String pack, int count) throws InterruptedException {
        List<Intent> feeds = new ArrayList<>();
        // 40 rounds of 50 ms give the 2 s limit; fewer than count feeds are returned when the time
        // runs out.
        for (int i = 0; i < 40 && feeds.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // getBroadcastIntents holds every broadcast sent so far, so the list is rebuilt from
            // scratch each round and counts all feeds since the test began.
            feeds.clear();
            for (Intent in : shadowOf(app).getBroadcastIntents()) {
                if (in.getComponent() != null && in.getComponent().getPackageName().equals(pack)
                        && in.getComponent().getClassName().equals(pack + ".pmw_notification")) feeds.add(in);
            }
        }
        return feeds;
    }

    /**
     * Each test's Application stands for a new process: its start (the ThemeApplyTask thread, which
     * ends with onInitialize) is let finish and its service requests are set aside; the static
     * settings store and the running monitor of an earlier one are dropped.
     */
    public static void newProcess() throws Exception {
        // Each ThemeApplyTask thread still running is waited on for up to 5 s.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ThemeApplyTask) thread.join(5000);
        }
        // Pending service starts are discarded so that awaitService only sees starts asked for by
        // the test.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
        ScreenMonitor.stopMonitoring(true);
        PrefsTest.dropStore();
    }
}
