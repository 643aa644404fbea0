package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids of the recorder notification. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class RecorderDrawables {
    public static final int device_access_location_found = R.drawable.device_access_location_found;
    public static final int shortcut_record = R.drawable.shortcut_record;
}
