/*
 * Checks whether any installed app under /data/app is linked into the current app-data path, then
 * either applies a new storage location or reverts the setting. doWork runs first and only clears
 * isFree. onPostExecute then reads isFree together with mode, path and originalValue. Modes "0"
 * and "1" store a computed storage path and offer to move data from path to the new app-data path.
 * Any other mode hands off to a folder browser, and its PathSelectListener finishes the job.
 */
package unnamed;

import android.preference.ListPreference;

public class AppDataLinkTask extends ProgressTask {
    public final SettingsPreferenceListener listener;
    public final String path;
    public final String mode;
    public final String originalValue;
    /**
     * Stays true unless doWork finds an existing linked package under path; onPostExecute branches
     * on it.
     */
    public boolean isFree = true;

    public AppDataLinkTask(SettingsPreferenceListener listener, Object host, String message, int type, boolean cancelable, boolean autohide, String path, String mode, String originalValue) {
        super(host, message, type, cancelable, autohide);
        this.listener = listener;
        this.path = path;
        this.mode = mode;
        this.originalValue = originalValue;
    }

    @Override
    public void doWork() {
        StorageFile[] children = FileFactory.createFileFromPath("/data/app").listChildren();
        // A null child list leaves isFree true, so the change goes ahead.
        if (children == null)
            return;
        for (StorageFile pkg : children) {
            // Only entries whose name differs from their real file and whose real path lies
            // outside /data are checked.
            if (!((FileItem) pkg).hasDifferentName() || ((FileItem) pkg).getRealPath().startsWith("/data"))
                continue;

            StorageFile parent = ((FileItem) pkg).getRealFile();
            // A plain prefix match: with path /mnt/x, a real file at /mnt/x/app counts. The first
            // match that exists stops the scan.
            if (parent.getPath().startsWith(path)) {
                if (parent.exists()) {
                    isFree = false;
                    return;
                }
            }
        }
    }

    @Override
    public void onPostExecute(final Void unused) {
        super.onPostExecute(unused);

        // When isFree is false, the else branch restores originalValue both in Prefs and in the
        // ListPreference on screen, so the two agree, then shows a dialog.
        if (isFree) {
            if (mode.equals("0")) {
                Prefs.setStoragePath(StorageVolumes.getStorageDir(listener.activity) + "/Android/data/" + listener.activity.getPackageName() + "/");
            } else if (mode.equals("1")) {
                String pkg = listener.activity.getPackageName();
                String productAbbr;
                // The folder name comes from the package-name prefix. A package matching none of
                // the five prefixes gets "at", giving <storage dir>/at/.
                if (pkg.startsWith("ccc71.bmw"))
                    productAbbr = "bmw";
                else if (pkg.startsWith("ccc71.pmw"))
                    productAbbr = "pmw";
                else if (pkg.startsWith("ccc71.cpu"))
                    productAbbr = "cpu";
                else if (pkg.startsWith("ccc71.mtw"))
                    productAbbr = "mtw";
                else if (pkg.startsWith("ccc71.tm"))
                    productAbbr = "tm";
                else
                    productAbbr = "at";

                Prefs.setStoragePath(StorageVolumes.getStorageDir(listener.activity) + "/" + productAbbr + "/");
            } else {
                // The return below skips the move offer, because PathSelectListener handles both
                // selection and cancel for this mode.
                final PathSelectListener pathSelectListener = new PathSelectListener(this);

                FileBrowserDialog dlg = new FileBrowserDialog(listener.activity, listener.activity.getString(AppResourceIds.text_select_path), path, true, pathSelectListener);
                dlg.setFavsVisible(true);
                dlg.show();
                return;
            }
            // The target is read back from Prefs after the storage path was set. If isSameFileAs returns
            // false, a move is offered.
            final String newPath = Prefs.getAppDataPath(listener.activity);
            final StorageFile oldPath = FileFactory.createFileFromPath(path);
            final StorageFile toPath = FileFactory.createFileFromPath(newPath);
            if (!oldPath.isSameFileAs(toPath)) {
                new ConfirmDialog(listener.activity, ConfirmAction.MOVE_APP_DATA, AppResourceIds.yes_no_move_app_data, proceed -> {
                    if (proceed) {
                        new MoveTask(toPath, oldPath, listener.activity).executeUI();
                    }
                }, true);
            }
        } else {
            // Revert value
            Prefs.setAppDataPath(listener.activity, originalValue);
            ((ListPreference) listener.preference).setValue(originalValue);
            new ConfirmDialog(listener.activity, ConfirmAction.APP_DATA_LINKED, AppResourceIds.yes_no_app_data_linked, proceed -> FileFactory.showMessage(listener.activity, listener.activity.getString(AppResourceIds.yes_no_app_data_linked), false), false);
        }
    }
}
