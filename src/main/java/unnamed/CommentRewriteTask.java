/*
 * Rewrites the comment line of a recording file on a background thread, then refreshes the
 * recordings list. doInBackground copies the file line by line into a ".tmp" sibling. It replaces
 * the first "Comment: " line, or inserts one before the first "Total Recording: " line, and swaps
 * the copy in only if every step succeeded. The succeeded flag is shared between doInBackground
 * and onPostExecute, which reports a failure and reshows the list unless the activity is
 * finishing.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import lib3c.app.task_recorder.activities.recordings_list;
import lib3c.app.task_recorder.schedulers.recorder_scheduler;

public class CommentRewriteTask extends TaskRunner<lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader, Void, Void> {
    public final recordings_list recordings;
    public final String          path;
    /**
     * Starts true and is cleared by any failure while opening, reading, writing or closing;
     * onPostExecute reads it after the background work ends.
     */
    public       boolean         succeeded = true;

    public CommentRewriteTask(recordings_list recordings, String path) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.recordings = recordings;
        this.path = path;
    }

    @Override
    public Void doInBackground(lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader[] _headers) {
        // Only the first header is used; its commentColor and comment form the new line, e.g.
        // color "red" and text "hi" give "Comment: red hi".
        lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader header = _headers[0];

        File inputFile = new File(path);
        File tempFile = new File(path + ".tmp");

        BufferedReader reader = null;
        BufferedWriter writer = null;
        String line;
        // Once a comment has been written or inserted, later "Comment: " lines are copied
        // unchanged, so at most one comment line is produced.
        boolean comment = false;
        try {
            reader = new BufferedReader(new FileReader(inputFile), 8192);
            writer = new BufferedWriter(new FileWriter(tempFile), 8192);
            while ((line = reader.readLine()) != null) {
                try {
                    if (!comment) {
                        if (line.startsWith("Comment: ")) {
                            line = "Comment: " + header.commentColor + " " + header.comment;
                            comment = true;
                        } else if (line.startsWith("Total Recording: ")) {
                            // Without an earlier Comment line, a new one is written before "Total
                            // Recording: ", and the Total line itself is still written by the step
                            // below.
                            writer.write("Comment: " + header.commentColor + " " + header.comment + "\r\n");
                            comment = true;
                        }
                    }
                    // Every line is written with a "\r\n" ending, whatever ending the input used.
                    writer.write(line + "\r\n");
                } catch (Exception e) {
                    // writer failed
                    succeeded = false;
                    break;
                }
            }
        } catch (Exception e) {
            // opening or reading failed
            succeeded = false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (writer != null) {
                try {
                    // Closing flushes the buffered output, so a failure here also marks the
                    // rewrite as failed.
                    writer.close();
                } catch (IOException e) {
                    // flushing the remaining data failed
                    succeeded = false;
                }
            }
        }

        // The original is replaced only after a fully successful copy; otherwise it stays as it
        // was.
        if (succeeded) {
            inputFile.delete();
            tempFile.renameTo(inputFile);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (!succeeded) {
            FileFactory.showMessageRes(recordings, StringResourceIds2.text_op_failed, false);
        }
        // Skips rebuilding the list when the activity is already finishing.
        if (!recordings.isFinishing()) {
            recordings_list.showRecordings(recordings);
        }
    }
}
