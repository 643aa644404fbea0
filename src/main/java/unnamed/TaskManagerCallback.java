/*
 * On a result, sets the task manager's refresh countdown to 0 when a refresh task exists, and
 * refreshes the process list at once when the task manager is paused.
 */
package unnamed;

import lib3c.app.task_manager.activities.task_manager;

public class TaskManagerCallback extends ResultListener {
    public final task_manager taskManager;

    public TaskManagerCallback(final task_manager task_manager) {
        taskManager = task_manager;
    }

    @Override
    public void onResult(boolean result) {
        // now reloading once we got the result
        if (task_manager.getRefreshTask(taskManager) != null)
            task_manager.RefreshTask.setCountdown(task_manager.getRefreshTask(taskManager), 0);

        // refresh directly while paused
        if (task_manager.isPaused(taskManager))
            task_manager.refreshProcessList(taskManager);
    }
}
