package unnamed;

import ccc71.pmw2.pro.R;

/**
 * View and menu item ids of the translation screen and preferences. Each constant copies the R id
 * of the same name; ids can change on any build, so never persist these ints.
 */
public final class ViewIds2 {
    public static final int menu_search = R.id.menu_search;
    public static final int menu_send = R.id.menu_send;
    public static final int original = R.id.original;
    public static final int progress_indicator = R.id.progress_indicator;
    public static final int switch_pref = R.id.switch_pref;
    public static final int translation = R.id.translation;
    public static final int translation_table = R.id.translation_table;
}
