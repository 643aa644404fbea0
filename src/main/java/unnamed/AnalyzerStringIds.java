package unnamed;

import ccc71.pmw2.pro.R;

/**
 * String resource ids for the analyzer screens and graph titles. Each constant copies the R id of
 * the same name; ids can change on any build, so never persist these ints.
 */
public final class AnalyzerStringIds {
    public static final int activity_analyzer = R.string.activity_analyzer;
    public static final int activity_analyzer_live = R.string.activity_analyzer_live;
    public static final int title_graphic = R.string.title_graphic;
    public static final int title_graphic_freq = R.string.title_graphic_freq;
    public static final int title_graphic_mem = R.string.title_graphic_mem;
    public static final int title_graphic_net = R.string.title_graphic_net;
    public static final int title_graphic_temp = R.string.title_graphic_temp;
}
