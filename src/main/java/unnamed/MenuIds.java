/*
 * Holds nine distinct int constants whose values rise in declaration order from 2131558404 to
 * 2131558413, skipping 2131558411; six are assigned in the static block, so only the three
 * initialized ones are compile-time constants.
 */
package unnamed;

public final class MenuIds
{

    public static final int at_menu;
    public static final int at_menu_filter;
    public static final int at_menu_light;
    public static final int at_menu_nav_bar_item;
    public static final int at_menu_on_boot = 2131558408;
    public static final int at_menu_reset    = 2131558409;
    public static final int at_menu_tabs;
    public static final int at_new_item      = 2131558412;
    public static final int at_process_menu;

    static
    {
        at_menu = 2131558404;
        at_menu_filter = 2131558405;
        at_menu_light = 2131558406;
        at_menu_nav_bar_item = 2131558407;
        at_menu_tabs = 2131558410;
        at_process_menu = 2131558413;
    }

    public MenuIds()
    {
    }
}
