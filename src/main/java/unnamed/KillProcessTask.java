package unnamed;

import android.os.SystemClock;
import android.util.Log;

import lib3c.lib3c_2;

public final class KillProcessTask extends BackgroundThread {
   public final boolean sleepFirst;
   public final ItemInfo process;
   public final boolean stopped;

   public KillProcessTask(boolean sleepFirst, final ItemInfo itemInfo, final boolean stopped) {
      // Also handed over as the payload: the thread starts before this constructor's body runs.
      super(new Object[] { sleepFirst, itemInfo, stopped });

      this.sleepFirst = sleepFirst;
      process = itemInfo;
      this.stopped = stopped;
   }

   @Override
   public void runThread() {
      final boolean sleepFirst = (Boolean) ((Object[]) payload)[0];
      final ItemInfo process = (ItemInfo) ((Object[]) payload)[1];
      final boolean stopped = (Boolean) ((Object[]) payload)[2];
      // optionally wait before checking the process
      if (sleepFirst) {
         // Gives the process two seconds to exit by itself before checking.
         SystemClock.sleep(2000);
      }
      // A /proc entry for process.pid means that process ID is still running.
      if (FileFactory.createFileFromPath("/proc/" + process.pid).exists()) {
         // the process is still alive, kill it
         lib3c_2.killProcess(process.pid);
         Log.i("3c.processes", "Killed process " + process.path + " (" + process.name + ")");
      }
      else {
         // The process is already gone; it is logged as stopped or killed depending on the stopped
         // flag.
         Log.i("3c.processes", (stopped ? "Stopped" : "Killed") + " process " + process.path + " (" + process.name + ")");
      }
   }
}
