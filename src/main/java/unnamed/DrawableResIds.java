package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids used by the translation screen. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class DrawableResIds {
    public static final int share = R.drawable.share;
}
