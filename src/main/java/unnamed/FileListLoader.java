/*
 * Loads a directory listing for FileBrowserDialog off the UI thread and then fills the dialog's
 * entry list. doInBackground lists the children of the current file, reads its parent, computes
 * directory and icon data for each entry, and sorts the children. onPostExecute sets the path
 * text. When the dropdown is shown, it adds the parent and then the folders. Unless extended
 * buttons are set, it adds the files that pass the filter. Finally it hides the progress view and
 * installs a new BrowseAdapter. files and directory carry the worker's results to the UI step.
 */
package unnamed;

import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileListLoader extends TaskRunner<Void, Void, Void> {
    private final FileBrowserDialog browser;
    private final View progressView;
    /**
     * Null when listChildren returns null; both steps then skip their loops and add no children.
     */
    private StorageFile[] files;
    /**
     * Parent of the current file; null at a root, which leaves out the parent entry.
     */
    private StorageFile directory;

    public FileListLoader(FileBrowserDialog this_file, View progress) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        browser = this_file;
        progressView = progress;
    }

    @Override
    public Void doInBackground(Void... params) {
        files = FileFactory.createFileFromPath(FileBrowserDialog.getCurrentFile(browser)
                .getAbsolutePath()).listChildren();
        directory = FileBrowserDialog.getCurrentFile(browser).getParentFile();
        // isDirectory and getIconResource are called here on the worker thread. onPostExecute
        // calls isDirectory again for every entry.
        if (directory != null) ((FileItem) directory).isDirectory();
        if (files != null) {
            for (StorageFile f : files) {
                FileItem fe = (FileItem) f;
                fe.isDirectory();
                fe.getIconResource(Prefs.useIcons(), Prefs.lightIcons());
            }
            // Natural StorageFile order; folders and files keep it when split later.
            Arrays.sort(files);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        FileBrowserDialog.getDropDown(browser)
                .setText(FileBrowserDialog.getCurrentFile(browser)
                        .getPath());
        if (directory != null && FileBrowserDialog.isShowDropDown(browser))
            FileBrowserDialog.getEntries(browser).add(directory);
        ArrayList<StorageFile> folders = new ArrayList<>();
        ArrayList<StorageFile> filesOnly = new ArrayList<>();
        if (files != null) {
            for (StorageFile entry : files) {
                // A java.io.File is built only so the filter can be called with the file and its
                // name.
                File f = new File(entry.getPath());
                if (((FileItem) entry).isDirectory()) {
                    if (FileBrowserDialog.isShowDropDown(browser))
                        folders.add(entry);
                } else {
                    if (!FileBrowserDialog.isExtendedButtons(browser)) {
                        // A null filter accepts every file.
                        if (FileBrowserDialog.getFilter(browser) == null || FileBrowserDialog.getFilter(browser).accept(f, f.getName()))
                            filesOnly.add(entry);
                    }
                }
            }
            // Folders are added before files, so all folders appear first in the entry list.
            FileBrowserDialog.getEntries(browser).addAll(folders);
            if (!FileBrowserDialog.isExtendedButtons(browser)) {
                FileBrowserDialog.getEntries(browser).addAll(filesOnly);
            }
        }
        if (progressView != null)
            progressView.setVisibility(View.GONE);
        // With no grid view the entries are still filled, but no adapter is set.
        if (FileBrowserDialog.getGridView(browser) != null)
            FileBrowserDialog.getGridView(browser).setAdapter(new FileBrowserDialog.BrowseAdapter(browser));
    }
}
