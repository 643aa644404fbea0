package unnamed;

import ccc71.pmw2.pro.R;

/**
 * String resource ids shared by the conditions and favourites. Each constant copies the R id of
 * the same name; ids can change on any build, so never persist these ints.
 */
public final class StringResources {
    public static final int text_and = R.string.text_and;
    public static final int text_current_app = R.string.text_current_app;
    public static final int text_favs = R.string.text_favs;
    public static final int text_n_a = R.string.text_n_a;
}
