package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Dimension resource ids. Each constant copies the R id of the same name; ids can change on any
 * build, so never persist these ints.
 */
public final class DimenIds {
    public static final int screen_margin = R.dimen.screen_margin;
}
