/*
 * Background task that lists the files in the recording folder in reverse name order and loads
 * each file's header into the activity's recording info map. It then stores the names on the
 * activity and shows them, unless the activity is finishing.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import lib3c.app.task_recorder.activities.recordings_list;
import lib3c.app.task_recorder.schedulers.recorder_scheduler;
import lib3c.app.task_recorder.services.recorder_service;

public class RecordingsLoadTask extends TaskRunner
{
    public final recordings_list activity;
    public String[] files;

    public RecordingsLoadTask(recordings_list activity)
    {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object... voids)
    {
        files = (new File(RecordPrefs.getRecordLocation(activity))).list();
        // File.list returns null when the folder is missing or cannot be read, and the empty array
        // lets the later steps run unchanged.
        if (files == null)
            files = new String[0];
        recordings_list.setUsageDenied(activity, recorder_service.isRunning(activity));
        try {
            // The map is cleared before loading, so entries for removed files do not remain.
            recordings_list.getRecordingInfo(activity).clear();
            Arrays.sort(files, Collections.reverseOrder());
            for (String fileName : files) {
                lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader header = recorder_scheduler.loadRecording(RecordPrefs.getRecordLocation(activity) + "/" + fileName);
                // A file whose header does not load stays in files but has no map entry.
                if (header != null) {
                    recordings_list.getRecordingInfo(activity).put(fileName, header);
                }
            }
        } catch (Exception e) {
            // keep what was loaded so far
        }
        // The names are stored even after an exception, so some of them may have no header.
        recordings_list.setRecordings(activity, files);
        return null;
    }

    @Override
    public void onPostExecute(Object n)
    {
        if (!activity.isFinishing()) {
            recordings_list.showRecordings(activity);
        }
    }

}
