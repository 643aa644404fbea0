/*
 * Holds resource ids, five of them assigned in the static block; their values equal the same-named
 * ids in MiscResIds.
 */
package unnamed;

public final class StringResIds {
    /**
     * Assigned in the static block, so this is not a constant expression and cannot be a switch
     * case label.
     */
    public static final int at_hcs_general;
    public static final int at_hcs_notification;
    public static final int at_hcs_general_colors;
    public static final int at_hcs_support;
    public static final int at_hcs_theme;
    public static final int lib3c_searchable = 2131951647;
    public static final int provider_paths = 2131951648;

    static {
        at_hcs_general = 2131951617;
        at_hcs_general_colors = 2131951618;
        at_hcs_notification = 2131951622;
        at_hcs_support = 2131951625;
        at_hcs_theme = 2131951626;
    }
}
