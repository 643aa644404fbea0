/*
 * Starts periodic widget refreshing. The background step requests cancellation when no supported
 * widget layout exists. The result callback builds the shared lib3c_widgets_scheduler instance
 * under its lock, registers it for screen events, and arms either a Handler loop or an
 * AlarmManager alarm. The Object-typed onPostExecute only forwards to the Void overload, which
 * does all of the scheduling.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import lib3c.service.screen.lib3c_screen_receiver;
import lib3c.widgets.lib3c_widget_base;
import lib3c.widgets.lib3c_widgets_scheduler;

public final class SchedulerStartTask extends TaskRunner {
    public final Context context;

    public SchedulerStartTask(Context context) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.context = context;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Only requests cancellation; the method still returns null either way.
        if (!lib3c_widget_base.hasSupportedLayout(this.context)) {
            cancel(false);
        }
        return null;
    }

    @SuppressLint({"InlinedApi"})
    public void onPostExecute(Void aVoid) {
        // The lock makes the null check and the creation one step, so two tasks finishing together
        // cannot each build an instance.
        synchronized (lib3c_widgets_scheduler.LOCK) {
                if (lib3c_widgets_scheduler.instance == null) {
                lib3c_widgets_scheduler.instance = new lib3c_widgets_scheduler();
                // Keeps the application context, which lives as long as the process, rather than
                // the context this task was given.
                lib3c_widgets_scheduler.setContext(lib3c_widgets_scheduler.instance, this.context.getApplicationContext());
                lib3c_widgets_scheduler.applySettings(lib3c_widgets_scheduler.instance, lib3c_widgets_scheduler.getContext(lib3c_widgets_scheduler.instance));
                lib3c_screen_receiver.register(lib3c_widgets_scheduler.getContext(lib3c_widgets_scheduler.instance), lib3c_widgets_scheduler.instance);
                // Scheduling goes ahead when battery monitoring is on, the screen is on, or no
                // graph widget exists; otherwise the instance is cleared so a later run can build
                // it again.
                if (lib3c_widgets_scheduler.batteryMonitoring || lib3c_screen_receiver.screenOn || !lib3c_widget_base.hasGraphWidget(lib3c_widgets_scheduler.getContext(lib3c_widgets_scheduler.instance))) {
                    Context ctx = lib3c_widgets_scheduler.getContext(lib3c_widgets_scheduler.instance);
                    Intent i = new Intent(ctx, lib3c_widgets_scheduler.class);
                    i.putExtra("class", lib3c_widgets_scheduler.class.getSimpleName());
                    i.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
                    // Request code 1 together with this intent identifies the broadcast.
                    // FLAG_RECEIVER_FOREGROUND asks for foreground broadcast priority.
                    lib3c_widgets_scheduler.setPendingIntent(lib3c_widgets_scheduler.instance, PendingIntent.getBroadcast(lib3c_widgets_scheduler.getContext(lib3c_widgets_scheduler.instance), 1, i, 0));
                    lib3c_widgets_scheduler.setInterval(lib3c_widgets_scheduler.instance, WidgetPrefs.getWidgetRefreshRate(lib3c_widgets_scheduler.getContext(lib3c_widgets_scheduler.instance)));
                    if (lib3c_screen_receiver.screenOn) {
                    }
                    // The refresh rate is treated as seconds: a value of 30 becomes 30000 ms and
                    // takes the Handler branch, while 120 becomes 120000 ms and takes the alarm
                    // branch.
                    lib3c_widgets_scheduler.setInterval(lib3c_widgets_scheduler.instance, lib3c_widgets_scheduler.getInterval(lib3c_widgets_scheduler.instance) * 1000);
                    int interval = lib3c_screen_receiver.screenOn ? lib3c_widgets_scheduler.getInterval(lib3c_widgets_scheduler.instance) : lib3c_widgets_scheduler.getIdleInterval(lib3c_widgets_scheduler.instance);
                    // intervals under a minute run on a Handler, longer ones on the AlarmManager
                    if (interval < 60000) {
                        final Context app_context = this.context.getApplicationContext();
                        // The no-argument Handler binds to the looper of the thread running this
                        // callback.
                        lib3c_widgets_scheduler.setHandler(lib3c_widgets_scheduler.instance, new Handler());
                        lib3c_widgets_scheduler.setRefreshRunnable(lib3c_widgets_scheduler.instance, new SchedulerTick(this, app_context, interval));
                        // The first tick waits one full interval rather than running at once.
                        lib3c_widgets_scheduler.getHandler(lib3c_widgets_scheduler.instance).postDelayed(lib3c_widgets_scheduler.getRefreshRunnable(lib3c_widgets_scheduler.instance), (long) interval);
                    } else {
                        // ELAPSED_REALTIME uses the same clock as SystemClock.elapsedRealtime()
                        // and does not wake a sleeping device.
                        lib3c_widgets_scheduler.setAlarmManager(lib3c_widgets_scheduler.instance, (AlarmManager) lib3c_widgets_scheduler.getContext(lib3c_widgets_scheduler.instance).getSystemService(Context.ALARM_SERVICE));
                        long nextRefresh;
                        // When a previous refresh is recorded, the alarm falls one step after it:
                        // lastRefreshTime 100000 and interval 120000 with the screen on give
                        // 220000. With no previous refresh, the alarm fires now.
                        if (lib3c_widgets_scheduler.lastRefreshTime != 0) {
                            nextRefresh = lib3c_widgets_scheduler.lastRefreshTime + ((long) (lib3c_screen_receiver.screenOn ? lib3c_widgets_scheduler.getInterval(lib3c_widgets_scheduler.instance) : lib3c_widgets_scheduler.remainingTime));
                        } else {
                            nextRefresh = SystemClock.elapsedRealtime();
                        }
                        // This runs after nextRefresh is computed, so the alarm uses the old
                        // remainingTime. For example, 300000 minus (160000 − 100000) leaves
                        // 240000.
                        if (lib3c_widgets_scheduler.lastRefreshTime != 0) {
                            lib3c_widgets_scheduler.remainingTime = (int) (((long) lib3c_widgets_scheduler.remainingTime) - (SystemClock.elapsedRealtime() - lib3c_widgets_scheduler.lastRefreshTime));
                        }
                        // On M and later the alarm may fire during Doze. From KitKat onward set()
                        // is inexact, so setExact is used instead. Both of these fire once; only
                        // the pre-KitKat setRepeating repeats by itself.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                lib3c_widgets_scheduler.getAlarmManager(lib3c_widgets_scheduler.instance).setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME, nextRefresh, lib3c_widgets_scheduler.getPendingIntent(lib3c_widgets_scheduler.instance));
                            } else {
                                lib3c_widgets_scheduler.getAlarmManager(lib3c_widgets_scheduler.instance).setExact(AlarmManager.ELAPSED_REALTIME, nextRefresh, lib3c_widgets_scheduler.getPendingIntent(lib3c_widgets_scheduler.instance));
                            }
                        } else {
                            lib3c_widgets_scheduler.getAlarmManager(lib3c_widgets_scheduler.instance).setRepeating(AlarmManager.ELAPSED_REALTIME, nextRefresh, (long) (lib3c_screen_receiver.screenOn ? lib3c_widgets_scheduler.getInterval(lib3c_widgets_scheduler.instance) : lib3c_widgets_scheduler.getIdleInterval(lib3c_widgets_scheduler.instance)), lib3c_widgets_scheduler.getPendingIntent(lib3c_widgets_scheduler.instance));
                        }
                    }
                } else {
                    lib3c_widgets_scheduler.instance = null;
                }
            }
        }
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public void onPostExecute(Object result) {
        // doInBackground always returns null, so the cast succeeds; this override only routes the
        // call to the Void overload.
        onPostExecute((Void) result);
    }
}
