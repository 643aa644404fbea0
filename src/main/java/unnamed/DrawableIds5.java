package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids used by home-screen widgets and the picker dialog. Each constant copies
 * the R id of the same name; ids can change on any build, so never persist these ints.
 */
public final class DrawableIds5 {
    public static final int navigation_collapse = R.drawable.navigation_collapse;
    public static final int navigation_collapse_light = R.drawable.navigation_collapse_light;
    public static final int scale = R.drawable.scale;
    public static final int scale_ics = R.drawable.scale_ics;
    public static final int scale_moto = R.drawable.scale_moto;
    public static final int scale_orange = R.drawable.scale_orange;
    public static final int scale_white = R.drawable.scale_white;
    public static final int scale_yellow = R.drawable.scale_yellow;
    public static final int widget_label = R.drawable.widget_label;
    public static final int widget_label_clear = R.drawable.widget_label_clear;
    public static final int widget_label_white = R.drawable.widget_label_white;
}
