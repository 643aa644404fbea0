package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Ids used as view tag keys. Each constant copies the R id of the same name; ids can change on any
 * build, so never persist these ints.
 */
public final class UiIds {
    public static final int tag_hue = R.id.tag_hue;
}
