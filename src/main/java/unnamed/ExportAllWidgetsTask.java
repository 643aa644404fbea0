/*
 * Writes the exported configuration of every known widget to its own file in the app's cache
 * folder on a background thread. If at least one file was written, onPostExecute hands all of
 * them, with at_widgets.zip as target, to FileFactory.startBackup. The group's callback then
 * offers that archive through a share chooser or shows a failure message. doInBackground must
 * finish first, since it fills shareFiles, shareFile and succeeded, which onPostExecute reads.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import lib3c.widgets.lib3c_widget_base;
import lib3c.widgets.prefs.lib3c_widget_prefs;

public class ExportAllWidgetsTask extends TaskRunner<Void,Void,Void> {
    /**
     * Set true once any single widget file is written, so a partial export still counts as
     * success.
     */
    public boolean succeeded;
    /**
     * Archive whose URI is put in the share intent.
     */
    public FileItem shareFile;
    public final lib3c_widget_prefs prefs;
    public final PrefsActivity context;
    /**
     * Files written so far; only widgets whose write completed are added.
     */
    public final ArrayList shareFiles = new ArrayList();

    public ExportAllWidgetsTask(lib3c_widget_prefs prefs, PrefsActivity context) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.prefs = prefs;
        this.context = context;
    }

    @Override
    public Void doInBackground(Void[] params) {
        this.shareFile = FileFactory.createFileFromPath(Prefs.getDataDir(this.context) + "/cache/at_widgets.zip");
        lib3c_widget_base.ensureInitialized(this.context);
        ArrayList<Integer> ids = lib3c_widget_base.widgetIds;
        int size = ids.size();
        for (int i=0; i<size; i++) {
            int id = ids.get(i);
            String config = this.prefs.exportConfig(id);
            Enum widget = WidgetPrefs.getWidgetType(this.context, id);
            // Each path is the widget type plus a timestamp and the widget id, so a new file is created per widget.
            String path = Prefs.getDataDir(this.context) + "/cache/" + widget.toString() + "_" + FormatUtils.currentTimestamp() + "_" + id;

            File f = new File(path);
            File fdir = f.getParentFile();
            // Creates the cache folder on first use; if it can't be made, the FileWriter below
            // throws and this widget is skipped.
            if (!fdir.exists()) {
                fdir.mkdirs();
            }
            FileWriter writer;
            BufferedWriter bwriter;
            try {
                writer = new FileWriter(path);
                bwriter = new BufferedWriter(writer, 100);
                try {
                    bwriter.write(config);
                    // A failed write skips adding the file and leaves succeeded as it was, and the
                    // loop moves on to the next widget.
                    bwriter.close();
                    this.shareFiles.add(FileFactory.createFileFromPath(path));
                    this.succeeded = true;
                }
                catch (IOException ignored1) {
                }
                finally {
                    try {
                        // The second close in finally releases the writer even when write threw;
                        // closing an already closed BufferedWriter does nothing.
                        bwriter.close();
                    } catch (IOException ignored2) {
                    }
                }
            }
            catch (IOException ignored1) {
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (this.succeeded) {
            // The callback's result flag chooses between sharing the archive and showing the
            // failure message.
            ComponentGroup g = new ComponentGroup(null, false, shareFile, false, false, (result, aData) -> {
                if (result) {
                    final Uri shareUri = shareFile.getUri();

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Without a URI the intent is typed as plain text, and EXTRA_STREAM is still
                    // set, to null.
                    if (shareUri != null)
                        shareIntent.setType("application/zip");
                    else
                        shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    // The subject is text_share_using with the app name passed as its argument.
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, prefs.getString(UiResourceIds.text_share_using, prefs.getString(UiResourceIds.app_name)));
                    // Request code 8 tags this chooser's result.
                    prefs.startActivityForResult(Intent.createChooser(shareIntent, prefs.getString(UiResourceIds.text_share_with)), 8);
                } else {
                    FileFactory.showMessage(context, context.getString(AppResourceIds2.text_widget_saved_ko), false);
                }
            });
            // Items are added before the group is started.
            g.addItems(this.shareFiles);
            FileFactory.startBackup(this.context, g);
        }
        else {
            FileFactory.showMessageRes(this.context, AppResourceIds2.text_widget_saved_ko, false);
        }
    }
}
