package unnamed;

import ccc71.pmw2.pro.R;

/**
 * String resource ids of the settings. Each constant copies the R id of the same name; ids can
 * change on any build, so never persist these ints.
 */
public final class SettingsStrings {
    public static final int text_analyzing_content = R.string.text_analyzing_content;
}
