package unnamed;

/**
 * Pairs a display name with the StorageFile it refers to.
 */
public class FileItem2 {
    public String name;
    public StorageFile file;

    public FileItem2(String name, StorageFile file) {
        this.name = name;
        this.file = file;
    }
}
