package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids used by notifications. Each constant copies the R id of the same name; ids
 * can change on any build, so never persist these ints.
 */
public final class DrawableIds2 {
    public static final int widget_label_clear = R.drawable.widget_label_clear;
}
