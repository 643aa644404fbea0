package unnamed;

import ccc71.pmw2.pro.R;

/**
 * View ids of the widgets, their previews and the picker dialog. Each constant copies the R id of
 * the same name; ids can change on any build, so never persist these ints.
 */
public final class ViewIds4 {
    public static final int app_icon = R.id.app_icon;
    public static final int label = R.id.label;
    public static final int label_bg = R.id.label_bg;
    public static final int remove = R.id.remove;
    public static final int widget_gallery = R.id.widget_gallery;
    public static final int widget_label = R.id.widget_label;
    public static final int widget_preview = R.id.widget_preview;
}
