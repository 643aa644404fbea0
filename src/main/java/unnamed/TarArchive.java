/*
 * Presents one gzip-compressed file as a single-entry FileSource. The constructor opens a
 * GZIPInputStream over the file and names the entry after the file name minus its last extension,
 * so "logs.tar.gz" gives "logs.tar". isValid reports whether the stream opened; openStream returns
 * that same stream for any item, reopening it when unusable, and close releases it. Ordering and
 * equality compare paths.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class TarArchive  implements FileSource, Comparable<Object> {

    public String path;
    public String name;
    public GZIPInputStream ins;
    public SimpleFileItem entry;

    /**
     * entry is built only when load is true; reload() builds it later.
     */
    public TarArchive(String pathItem, boolean load) {
        path = pathItem;
        name = new File(path).getName();
        int pos = name.lastIndexOf('.');
        if (pos != -1)
            name = name.substring(0, pos);
        InputStream raw = null;
        try {
            raw = FileFactory.createFileFromPath(path).openInputStream();
            // The GZIPInputStream constructor reads the gzip header, so a file that isn't gzip
            // throws here and leaves ins null, which makes isValid false.
            ins = new GZIPInputStream(raw);
            if (load) {
                entry = new SimpleFileItem(name);
            }
        } catch (Exception e) {
            Log.e("3c.files", "Failed to read TAR file from " + pathItem, e);
            // Closing the gzip stream also closes raw beneath it, so only one of the two is
            // closed.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e1) {
                }
            } else if (raw != null) {
                try {
                    raw.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    @Override
    public ArrayList<FileInfo> listFiles() {
        ArrayList<FileInfo> ret = new ArrayList<>();
        ret.add(entry);
        return ret;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isValid() {
        return ins != null;
    }

    @Override
    public FileInfo findFile(String path) {
        return new SimpleFileItem(name);
    }

    @Override
    public InputStream openStream(FileInfo fileItem) {
        if (fileItem.getName().equals(entry.name)) {
            // single entry archive: the same stream is returned for any name
        }
        try {
            // available() throws on a closed stream, and a null ins throws NullPointerException;
            // either way the stream is reopened from path. If reopening fails, the old stream, or
            // null, is returned.
            ins.available();
        } catch (Exception e) {
            try { if (ins != null) ins.close(); } catch (IOException e1) {}
            try { ins = new GZIPInputStream(FileFactory.createFileFromPath(path).openInputStream()); } catch (IOException e1) {}
        }
        return ins;
    }

    @Override
    public void reload() {
        entry = new SimpleFileItem(name);
    }

    @Override
    public void close() {
        if (ins != null) {
            try {
                ins.close();
            } catch (IOException e) {
            }
            // Nulling ins makes isValid false and lets finalize skip a second close.
            ins = null;
        }
    }

	@Override
	public int compareTo(Object obj) {
        // A null argument sorts before this one; an argument of another type throws
        // ClassCastException.
        if (obj == null)
            return 1;
        TarArchive fi = (TarArchive) obj;
        return path.compareTo(fi.path);
	}
	
	@Override
	public boolean equals(Object obj) {
        if (obj instanceof TarArchive) {
            TarArchive fi = (TarArchive) obj;
            if (obj == null)
                return false;
            return path.compareTo(fi.path) == 0;
        }
        return false;
	}

    @Override
    public void finalize() throws Throwable {
        if (ins != null) {
            try {
                ins.close();
            } catch (IOException e) {
            }
            ins = null;
        }
        super.finalize();
    }
}
