package unnamed;

import ccc71.pmw2.pro.R;

/**
 * String resource ids of the widget settings. Each constant copies the R id of the same name; ids
 * can change on any build, so never persist these ints.
 */
public final class WidgetIdsPlaceholder {
    public static final int text_widget_loaded = R.string.text_widget_loaded;
    public static final int text_widget_loaded_ko = R.string.text_widget_loaded_ko;
}
