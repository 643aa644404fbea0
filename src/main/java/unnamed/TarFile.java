/*
 * Reads a TAR archive, gzip-compressed or plain, and exposes its entries as a file source. reload
 * walks the stream once and records each entry with the byte offset where its header starts. It
 * also appends directory entries for parents that appear only inside paths. openStream positions
 * the single shared stream at a requested entry, reopening the file and skipping to the saved
 * offset when the stream is already past it. Because one stream serves every read, opening an
 * entry moves the position that any earlier returned stream relies on.
 */
package unnamed;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class TarFile implements FileSource, Comparable {
    /**
     * The one stream used for both listing and reading. It is null when the file could not be
     * opened or after close, which isValid reports.
     */
    public TarInputStream  tarStream = null;
    public String          path = null;
    public ArrayList<FileInfo>  entries = new ArrayList<>();
    public boolean         gzipped = false;
    /**
     * offsets[i] is the header position of entries[i] for the entries read from the archive. The
     * directory entries appended afterwards have no offset.
     */
    public ArrayList<Long> offsets = new ArrayList<>();

    /**
     * Create a TAR file instance
     * @param path -- the path to the file
     *
     * @param preload -- list entries without reading content
     */
    public TarFile(String path, boolean preload) {
        boolean error = false;
        this.path = path;
        gzipped = this.path.endsWith(".gz");
        gzipped = true;
        // The gzip stream is tried first. GZIPInputStream reads the header on construction and
        // throws if the data is not gzip. raw lets the underlying file stream be closed before a
        // plain stream is opened instead.
        InputStream raw = null;
        try {
            TarInputStream in;
            if (gzipped)
                in = new TarInputStream(new GZIPInputStream(raw = FileFactory.createFileFromPath(this.path).openInputStream()));
            else in = new TarInputStream(FileFactory.createFileFromPath(this.path).openInputStream());
            tarStream = in;
        } catch (Exception e) {
            // might not be compressed, try an uncompressed stream
            if (raw != null) {
                try {
                    raw.close();
                } catch (IOException ignored) {
                    // Ignored
                }
            }
            try {
                gzipped = false;
                tarStream = new TarInputStream(FileFactory.createFileFromPath(this.path).openInputStream());
            } catch (Exception ee) {
                Log.e("3c.files", "Failed to read TAR file from " + path, ee);
                error = true;
            }
        }
        // Entries are read now only when preload is set; otherwise listFiles stays empty until
        // reload is called. On any failure the stream is closed.
        if (!error) {
            try {
                if (preload) reload();
            } catch (Exception e) {
                Log.e("3c.files", "Failed to read TAR file from " + path, e);
                error = true;
            }
        }

        if (error && tarStream != null) {
            try {
                tarStream.closeTar(); 
            } catch (IOException e) {
                // Ignored
            }
        }
    }
    
    @Override
    public ArrayList<FileInfo> listFiles() {
        return entries;
    }

    @Override
    public void reload() {
        // Returns at once when there is no stream or when entries is already loaded, so the
        // archive is walked only while the list is empty.
        if (tarStream == null || entries.size() != 0)
            return;
        ArrayList<String> needDir = new ArrayList<>();
        ArrayList<String> hasDir = new ArrayList<>();
        try {
            String lastName = null;
            long offset = 0;
            ArchiveEntry lastEntry = null;
            TarEntry ze;
            while ((ze = tarStream.getNextEntry()) != null) {
                // skip . entries
                if (ze.getName().equals(".") || ze.getName().equals("./"))
                    continue;
    
                // remove duplicates
                if (lastName != null && lastName.equals(ze.getName())) {
                    // A name equal to the previous entry's name replaces that entry. Its entry and
                    // offset are dropped together so the two lists stay aligned. Only adjacent
                    // repeats are caught.
                    entries.remove(lastEntry);
                    offsets.remove(offsets.size() - 1);
                }
                
                // save path where we see directories
                if (ze.isDirectory()) {
                    String dirname = ze.getName(); 
                    if (dirname.endsWith("/"))
                        dirname = dirname.substring(0, dirname.length()-1);
                    hasDir.add(dirname);
                }
                
                // isolate paths with missing directories
                String b = ze.getName();
                // Each parent of the name is noted unless it was already seen as a directory entry
                // or noted before. For example, a/b/c.txt adds a/b and then a.
                int slash = b.lastIndexOf('/');
                while (slash != -1) {
                    b = b.substring(0, slash);
                    if (!needDir.contains(b) && !hasDir.contains(b)) {
                        Log.d("3c.files", "Found missing directory " + b);
                        needDir.add(b);
                    }
                    slash = b.lastIndexOf('/');
                }
                lastEntry = new ArchiveEntry(ze);
                entries.add(lastEntry);
                lastName = ze.getName();
                
                // save file offset
                offsets.add(offset);

                // go to next entry
                TarInputStream ts = tarStream;
                try {
                    ts.skipEntry();
                } catch (IOException ignored) {
                    // Ignored
                }
                // The next entry's offset is where the stream stands after skipping this entry's
                // data, so the first entry's offset is 0.
                offset = ts.position;
            }
            
            // add directories (and make sure directory names have their final slash!)
            for (int i = 0, len = needDir.size(); i < len; i++) {
                // Noted parents gain a trailing slash, so a/b becomes the directory entry a/b/.
                needDir.set(i, needDir.get(i) + "/");
                entries.add(new ArchiveEntry(needDir.get(i)));
            }
        } catch (IOException e) {
            // A read error leaves no partial listing.
            entries.clear();
            offsets.clear();
        }
    }
    
    @Override
    public void close() {
        if (tarStream != null) {
            try {
                tarStream.closeTar(); 
            } catch (IOException e) {
                // Ignore 
            }
            tarStream = null;
        }
    }

    @Override
    public int compareTo(Object another) {
        TarFile d2 = (TarFile) another;
        if (d2 == null) return 1;
        // Archives are ordered by path, and a null argument sorts before this one.
        return path.compareTo(d2.path);
    }
    
    @Override
    public boolean equals(Object another) {
        if ((another instanceof TarFile)) {
            TarFile d2 = (TarFile) another;
            // Two archives are equal when their paths are equal.
            return (d2 == null ? 1 :path.compareTo(d2.path)) == 0;
        }
        return false;
    }

    @Override
    public void finalize() throws Throwable {
        // Closes the stream if close was never called.
        if (tarStream != null) { 
            try {
                tarStream.closeTar(); 
            } catch (IOException e) {
                // Ignore 
            }
            tarStream = null;
        }
        super.finalize();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isValid() {
        return this.tarStream != null;
    }

    @Override
    public FileInfo findFile(String name) {
        int cnt = entries.size();
        // Searches linearly by name. The first match wins, and null is returned if there is none.
        for (int i = 0; i < cnt; i++) {
            if (entries.get(i).getName().equals(name))
                return entries.get(i);
        }
        return null;
    }

    @Override
    public InputStream openStream(FileInfo entry) {
        try {
            // A null entry returns the shared stream at its current position.
            if (entry == null)
                return tarStream;
            
            // The entries read from the archive come first, one offset each; the directories
            // added after them have none and are not searched here.
            int cnt = offsets.size();
            if (cnt <= entries.size()) {
                for (int i = 0; i < cnt; i++) {
                    if (entries.get(i).equals(entry)) {
                        // locate and initialize archive content stream from path
                        // if current position is past the one we want
                        TarInputStream ts = tarStream;
                        try {
                            // The current entry is skipped first so that position sits on a header
                            // boundary. If that is past the wanted offset, the stream cannot go
                            // back, so the file is reopened and skipped forward to the offset.
                            // Otherwise the stream is left where it is.
                            ts.skipEntry();
                        } catch (IOException ignored) {
                            // Ignored
                        }
                        if (ts.position > offsets.get(i)) {
                            try {
                                ts.closeTar();
                            } catch (IOException ignored) {
                                // Ignored
                            }
                            if (gzipped)
                                this.tarStream = new TarInputStream(new GZIPInputStream(new FileInputStream(path)));
                            else this.tarStream = new TarInputStream(new FileInputStream(path));
                            this.tarStream.skip(offsets.get(i));
                        }
                        break;
                    }
                }
            }
            
            // We search for the entry, in order to initialize content stream
            TarEntry ze;
            // Headers are read forward until one matches the wanted entry on both name and size.
            // If the end is reached first, the result is null.
            while ((ze = tarStream.getNextEntry()) != null) {
                if (ze.header.name.toString().equals(
                        ((ArchiveEntry) entry).node.header.name.toString()) &&
                        ze.header.size == entry.getSize()) {
                    // signal caller to read from archive until entry size is reached
                    return tarStream;
                }
            }
            // not found
            return null;
        } catch (IOException e) {
            return null;
        }
    }
}
