/*
 * Background task that ends one process from the task manager list and reports the result.
 * doInBackground reads the stop-only setting from FileFactory.isKillMethodEnabled and hands the
 * pid to the recorder service when one is bound. It then calls killProcess and, if the activity is
 * paused, removes the item from its process list. onPostExecute shows a success or failure
 * snackbar, sets the refresh countdown to zero on success, and refreshes a paused activity that is
 * not finishing.
 */
package unnamed;

import android.view.View;

import java.util.LinkedList;

import lib3c.app.task_manager.activities.task_manager;

public class ProcessKillTask extends TaskRunner
{
    public final task_manager.ProcessAdapter activityRef;
    public final ItemInfo                    processInfo;
    public       boolean                     success;
    public final View                        view;
    public       boolean                     stopOnly;

    public ProcessKillTask(task_manager.ProcessAdapter adapter, ItemInfo processInfo, View view)
    {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        activityRef = adapter;
        this.processInfo = processInfo;
        this.view = view;
    }

    @Override
    public Object doInBackground(Object... voids)
    {
        // This value is kept in a field because onPostExecute uses it to choose the message text.
        stopOnly = FileFactory.isKillMethodEnabled(activityRef.context);
        ServiceBinder service = ServiceBinder.connect(activityRef.context);
        if (service != null) {
            RecorderInterface recorder = service.service;
            if (recorder != null) {
                try {
                    // A failure to hand the pid to the recorder is ignored, and the kill goes
                    // ahead anyway.
                    recorder.setInterval(processInfo.pid);
                } catch (Exception e) {
                    // cannot set pid
                }
            }
        }
        // Disconnect is called even when connect returned null.
        ServiceBinder.disconnect(activityRef.context, service);

        success = FileFactory.killProcess(activityRef.context, processInfo, stopOnly);
        // The activity reference's get can return null, so every use of it checks for null first.
        task_manager activityTM = activityRef.activityRef.get();
        if (activityTM != null && task_manager.isPaused(activityTM)) {
            LinkedList<ItemInfo> procs = task_manager.getProcessList(activityTM);
            if (procs != null) {
                procs.remove(processInfo);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Object n)
    {
        if (success) {
            FileFactory.showSnackbar(view, stopOnly ? StringIds.text_stop_one : StringIds.text_kill_one, false);
            // trigger the next refresh immediately
            task_manager activityTM = activityRef.activityRef.get();
            if (activityTM != null) {
                task_manager.RefreshTask refreshTask = task_manager.getRefreshTask(activityTM);
                if (refreshTask != null) {
                    task_manager.RefreshTask.setCountdown(refreshTask, 0);
                }
            }
        } else {
            FileFactory.showSnackbar(view, stopOnly ? StringIds.text_stop_ko : StringIds.text_kill_ko, false);
        }
        task_manager activityTM = activityRef.activityRef.get();
        // isFinishing is checked as well, so an activity that is closing is not refreshed.
        if (activityTM != null && task_manager.isPaused(activityTM) && !activityTM.isFinishing()) {
            task_manager.refreshProcessList(activityTM);
        }
    }

}
