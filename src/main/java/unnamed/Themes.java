package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Style resource ids of the app themes. Each constant copies the R id of the same name; ids can
 * change on any build, so never persist these ints.
 */
public final class Themes {
    public static final int AT_Theme_Dark = R.style.AT_Theme_Dark;
    public static final int AT_Theme_Dialog_Dark = R.style.AT_Theme_Dialog_Dark;
    public static final int AT_Theme_Dialog_Dark_NoTitle = R.style.AT_Theme_Dialog_Dark_NoTitle;
    public static final int AT_Theme_Dialog_Light = R.style.AT_Theme_Dialog_Light;
    public static final int AT_Theme_Dialog_Light_NoTitle = R.style.AT_Theme_Dialog_Light_NoTitle;
    public static final int AT_Theme_Light = R.style.AT_Theme_Light;
}
