/*
 * Lists the drawable ids used by the task manager and its menus as int constants, with no state or
 * methods. Each constant mirrors the R.drawable field of the same name, so a missing drawable
 * fails at compile time here. Entries come either as dark and light pairs or as active and
 * inactive pairs. Some ids (icon32, icon64, loading, the download icons) are also copied in other
 * resource classes with the same value.
 */
package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids used by the task manager and its menus. Each constant copies the R id of
 * the same name; ids can change on any build, so never persist these ints.
 */
public final class Drawables {
    /**
     * The sort, select all, select none and undo icons each have a base and a _light entry;
     * content_undo matches its copy in DrawableIds.
     */
    public static final int collections_sort_by_size = R.drawable.collections_sort_by_size;
    public static final int collections_sort_by_size_light = R.drawable.collections_sort_by_size_light;
    public static final int content_select_all = R.drawable.content_select_all;
    public static final int content_select_all_light = R.drawable.content_select_all_light;
    public static final int content_select_no = R.drawable.content_select_no;
    public static final int content_select_no_light = R.drawable.content_select_no_light;
    public static final int content_undo = R.drawable.content_undo;
    public static final int content_undo_light = R.drawable.content_undo_light;
    /**
     * exclude, kernel and system come as _active and _inactive pairs instead of dark and light,
     * six constants in all.
     */
    public static final int exclude_active = R.drawable.exclude_active;
    public static final int exclude_inactive = R.drawable.exclude_inactive;
    /**
     * holo_android and holo_kernel each have four entries: base and _no, each with a _light twin.
     */
    public static final int holo_android = R.drawable.holo_android;
    public static final int holo_android_light = R.drawable.holo_android_light;
    public static final int holo_android_no = R.drawable.holo_android_no;
    public static final int holo_android_no_light = R.drawable.holo_android_no_light;
    public static final int holo_kernel = R.drawable.holo_kernel;
    public static final int holo_kernel_light = R.drawable.holo_kernel_light;
    public static final int holo_kernel_no = R.drawable.holo_kernel_no;
    public static final int holo_kernel_no_light = R.drawable.holo_kernel_no_light;
    public static final int ic_action_about = R.drawable.ic_action_about;
    public static final int ic_action_about_light = R.drawable.ic_action_about_light;
    public static final int ic_cloud_download_black = R.drawable.ic_cloud_download_black;
    public static final int ic_cloud_download_white = R.drawable.ic_cloud_download_white;
    /**
     * icon32 is also copied in DrawableIds3 and icon64 in DrawableIds, from the same R fields.
     */
    public static final int icon32 = R.drawable.icon32;
    public static final int icon64 = R.drawable.icon64;
    public static final int kernel64 = R.drawable.kernel64;
    public static final int kernel_active = R.drawable.kernel_active;
    public static final int kernel_inactive = R.drawable.kernel_inactive;
    public static final int loading = R.drawable.loading;
    public static final int navigation_cancel = R.drawable.navigation_cancel;
    public static final int navigation_cancel_light = R.drawable.navigation_cancel_light;
    public static final int system_active = R.drawable.system_active;
    public static final int system_inactive = R.drawable.system_inactive;
}
