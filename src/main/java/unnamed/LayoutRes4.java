package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Layout resource ids of the recorder and analyzer. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class LayoutRes4 {
    public static final int at_analyzer = R.layout.at_analyzer;
    public static final int at_analyzer_item = R.layout.at_analyzer_item;
    public static final int at_analyzer_list = R.layout.at_analyzer_list;
    public static final int at_recorder_comment = R.layout.at_recorder_comment;
}
