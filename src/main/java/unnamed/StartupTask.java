package unnamed;

import lib3c.app.task_manager.activities.task_manager;
import lib3c.lib3c_2;

/**
 * Runs each time the task manager resumes. Root access is checked off the main thread (the first
 * check may start the root shell); the buttons, the kill icons and the menu depend on it, so they
 * are rebuilt when the answer differs from the one the views were built with.
 */
public class StartupTask extends TaskRunner<Void, Void, Void> {
    public final task_manager activity;
    public boolean rootBefore;

    public StartupTask(task_manager activity) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        rootBefore = CommandSession.rootAvailable;
        lib3c_2.ensureRoot();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (activity.isFinishing())
            return;
        if (rootBefore != CommandSession.rootAvailable) {
            activity.rebuildViews();
            activity.invalidateOptionsMenu();
        }
    }
}
