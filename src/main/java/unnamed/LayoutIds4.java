package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Layout resource ids of the widgets and their previews. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class LayoutIds4 {
    public static final int at_loading = R.layout.at_loading;
    public static final int at_widget_gallery_preview_preference = R.layout.at_widget_gallery_preview_preference;
    public static final int at_widget_gallery_preview_preference_light = R.layout.at_widget_gallery_preview_preference_light;
    public static final int at_widget_graph = R.layout.at_widget_graph;
    public static final int at_widget_preview_preference = R.layout.at_widget_preview_preference;
    public static final int at_widget_single_1x1 = R.layout.at_widget_single_1x1;
    public static final int pmw_widget_1x1_s3 = R.layout.pmw_widget_1x1_s3;
    public static final int pmw_widget_2x1_ds_s3 = R.layout.pmw_widget_2x1_ds_s3;
}
