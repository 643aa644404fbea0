/*
 * Moves a folder's contents. A background step creates the destination folder and lists the
 * source's children. The UI step then clears the pending copy and cut flags and hands those
 * children to a CopyTask labelled as moving.
 */
package unnamed;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the source's children in the background, then starts a CopyTask over them from
 * onPostExecute.
 */
public final class MoveTask extends TaskRunner<Void, Void, Void> {
    public final StorageFile source;
    public final StorageFile destination;
    public final Activity activity;

    public StorageFile[] results;
    public ArrayList<StorageFile> movedItems = new ArrayList<StorageFile>();

    public MoveTask(StorageFile destination, StorageFile source, Activity activity) {
        super(Process.THREAD_PRIORITY_BACKGROUND);
        this.destination = destination;
        this.source = source;
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        ((FileItem) destination).mkdirs();
        results = ((FileItem) source).listChildren();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // A null listing skips the move entirely and leaves the pending flags as they were.
        if (results != null) {
            movedItems.addAll(Arrays.asList(results));
            FileFactory.copyPending = false;
            FileFactory.cutPending = false;
            
            CopyTask copyTask = new CopyTask(activity,
                    activity.getString(UiResourceIds.text_moving),
                    DrawableIds.share, movedItems, destination, false, null);
            copyTask.executeParallel();
        }
    }
}
