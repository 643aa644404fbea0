package unnamed;

import ccc71.pmw2.pro.R;

/**
 * String resource ids shared by background tasks. Each constant copies the R id of the same name;
 * ids can change on any build, so never persist these ints.
 */
public final class CommonStringResources {
    public static final int text_op_success = R.string.text_op_success;
}
