/*
 * Exports the configuration of the widget selected in lib3c_widget_base_prefs.widgetId to one file
 * in the app's cache folder on a background thread. onPostExecute then wraps that file in a
 * ComponentGroup targeting at_widgets.zip and starts it via FileFactory.startBackup. The group's
 * callback shares the archive through a chooser or reports failure, and nothing is started if the
 * write failed.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import lib3c.widgets.prefs.lib3c_widget_base_prefs;
import lib3c.widgets.prefs.lib3c_widget_prefs;

public class ExportWidgetTask extends TaskRunner<Void, Void, Void> {
    public boolean succeeded;
    /**
     * Path of the written file, read again in onPostExecute to build the item list.
     */
    public String cachePath;
    public FileItem shareFile;
    public final lib3c_widget_prefs prefs;
    public final PrefsActivity context;

    public ExportWidgetTask(lib3c_widget_prefs prefs, PrefsActivity context) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.prefs = prefs;
        this.context = context;
    }

    @Override
    public Void doInBackground(Void[] params) {
        String config = this.prefs.exportConfig(lib3c_widget_base_prefs.widgetId);
        Enum widget = WidgetPrefs.getWidgetType(context, lib3c_widget_base_prefs.widgetId);
        // The name is the widget type plus a timestamp with no id suffix, so the same type at the
        // same timestamp reuses one path.
        cachePath = Prefs.getDataDir(context) + "/cache/" + widget.toString() + "_" + FormatUtils.currentTimestamp();
        this.shareFile = FileFactory.createFileFromPath(Prefs.getDataDir(context) + "/cache/at_widgets.zip");

        File cacheFile = new File(cachePath);
        File fdir = cacheFile.getParentFile();
        // If the folder can't be created, the FileWriter below throws and succeeded stays false.
        if (!fdir.exists()) {
            fdir.mkdirs();
        }
        FileWriter writer;
        BufferedWriter bwriter;
        try {
            writer = new FileWriter(cachePath);
            bwriter = new BufferedWriter(writer, 100);
            try {
                bwriter.write(config);
                bwriter.close();
                // Set only after the write and close both complete, so any IOException leaves the
                // failure branch active.
                succeeded = true;
            }
            catch (IOException ignored1) {
            }
            finally {
                try {
                    // Closing again here releases the writer when write threw; a repeated close of
                    // a BufferedWriter has no effect.
                    bwriter.close();
                } catch (IOException ignored2) {
                }
            }
        }
        catch (IOException ignored1) {
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (succeeded) {
            // A single-item list, since this task exports one widget.
            ArrayList<FileItem> paths = new ArrayList<>(1);
            paths.add(FileFactory.createFileFromPath(cachePath));
            ComponentGroup g = new ComponentGroup(null, false, shareFile, false, false, (result, aData) -> {
                if (result) {
                    final Uri shareUri = shareFile.getUri();

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Falls back to plain text when the archive has no URI.
                    if (shareUri != null)
                        shareIntent.setType("application/zip");
                    else
                        shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, prefs.getString(UiResourceIds.text_share_using, prefs.getString(UiResourceIds.app_name)));
                    // Request code 8 identifies this chooser's result in the prefs screen.
                    prefs.startActivityForResult(Intent.createChooser(shareIntent, prefs.getString(UiResourceIds.text_share_with)), 8);
                }
                else {
                    FileFactory.showMessage(context, context.getString(AppResourceIds2.text_widget_saved_ko), false);
                }
            });
            g.addItems(paths);
            FileFactory.startBackup(context, g);
        }
        else {
            // Reached when any IOException occurred during the write.
            FileFactory.showMessageRes(context, AppResourceIds2.text_widget_saved_ko, false);
        }
    }
}
