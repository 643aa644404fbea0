package unnamed;

import android.content.Context;

import lib3c.app.task_recorder.schedulers.recorder_scheduler;

/**
 * Shows a recorder message to the user. Executed with the context and the message; the message is
 * shown on the main thread, whichever thread the recorder saved or started on. The recorder passed
 * to the constructor is not kept.
 */
public final class NotifyTask extends TaskRunner<Object, Void, Void> {
    public Context context;
    public String message;

    public NotifyTask(recorder_scheduler scheduler) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    public Void doInBackground(Object... params) {
        context = (Context) params[0];
        message = (String) params[1];
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        FileFactory.showMessage(context, message, true);
    }
}
