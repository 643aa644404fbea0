/*
 * Self-reposting tick: each run fires the widget scheduler's onReceive with a null intent, then
 * posts itself again after delay milliseconds. It stops once the scheduler instance is gone or its
 * refresh runnable is another object, so replacing that runnable ends the old loop.
 */
package unnamed;

import android.content.Context;

import lib3c.widgets.lib3c_widgets_scheduler;

public class SchedulerTick implements Runnable {
   public final Context context;
   public final int delay;

   public SchedulerTick(SchedulerStartTask owner, final Context context, int delay) {
      this.context = context;
      this.delay = delay;
   }

   @Override
   public void run() {
      lib3c_widgets_scheduler scheduler = lib3c_widgets_scheduler.instance;
      if (scheduler != null && lib3c_widgets_scheduler.getRefreshRunnable(scheduler) == this) {
         scheduler.onReceive(context, null);
         if (lib3c_widgets_scheduler.getHandler(scheduler) != null)
            lib3c_widgets_scheduler.getHandler(scheduler).postDelayed(this, delay);
      }
   }
}
