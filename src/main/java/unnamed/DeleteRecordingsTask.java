/*
 * Deletes a recording cleanup task's files on a background thread and removes each one from the
 * recording info by name. It then sets the recordings list to the kept names and sorts it in
 * reverse order. Afterwards, if the activity is not finishing, it shows a failure message when any
 * delete failed and shows the recordings again.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import lib3c.app.task_recorder.activities.recordings_list;

public class DeleteRecordingsTask extends TaskRunner {
    
    public final RecordingCleanupTask task;
    public boolean success = true;
    
    public DeleteRecordingsTask(final RecordingCleanupTask task) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.task = task;
    }
    
    @Override
    public Object doInBackground(final Object[] params) {
        for (File file : this.task.files) {
            if (file != null) {
                // The &= keeps success false once any delete fails; null entries are skipped.
                this.success &= file.delete();
                recordings_list.getRecordingInfo(this.task.activity).remove(file.getName());
            }
        }
        recordings_list.setRecordings(this.task.activity, this.task.keptNames.toArray(new String[0]));
        Arrays.sort(recordings_list.getRecordings(this.task.activity), Collections.reverseOrder());
        return null;
    }
    
    @Override
    public void onPostExecute(final Object result) {
        if (!this.task.activity.isFinishing()) {
            if (!this.success) {
                FileFactory.showMessageRes(this.task.activity, StringResourceIds2.text_op_failed, false);
            }
            recordings_list.showRecordings(this.task.activity);
        }
    }
}
