package unnamed;

import ccc71.pmw2.pro.R;

/**
 * View ids of the search suggestion items. Each constant copies the R id of the same name; ids can
 * change on any build, so never persist these ints.
 */
public final class IdRes4 {
    public static final int img = R.id.img;
    public static final int text = R.id.text;
}
