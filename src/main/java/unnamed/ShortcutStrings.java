package unnamed;

import ccc71.pmw2.pro.R;

/**
 * String resource ids of the shortcut screen. Each constant copies the R id of the same name; ids
 * can change on any build, so never persist these ints.
 */
public final class ShortcutStrings {
    public static final int text_select_shortcut = R.string.text_select_shortcut;
}
