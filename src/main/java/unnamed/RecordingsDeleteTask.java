/*
 * Empties the folder that RecordPrefs names for recordings, then clears the activity's recording
 * list and info store. When the work finishes, it shows a failure message if any delete failed,
 * and it redraws the list unless the activity is finishing.
 */
package unnamed;

import java.io.File;

import lib3c.app.task_recorder.activities.recordings_list;

public class RecordingsDeleteTask extends TaskRunner {
    public final recordings_list activity;
    public boolean allDeleted = true;

    public RecordingsDeleteTask(recordings_list activity) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object[] params) {
        File[] recordings = new File(RecordPrefs.getRecordLocation(activity)).listFiles();
        // listFiles returns null when the path is missing or is not a directory; then nothing is
        // deleted, allDeleted stays true, and the list is still cleared.
        if (recordings != null)
            for (File recording : recordings)
                allDeleted &= recording.delete();
        recordings_list.setRecordings(activity, new String[0]);
        recordings_list.getRecordingInfo(activity).clear();
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!allDeleted)
            FileFactory.showMessageRes(activity, StringResourceIds2.text_op_failed, false);
        if (!activity.isFinishing())
            recordings_list.showRecordings(activity);
    }

}
