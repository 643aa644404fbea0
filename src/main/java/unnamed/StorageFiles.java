package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lib3c.lib3c_2;

/**
 * Storage list helper that handles API levels correctly
 */
public class StorageFiles {

    /**
     * Shared by the zip input, output and copy buffers: 0x10000 = 65536 bytes.
     */
    public static int bufferSize = 0x10000;

    /**
     * Keyed by absolute path. Cached entries are checked with exists() before reuse and removed
     * once stale.
     */
    public static HashMap<String, DocumentFile> documentCache = new HashMap<>();

    /**
     * Null until first checked; after that the result is kept for the life of the process.
     */
    public static Boolean selinuxEnforcing = null;

    /**
     * Get the list of storage paths.
     * @param context current context
     * @return a list of paths that can be accessed programmatically.
     */
    public static String[] getStoragePaths(Context context) {
        return listStorageVolumes(context, false);
    }

    /**
     * Find the document file for a file through the persisted tree URI permissions.
     * @param context current context
     * @param file the file to look up
     * @return the document file, or null if none is accessible
     */
    public static DocumentFile getDocumentFile(Context context, StorageFile file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        if (file == null) {
            return null;
        }

        String path = file.getPath();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && path != null) {
            ContentResolver contentResolver = context.getContentResolver();
            List<UriPermission> list = contentResolver.getPersistedUriPermissions();
            // Without any persisted grant no tree URI can reach the file.
            if (list.size() == 0) {
                return null;
            }

            // skip system paths
            if (path.startsWith("/data/") || path.startsWith("/system/") || path.startsWith("/vendor/"))
                return null;

            // A stale cached entry is removed and null is returned without searching the grants
            // again.
            if (documentCache.containsKey(path)) {
                DocumentFile ret = documentCache.get(path);
                if (ret != null && ret.exists()) {
                    return ret;
                }
                documentCache.remove(path);
                return null;
            }

            DocumentFile documentFile = null;
            // Both lists are built by the same scan with the same mounted filter, so index mount
            // refers to the same volume in each.
            String[] storages = getStoragePaths(context);
            String[] volumes = listStorageVolumes(context, true);
            String treeItem = "/tree/";
            String subPath = "";
            String fullPath = "";

            // find storage path
            for (int mount = 0; mount < storages.length; ++mount) {
                String storagePath = storages[mount];
                if (path.startsWith(storagePath)) {
                    // Only the first six mounted volumes are resolved; a match further down
                    // returns null.
                    if (mount >= 6) {
                        return null;
                    }
                    String rootItem = volumes[mount];
                    // For volume id primary this builds /tree/primary%3A, where %3A is the encoded
                    // colon of a tree URI. For /storage/emulated/0/Music/a.mp3 on
                    // /storage/emulated/0, subPath becomes Music/a.mp3 and fullPath
                    // /storage/emulated/0/.
                    treeItem = CommonUtils2.appendPair(CommonUtils2.newBuilder("/tree/"), rootItem, "%3A");
                    subPath = path.substring(storagePath.length());
                    fullPath = path.substring(0, storagePath.length());
                    if (subPath.startsWith("/")) {
                        subPath = subPath.substring(1);
                        fullPath = CommonUtils2.concat(fullPath, "/");
                    }
                    break;
                }
            }

            // check for URI permission, only available on Lollipop and later
            for (UriPermission permission : list) {
                Uri uri = permission.getUri();
                String uriPath = uri.toString();

                int pos = uriPath.indexOf(treeItem);
                if (pos == -1) {
                    continue;
                }
                // The granted folder below the volume root, decoded from the URI string,
                // for example Music from .../tree/primary%3AMusic. It is compared with
                // subPath.
                String cleanPath = Uri.decode(uriPath.substring(pos + treeItem.length()));
                // search for requested path part
                if (subPath.startsWith(cleanPath)) {
                    // access document
                    documentFile = DocumentFile.fromTreeUri(context, uri);
                    String treePath = fullPath + cleanPath;
                    // With grant Music, remaining is /a.mp3. The leading slash gives pos2 == 0,
                    // which skips the lookup and only moves on to a.mp3.
                    String remaining = subPath.substring(cleanPath.length());
                    // document tree: traverse path until last content piece
                    while (documentFile != null && remaining.length() > 0) {
                        int pos2 = remaining.indexOf("/");
                        if (pos2 == -1) {
                            // The last piece is looked up directly; only the complete path is
                            // cached, below.
                            documentFile = documentFile.findFile(remaining);
                            remaining = "";
                        } else {
                            String cachePart = remaining.substring(0, pos2);
                            String cachePath = treePath + cachePart;
                            // Intermediate folders are cached by path so later lookups under the
                            // same folder skip repeated findFile calls. A stale entry ends this
                            // walk with null.
                            if (documentCache.containsKey(cachePath)) {
                                documentFile = documentCache.get(cachePath);
                                if (documentFile == null || !documentFile.exists()) {
                                    documentCache.remove(cachePath);
                                    documentFile = null;
                                }
                            } else if (pos2 != 0) {
                                documentFile = documentFile.findFile(cachePart);
                                if (documentFile != null) {
                                    documentCache.put(cachePath, documentFile);
                                }
                            }
                            treePath = CommonUtils2.concat3(treePath, cachePart, "/");
                            remaining = remaining.substring(pos2 + 1);
                        }
                    }
                    // A failed walk falls through to the next granted tree.
                    if (documentFile != null) {
                        documentCache.put(path, documentFile);
                        return documentFile;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Get the list of storage paths.
     * @param context current context
     * @param ids use UUIDs for usable volumes
     * @return a list of paths (or volume ids) of the mounted volumes.
     */
    public static String[] listStorageVolumes(Context context, boolean ids) {
        // Volumes whose state is neither mounted nor mounted_ro are left out. Ids and paths from
        // two calls therefore line up by index.
        ArrayList<String> storages = new ArrayList<>();
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (sm != null) {
                // get initial list of storages
                Class<?> storageVolumeClass = sm.getClass();
                StorageVolume[] mMethodGetVolumeList;
                // From P on, the public volume list is used; earlier versions call getVolumeList
                // through reflection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mMethodGetVolumeList = sm.getStorageVolumes().toArray(new StorageVolume[0]);
                } else {
                    Method getVolumeList = storageVolumeClass.getDeclaredMethod("getVolumeList");
                    getVolumeList.setAccessible(true);
                    mMethodGetVolumeList = (StorageVolume[]) getVolumeList.invoke(sm);
                }

                Method mMethodGetPath = null;
                Method mMethodGetState = null;
                Method mMethodGetVolumeState = null;
                Method mMethodGetUuid = null;
                for (StorageVolume volume : mMethodGetVolumeList) {
                    // Each reflected method is looked up once, on the first volume, and reused for
                    // the rest.
                    if (mMethodGetPath == null) {
                        mMethodGetPath = volume.getClass().getDeclaredMethod("getPath");
                        mMethodGetPath.setAccessible(true);
                    }
                    String path = (String) mMethodGetPath.invoke(volume);
                    String state;
                    String uuid;

                    // From KitKat on, state and uuid come from each volume. Before that, the
                    // StorageManager is asked for the state by path, and there is no uuid.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (mMethodGetState == null) {
                            mMethodGetState = volume.getClass().getDeclaredMethod("getState");
                            mMethodGetState.setAccessible(true);
                        }
                        if (mMethodGetUuid == null) {
                            mMethodGetUuid = volume.getClass().getDeclaredMethod("getUuid");
                            mMethodGetUuid.setAccessible(true);
                        }

                        state = (String) mMethodGetState.invoke(volume);
                        uuid = (String) mMethodGetUuid.invoke(volume);
                    } else {
                        if (mMethodGetVolumeState == null) {
                            mMethodGetVolumeState = storageVolumeClass.getDeclaredMethod("getVolumeState", String.class);
                            mMethodGetVolumeState.setAccessible(true);
                        }
                        state = (String) mMethodGetVolumeState.invoke(sm, path);
                        uuid = null;
                    }

                    boolean mounted = Environment.MEDIA_MOUNTED.equals(state);
                    boolean mounted_ro = "mounted_ro".equals(state);
                    // A volume without a uuid is named primary if nothing has been kept yet,
                    // otherwise secondary. An unmounted earlier volume does not count.
                    if (uuid == null) {
                        if (storages.size() == 0)
                            uuid = "primary";
                        else
                            uuid = "secondary";
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // prefer the legacy path when it exists
                        File newFile = new File(path.replace("/0", "/legacy"));
                        if (newFile.exists() && newFile.isDirectory()) {
                            path = newFile.getPath();
                        }
                    }

                    if (mounted || mounted_ro) {
                        if (ids) {
                            storages.add(uuid);
                        } else {
                            storages.add(path);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure ends the scan; volumes gathered before it are still returned.
            Log.e("3c.lib", "Error retrieving storage list", e);
        }

        return storages.toArray(new String[0]);
    }

    /**
     * Get a URI for a path
     * @param context the context to use
     * @param path the path to share
     * @return the URI
     */
    public static Uri getUriForPath(Context context, String path) {
        return getUriForFile(context, new File(path));
    }

    /**
     * Get a URI for a file
     * @param context the context to use
     * @param file the file to share
     * @return the URI
     */
    public static Uri getUriForFile(Context context, File file) {
        try {
            if (!file.getPath().endsWith("/")) {
                file = new File(file.getPath() + "/");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The authority must match the FileProvider declared by the app. A file outside
                // its configured paths throws, which leads to the fallbacks below.
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } else {
                // try legacy compatibility
                return Uri.fromFile(file);
            }
        }
        catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DocumentFile documentFile = getDocumentFile(context, FileFactory.createFileFromPath(file.getPath()));
                if (documentFile != null)
                    return documentFile.getUri();
            }
            // try legacy compatibility
            return Uri.fromFile(file);
        }
    }

    public static StorageFile getAppDataFile(Context context, StorageFile file) {
        return resolveAppDataFile(context, file, file);
    }

    /**
     * Only the name of file is kept. For oldFile /storage/emulated/0/x/a.zip the result is
     * /storage/emulated/0/Android/data/<package>/a.zip; with no matching volume, a cache folder is
     * used.
     */
    public static StorageFile resolveAppDataFile(Context context, StorageFile file, StorageFile oldFile) {
        String name = file.getName();

        // handle legit app storage switching special
        String[] storages = StorageFiles.getStoragePaths(context);
        for (String storage : storages) {
            // Paths containing 0000-0000 never take this branch and go on to the next volume or to
            // the cache folder.
            if (oldFile.getPath().startsWith(storage) && !oldFile.getPath().contains("0000-0000")) {
                return FileFactory.createFileFromPath(CommonUtils2.newBuilderWith(storage, "/Android/data/").append(context.getPackageName()).append("/").append(name).toString());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && oldFile.getPath().startsWith(storage.replace("/0", "/legacy"))) {
                return FileFactory.createFileFromPath(storage.replace("/0", "/legacy") + "/Android/data/" + context.getPackageName() + "/" + name);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return FileFactory.createFileFromPath(context.getCacheDir() + "/" + name);
        } else {
            File cache = context.getExternalCacheDir();
            // The external cache can be null when shared storage is unavailable; the internal
            // cache is used then.
            if (cache == null)
                cache = context.getCacheDir();
            return FileFactory.createFileFromPath(cache.getPath() + "/" + name);
        }
    }

    /**
     * Check if SElinux enforcing
     *
     * @return true if SElinux is enforcing
     */
    public static boolean isSelinuxEnforcing() {
        if (selinuxEnforcing == null) {
            StorageFile enforce = FileFactory.createFileFromPath("/sys/fs/selinux/enforce");
            // A missing enforce file counts as not enforcing.
            selinuxEnforcing = enforce.exists() && FileFactory.getIntOutput(enforce.getPath()) != 0;
        }
        return selinuxEnforcing;
    }

    /**
     * Extract an archive to a location
     *
     * @param context the current context
     * @param file    the archive to extract
     * @param dir     the output folder
     *
     * @return true unless the extraction failed
     */
    public static boolean extractArchive(Context context,
                        String file,
                        String dir) {
        // An empty entry prefix takes every entry under its full name.
        return extractArchiveEntries(context, file, "", null, null, null, dir, null) != -1;
    }

    /**
     * Extract an archive to a location
     *
     * @param context the current context
     * @param file    the archive to extract
     * @param dir     the output folder
     * @param chmod   the output created files chmod
     * @param label   the output created files SELinux label
     * @param filter  the entries to extract, if any
     *
     * @return true unless the extraction failed
     */
    public static boolean extractArchiveFiltered(Context context,
                                        String file,
                                        String dir, String chmod, String label, FilenameFilter filter) {
        return extractArchiveEntries(context, file, "", null, chmod, label, dir, filter) != -1;
    }

    /**
     * Extract an archive to a location
     *
     * @param context the current context
     * @param file    the archive to extract
     * @param entry   the entry prefix to extract and strip from output paths, if any
     * @param chown   the output created files chown
     * @param chmod   the output created files chmod
     * @param label   the output created files SELinux label
     * @param dir     the output folder
     * @param filter  the entries to extract, if any
     *
     * @return the number of files extracted, or -1 on failure
     */
    public static int extractArchiveEntries(Context context,
                                         String file, String entry,
                                         String chown, String chmod, String label, String dir, FilenameFilter filter) {
        if (entry == null) {
            entry = "";
        }
        // For entry lib/ and name lib/a.so the output is dir/a.so. With a non-empty prefix,
        // entries not starting with it are ignored.
        int skip = entry.length();
        int count = 0;

        // The trailing slash is dropped so that dir + "/" + name has exactly one slash.
        if (dir.endsWith("/"))
            dir = dir.substring(0, dir.length() - 1);

        ZipInputStream zip = null;
        BufferedOutputStream output = null;

        // ownership and permissions are only changed outside of the listed volumes
        boolean isShell = false;
        String[] vols = (new StorageVolumes(context)).getEntries();
        for (String vol : vols) {
            if (dir.startsWith(vol)) {
                isShell = true;
                break;
            }
        }

        StorageFile source = FileFactory.createFileFromPath(file);
        // A missing archive returns 0, not -1, so the boolean wrappers report success.
        if (source.exists()) {
            try {
                zip = new ZipInputStream(new BufferedInputStream(source.openInputStream(), bufferSize));
                for (ZipEntry ze; (ze = zip.getNextEntry()) != null; ) {
                    String name = ze.getName();
                    if (skip == 0 || name.startsWith(entry)) {
                        String path = dir + "/" + name.substring(skip);

                        // The filter receives null as the folder and the full entry name, before
                        // the prefix is stripped.
                        if (filter != null && !filter.accept(null, name)) {
                            continue;
                        }

                        // refuse entries that would escape the output folder
                        if (("/" + name + "/").contains("/../")) {
                            continue;
                        }

                        StorageFile outFile = FileFactory.createFileFromPath(path);
                        StorageFile outDir  = outFile.getParentFile();

                        // Create missing directories
                        if (!outDir.exists() && !((FileItem) outDir).mkdirs(false)) {
                            lib3c_2.makeDirectory(outDir.getPath());
                            if (!isShell) {
                                lib3c_2.chmodPath(true, false, "777", outDir.getPath());
                                if (isSelinuxEnforcing() && label != null) {
                                    lib3c_2.setSeLabel(false, label, outDir.getPath());
                                }
                            }
                        }

                        StorageFile entryFile = null;
                        // On a listed volume, directory entries create nothing here; files there
                        // rely on the parent creation above. Directories are never counted.
                        if (ze.isDirectory()) {
                            if (!isShell) {
                                if (outFile.exists()) {
                                    // replace an existing non-directory with a directory
                                    FileItem existing = (FileItem) outFile;
                                    if (!existing.isDirectory()) {
                                        outFile.delete();
                                        existing.mkdirs(false);
                                    }
                                    lib3c_2.chmodPath(CommandSession.rootAvailable, false, "777", path);
                                    if (label != null && isSelinuxEnforcing()) {
                                        lib3c_2.setSeLabel(false, label, path);
                                    }
                                } else {
                                    lib3c_2.makeDirectory(path);
                                    if (!isShell) {
                                        lib3c_2.chmodPath(CommandSession.rootAvailable, false, "777", path);
                                        if (label != null && isSelinuxEnforcing()) {
                                            lib3c_2.setSeLabel(false, label, path);
                                        }
                                    }
                                }
                            }
                            continue;
                        } else {
                            try {
                                // A null stream or an exception both fall back to a temporary file
                                // below.
                                OutputStream os = FileFactory.createFileFromPath(path).openOutputStream();
                                if (os != null) {
                                    output = new BufferedOutputStream(os, bufferSize);
                                } else {
                                    output = null;
                                }
                            } catch (Exception e) {
                                // nothing, we will try other ways later
                                output = null;
                            }
                        }

                        if (output == null) {
                            // write into the app data folder, then copy to the destination
                            entryFile = resolveAppDataFile(context, outFile, outFile);
                            output = new BufferedOutputStream(new FileOutputStream(entryFile.getPath()), bufferSize);
                        }
                        byte[] buffer = new byte[bufferSize];
                        // read returns -1 at the end of the current entry, which ends the loop.
                        for (int c; (c = zip.read(buffer, 0, bufferSize)) > 0;) {
                            output.write(buffer, 0, c);
                        }

                        zip.closeEntry();
                        output.close();

                        // copy result to dest directory and remove the temporary file
                        if (entryFile != null && entryFile.exists()) {
                            lib3c_2.copyPath(false, entryFile.getPath(), path);
                            entryFile.delete();
                        }
                        if (!isShell) {
                            if (chown != null) {
                                lib3c_2.chownPath(true, false, chown, "", path);
                            }
                            if (chmod != null) {
                                lib3c_2.chmodPath(true, false, chmod, path);
                            }
                            if (label != null) {
                                // The label is applied when enforcing, and from KitKat on
                                // regardless of the enforcing state.
                                if (isSelinuxEnforcing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    lib3c_2.setSeLabel(false, label, path);
                                }
                            }
                        }
                        // Only written files count; directories, filtered entries and refused
                        // entries do not.
                        count++;
                    }
                }
                zip.close();
            }
            catch (Exception ex) {
                Log.e("3c.files", "Failed to extract content", ex);
                // Any failure returns -1, even after some files were written; those files are left
                // in place.
                count = -1;

                if (zip != null) {
                    try { zip.close(); } catch (IOException e) {
                        // ignore
                    }
                }

                if (output != null) {
                    try { output.close(); } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
        return count;
    }

    /**
     * Copy from one stream to another, then close both streams
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        try {
            for (int c = 0; (c = is.read(buffer)) > 0;) {
                os.write(buffer, 0, c);
            }
        } finally {
            try {
                is.close();
            } finally {
                os.close();
            }
        }
    }

}
