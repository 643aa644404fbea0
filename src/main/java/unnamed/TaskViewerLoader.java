/*
 * Loads data for a process details view in the background: refreshed usage stats for the
 * activity's process, a fresh UptimeTracker and, for a visible process with a pid, a low-memory
 * level label. When the activity or the process list is missing, the task cancels itself instead.
 * onPostExecute passes the three results to updateDetails unless the owner's activity is gone.
 */
package unnamed;

import lib3c.app.task_manager.activities.task_viewer;

public class TaskViewerLoader extends TaskRunner {
    public final ProcessDetailsFragment owner;
    /**
     * These three fields carry results from doInBackground to onPostExecute, and any of them may
     * stay null.
     */
    public UptimeTracker uptime;
    public ItemInfo process;
    public String label;

    public TaskViewerLoader(ProcessDetailsFragment owner) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.owner = owner;
    }

    @Override
    public Object doInBackground(Object[] params) {
        ProcessList processList = owner.processList;
        task_viewer activity = (task_viewer) owner.getActivity();
        if (activity != null && processList != null) {
            ItemInfo process = activity.processInfo;
            processList.updateUsageStats(process);
            this.process = process;
            this.uptime = new UptimeTracker(owner.ensureAppContext());
            if (process != null) {
                // Low-memory level text is set only for visible processes with a nonzero pid;
                // otherwise label stays null.
                if (!process.hidden && process.pid != 0) {
                    label = new LowMemoryLevel(activity).getLevelText(activity, this.process.oomAdj);
                }
            }
            // The task leaves tasks on both paths.
            owner.tasks.remove(this);
        } else {
            owner.tasks.remove(this);
            cancel(false);
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!owner.isActivityGone()) {
            ProcessDetailsFragment.updateDetails(owner, process, uptime, label);
        }
    }
}
