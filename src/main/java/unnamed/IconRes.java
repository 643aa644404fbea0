package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids used by progress tasks and notifications. Each constant copies the R id of
 * the same name; ids can change on any build, so never persist these ints.
 */
public final class IconRes {
    public static final int action_search = R.drawable.action_search;
    public static final int action_search_light = R.drawable.action_search_light;
    public static final int backup = R.drawable.backup;
    public static final int empty = R.drawable.empty;
    public static final int navigation_cancel = R.drawable.navigation_cancel;
    public static final int navigation_cancel_light = R.drawable.navigation_cancel_light;
}
