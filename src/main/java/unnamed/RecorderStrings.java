package unnamed;

import ccc71.pmw2.pro.R;

/**
 * String resource ids of the recorder. Each constant copies the R id of the same name; ids can
 * change on any build, so never persist these ints.
 */
public final class RecorderStrings {
    public static final int app_name = R.string.app_name;
    public static final int text_recorder_started = R.string.text_recorder_started;
}
