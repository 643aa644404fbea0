package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Layout resource ids of the file browser. Each constant copies the R id of the same name; ids can
 * change on any build, so never persist these ints.
 */
public final class LayoutRes2 {
    public static final int at_browse = R.layout.at_browse;
    public static final int at_explorer_favs_edit = R.layout.at_explorer_favs_edit;
}
