package lib3c.widgets;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import ccc71.at.widgets.WidgetsTest;
import ccc71.at.widgets.at_widget_data_1x1;
import ccc71.at.widgets.at_widget_graph_2x1;
import ccc71.pmw2.pro.R;
import lib3c.service.screen.lib3c_screen_receiver;
import unnamed.FormatUtils;
import unnamed.IntPair;
import unnamed.Prefs;
import unnamed.WidgetHistoryDb;
import unnamed.WidgetPrefs;

/**
 * Widget refresh: the scheduler's alarm broadcast, the manual refresh screen, and the choice
 * between a Handler (rates under a minute) and an exact alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRefreshTest {
    static final long GB = 1L << 30;

    @Before
    public void setUp() {
        WidgetsTest.reset();
        WidgetsTest.registerStats(100 * GB, 50 * GB);
    }

    @After
    public void tearDown() {
        WidgetsTest.reset();
    }

    /** Starts the services the app asked Android to start, as Android would. */
    static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WidgetsTest.idle(300);
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(lib3c_widgets_service.class.getName(), intent.getComponent().getClassName());
            Robolectric.buildService(lib3c_widgets_service.class, intent).create().startCommand(0, 1);
        }
        WidgetsTest.idle(300);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    static void setRates(String refresh, String graph) {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.getEditor().putString(app.getString(R.string.PREFSKEY_WIDGET_REFRESH_RATE), refresh)
                .putString(app.getString(R.string.PREFSKEY_WIDGET_GFX_REFRESH_RATE), graph).commit();
    }

    @Test
    public void refreshBroadcastUpdatesTheWidgets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the graph shows the free internal storage; its history holds two samples of 50%, the last
        // one ten minutes old
        WidgetPrefs.setWidgetTop(app, WidgetsTest.nextId + 1, "3");
        WidgetHistoryDb history = new WidgetHistoryDb(app);
        history.addSample(WidgetsTest.nextId + 1, System.currentTimeMillis() - 1200000, 50, 50);
        history.addSample(WidgetsTest.nextId + 1, System.currentTimeMillis() - 600000, 50, 50);
        history.release();
        int data = WidgetsTest.place(at_widget_data_1x1.class);
        int graph = WidgetsTest.place(at_widget_graph_2x1.class);
        WidgetsTest.waitFor(graph, v -> WidgetsTest.text(v, "widget_top") != null);
        runStartedServices();
        assertNotNull(lib3c_widgets_scheduler.instance);
        assertEquals(FormatUtils.formatSize(50 * GB / 1024), WidgetsTest.text(WidgetsTest.waitFor(data, v -> true), "widget_bottom"));

        // the free space has halved; the alarm's broadcast comes in
        WidgetsTest.registerStats(100 * GB, 25 * GB);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        app.sendBroadcast(new Intent("lib3c.widgets.refresh"));
        String quarter = FormatUtils.formatSize(25 * GB / 1024);
        View dataView = WidgetsTest.waitFor(data, v -> quarter.equals(WidgetsTest.text(v, "widget_bottom")));
        assertEquals(quarter, WidgetsTest.text(dataView, "widget_bottom"));
        View graphView = WidgetsTest.waitFor(graph, v -> quarter.equals(WidgetsTest.text(v, "widget_top")));
        assertEquals(quarter, WidgetsTest.text(graphView, "widget_top"));

        // the graph draws its history, which now ends on the new reading
        assertTrue(((ImageView) graphView.findViewById(R.id.widget_graph)).getDrawable() instanceof BitmapDrawable);
        WidgetHistoryDb db = new WidgetHistoryDb(app);
        List<IntPair> samples = db.loadHistory(graph);
        db.release();
        assertEquals(3, samples.size());
        assertEquals(50, samples.get(1).first);
        assertEquals(25, samples.get(2).first);
        // the alarm is armed again for the next refresh
        assertNotNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void manualRefreshScreenUpdatesTheWidgetsOnlyWhenAsked() throws Exception {
        int data = WidgetsTest.place(at_widget_data_1x1.class);
        String half = FormatUtils.formatSize(50 * GB / 1024);
        WidgetsTest.waitFor(data, v -> half.equals(WidgetsTest.text(v, "widget_bottom")));
        WidgetsTest.registerStats(100 * GB, 25 * GB);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

        // started for another reason, the screen just goes away
        assertTrue(Robolectric.buildActivity(lib3c_widgets_activity.class, new Intent(Intent.ACTION_MAIN)).setup().get().isFinishing());
        assertEquals(half, WidgetsTest.text(WidgetsTest.waitFor(data, v -> false), "widget_bottom"));

        assertTrue(Robolectric.buildActivity(lib3c_widgets_activity.class, new Intent("lib3c_widgets_update")).setup().get().isFinishing());
        String quarter = FormatUtils.formatSize(25 * GB / 1024);
        assertEquals(quarter, WidgetsTest.text(WidgetsTest.waitFor(data, v -> quarter.equals(WidgetsTest.text(v, "widget_bottom"))), "widget_bottom"));
    }

    @Test
    public void refreshRateChoosesHandlerOrAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the widget rate never exceeds the graph rate, which is never under a minute
        setRates("900", "300");
        assertEquals(300, WidgetPrefs.getWidgetRefreshRate(app));
        setRates("5", "30");
        assertEquals(60, WidgetPrefs.getWidgetGfxRefreshRate(app));

        // under a minute: ticks on a Handler, no alarm; the idle rate is the graph rate
        setRates("30", "600");
        WidgetsTest.place(at_widget_data_1x1.class);
        runStartedServices();
        lib3c_widgets_scheduler scheduler = lib3c_widgets_scheduler.instance;
        assertEquals(30000, scheduler.interval);
        assertEquals(600000, scheduler.idleInterval);
        assertNotNull(scheduler.handler);
        assertNull(alarms().peekNextScheduledAlarm());

        // two minutes, chosen in the settings: the scheduler restarts on an exact alarm, due now
        setRates("120", "600");
        lib3c_widgets_scheduler.restart(app, false);
        WidgetsTest.idle(300);
        scheduler = lib3c_widgets_scheduler.instance;
        assertEquals(120000, scheduler.interval);
        assertNull(scheduler.handler);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertTrue(alarm.allowWhileIdle);
        assertEquals(SystemClock.elapsedRealtime(), alarm.triggerAtTime);

        // each refresh arms the next one: the widget rate with the screen on, the idle rate off
        app.sendBroadcast(new Intent("lib3c.widgets.refresh"));
        WidgetsTest.idle(100);
        assertEquals(SystemClock.elapsedRealtime() + 120000, alarms().getNextScheduledAlarm().triggerAtTime);
        lib3c_screen_receiver.screenOn = false;
        app.sendBroadcast(new Intent("lib3c.widgets.refresh"));
        WidgetsTest.idle(100);
        assertEquals(SystemClock.elapsedRealtime() + 600000, alarms().getNextScheduledAlarm().triggerAtTime);
    }
}
