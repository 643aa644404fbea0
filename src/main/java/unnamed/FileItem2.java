package unnamed;

/**
 * Pairs a display name with the FileEntry it refers to.
 */
public class FileItem2 {
    public String name;
    public FileEntry file;

    public FileItem2(String name, FileEntry file) {
        this.name = name;
        this.file = file;
    }
}
