/*
 * Reloads the browser at the given file when a file operation reports success; a false result
 * leaves the view unchanged.
 */
package unnamed;

public class FileOpCallback extends ResultListener {
    private final FileBrowserDialog owner;
    private final StorageFile file;

    public FileOpCallback(FileBrowserDialog this_file, StorageFile file_) {
        owner = this_file;
        file = file_;
    }

    @Override
    public void onResult(boolean result) {
        if (result)
            owner.loadDirectory(file);
    }

}
