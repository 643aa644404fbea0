package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file or folder in some storage source, reachable as a path, Uri or File. moveTo and mkdirs
 * return whether they succeeded.
 */
public interface StorageFile {
    String getPath();
    long length();
    boolean isSameFileAs(StorageFile target);
    String getRealPath();
    boolean canRead();
    boolean isValid();
    StorageFile[] listFiles(FileItem.FileListener listener);
    String getName();
    void loadType();
    boolean moveTo(StorageFile target);
    boolean exists();
    String getDisplayPath();
    StorageFile getRealFile();
    Uri getUri();
    String getAbsolutePath();
    boolean delete();
    StorageFile getParentFile();
    FileSource getStorageVolume();
    File getFile();
    boolean mkdirs(boolean useRoot);
    OutputStream openOutputStream();
    InputStream openInputStream();
    boolean isLocal();
}
