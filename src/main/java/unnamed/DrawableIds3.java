package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids used by the analyzer. Each constant copies the R id of the same name; ids
 * can change on any build, so never persist these ints.
 */
public final class DrawableIds3 {
    public static final int cpu = R.drawable.cpu;
    public static final int cpu_freq = R.drawable.cpu_freq;
    public static final int icon32 = R.drawable.icon32;
    public static final int thermo1 = R.drawable.thermo1;
}
