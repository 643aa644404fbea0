/*
 * Writes a text string to a file in a background-priority task, then reports the outcome in
 * onPostExecute. On success a confirm dialog shows the saved path and can open its folder. On
 * failure a short message is shown instead. The succeeded flag is the only state passed from
 * doInBackground to onPostExecute.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Process;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import lib3c.widgets.prefs.lib3c_widget_prefs;

/**
 * Save a text to a file in background
 */
public class SaveTextTask extends TaskRunner<Void, Void, Void> {
    public final String path;
    public final String content;
    public final PrefsActivity host;
    public final lib3c_widget_prefs prefs;

    public boolean succeeded;

    /**
     * Constructor
     * 
     * @param prefs the context to get resources from
     * @param path the file name to create
     * @param content the text content to save
     * @param host the activity to report to
     */
    public SaveTextTask(lib3c_widget_prefs prefs, String path, String content, PrefsActivity host) {
        super(Process.THREAD_PRIORITY_BACKGROUND);
        this.prefs = prefs;
        this.path = path;
        this.content = content;
        this.host = host;
    }
    
    @Override
    public Void doInBackground(Void... params) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created first; the result of mkdirs is ignored, so a failure
        // only surfaces as an IOException when the writer opens.
        if (!parent.exists())
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();

        BufferedWriter buf = null;
        try {
            // FileWriter replaces any existing content; the 100-character buffer only sets how
            // often text is handed to it.
            buf = new BufferedWriter(new FileWriter(path), 100);
            buf.write(content);
            // Closing flushes the buffer, so succeeded is set only after the data reached the
            // writer; clearing buf keeps the finally block from closing it again.
            buf.close();
            buf = null;
            succeeded = true;
        } catch (IOException e) {
            // ignore
        } finally {
            // buf is still set only when writing or closing threw, so the file handle is released
            // here.
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (succeeded) {
            ConfirmDialog dlg;
            // Confirming opens the parent folder of the saved file.
            dlg = new ConfirmDialog(host, ConfirmAction.PERMANENT, prefs.getString(AppResourceIds2.text_widget_saved) + " " + path, confirm -> {
                if (confirm) {
                    FileFactory.openInExplorer(host, FileFactory.createFileFromPath(path).getParentFile());
                }
            }, true, false, false);
            // The buttons are relabelled after the dialog is built: negative reads OK, positive
            // opens the explorer.
            dlg.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(android.R.string.ok);
            dlg.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(AppResourceIds2.activity_explorer);
        } else {
            // Notify user
            FileFactory.showMessageRes(host, AppResourceIds2.text_widget_saved_ko, false);
        }
    }

}
