/*
 * Builds a progress notification on a background-priority worker, then puts the progress service
 * in the foreground with it on the UI step. doInBackground expects params[0] to be a ProgressEntry
 * and params[1] an Integer style; any other types fail the casts.
 */
package unnamed;

import android.app.Notification;

import lib3c.ui.progress.lib3c_progress_service;

public class ForegroundTask extends TaskRunner<Object, Void, Void> {
    private final lib3c_progress_service service;
    private Notification notification;

    public ForegroundTask(lib3c_progress_service svc) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        service = svc;
    }

    @Override
    public Void doInBackground(Object... params) {
        lib3c_progress_service.ProgressEntry entry = (lib3c_progress_service.ProgressEntry) params[0];
        int style = (Integer) params[1];
        notification = lib3c_progress_service.createNotification(service, entry, style);
        return null;
    }

    @Override
    public void onPostExecute(Void nothing) {
        service.startForeground(4, notification);
    }
}
