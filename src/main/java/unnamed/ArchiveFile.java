package unnamed;

import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import lib3c.lib3c_2;

/**
 * A read-only view of one entry inside a zip, apk, tar or gzip archive. entryPath is the entry path;
 * an empty entryPath means the archive root.
 */
public class ArchiveFile extends FileItem {
    /**
     * Null when entryPath does not resolve, or at a root that has no "/" entry.
     */
    public FileInfo entry;
    public String entryPath;
    public FileSource archive;

    public ArchiveFile(String file) {
        // The first six characters are a prefix and are skipped. A ':' after them separates the
        // archive path from the entry path. Otherwise the split is at the first ".gz", then
        // ".zip", then ".apk", then ".tar". For example, the prefix followed by /sd/a.zip/d/f gives
        // /sd/a.zip and d/f.
        int index = file.indexOf(":", 6);
        String archivePath;
        if (index != -1) {
            archivePath = file.substring(6, index);
            entryPath = file.substring(index + 1);
        } else {
            // ".gz" is checked first. When it ends the string, the whole remainder is the archive
            // and the entry is the root; otherwise index + 4 skips the separator after the
            // extension.
            index = file.indexOf(".gz");
            if (index != -1) {
                if (index + 3 < file.length()) {
                    archivePath = file.substring(6, index + 3);
                    entryPath = file.substring(index + 4);
                } else {
                    archivePath = file.substring(6);
                    entryPath = "";
                }
            } else {
                // The extensions are tried in a fixed order, not by position: ".zip" wins even if
                // ".apk" appears earlier in the string.
                index = file.indexOf(".zip");
                if (index == -1) index = file.indexOf(".apk");
                if (index == -1) index = file.indexOf(".tar");
                if (index != -1 && index + 4 < file.length()) {
                    archivePath = file.substring(6, index + 4);
                    entryPath = file.substring(index + 5);
                } else {
                    archivePath = file.substring(6);
                    entryPath = "";
                }
            }
        }
        Log.v("3c.lib", "Got ZIP file "+archivePath+" SAMBA false PATH "+entryPath+" from "+file);

        archive = FileSources.open(archivePath);
        entry = archive.findFile(entryPath);
        // Some archives list an explicit "/" root entry; it is adopted so the root has a FileInfo.
        if (entry == null && entryPath.length() == 0) {
            entry = archive.findFile("/");
            if (entry != null) entryPath = "/";
        }
    }

    /**
     * The archive is reopened from its path. A null entry means the root, which takes the first
     * listed entry if it is named "/", and otherwise an empty entryPath with fileType left for
     * loadType.
     */
    public ArchiveFile(FileSource archive, FileInfo entry) {
        this.archive = FileSources.open(archive.getPath());
        this.entry = entry;
        if (this.entry != null) {
            this.entryPath = entry.getName();
            fileType = entry.isDirectory() ? lib3c_2.FileType.Directory : lib3c_2.FileType.File;
        } else {
            ArrayList<FileInfo> files = this.archive.listFiles();
            if (files.size() != 0 && files.get(0).getName().equals("/")) {
                this.entry = files.get(0);
                this.entryPath = "/";
            } else {
                entryPath = "";
            }
        }
    }

    /**
     * An entry is a direct child when its name, minus this entry's prefix, has no '/' or only a
     * trailing one. For entry "d/": "d/f" leaves "f" and is kept, "d/e/" leaves "e/" and is kept,
     * and "d/e/g" leaves "e/g" and is dropped.
     */
    @Override
    public StorageFile[] listFiles(FileListener listener) {
        ArrayList<FileInfo> sub = new ArrayList<>();
        ArrayList<FileInfo> files = archive.listFiles();
        int num = files.size();
        int level;
        for (int i = 0; i < num; i++) {
            FileInfo file = files.get(i);
            String name = file.getName();
            if (entry == null || name.startsWith(entry.getName())) {
                // in our search path
                if (file.isDirectory()) {
                    name = name.substring(entry == null ? 0 : entry.getName().length());
                    // A directory whose name equals this entry's leaves an empty remainder and is
                    // skipped, so a folder does not list itself.
                    if (name.length() == 0) continue;
                    level = name.indexOf('/');
                    if (level == -1 || (level == name.lastIndexOf('/') && level == name.length() - 1)) {
                        // a depth of one, i.e. direct subfolder
                        if (!sub.contains(file)) sub.add(file);
                    }
                } else {
                    name = name.substring(entry == null ? 0 : entry.getName().length());
                    level = name.indexOf('/');
                    if (level == -1 || (level == name.lastIndexOf('/') && level == name.length() - 1)) {
                        // a depth of one, i.e. direct child
                        if (!sub.contains(file)) sub.add(file);
                    }
                }
            }
        }
        StorageFile[] ret = new StorageFile[sub.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = new ArchiveFile(archive, sub.get(i));
        }
        return ret;
    }

    @Override
    public StorageFile getParentFile() {
        if (archive != null && entry != null && !entry.getName().equals("/")) {
            FileInfo parent = null;
            // java.io.File strips the trailing slash. "d/e/" gives "d" and "f" gives null, and a
            // null parent becomes the root ArchiveFile below.
            String name = new File(entry.getName()).getParent();
            if (name != null) {
                parent = archive.findFile(name);
                if (parent == null) parent = archive.findFile(name + "/");
            }
            // Archives without explicit directory entries get a parent entry of the same FileInfo
            // type, made up from the name plus "/".
            if (parent == null && name != null && !name.equals("")) {
                // cannot find parent, but it is a new directory
                if (entry instanceof ZipEntryImpl) {
                    parent = new ZipEntryImpl(CommonUtils2.concat(name, "/"));
                } else if (entry instanceof ArchiveEntry) {
                    parent = new ArchiveEntry(CommonUtils2.concat(name, "/"));
                } else if (entry instanceof SimpleFileItem) {
                    parent = new SimpleFileItem(CommonUtils2.concat(name, "/"));
                }
            }
            return new ArchiveFile(archive, parent);
        } else if (archive != null) {
            if (entryPath != null && entryPath.length() != 0 && !entryPath.equals("/")) {
                return new ArchiveFile(new File(archive.getPath()).getParent());
            } else {
                // At the archive root the parent leaves the archive: the file-system directory
                // holding the archive file.
                return FileFactory.createFileFromPath(new File(archive.getPath()).getParent());
            }
        }
        return null;
    }

    @Override
    public StorageFile getRealFile() {
        return this;
    }

    @Override
    public String getAbsolutePath() {
        if (archive != null) {
            name = getArchiveType() + "://" +archive.getPath() + "/" + entryPath;
            return name;
        }
        return null;
    }

    @Override
    public String getDisplayPath() {
        if (archive != null) {
            return getArchiveType() + "://" + new File(archive.getPath()).getName() + "/" + entryPath;
        }
        return null;
    }

    @Override
    public FileSource getStorageVolume() {
        return archive;
    }

    @Override
    public String getRealPath() {
        // Computed once and kept in path, since entryPath does not change after construction.
        if (path == null) path = getAbsolutePath();
        return path;
    }

    @Override
    public String getName() {
        // Last segment of entryPath without a trailing slash: "d/e/" gives "e". At the root it falls
        // back to the archive's file name.
        if (archive != null) {
            String name = entryPath;
            if (name.endsWith("/")) name = name.substring(0, entryPath.length() - 1);
            int index = name.lastIndexOf('/');
            if (index != -1) name = name.substring(index + 1);
            if (name.length() == 0 && archive.getPath() != null) name = new File(archive.getPath()).getName();
            return name;
        } else {
            return null;
        }
    }

    @Override
    public String getPath() {
        return getAbsolutePath();
    }

    @Override
    public boolean isSameFileAs(StorageFile target) {
        // True only when the target is a FileItem that isSameFile matches.
        return target instanceof FileItem && super.isSameFile((FileItem)target);
    }

    @Override
    public boolean moveTo(StorageFile target) {
        // Archives are read-only here, so moves, writes, mkdirs and deletes all refuse.
        return false;
    }

    /**
     * Resolved only while Undefined. An empty or slash-ending entryPath counts as a directory without
     * consulting the entry.
     */
    @Override
    public void loadType() {
        if (fileType == lib3c_2.FileType.Undefined && archive != null) {
            if (entryPath.length() == 0 || entryPath.endsWith("/")) {
                fileType = lib3c_2.FileType.Directory;
            } else if (entry != null) {
                if (entry.isDirectory()) {
                    fileType = lib3c_2.FileType.Directory;
                } else {
                    fileType = lib3c_2.FileType.File;
                }
            }
        }
    }

    @Override
    public InputStream openInputStream() {
        // Hands the entry to the archive as is, which is null at a root without a "/" entry.
        if (archive != null) return archive.openStream(entry);
        return null;
    }

    @Override
    public OutputStream openOutputStream() {
        return null;
    }

    @Override
    public boolean isValid() {
        // The root is valid without an entry; any other path needs a resolved entry.
        return archive != null && archive.isValid() && (entryPath.length() == 0 || entry != null);
    }

    @Override
    public boolean exists() {
        if (archive != null) {
            StorageFile file = FileFactory.createFileFromPath(archive.getPath());
            // The archive file must exist on storage before the entry or root test counts.
            if (file.exists()) {
                return entry != null || entryPath.length() == 0;
            }
        }
        return false;
    }

    @Override
    public long length() {
        // size is -1 until first computed. After that comes the entry's size, then the archive
        // file's size at the root, and 0 with no archive.
        if (size != -1) return size;
        if (entry != null) {
            size = entry.getSize();
            return size;
        }
        if (archive != null) {
            size = new File(archive.getPath()).length();
            return size;
        }
        size = 0;
        return size;
    }

    @Override
    public boolean mkdirs(boolean useRoot) {
        return false;
    }

    public final String getArchiveType() {
        // The result is the scheme prefix of getAbsolutePath and getDisplayPath; a TarArchive is
        // reported as "gzip".
        if (archive instanceof TarFile) {
            return "tar";
        } else if (archive instanceof TarArchive) {
            return "gzip";
        } else if (archive instanceof ZipArchive) {
            return "zip";
        } else {
            return "unknown";
        }
    }

    @Override
    public boolean delete() {
        return false;
    }
}
