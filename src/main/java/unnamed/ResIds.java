package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Layout resource ids of the auto-kill configuration. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class ResIds {
    public static final int at_auto_kill_configuration = R.layout.at_auto_kill_configuration;
}
