package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Styleable arrays and their attribute indexes read by the custom views. Each constant copies the
 * R id of the same name; ids can change on any build, so never persist these ints.
 */
public final class TextStyleAttrs {
    public static final int[] TextAppearance = R.styleable.TextAppearance;
    public static final int TextAppearance_android_textColor = R.styleable.TextAppearance_android_textColor;
    public static final int[] lib3c_seek_value_bar = R.styleable.lib3c_seek_value_bar;
    public static final int lib3c_seek_value_bar_max = R.styleable.lib3c_seek_value_bar_max;
    public static final int lib3c_seek_value_bar_min = R.styleable.lib3c_seek_value_bar_min;
    public static final int lib3c_seek_value_bar_step = R.styleable.lib3c_seek_value_bar_step;
    public static final int lib3c_seek_value_bar_unit = R.styleable.lib3c_seek_value_bar_unit;
}
