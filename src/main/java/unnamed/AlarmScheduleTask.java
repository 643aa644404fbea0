/*
 * Refreshes the recorder scheduler's process list and arms its next wake-up alarm on a background
 * thread. The whole body runs under the scheduler's shared lock, and only when a scheduler
 * instance exists. The steps run in a fixed order: create and refresh a fresh process list, store
 * the alarm manager, then set the alarm with the scheduler's pending intent.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import lib3c.app.task_recorder.schedulers.recorder_scheduler;
import lib3c.lib3c_2;

public final class AlarmScheduleTask extends BackgroundThread
{
	public final Context context;
	public final long delayMillis;

	public AlarmScheduleTask(Context ctx, long delay)
	{
		context = ctx;
		delayMillis = delay;
	}

	@Override
	public void runThread()
	{
		synchronized (recorder_scheduler.sLock) {
			// With no live instance there is nothing to refresh or schedule, so the task exits
			// with no side effects.
			if (recorder_scheduler.sInstance == null) {
				return;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				lib3c_2.ensureRoot();
			}
			recorder_scheduler.setProcessList(recorder_scheduler.sInstance, new ProcessList(context, null));
			recorder_scheduler.getProcessList(recorder_scheduler.sInstance).refresh(false,
					recorder_scheduler.isRecordNetwork(recorder_scheduler.sInstance), false,
					recorder_scheduler.isStatsEnabled(recorder_scheduler.sInstance));
			recorder_scheduler.setAlarmManager(recorder_scheduler.sInstance,
					(AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
				// Android KitKat and later get a one-shot exact alarm, so nothing repeats unless
				// it is set again. Older versions use setRepeating with the scheduler's interval.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// Schedule the next run in delayMillis
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// From Android M on, the alarm may also fire in idle mode. The trigger
						// counts from boot time: with elapsedRealtime at 1,000,000 ms and a 60,000
						// ms delay, it fires at 1,060,000 ms.
						recorder_scheduler.getAlarmManager(recorder_scheduler.sInstance).setExactAndAllowWhileIdle(
								AlarmManager.ELAPSED_REALTIME_WAKEUP,
								SystemClock.elapsedRealtime() + delayMillis,
								recorder_scheduler.getPendingIntent(recorder_scheduler.sInstance));
					}
					else {
						recorder_scheduler.getAlarmManager(recorder_scheduler.sInstance).setExact(
								AlarmManager.ELAPSED_REALTIME_WAKEUP,
								SystemClock.elapsedRealtime() + delayMillis,
								recorder_scheduler.getPendingIntent(recorder_scheduler.sInstance));
					}
				}
				else {
					// Schedule the next run in delayMillis, then repeat
					recorder_scheduler.getAlarmManager(recorder_scheduler.sInstance).setRepeating(
							AlarmManager.ELAPSED_REALTIME_WAKEUP,
							SystemClock.elapsedRealtime() + delayMillis,
							recorder_scheduler.getIntervalMs(recorder_scheduler.sInstance),
							recorder_scheduler.getPendingIntent(recorder_scheduler.sInstance));
				}
		}
	}
}
