package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids used by the app action dialog. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class DrawableRes2 {
    public static final int action_search = R.drawable.action_search;
    public static final int action_search_light = R.drawable.action_search_light;
    public static final int collections_collection = R.drawable.collections_collection;
    public static final int collections_collection_light = R.drawable.collections_collection_light;
    public static final int collections_view_as_list = R.drawable.collections_view_as_list;
    public static final int collections_view_as_list_light = R.drawable.collections_view_as_list_light;
    public static final int content_paste = R.drawable.content_paste;
    public static final int content_paste_light = R.drawable.content_paste_light;
    public static final int ic_action_settings = R.drawable.ic_action_settings;
    public static final int ic_action_settings_light = R.drawable.ic_action_settings_light;
    public static final int ic_action_share_black = R.drawable.ic_action_share_black;
    public static final int ic_action_share_light = R.drawable.ic_action_share_light;
    public static final int ic_db = R.drawable.ic_db;
    public static final int ic_db_light = R.drawable.ic_db_light;
}
