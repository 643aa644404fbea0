package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Layout resource ids of the search suggestions. Each constant copies the R id of the same name;
 * ids can change on any build, so never persist these ints.
 */
public final class LayoutRes5 {
    public static final int at_search_item = R.layout.at_search_item;
}
