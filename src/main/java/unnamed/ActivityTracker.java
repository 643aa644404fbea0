/*
 * Keeps a process-wide record of live activities, split into a running list and a stopped list, so
 * that all of them can be recreated together. Each static method works on the single instance made
 * by init(), and none of them changes the lists before init has run. addActivity appends to the
 * running list and moveToStopped shifts an activity into the stopped list, and both tell the
 * listener. removeStopped only drops an activity from the stopped list.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityTracker {
    public static ActivityTracker instance = null;
    public ActivityListener listener = new ActivityListenerImpl(this);
    public ArrayList<Activity> activities = new ArrayList<>();
    public ArrayList<Activity> stoppedActivities = new ArrayList<>();

    public static void init() {
        instance = new ActivityTracker();
    }

    public static void addActivity(Activity activity) {
        // Activities that are already finishing are never tracked, since recreating them would
        // serve no purpose.
        if (!activity.isFinishing() && instance != null) {
            instance.activities.add(activity);
            ((ActivityListenerImpl) instance.listener).activityAdded(instance, activity);
        }
    }

    public static void moveToStopped(Activity activity) {
        ActivityTracker activityTracker = instance;
        if (activityTracker != null) {
            // The stopped list is kept free of duplicates. The running list has no such check, so
            // adding the same activity twice stores it twice.
            if (!activityTracker.stoppedActivities.contains(activity)) {
                instance.stoppedActivities.add(activity);
            }
            instance.activities.remove(activity);
            ((ActivityListenerImpl) instance.listener).activityStopped(instance, activity);
        }
    }

    public static void removeStopped(Activity activity) {
        ActivityTracker activityTracker = instance;
        if (activityTracker != null) {
            activityTracker.stoppedActivities.remove(activity);
        }
    }

    /**
     * Stopped activities are recreated first and running ones second. Null and finishing entries
     * are skipped in both lists.
     */
    public static void recreateAll() {
        if (instance != null) {
            int count = instance.stoppedActivities.size();
            for (int i = 0; i < count; i++) {
                Activity activity = instance.stoppedActivities.get(i);
                if (activity != null && !activity.isFinishing()) {
                    activity.recreate();
                }
            }
            int count2 = instance.activities.size();
            for (int i = 0; i < count2; i++) {
                Activity activity2 = instance.activities.get(i);
                if (activity2 != null && !activity2.isFinishing()) {
                    activity2.recreate();
                }
            }
        }
    }
}
