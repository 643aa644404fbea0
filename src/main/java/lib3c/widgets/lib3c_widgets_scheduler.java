/*
 * Keeps app widgets refreshing on a timer through one static scheduler instance. Each broadcast
 * this receiver gets re-arms an exact wakeup alarm, using the screen-on interval or the longer
 * idle interval. It then hands the tick to SchedulerRunnable. With no instance, it starts the
 * widget service if supported widgets exist, or otherwise cancels the alarm. restart and stop
 * clear the alarm, the handler callback and the static instance, and restart then calls
 * refreshWidgets. onTick counts remainingTime down by the interval, so with the screen on only
 * every idle interval brings a full update.
 */
package lib3c.widgets;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import ccc71.at.widgets.at_widget_data_1x1;
import ccc71.at.widgets.at_widget_graph_2x1;

import java.util.ArrayList;

import lib3c.lib3c_2;
import lib3c.service.screen.lib3c_screen_receiver;

import unnamed.AppSettings;
import unnamed.ContextListener;
import unnamed.SchedulerRunnable;
import unnamed.SchedulerStartTask;
import unnamed.StringRes;
import unnamed.WidgetConfig;
import unnamed.WidgetData;
import unnamed.WidgetPrefs;

public class lib3c_widgets_scheduler extends BroadcastReceiver implements ContextListener
{
	/**
	 * Held by stop while it tears the instance down; restart does not take it.
	 */
	public static final Object LOCK = new Object();
	/**
	 * The running scheduler; null means no refresh cycle is active, and onReceive, restart and
	 * stop branch on it first.
	 */
	public static lib3c_widgets_scheduler instance = null;
	public Context context;

	public AlarmManager alarmManager = null;
	public PendingIntent pendingIntent = null;
	public Handler handler = null;
	public Runnable refreshRunnable = null;

	/**
	 * Milliseconds between ticks while the screen is on.
	 */
	public int interval = 0;
	/**
	 * Milliseconds between full refreshes; updateSettings never leaves it below interval.
	 */
	public int idleInterval = 0;

	/**
	 * Set from the standby graph refresh preference in updateSettings; together with a graph
	 * widget it makes onResume and onPause restart the cycle.
	 */
	public static boolean batteryMonitoring = false;

	/**
	 * These static getters and setters expose the instance fields to code outside the class; each
	 * setter returns the value it stored.
	 */
	public static AlarmManager getAlarmManager(lib3c_widgets_scheduler scheduler)
	{
		return scheduler.alarmManager;
	}

	public static Context getContext(lib3c_widgets_scheduler scheduler)
	{
		return scheduler.context;
	}

	public static PendingIntent getPendingIntent(lib3c_widgets_scheduler scheduler)
	{
		return scheduler.pendingIntent;
	}

	public static int getInterval(lib3c_widgets_scheduler scheduler)
	{
		return scheduler.interval;
	}

	public static int getIdleInterval(lib3c_widgets_scheduler scheduler)
	{
		return scheduler.idleInterval;
	}

	public static Handler getHandler(lib3c_widgets_scheduler scheduler)
	{
		return scheduler.handler;
	}

	public static Runnable getRefreshRunnable(lib3c_widgets_scheduler scheduler)
	{
		return scheduler.refreshRunnable;
	}

	public static AlarmManager setAlarmManager(lib3c_widgets_scheduler scheduler, AlarmManager alarmManager)
	{
		scheduler.alarmManager = alarmManager;
		return alarmManager;
	}

	public static void applySettings(lib3c_widgets_scheduler scheduler, Context context)
	{
		scheduler.updateSettings(context);
	}

	public static Context setContext(lib3c_widgets_scheduler scheduler, Context context)
	{
		scheduler.context = context;
		return context;
	}

	public static PendingIntent setPendingIntent(lib3c_widgets_scheduler scheduler, PendingIntent pendingIntent)
	{
		scheduler.pendingIntent = pendingIntent;
		return pendingIntent;
	}

	public static int setInterval(lib3c_widgets_scheduler scheduler, int interval)
	{
		scheduler.interval = interval;
		return interval;
	}

	public static Handler setHandler(lib3c_widgets_scheduler scheduler, Handler handler)
	{
		scheduler.handler = handler;
		return handler;
	}

	public static Runnable setRefreshRunnable(lib3c_widgets_scheduler scheduler, Runnable refreshRunnable)
	{
		scheduler.refreshRunnable = refreshRunnable;
		return refreshRunnable;
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Reads the static field once, so the rest of this pass works on one snapshot even if stop
		// or restart clears the field meanwhile.
		lib3c_widgets_scheduler instance = lib3c_widgets_scheduler.instance;

		if (intent != null) {
			"lib3c.widgets.refresh".equals(intent.getAction());
		}

		// see if we're running yet
		if (instance != null) {
			// Tell the alarm to wake us up for next time
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Only intervals of at least 60 000 ms are re-armed here; for example, a 30 000 ms
				// screen-on interval sets no alarm.
				if ((lib3c_screen_receiver.screenOn ? instance.interval : instance.idleInterval) >= 60 * 1000) {
					boolean screenOn = lib3c_screen_receiver.screenOn;

					if (instance.context == null)
						instance.context = lib3c_2.requireAppContext();

					AlarmManager alarmMgr = (AlarmManager) instance.context
							.getSystemService(Context.ALARM_SERVICE);

					// setExactAndAllowWhileIdle lets the alarm fire during device idle on API 23+,
					// and setExact is used below that. Either way, a 120 000 ms interval fires at
					// elapsedRealtime + 120 000.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API 23
						alarmMgr.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
							SystemClock.elapsedRealtime() + (lib3c_screen_receiver.screenOn ? instance.interval : instance.idleInterval), instance.pendingIntent);
					}
					else {
						alarmMgr.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
							SystemClock.elapsedRealtime() + (lib3c_screen_receiver.screenOn ? instance.interval : instance.idleInterval), instance.pendingIntent);
					}
				}
			}

			// The refresh work itself goes to a SchedulerRunnable built from this receiver and the
			// current instance.
			new SchedulerRunnable(this, instance);
		}
		// that happens when system restore us, if we have a widget, start up
		// and process it
		else if (lib3c_widget_base.hasSupportedLayout(context)) {
			// Reached when no scheduler exists but a supported widget does.
			lib3c_widgets_service.startIfWidgetsExist(context);
		}
		else {
			// no scheduler and no widget: cancel the alarm, there is
			// nothing to refresh
			instance = new lib3c_widgets_scheduler();
			// A temporary scheduler, never stored in the static field, rebuilds a PendingIntent
			// with request code 1 for the received intent, so cancel can match an alarm registered
			// with an equal PendingIntent.
			instance.context = context.getApplicationContext();
			instance.pendingIntent = PendingIntent.getBroadcast(instance.context, 1, intent, 0);
			instance.alarmManager = (AlarmManager) instance.context.getSystemService(Context.ALARM_SERVICE);
			instance.alarmManager.cancel(instance.pendingIntent);
			instance.pendingIntent = null;
			instance.alarmManager = null;
		}
	}

	/**
	 * Refresh the widgets asynchronously
	 *
	 * @param context A context
	 */
	public static void refreshWidgets(Context context)
	{
		// Returns at once; the start work runs in SchedulerStartTask.
		new SchedulerStartTask(context).execute();
	}

	@Override
	public void onPrepare(Context context)
	{
		// Widget ids are initialized lazily, only when either cached value is missing and a
		// context is available.
		if ((lib3c_widget_base.appWidgetManager == null || lib3c_widget_base.widgetIds == null) && context != null) {
			lib3c_widget_base.initWidgetIds(context);
		}
	}

	@Override
	public void onRelease(Context context)
	{
	}

	@Override
	public void onResume(Context context)
	{
		// Without battery monitoring on a graph widget, the cycle stops but the screen receiver
		// stays registered.
		if (batteryMonitoring && lib3c_widget_base.hasGraphWidget(context))
			restart(context, true);
		else
			stop(context, false);

	}

	@Override
	public void onPause(Context context)
	{
		if (batteryMonitoring && lib3c_widget_base.hasGraphWidget(context))
			restart(context, true);

		// onPause also forces a refresh, then requests two async updates: first with a null class,
		// then with WidgetData.class.
		if (lib3c_widget_base.hasSupportedLayout(context))
			refreshWidgets(context);

		lib3c_widget_base.updateWidgetsAsync(context, null, false, false, false);
		lib3c_widget_base.updateWidgetsAsync(context, WidgetData.class, false, false, false);
	}

	public static void restart(Context context, boolean restart)
	{
		lib3c_widgets_scheduler instance = lib3c_widgets_scheduler.instance;

		if (instance != null) {
			// Settings are reloaded first, so the interval comparison below uses current values.
			instance.updateSettings(context);
			if (!lib3c_widget_base.hasSupportedLayout(context)) {
				stop(context, true);
			}
			// check if widgets are still the same
			else if (restart || instance.interval != WidgetPrefs.getWidgetRefreshRate(context) * 1000) {
				AlarmManager scheduler_alarmManager = instance.alarmManager;
				if (scheduler_alarmManager != null && instance.pendingIntent != null) {
					scheduler_alarmManager.cancel(instance.pendingIntent);
				}

				if (instance.handler != null) {
					instance.handler.removeCallbacks(instance.refreshRunnable);
					instance.refreshRunnable = null;
					instance.handler = null;
				}

				// With remainingTime 0, the first onTick after restart drives it to zero or below
				// and does a full update.
				remainingTime = 0;
				lastRefreshTime = 0;

				instance.pendingIntent = null;
				instance.alarmManager = null;
				// Until a new instance is set, onReceive takes its no-scheduler branches.
				lib3c_widgets_scheduler.instance = null;

				// restart now, no reason to wait
				refreshWidgets(context);
			}
		}
		else if (lib3c_widget_base.hasSupportedLayout(context)) {
			refreshWidgets(context);
		}
	}

	public final void updateSettings(Context context)
	{
		// Runs only when idleInterval was already set (non-zero) and the graph refresh preference
		// no longer matches it. It then pushes the new rate and battery flag to each graph 2x1
		// widget. this.context must be non-null here and below.
		if (idleInterval != 0 && idleInterval != WidgetPrefs.getWidgetGfxRefreshRate(context) * 1000) {
			ArrayList<Integer> widgetList = lib3c_widget_base.getGraphWidgetIds(context);
			int numWidgets = widgetList.size();
			for (int counter = 0; counter < numWidgets; counter++) {
				int i = widgetList.get(counter);
				WidgetConfig info = lib3c_widget_base.widgetStates.get(i);
				if (info != null && info.widgetProvider instanceof at_widget_graph_2x1) {
					at_widget_graph_2x1 widget = (at_widget_graph_2x1) info.widgetProvider;
					widget.refreshRate = WidgetPrefs.getWidgetGfxRefreshRate(context);
					// Both the widget's visible flag and the battery monitoring preference must be
					// true.
					widget.showBatteryMonitoring = info.visible & AppSettings.getPreferences().getBoolean(this.context.getString(StringRes.PREFSKEY_BATT_MONITORING), false);
				}
			}
		}

		batteryMonitoring = WidgetPrefs.getWidgetGfxRefreshStandby(this.context);
		idleInterval = WidgetPrefs.getWidgetGfxRefreshRate(context) * 1000;
		// For example, interval 10 000 and a 5 s graph rate gives idleInterval 10 000, not 5000.
		if (idleInterval < interval) {
			idleInterval = interval;
		}
	}

	public static void stop(Context context, boolean removeReceiver)
	{
		synchronized (LOCK) {
			if (instance != null) {
				if (instance.alarmManager != null) {
					// Remove the alarms and any pending refreshes
					instance.alarmManager.cancel(instance.pendingIntent);
					instance.pendingIntent = null;
					instance.alarmManager = null;
				}

				if (instance.handler != null) {
					instance.handler.removeCallbacks(instance.refreshRunnable);
					instance.refreshRunnable = null;
					instance.handler = null;
				}

				// Only restart, stop with true and the service unregister from the screen
				// receiver; onResume passes false.
				if (removeReceiver) {
					// undo the screen manager
					lib3c_screen_receiver.unregister(context, instance);
				}
				instance = null;
			}
		}
	}

	/**
	 * Static countdown in ms to the next full refresh, and the elapsedRealtime of the last one;
	 * restart resets both.
	 */
	public static int remainingTime = 0;
	public static long lastRefreshTime = 0;

	public void onTick()
	{
		// with the screen on, fully update only once the idle interval has elapsed
		if (lib3c_screen_receiver.screenOn) {
			// For example, with interval 5000 and idleInterval 30 000, five ticks do partial
			// updates and the sixth brings remainingTime to 0, which triggers a full update.
			remainingTime -= interval;
			if (remainingTime <= 0) {
				lastRefreshTime = SystemClock.elapsedRealtime();
				remainingTime = idleInterval;

				at_widget_data_1x1.updateWidgets(context, false, true);
			}
			else {
				at_widget_data_1x1.updateWidgets(context, false, false);
			}
		}
		else {
			// With the screen off, every tick is a full update and restarts the countdown at
			// idleInterval.
			lastRefreshTime = SystemClock.elapsedRealtime();
			remainingTime = idleInterval;
			at_widget_data_1x1.updateWidgets(context, false, true);
		}
	}
}
