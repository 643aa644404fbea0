/*
 * Holds miscellaneous resource ids. Three of them are assigned in the static block rather than
 * inline.
 */
package unnamed;

public final class MiscResIds {
    /**
     * Several values here equal the same-named entries in StringResIds, for example
     * at_hcs_general.
     */
    public static final int accessibilityservice = 2131951616;
    public static final int at_hcs_general = 2131951617;
    /**
     * Assigned in the static block, so this is not a constant expression and cannot be a switch
     * case label.
     */
    public static final int at_hcs_monitoring;
    public static final int at_hcs_monitoring_usage;
    public static final int at_hcs_general_colors = 2131951618;
    public static final int at_hcs_notification = 2131951622;
    public static final int at_hcs_support = 2131951625;
    public static final int at_hcs_theme = 2131951626;
    public static final int at_hcs_tweaks_autokill;
    public static final int lib3c_searchable = 2131951647;
    public static final int provider_paths = 2131951648;

    static {
        at_hcs_monitoring = 2131951620;
        at_hcs_monitoring_usage = 2131951621;
        at_hcs_tweaks_autokill = 2131951627;
    }
}
