package unnamed;

/**
 * A common view of an archive entry: its name, its size and whether it is a directory.
 * A file entry backed by a TarEntry, or by a bare name when no TarEntry is given.
 */
public class ArchiveEntry implements FileInfo, Comparable<Object> {
	
    public String name;
	public TarEntry node;


	public ArchiveEntry(TarEntry file) {
		node = file;
		if (node != null)
			name = node.getName();
	}

    public ArchiveEntry(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(Object obj) {
        // A non-null entry sorts before null.
        if (obj == null)
            return -1;
        ArchiveEntry p = (ArchiveEntry) obj;
        // Ordering uses the TarEntry names, not the name field.
        return node.getName().compareTo(p.node.getName());
    }

    /**
     * Get this entry's name.
     *
     * @return This entry's name.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Get this entry's file size.
     *
     * @return This entry's file size.
     */
    @Override
    public long getSize() {
        if (node != null) {
            return node.header.size;
        }
        return 0;
	}

    /**
     * Determine if this entry represents a directory.
     *
     * @return True if this entry is a directory.
     */
	@Override
	public boolean isDirectory() {
		// The TarEntry decides when present. Otherwise a trailing "/" in the name marks a
		// directory.
		if (node != null)
			return node.isDirectory();
        if (name != null)
            return name.endsWith("/");
        return false;
	}
}
