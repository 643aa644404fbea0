package unnamed;

/**
 * An entry listed by a FileSource: its name, its size and whether it is a directory.
 */
public interface FileInfo {
    String getName();

    long getSize();

    boolean isDirectory();
}
