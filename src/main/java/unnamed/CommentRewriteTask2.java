package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import lib3c.app.task_recorder.activities.analyzer;
import lib3c.app.task_recorder.schedulers.recorder_scheduler;

/**
 * Sets the comment line of a recording file on a background thread. It writes a rewritten copy to
 * a ".tmp" file next to it, replaces the original only if every step succeeded, and then shows a
 * success or failure message on the activity.
 */
public class CommentRewriteTask2 extends TaskRunner<lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader, Void, Void> {

	/**
	 * Parent activity used to report the result
	 */
	public final analyzer activity;

	/**
	 * Path of the file to rewrite 
	 */
	public final String path;

	/**
	 * Whether the rewrite succeeded
	 */
	public boolean success = true;

	public CommentRewriteTask2(analyzer context, String path) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.activity = context;
		this.path = path;
	}

	@Override
	public Void doInBackground(lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader... params) {
		// Only the first header is used, so at least one must be passed.
		lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader header = params[0];
		File remote = new File(path);
		File tmp = new File(path + ".tmp");
		BufferedReader in = null;
		BufferedWriter out = null;
		try {
			in = new BufferedReader(new FileReader(remote), 8*1024);
			out = new BufferedWriter(new FileWriter(tmp), 8*1024);
			String str;
			// Only the first "Comment: " or "Total Recording: " line is acted on. A file with
			// neither is copied unchanged and gets no comment.
			boolean commentPushed = false;
			while ((str = in.readLine()) != null) {
				if (!commentPushed) {
					// replace comment line if existing
					if (str.startsWith("Comment: ")) // $NON-NLS-1$
					{
						commentPushed = true;
						// An existing comment line is replaced in place. For example, "Comment:
						// old" becomes "Comment: " followed by the header's color, a space and its
						// comment.
						str = "Comment: " + header.commentColor + " " + header.comment; // $NON-NLS-1$ // $NON-NLS-2$
					}
					// otherwise insert the comment before the total recording line
					else if (str.startsWith("Total Recording: ")) { // $NON-NLS-1$
						commentPushed = true;
						// Here the new comment line is written first, and the "Total Recording: "
						// line follows it through the write below.
						out.write("Comment: " + header.commentColor + " " + header.comment + "\r\n"); // $NON-NLS-1$ // $NON-NLS-2$ // $NON-NLS-3$
					}
				}
				// Every line is written back with a CRLF ending, whatever ending it had before.
				out.write(str + "\r\n"); // $NON-NLS-1$
			}

		}
		catch (Exception e) {
			// A read or write error leaves the original file untouched; the partial .tmp file
			// stays on disk.
			success = false;
		}
		finally {
			if (in != null)
				try {
					in.close();
				}
				catch (IOException e) {
					// nothing
				}
			if (out != null)
				try {
					out.close();
				}
				catch (IOException e) {
					// The temporary file may be incomplete if closing it failed, so the
					// replacement below is skipped.
					success = false;
				}
		}

		// Replace sources
		if (success) {
			// The original is deleted first so that renaming the temporary file takes its path.
			remote.delete();
			tmp.renameTo(remote);
		}
		return null;
	}

	@Override
	public void onPostExecute(Void result) {
		// No message is shown once the activity is finishing.
		if (!activity.isFinishing()) {
			if (success)
				FileFactory.showMessageRes(activity, StringResourceIds2.text_op_success, false);
			else
				FileFactory.showMessageRes(activity, StringResourceIds2.text_op_failed, false);
		}
	}

}
