/*
 * Starts a recording and, when recording notifications are enabled, puts the recorder service in
 * the foreground with a notification showing the start time. Preferences are loaded first. Then
 * publishProgress leads to onProgressUpdate, which starts the recording. The notification is built
 * in doInBackground and handed to startForeground only in onPostExecute.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import java.util.Date;

import lib3c.app.task_recorder.schedulers.recorder_scheduler;
import lib3c.app.task_recorder.services.recorder_service;

public class RecorderNotificationTask extends TaskRunner {
    public final recorder_service service;
    public final Context context;
    public Notification notification;

    public RecorderNotificationTask(recorder_service service, Context context) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.service = service;
        this.context = context;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Prefs.load(context);
        publishProgress();

        if (RecordPrefs.isRecordNotif(context)) {
            boolean light = Prefs.isLightNotification(context);
            Date startTime = recorder_scheduler.getRecordingStartTime();
            String timestamp = recorder_service.getDateFormat(service).format(startTime);
            int icon;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // For a light notification, the same drawable id is passed negated.
                if (!light)
                    icon = RecorderDrawables.device_access_location_found;
                else
                    icon = -RecorderDrawables.device_access_location_found;
            } else {
                if (!light)
                    icon = RecorderDrawables.shortcut_record;
                else
                    icon = -RecorderDrawables.shortcut_record;
            }
            String contentTitle, contentText;
            // From Android N on, the "started" text and timestamp go in the title with no body
            // text. Before that, the app name is the title and that text is the body.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentTitle = service.getText(RecorderStrings.text_recorder_started) + " " + timestamp;
                contentText = null;
            } else {
                contentTitle = service.getString(RecorderStrings.app_name);
                contentText = service.getText(RecorderStrings.text_recorder_started) + " " + timestamp;
            }
            // The sixth argument is -2 for a light notification and 0 otherwise.
            notification = FileFactory.buildNotification(context, contentTitle, contentText, icon, RecordPrefs.getRecordShortcut(service.getApplicationContext()), light ? -2 : 0, true, false);
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // With notifications off, notification stays null and the service is not moved to the
        // foreground here. 2 is the notification id.
        if (notification != null) {
            service.startForeground(2, notification);
        }
    }

    @Override
    public void onProgressUpdate(Object[] result) {
        recorder_scheduler.startRecording(context);
    }
}
