/*
 * Declares forty-four named int constants and no behaviour. Each is a static final primitive set
 * from a literal, so it is a compile-time constant. Code that reads one gets the number copied in
 * when it is compiled, so changing a value here has no effect on callers until they are rebuilt.
 * No two constants share a value, so comparing an int against these picks out at most one name.
 */
package unnamed;

public final class ArrayResourceIds {
    /**
     * Most names come in _entries and _values pairs whose numbers sit next to each other, for
     * example 0x7f03001e and 0x7f03001f for settings_temperature. The declaration order here does
     * not follow the numbers.
     */
    public static final int settings_temperature_entries = 0x7f03001e;
    public static final int settings_tab_font_size_values = 0x7f03001b;
    public static final int settings_widget_gfx_refresh_rates = 0x7f030024;
    public static final int settings_temperature_values = 0x7f03001f;
    public static final int icon_theme_values = 0x7f030005;
    public static final int settings_widget_icon_values = 0x7f030028;
    public static final int settings_scale_values = 0x7f030019;
    public static final int widget_font_size_values = 0x7f030031;
    public static final int settings_button_values = 0x7f030009;
    public static final int settings_language_values = 0x7f030011;
    public static final int widget_font_size_entries = 0x7f030030;
    public static final int settings_font_size_values = 0x7f03000b;
    public static final int shortcut_theme_entries = 0x7f03002c;
    public static final int settings_widget_gfx_refresh_rate_values = 0x7f030023;
    public static final int widget_single_quality_entries_6 = 0x7f030035;
    public static final int settings_button_entries = 0x7f030008;
    public static final int settings_widget_refresh_rate_values = 0x7f030029;
    public static final int settings_font_size_entries = 0x7f03000a;
    public static final int settings_gfx_type_values = 0x7f03000d;
    public static final int settings_tab_font_size_entries = 0x7f03001a;
    public static final int settings_label_entries = 0x7f03000e;
    public static final int widget_single_quality_entries_4 = 0x7f030034;
    public static final int data_location_values = 0x7f030001;
    /**
     * widget_single_quality has four entries constants, the plain one plus _2, _4 and _6, against
     * the single widget_single_quality_values.
     */
    public static final int widget_single_quality_entries = 0x7f030032;
    public static final int notif_shortcut_theme_entries = 0x7f030007;
    public static final int share_widget_settings = 0x7f03002b;
    /**
     * settings_widget_refresh_rates and settings_widget_gfx_refresh_rates have no _entries suffix.
     * Each pairs by number with a *_values constant one below it.
     */
    public static final int settings_widget_refresh_rates = 0x7f03002a;
    public static final int widget_single_quality_entries_2 = 0x7f030033;
    public static final int icon_theme_entries = 0x7f030004;
    public static final int widget_single_quality_values = 0x7f030036;
    public static final int settings_widget_icon_entries = 0x7f030027;
    public static final int network_type = 0x7f030006;
    public static final int versions_array = 0x7f03002f;
    public static final int settings_tab_styles_values = 0x7f03001d;
    public static final int settings_language_entries = 0x7f030010;
    public static final int settings_gfx_type_entries = 0x7f03000c;
    public static final int settings_widget_bg_entries = 0x7f030021;
    public static final int settings_tab_styles_entries = 0x7f03001c;
    public static final int event_names = 0x7f030003;
    public static final int settings_label_values = 0x7f03000f;
    public static final int data_location_entries = 0x7f030000;
    public static final int settings_widget_bg_values = 0x7f030022;
    public static final int settings_scale_entries = 0x7f030018;
    public static final int event_descriptions = 0x7f030002;
}
