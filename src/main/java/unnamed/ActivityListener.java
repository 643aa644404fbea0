package unnamed;

import android.app.Activity;

/**
 * Told by the activity tracker when an activity starts or stops.
 */
public interface ActivityListener {
	/**
	 * An activity started and is now in the tracker's active list.
	 */
	void activityAdded(ActivityTracker tracker, Activity activity);

	/**
	 * An activity stopped and is now in the tracker's stopped list.
	 */
	void activityStopped(ActivityTracker tracker, Activity activity);
}
