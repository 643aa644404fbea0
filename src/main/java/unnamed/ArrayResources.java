/*
 * Integer identifiers for array resources, one constant per array name. The values rise in
 * declaration order but skip numbers between some groups. Because they are static final int
 * literals, the compiler inlines them where they are used, so changing a value only takes effect
 * in code that is recompiled.
 */
package unnamed;

public final class ArrayResources {

    public static final int data_location_entries = 2130903040;
    public static final int data_location_values = 2130903041;
    public static final int event_descriptions = 2130903042;
    public static final int event_names = 2130903043;
    public static final int icon_theme_entries = 2130903044;
    public static final int icon_theme_values = 2130903045;
    public static final int network_type = 2130903046;
    public static final int notif_shortcut_theme_entries = 2130903047;
    public static final int settings_button_entries = 2130903048;
    public static final int settings_button_values = 2130903049;
    public static final int settings_font_size_entries = 2130903050;
    public static final int settings_font_size_values = 2130903051;
    public static final int settings_language_entries = 2130903056;
    public static final int settings_language_values = 2130903057;
    public static final int settings_tab_font_size_entries = 2130903066;
    public static final int settings_tab_font_size_values = 2130903067;
    public static final int settings_tab_styles_entries = 2130903068;
    public static final int settings_tab_styles_values = 2130903069;
    public static final int settings_temperature_entries = 2130903070;
    public static final int settings_temperature_values = 2130903071;
    public static final int settings_tm_spacing = 2130903072;
    public static final int shortcut_theme_entries = 2130903084;
    public static final int switch_exclude = 2130903085;
    public static final int switch_exclude_colors = 2130903086;
    public static final int versions_array = 2130903087;
}
