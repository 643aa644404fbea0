/*
 * Integer identifiers for menu resources, kept as compile-time constants so they can be passed
 * straight to a menu inflater. The ten values are consecutive, one per menu.
 */
package unnamed;

public final class MenuResources {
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
}
