/*
 * Holds 14 int constants named after menus; pmw_menu_graphs stands apart, and the values of the 13
 * at_ names rise in the same order as their names.
 */
package unnamed;

public final class MenuIds3 {
	/**
	 * These are compile-time constants, inlined into callers, so changing one needs those callers
	 * rebuilt.
	 */
	public final static int	pmw_menu_graphs = 0x7f0d0011;

	public final static int at_analyzer_list_menu = 0x7f0d0000;
	public final static int at_analyzer_menu = 0x7f0d0001;
	public final static int at_analyzer_menu_context = 0x7f0d0002;
	public final static int at_menu = 0x7f0d0004;
	public final static int at_menu_filter = 0x7f0d0005;
	public final static int at_menu_light = 0x7f0d0006;
	public final static int at_menu_nav_bar_item = 0x7f0d0007;
	public final static int at_menu_on_boot = 0x7f0d0008;
	public final static int at_menu_reset = 0x7f0d0009;
	public final static int at_menu_tabs = 0x7f0d000a;
	public final static int at_menu_translate = 0x7f0d000b;
	public final static int at_new_item = 0x7f0d000c;
	public final static int at_process_menu = 0x7f0d000d;


}
