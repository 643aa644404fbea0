/*
 * Collects int resource ids as compile-time constants, one per resource name, in a final class
 * with no state.
 */
package unnamed;

public final class ThemeResourceIds {
    /**
     * The values skip numbers between groups, so one id cannot be worked out from another.
     */
    public static final int at_hcs_general = 2131951617;
    public static final int at_hcs_general_colors = 2131951618;
    public static final int at_hcs_notification = 2131951622;
    public static final int at_hcs_recording = 2131951623;
    public static final int at_hcs_recording_items = 2131951624;
    public static final int at_hcs_support = 2131951625;
    public static final int at_hcs_theme = 2131951626;
    public static final int lib3c_searchable = 2131951647;
    public static final int provider_paths = 2131951648;
}
