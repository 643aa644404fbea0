/*
 * Timer task that, while the fragment has an activity, reloads process details on the UI thread on
 * each run, and cancels its own schedule once the activity is gone.
 */
package unnamed;

import android.app.Activity;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {
   public final ProcessDetailsFragment owner;

   public RefreshTask(ProcessDetailsFragment owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      final Activity activity = owner.getActivity();
      if (activity != null) {
         activity.runOnUiThread(() -> {
            if (owner.isActivityGone()) {
               cancel();
               return;
            }

            ProcessDetailsFragment.reloadDetails(owner);
         });
      }
   }
}
