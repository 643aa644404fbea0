/*
 * Holds numeric resource identifiers for the menu resources, so that code refers to them by name
 * rather than by literal number.
 */
package unnamed;

public final class MenuIds2 {
    public static final int at_menu = 2131558404;
    public static final int at_menu_filter = 2131558405;
    public static final int at_menu_light = 2131558406;
    public static final int at_menu_nav_bar_item = 2131558407;
    public static final int at_menu_on_boot = 2131558408;
    public static final int at_menu_reset = 2131558409;
    public static final int at_menu_tabs = 2131558410;
    public static final int at_menu_translate = 2131558411;
    public static final int at_new_item = 2131558412;
    public static final int at_process_menu = 2131558413;
    public static final int at_tm_menu = 2131558414;
    public static final int at_tm_menu_light = 2131558415;
    public static final int at_tm_proc = 2131558416;
    /**
     * The values are not contiguous here, because nothing is declared for the number between
     * at_tm_proc and pmw_menu_sort.
     */
    public static final int pmw_menu_sort = 2131558418;
    public static final int pmw_menu_sort_no_root = 2131558419;
}
