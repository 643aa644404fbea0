/*
 * Finds recordings older than a cutoff and asks before deleting them. The background step parses
 * each file name's timestamp and counts the files whose distance before the cutoff exceeds the
 * given seconds. It nulls out kept entries in files, so only old ones remain. The UI step then
 * shows a no-recordings message or a confirmation that starts DeleteRecordingsTask with this task.
 */
package unnamed;

import android.os.Process;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lib3c.app.task_recorder.activities.recordings_list;

public class RecordingCleanupTask extends TaskRunner<Long, Void, Void> {
    public final recordings_list activity;
    public int             deletedCount = 0;
    public final Date      cutoffDate;
    public ArrayList<String> keptNames   = new ArrayList<String>();
    public File[]          files;

    public RecordingCleanupTask(recordings_list activity, Date cutoffDate) {
        super(Process.THREAD_PRIORITY_BACKGROUND);
        this.activity = activity;
        this.cutoffDate = cutoffDate;
    }

    @Override
    public Void doInBackground(final Long... params) {
        // params[0] is an age threshold in seconds, compared with how far each recording lies
        // before cutoffDate.
        long delay = params[0];

        File dir = new File(RecordPrefs.getRecordLocation(activity));
        files = dir.listFiles();
        if (files == null) {
            cancel(false);
            return null;
        }

        // Check all entries and count them
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
            try {
                // The name minus its last four characters must begin with the yyyy-MM-dd_HH-mm-ss
                // pattern; names that fail to parse stay in files but are neither counted nor
                // kept.
                Date date = dateFormat.parse(name.substring(0, name.length() - 4));
                // Delete old entries, if we have any
                if ((cutoffDate.getTime() - date.getTime()) / 1000 > delay) {
                    deletedCount += 1;
                }
                else {
                    keptNames.add(files[i].getName());
                    // Prevent deletion
                    files[i] = null;
                }
            } catch (ParseException e) {
                // Invalid date or format
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // Nothing is shown once the activity is finishing.
        if (activity.isFinishing()) return;
        
        final int       deleteCount = deletedCount;
        if (deleteCount == 0) {
            FileFactory.showMessageRes(activity, StringResourceIds2.text_no_recordings, false);
        }
        else {
            new ConfirmDialog(activity, ConfirmAction.DELETE_SOME_RECORDINGS, activity.getString(StringResourceIds2.yes_no_delete_some_recordings, deleteCount), yes -> {
                if (yes) new DeleteRecordingsTask(RecordingCleanupTask.this).execute();
            });
        }
    }
}
