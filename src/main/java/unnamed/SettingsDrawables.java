package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids used by the settings tasks. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class SettingsDrawables {
    public static final int clear = R.drawable.clear;
}
