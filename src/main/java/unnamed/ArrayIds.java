/*
 * Holds fixed integer identifiers, mostly in entries/values pairs whose numbers differ by one;
 * nothing in it changes at run time.
 */
package unnamed;

public final class ArrayIds {
	public static final int data_location_entries = 0x7f030000;
	public static final int data_location_values = 0x7f030001;
	public static final int event_descriptions = 0x7f030002;
	public static final int event_names = 0x7f030003;
	public static final int icon_theme_entries = 0x7f030004;
	public static final int icon_theme_values = 0x7f030005;
	public static final int network_type = 0x7f030006;
	public static final int notif_shortcut_theme_entries = 0x7f030007;
	public static final int settings_button_entries = 0x7f030008;
	public static final int settings_button_values = 0x7f030009;
	public static final int settings_font_size_entries = 0x7f03000a;
	public static final int settings_font_size_values = 0x7f03000b;
	/**
	 * The numbers jump here and further down, so an id can't be reached by counting up from the
	 * one before it.
	 */
	public static final int settings_language_entries = 0x7f030010;
	public static final int settings_language_values = 0x7f030011;
	public static final int settings_tab_font_size_entries = 0x7f03001a;
	public static final int settings_tab_font_size_values = 0x7f03001b;
	public static final int settings_tab_styles_entries = 0x7f03001c;
	public static final int settings_tab_styles_values = 0x7f03001d;
	public static final int settings_temperature_entries = 0x7f03001e;
	public static final int settings_temperature_values = 0x7f03001f;
	public static final int shortcut_theme_entries = 0x7f03002c;
	/**
	 * Assigned in the static block rather than inline, so this is not a compile-time constant:
	 * callers read it at run time and cannot use it as a switch case label.
	 */
	public static final int versions_array;

	static {
		versions_array = 0x7f03002f;
	}
}
