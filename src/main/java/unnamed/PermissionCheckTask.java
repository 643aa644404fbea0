/*
 * Finds which storage volume contains a path, then checks on a background thread whether that
 * volume's root can be listed. If the listing fails or comes back empty, the UI step requests read
 * and write external storage permissions with the caller's request code, passing the callback
 * fragment when one is given. A path under no known volume, or a root without a File, is still
 * counted as accessible.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Process;

import java.io.File;

/**
 * Background task checking whether the storage root of a path can be listed,
 * requesting the storage permissions if it cannot.
 */
public final class PermissionCheckTask extends TaskRunner<Void, Void, Void> {
    public final String path;
    public String matchedRoot;
    public final Activity activity;
    public final AppListFragment2 callback;
    public final int requestCode;
    /**
     * Starts true, so only a root that is found and then fails the listing check triggers the
     * request.
     */
    public boolean accessible = true;

    public PermissionCheckTask(String path, Activity activity, AppListFragment2 callback, int requestCode) {
        super(Process.THREAD_PRIORITY_BACKGROUND);
        this.path = path;
        this.activity = activity;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public Void doInBackground(Void... params) {
        StorageFile ourFile = FileFactory.createFileFromPath(path);
        // Legacy emulated paths are rewritten to the /emulated/0 form before they are matched
        // against volume roots.
        StorageFile ourFolder = FileFactory.createFileFromPath(ourFile.getRealPath().replace("/emulated/legacy", "/emulated/0"));
        StorageVolumes storages = new StorageVolumes(activity.getApplicationContext());
        
        // Get interesting storage folder
        for (String storage : storages.getEntries()) {
            StorageFile ourStorage = FileFactory.createFileFromPath(storage);
            // This is a plain prefix match on real paths; the first volume in list order that
            // matches wins.
            if (ourFolder.getRealPath().startsWith(ourStorage.getRealPath())) {
                matchedRoot = storage;
                break;
            }
        }
        
        // root listing, test it
        if (matchedRoot != null) {
            StorageFile ourRoot = FileFactory.createFileFromPath(matchedRoot);
            File f = ourRoot.getFile();
            if (f != null) {
                accessible = ((FileItem)ourRoot).isDirectory();
                String[] list = f.list();
                // Overwrites the isDirectory result. A folder that cannot be listed, or is empty,
                // counts as not accessible.
                accessible = list != null && list.length != 0;
            }
        }
        return null;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onPostExecute(Void result) {
        String[] permissions = new String []{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    
        // unusable path, request storage permissions
        if (!accessible) {
            if (callback != null) {
                FileFactory.requestPermissions(activity, callback, permissions, UiResourceIds.permission_read_external, requestCode);
            }
            else {
                FileFactory.requestPermissions(activity, null, permissions, UiResourceIds.permission_read_external, requestCode);
            }
        }
    }
}
