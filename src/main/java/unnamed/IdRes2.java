package unnamed;

import ccc71.pmw2.pro.R;

/**
 * View ids of the logcat button. Each constant copies the R id of the same name; ids can change on
 * any build, so never persist these ints.
 */
public final class IdRes2 {
    public static final int button_logcat = R.id.button_logcat;
}
