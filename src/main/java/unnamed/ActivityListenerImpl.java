package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Keeps the tracker's two lists apart: an activity started again leaves the stopped list, so
 * recreateAll recreates it once.
 */
public class ActivityListenerImpl implements ActivityListener {
	public final ActivityTracker tracker;

	public ActivityListenerImpl(ActivityTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void activityAdded(ActivityTracker tracker, Activity activity) {
		tracker.stoppedActivities.remove(activity);
	}

	@Override
	public void activityStopped(ActivityTracker tracker, Activity activity) {
		Log.v("3c.ui", "Stopped " + activity.getClass().getSimpleName() + ", " + tracker.activities.size()
				+ " active, " + tracker.stoppedActivities.size() + " stopped");
	}
}
