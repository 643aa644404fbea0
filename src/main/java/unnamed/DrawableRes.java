/*
 * Collects the drawable ids used by the file browser as int constants, with no state or behaviour
 * beyond them. Each constant is initialised from the R.drawable field of the same name, so a
 * drawable that is removed or renamed shows up as a compile error in this class.
 */
package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids used by the file browser. Each constant copies the R id of the same name;
 * ids can change on any build, so never persist these ints.
 */
public final class DrawableRes {
    /**
     * Most entries pair a base name with a _light twin. For example, av_replay,
     * collections_collection, content_paste and ic_action_edit each appear twice.
     */
    public static final int av_replay = R.drawable.av_replay;
    public static final int av_replay_light = R.drawable.av_replay_light;
    public static final int collections_collection = R.drawable.collections_collection;
    public static final int collections_collection_light = R.drawable.collections_collection_light;
    /**
     * The zip collection pair is copied from the same R ids as in DrawableRes3, so both classes
     * yield equal ints.
     */
    public static final int collections_collection_zip = R.drawable.collections_collection_zip;
    public static final int collections_collection_zip_light = R.drawable.collections_collection_zip_light;
    public static final int content_paste = R.drawable.content_paste;
    public static final int content_paste_light = R.drawable.content_paste_light;
    public static final int device_access_sd_storage = R.drawable.device_access_sd_storage;
    public static final int device_access_sd_storage_light = R.drawable.device_access_sd_storage_light;
    public static final int file = R.drawable.file;
    public static final int holo_android = R.drawable.holo_android;
    public static final int holo_android_light = R.drawable.holo_android_light;
    public static final int ic_action_edit = R.drawable.ic_action_edit;
    public static final int ic_action_edit_light = R.drawable.ic_action_edit_light;
    /**
     * The download icons use _black and _white suffixes instead of _light. DownloadIconIds and
     * Drawables copy the same two ids.
     */
    public static final int ic_cloud_download_black = R.drawable.ic_cloud_download_black;
    public static final int ic_cloud_download_white = R.drawable.ic_cloud_download_white;
    public static final int loading = R.drawable.loading;
    public static final int location_web_site = R.drawable.location_web_site;
    public static final int location_web_site_light = R.drawable.location_web_site_light;
    public static final int marker = R.drawable.marker;
    public static final int navigation_cancel = R.drawable.navigation_cancel;
    public static final int navigation_cancel_light = R.drawable.navigation_cancel_light;
    public static final int notification_circle = R.drawable.notification_circle;
    public static final int settings = R.drawable.settings;
    /**
     * The four shortcut_ entries, like file, marker and loading, have no light twin.
     */
    public static final int shortcut_android_blue = R.drawable.shortcut_android_blue;
    public static final int shortcut_folder = R.drawable.shortcut_folder;
    public static final int shortcut_microsd = R.drawable.shortcut_microsd;
    public static final int shortcut_zip = R.drawable.shortcut_zip;
    public static final int up_folder = R.drawable.up_folder;
}
