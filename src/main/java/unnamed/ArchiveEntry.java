package unnamed;

/**
 * A common view of an archive entry: its name, its size and whether it is a directory.
 */
public interface ArchiveEntry {

    /**
     * Get this entry's name.
     *
     * @return This entry's name.
     */
    String getName();

    /**
     * Get this entry's file size.
     *
     * @return This entry's file size.
     */
    long getSize();

    /**
     * Determine if this entry represents a directory.
     *
     * @return True if this entry is a directory.
     */
    boolean isDirectory();
}
