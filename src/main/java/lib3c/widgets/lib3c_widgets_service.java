/*
 * Keeps a sticky service running while widgets exist. startIfWidgetsExist registers or unregisters
 * the widget receiver by the stored widget count and requests the service start either way.
 * onStartCommand then refreshes through the scheduler, or stops the scheduler and the service
 * itself. onDestroy sets a wakeup alarm to start the service again one second later while widgets
 * remain.
 */
package lib3c.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.WidgetBinder;

public class lib3c_widgets_service extends Service
{
	public static boolean startIfWidgetsExist(Context context)
	{
		boolean doStart = true;
		// A count of -1 unregisters the receiver and makes the method return false.
		if (AppSettings.getWidgetCount(context) != -1) {
			new lib3c_widgets_receiver().register(context);
		}
		else {
			new lib3c_widgets_receiver().unregister(context);
			doStart = false;
		}
		// The start is requested even when false is returned; onStartCommand stops the service if
		// no widgets are found.
		AppUtils.startServiceSafely(context, new Intent(context, lib3c_widgets_service.class));
		return doStart;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (hasWidgets()) {
			lib3c_widgets_scheduler.refreshWidgets(this);
			// START_STICKY asks the system to recreate the service after it is killed.
			return START_STICKY;
		}
		else {
			lib3c_widgets_scheduler.stop(this, true);
			stopSelf();
			return START_NOT_STICKY;
		}
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		// return true that we want to get calls to onRebind.
		return (true);
	}

	@Override
	public void onRebind(Intent intent)
	{
		super.onRebind(intent);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		return new WidgetBinder(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (hasWidgets()) {
			// Try to restart in 1s
			AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent intent = new Intent(this, lib3c_widgets_service.class);
			PendingIntent pendingIntent = PendingIntent.getService(this, 1, intent, 0);

			// The alarm fires at elapsedRealtime + 1000 and restarts this service through the
			// PendingIntent with request code 1.
			alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, pendingIntent);
		}
		else {
			lib3c_widgets_scheduler.stop(this, true);
		}
	}
	public boolean hasWidgets()
	{
		// Initialization must come first so widgetIds is populated before its size is read.
		lib3c_widget_base.ensureInitialized(this);
		return lib3c_widget_base.widgetIds.size() != 0;
	}
}
