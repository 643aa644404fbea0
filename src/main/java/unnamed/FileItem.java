/*
 * Base for list entries that stand for a storage file, giving them icons, ordering and identity
 * checks. Icons come from three tables that run in step with knownExtensions, so one index found
 * by extension selects the primary, secondary or light icon. isDirectory and isFile run loadType
 * before reading fileType. Entries sort by lowercase path with null paths first. Two entries are
 * the same file when their paths match or when both real paths exist and match. canRead, getFile
 * and getStorageVolume return false or null here, so isLocal is false unless getFile returns a
 * file.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Locale;

import lib3c.lib3c_2;

/**
 * FileItem - a custom class for lists rather than a simple file
 */
public abstract class FileItem implements StorageFile, Comparable {
    /**
     * Indexed like knownExtensions; all three icon tables have 28 entries, one for each known
     * extension. A new extension needs an entry at the matching index in every table, or icons
     * shift or the lookup runs past the end.
     */
    public static final int[] typeIcons;
    public static final int[] typeIconsSecondary;
    public static final int[] typeIconsLight;
    /**
     * The order of each of these arrays fixes the icon indexes, through the concatenation below.
     */
    public static final String[] archiveExtensions = {"zip", "jar", "tar", "a", "win", "win000", "win001", "win002", "gzip", "gz"};
    public static final String[] audioExtensions = {"mp3", "mpa", "wav", "3ga", "amr", "ogg" , "m4a"};
    public static final String[] videoExtensions = {"mpg", "mp4", "mkv", "avi" , "m2ts", "mpeg"};
    public static final String[] imageExtensions = {"jpg", "png", "gif", "jpeg", "apk"};
    /**
     * Concatenated in the order archive, audio, video, image: indexes 0-9 are archives, 10-16
     * audio, 17-22 video and 23-27 images, with apk at 27. Example: "mkv" is at index 19, so it
     * gets the video icons.
     */
    public static final String[] knownExtensions = AppUtils.concatArrays(
            archiveExtensions, AppUtils.concatArrays(
                    audioExtensions, AppUtils.concatArrays(
                            videoExtensions, imageExtensions
                    )
            )
    );
    // String keys must be lowercases
    private static final String[][] mimeTypes = {
            {"mkv", "video/matroska"},
            {"m2ts", "video/mpeg"},
            {"3ga", "audio/mp3"},
            {"ogg", "audio/ogg"},
            {"m4a", "audio/m4a"},
            {"wav", "audio/wav"},
            {"amr", "audio/amr"},
            {"avi", "video/avi"},
            {"cbr", "application/x-cdisplay"},
            {"jar", "application/zip"},
            {"tar", "application/tar"},
            {"win", "application/tar"},
            {"win000", "application/tar"},
            {"win001", "application/tar"},
            {"win002", "application/tar"},
            {"win003", "application/tar"},
            {"a", "application/tar"},
            {"gzip", "application/gzip"},
            {"gz", "application/gzip"},
    };
    // mime type of each known extension, in the same order
    private static final String[] typeMimeTypes = {
            "application/zip", "application/jar", "application/tar", "application/a", "application/tgz",
            "application/tgz", "application/tgz", "application/gtz", "application/gzip", "application/gz",
            "audio/mp3", "audio/mpa", "audio/wav", "audio/3ga", "audio/amr", "audio/ogg", "audio/m4a", "video/mpeg",
            "video/mp4", "video/mkv", "video/avi", "video/m2ts", "video/mpeg", "image/jpg", "image/png",
            "image/gif", "image/jpeg", "application/vnd.android.package-archive"
    };

    static {
        // Primary icons: all archives share one icon, as do all audio, video and image types, and
        // apk has its own.
        typeIcons = new int[] {
                /*application/zip*/ DrawableIds4.shortcut_zip,
                /*application/jar*/ DrawableIds4.shortcut_zip,
                /*application/tar*/ DrawableIds4.shortcut_zip,
                /*application/a*/ DrawableIds4.shortcut_zip,
                /*application/tgz*/ DrawableIds4.shortcut_zip,
                /*application/tgz*/ DrawableIds4.shortcut_zip,
                /*application/tgz*/ DrawableIds4.shortcut_zip,
                /*application/gtz*/ DrawableIds4.shortcut_zip,
                /*application/gzip*/ DrawableIds4.shortcut_zip,
                /*application/gz*/ DrawableIds4.shortcut_zip,
                /*audio/mp3*/ DrawableIds4.audio,
                /*audio/mpa*/ DrawableIds4.audio,
                /*audio/wav*/ DrawableIds4.audio,
                /*audio/3ga*/ DrawableIds4.audio,
                /*audio/amr*/ DrawableIds4.audio,
                /*audio/ogg*/ DrawableIds4.audio,
                /*audio/m4a*/ DrawableIds4.audio,
                /*video/mpg*/ DrawableIds4.video,
                /*video/mp4*/ DrawableIds4.video,
                /*video/mkv*/ DrawableIds4.video,
                /*video/avi*/ DrawableIds4.video,
                /*video/m2ts*/ DrawableIds4.video,
                /*video/mpeg*/ DrawableIds4.video,
                /*image/jpg*/ DrawableIds4.camera,
                /*image/png*/ DrawableIds4.camera,
                /*image/gif*/ DrawableIds4.camera,
                /*image/jpeg*/ DrawableIds4.camera,
                /*apk*/ DrawableIds4.apk
        };
        // Secondary icons used on dark themes, in the same index order as typeIcons.
        typeIconsSecondary = new int[] {
                /*application/zip*/ DrawableIds4.collections_collection_zip,
                /*application/jar*/ DrawableIds4.collections_collection_zip,
                /*application/tar*/ DrawableIds4.collections_collection_zip,
                /*application/a*/ DrawableIds4.collections_collection_zip,
                /*application/tgz*/ DrawableIds4.collections_collection_zip,
                /*application/tgz*/ DrawableIds4.collections_collection_zip,
                /*application/tgz*/ DrawableIds4.collections_collection_zip,
                /*application/gtz*/ DrawableIds4.collections_collection_zip,
                /*application/gzip*/ DrawableIds4.collections_collection_zip,
                /*application/gz*/ DrawableIds4.collections_collection_zip,
                /*audio/mp3*/ DrawableIds4.ic_action_volume_on,
                /*audio/mpa*/ DrawableIds4.ic_action_volume_on,
                /*audio/wav*/ DrawableIds4.ic_action_volume_on,
                /*audio/3ga*/ DrawableIds4.ic_action_volume_on,
                /*audio/amr*/ DrawableIds4.ic_action_volume_on,
                /*audio/ogg*/ DrawableIds4.ic_action_volume_on,
                /*audio/m4a*/ DrawableIds4.ic_action_volume_on,
                /*video/mpg*/ DrawableIds4.ic_action_video,
                /*video/mp4*/ DrawableIds4.ic_action_video,
                /*video/mkv*/ DrawableIds4.ic_action_video,
                /*video/avi*/ DrawableIds4.ic_action_video,
                /*video/m2ts*/ DrawableIds4.ic_action_video,
                /*video/mpeg*/ DrawableIds4.ic_action_video,
                /*image/jpg*/ DrawableIds4.ic_action_camera,
                /*image/png*/ DrawableIds4.ic_action_camera,
                /*image/gif*/ DrawableIds4.ic_action_camera,
                /*image/jpeg*/ DrawableIds4.ic_action_camera,
                /*apk*/ DrawableIds4.content_paste,
        };
        // Light-theme secondary icons, chosen when getIconResource gets both secondary and light.
        typeIconsLight = new int[] {
                /*application/zip*/ DrawableIds4.collections_collection_zip_light,
                /*application/jar*/ DrawableIds4.collections_collection_zip_light,
                /*application/tar*/ DrawableIds4.collections_collection_zip_light,
                /*application/a*/ DrawableIds4.collections_collection_zip_light,
                /*application/tgz*/ DrawableIds4.collections_collection_zip_light,
                /*application/tgz*/ DrawableIds4.collections_collection_zip_light,
                /*application/tgz*/ DrawableIds4.collections_collection_zip_light,
                /*application/gtz*/ DrawableIds4.collections_collection_zip_light,
                /*application/gzip*/ DrawableIds4.collections_collection_zip_light,
                /*application/gz*/ DrawableIds4.collections_collection_zip_light,
                /*audio/mp3*/ DrawableIds4.ic_action_volume_on_light,
                /*audio/mpa*/ DrawableIds4.ic_action_volume_on_light,
                /*audio/wav*/ DrawableIds4.ic_action_volume_on_light,
                /*audio/3ga*/ DrawableIds4.ic_action_volume_on_light,
                /*audio/amr*/ DrawableIds4.ic_action_volume_on_light,
                /*audio/ogg*/ DrawableIds4.ic_action_volume_on_light,
                /*audio/m4a*/ DrawableIds4.ic_action_volume_on_light,
                /*video/mpg*/ DrawableIds4.ic_action_video_light,
                /*video/mp4*/ DrawableIds4.ic_action_video_light,
                /*video/mkv*/ DrawableIds4.ic_action_video_light,
                /*video/avi*/ DrawableIds4.ic_action_video_light,
                /*video/m2ts*/ DrawableIds4.ic_action_video_light,
                /*video/mpeg*/ DrawableIds4.ic_action_video_light,
                /*image/jpg*/ DrawableIds4.ic_action_camera_light,
                /*image/png*/ DrawableIds4.ic_action_camera_light,
                /*image/gif*/ DrawableIds4.ic_action_camera_light,
                /*image/jpeg*/ DrawableIds4.ic_action_camera_light,
                /*apk*/ DrawableIds4.content_paste_light,
        };
    }

    /**
     * Filled in by loadType(), which isDirectory and isFile call before reading it.
     */
    public lib3c_2.FileType fileType = lib3c_2.FileType.Undefined;
    /**
     * Null until set; compareTo and isSameFile handle a null path.
     */
    public String path = null;
    public String name = null;
    /**
     * -1 until a size is set.
     */
    public long size = -1;

    public int getIconResource(boolean secondary, boolean light) {
        // Directories are handled first, before any extension lookup; isDirectory loads the type
        // if needed.
        if (isDirectory()) {
            if (secondary) {
                return light ? DrawableIds4.collections_collection_light : DrawableIds4.collections_collection;
            }
            return DrawableIds4.up_folder;
        }
        String ext = getExtension();
        // Case-insensitive linear search, and the first match wins. Example: "Song.MP3" gives
        // "mp3" at index 10, so secondary plus light returns ic_action_volume_on_light and primary
        // returns the audio icon.
        for (int i = 0, z = knownExtensions.length; i < z; i += 1) {
            if (ext.compareToIgnoreCase(knownExtensions[i]) == 0) {
                if (secondary) {
                    return light ? typeIconsLight[i] : typeIconsSecondary[i];
                }
                return typeIcons[i];
            }
        }

        // No known extension, which includes names with no dot (extension ""), falls back to the
        // generic file icons.
        if (secondary) {
            return light ? DrawableIds4.content_paste_light : DrawableIds4.content_paste;
        }
        return DrawableIds4.file;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        FileItem item;
        // Any object that is not a FileItem compares as smaller than this entry.
        if (another instanceof FileItem) {
            item = (FileItem) another;
        } else {
            return 1;
        }

        // Null paths sort before every non-null path, and two null paths are equal.
        if (getPath() == null && item.getPath() == null)
            return 0;
        if (getPath() == null)
            return -1;
        if (item.getPath() == null)
            return 1;
        // Case-insensitive in the default locale. Example: "b.txt" against "A.txt" compares
        // "b.txt" with "a.txt" and gives a positive result.
        return getPath().toLowerCase(Locale.getDefault()).compareTo(item.getPath().toLowerCase(Locale.getDefault()));
    }

    @Override
    public Uri getUri() {
        // The path string is parsed as is; a null path gives a null Uri.
        String uri = getPath();
        if (uri != null)
            return Uri.parse(uri);
        return null;
    }

    @Override
    public StorageFile getRealFile() {
        // Wraps the resolved path from getRealPath in a new StorageFile from FileFactory.
        return FileFactory.createFileFromPath(getRealPath());
    }

    public String getExtension() {
        String fileName = getName();
        if (fileName != null) {
            // Only the text after the last dot counts. Example: "archive.tar.gz" gives "gz",
            // "file." gives "", and ".bashrc" gives "bashrc".
            int extensionIndex = fileName.lastIndexOf('.');
            if (extensionIndex == -1 || extensionIndex >= fileName.length())
                return "";
            // Lowercased with Locale.US so the result does not depend on the device language.
            return fileName.substring(extensionIndex + 1).toLowerCase(Locale.US);
        }
        return "";
    }

    public final boolean isDirectory() {
        // loadType runs before fileType is read, as the field comment requires.
        loadType();
        return fileType == lib3c_2.FileType.Directory;
    }

    public final boolean isFile() {
        loadType();
        return fileType == lib3c_2.FileType.File;
    }

    @Override
    public boolean canRead() {
        // False here; a type that can be read must override this.
        return false;
    }

    public boolean hasDifferentName() {
        // True only when the absolute path is non-null and differs from the real path; a null real
        // path with a non-null absolute path also gives true.
        String n = getAbsolutePath();
        String p  = getRealPath();
        return n != null && !n.equals(p);
    }

    public StorageFile[] listChildren() {
        // Casting null picks the listFiles signature that takes a FileListener.
        return listFiles((FileListener) null);
    }

    @Override
    public File getFile() {
        // No java.io.File here, which makes isLocal return false.
        return null;
    }

    @Override
    public FileSource getStorageVolume() {
        return null;
    }

    /**
     * True when the entry is a plain local file, reachable through getFile().
     */
    @Override
    public boolean isLocal() {
        return getFile() != null;
    }

    public boolean mkdirs() {
        // Root is used when it is available.
        return mkdirs(CommandSession.rootAvailable);
    }

    public boolean isSameFile(FileItem another) {
        // Equal non-null paths are enough. Otherwise both real paths must be non-null and equal.
        // Example: two entries with different paths but the same real path are the same file.
        if (getPath() != null && another.getPath() != null && getPath().equals(another.getPath()))
            return true;
        if (getRealPath() != null && another.getRealPath() != null) {
            return getRealPath().equals(another.getRealPath());
        }
        return false;
    }

    @Override
    public boolean isSameFileAs(StorageFile target) {
        // Whether target is a FileItem for the same file.
        if (target == null)
            return false;
        // A StorageFile that is not a FileItem never counts as the same file.
        if (target instanceof FileItem)
            return isSameFile((FileItem) target);
        return false;
    }

    /**
     * Callback for listFiles; listChildren passes none.
     */
    public interface FileListener {
        void onMessage(String message);
        boolean accept(StorageFile child, String[] tar);
    }
}
