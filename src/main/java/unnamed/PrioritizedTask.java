/*
 * Runs a TaskRunner's background work on a pool thread at the task's own priority. It then drops
 * the thread back to background priority and posts the result through TaskRunner.postResult.
 */
package unnamed;

import android.os.Process;

/**
 * Priority wrapper for {@link java.util.concurrent.Callable} implementation
 * Used internally to execute tasks.
 */
public class PrioritizedTask extends TaskRunner.WorkerCallable {
    public final int priority;
    public final TaskRunner owner;

    public PrioritizedTask(TaskRunner owner, int priority) {
        super(null);
        this.owner = owner;
        this.priority = priority;
    }

    @Override
    public Object call() {
        owner.taskInvoked.set(true);
        try {
            Process.setThreadPriority(priority);
            Object result = owner.doInBackground(params);
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            TaskRunner.postResult(owner, result);
            return result;
        } catch (Throwable throwable) {
            AppUtils.logCrash(throwable, true);
            return null;
        }
    }
}
