package unnamed;

/**
 * Navigates the browser to the file only when the operation reports success.
 */
public class FileOpCallback extends ResultListener {
    private final FileBrowserDialog owner;
    private final FileEntry file;

    public FileOpCallback(FileBrowserDialog this_file, FileEntry file_) {
        owner = this_file;
        file = file_;
    }

    @Override
    public void onResult(boolean result) {
        if (result)
            FileBrowserDialog.navigateTo(owner, file);
    }

}
