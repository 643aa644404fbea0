package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Layout resource ids of dialogs and the navigation bar. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class LayoutIds {
    public static final int at_dialog_activity = R.layout.at_dialog_activity;
    public static final int at_expandable_group = R.layout.at_expandable_group;
    public static final int at_explorer_confirm_copy = R.layout.at_explorer_confirm_copy;
    public static final int at_nav_bar_header = R.layout.at_nav_bar_header;
    public static final int at_nav_bar_item = R.layout.at_nav_bar_item;
    public static final int at_navigation_bar = R.layout.at_navigation_bar;
    public static final int at_navigation_bar_with_shadow = R.layout.at_navigation_bar_with_shadow;
    public static final int at_open_app = R.layout.at_open_app;
    public static final int color_dialog = R.layout.color_dialog;
    public static final int lib3c_activity_empty = R.layout.lib3c_activity_empty;
    public static final int lib3c_progress_dialog = R.layout.lib3c_progress_dialog;
}
