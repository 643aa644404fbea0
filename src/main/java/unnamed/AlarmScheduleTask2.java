/*
 * Runs on a background thread to keep periodic recording going: under the scheduler's shared lock
 * it either starts the recorder service or takes a snapshot and re-arms the alarm one interval
 * ahead. The service is started when there is no scheduler instance or it has no alarm manager.
 * Otherwise the snapshot comes first and the exact alarm is rescheduled after it. No alarm is set
 * below API 19. From API 23, setExactAndAllowWhileIdle is used so the alarm can also fire while
 * the device idles.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import lib3c.app.task_recorder.schedulers.recorder_scheduler;
import lib3c.app.task_recorder.services.recorder_service;

public class AlarmScheduleTask2 extends BackgroundThread {
    public final Context context;

    public AlarmScheduleTask2(recorder_scheduler scheduler, int priority, final Context context) {
        // Also handed over as the payload: the thread starts before this constructor's body runs.
        super(priority, context);

        this.context = context;
    }

    @Override
    @SuppressLint("NewApi")
    public void runThread() {
        // Taken from the payload instead of the context field, because this may run before the
        // field is assigned.
        final Context context = (Context) payload;
        // Holding sLock keeps sInstance and its alarm manager from changing between the null check
        // and the rescheduling calls.
        synchronized (recorder_scheduler.sLock) {

            if (recorder_scheduler.sInstance == null || recorder_scheduler.getAlarmManager(recorder_scheduler.sInstance) == null) {
                recorder_service.startRecorder(context);
            } else {
                recorder_scheduler.sInstance.takeSnapshot(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (recorder_scheduler.getAlarmManager(recorder_scheduler.sInstance) != null) {
                            // Type 2 is ELAPSED_REALTIME_WAKEUP. For example, with elapsedRealtime
                            // 1,000,000 ms and a 60,000 ms interval, the alarm fires at 1,060,000.
                            recorder_scheduler.getAlarmManager(recorder_scheduler.sInstance).setExactAndAllowWhileIdle(2, SystemClock.elapsedRealtime() + recorder_scheduler.getIntervalMs(recorder_scheduler.sInstance), recorder_scheduler.getPendingIntent(recorder_scheduler.sInstance));
                        }
                    } else {
                        if (recorder_scheduler.getAlarmManager(recorder_scheduler.sInstance) != null) {
                            recorder_scheduler.getAlarmManager(recorder_scheduler.sInstance).setExact(2, SystemClock.elapsedRealtime() + recorder_scheduler.getIntervalMs(recorder_scheduler.sInstance), recorder_scheduler.getPendingIntent(recorder_scheduler.sInstance));
                        }
                    }
                }
            }
        }
    }
}
