/*
 * Collects string resource ids under one class. Every field is a static final int copied from the
 * R.string field of the same name, so other code can refer to these strings through UiResourceIds.
 * The text itself is resolved at runtime with calls such as Context.getString(int), which pick the
 * variant for the active locale and configuration. The class declares no methods and keeps no
 * state beyond these constants.
 */
package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Holds only static fields. With no declared constructor, Java still gives this final class a
 * public no-argument one, but an instance carries no data of its own.
 */
public final class UiResourceIds {
    /**
     * Fields are sorted by plain character code, which puts the upper-case PREFSKEY_ names ahead
     * of every lower-case name because 'P' (80) is below 'a' (97). Each R.string reference is
     * checked at build time, so deleting or renaming a string resource breaks compilation here
     * until the matching field is edited.
     */
    public static final int PREFSKEY_APP_COLORS = R.string.PREFSKEY_APP_COLORS;
    public static final int PREFSKEY_APP_DATA = R.string.PREFSKEY_APP_DATA;
    public static final int PREFSKEY_BACKUP_LOCATION = R.string.PREFSKEY_BACKUP_LOCATION;
    public static final int PREFSKEY_BATT_MONITORING = R.string.PREFSKEY_BATT_MONITORING;
    public static final int PREFSKEY_ESTIMATES_DURATION = R.string.PREFSKEY_ESTIMATES_DURATION;
    public static final int PREFSKEY_FONT_SIZE = R.string.PREFSKEY_FONT_SIZE;
    public static final int PREFSKEY_ICON_THEME = R.string.PREFSKEY_ICON_THEME;
    public static final int PREFSKEY_KERNEL_COLOR = R.string.PREFSKEY_KERNEL_COLOR;
    public static final int PREFSKEY_LANGUAGE = R.string.PREFSKEY_LANGUAGE;
    public static final int PREFSKEY_LIGHT_THEME = R.string.PREFSKEY_LIGHT_THEME;
    public static final int PREFSKEY_LOG_DEBUG_COLOR = R.string.PREFSKEY_LOG_DEBUG_COLOR;
    public static final int PREFSKEY_LOG_ERROR_COLOR = R.string.PREFSKEY_LOG_ERROR_COLOR;
    public static final int PREFSKEY_LOG_INFO_COLOR = R.string.PREFSKEY_LOG_INFO_COLOR;
    public static final int PREFSKEY_LOG_WARN_COLOR = R.string.PREFSKEY_LOG_WARN_COLOR;
    public static final int PREFSKEY_MAIN_BUTTONS = R.string.PREFSKEY_MAIN_BUTTONS;
    /**
     * The same ordering puts NOTIFICATION_SHORTCUT before NOTIF_HIDDEN: at the sixth character
     * after the prefix, 'I' (73) sorts below '_' (95).
     */
    public static final int PREFSKEY_NOTIFICATION_SHORTCUT = R.string.PREFSKEY_NOTIFICATION_SHORTCUT;
    /**
     * A PREFSKEY_ id is not itself a preference key. Callers pass it through getString to get the
     * key text, and SharedPreferences compares those strings, so ids that resolve to equal text
     * address the same stored value.
     */
    public static final int PREFSKEY_NOTIF_HIDDEN = R.string.PREFSKEY_NOTIF_HIDDEN;
    public static final int PREFSKEY_NOTIF_PERSIST = R.string.PREFSKEY_NOTIF_PERSIST;
    public static final int PREFSKEY_SECONDARY_BACKUP_LOCATION = R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION;
    public static final int PREFSKEY_SYSTEM_COLOR = R.string.PREFSKEY_SYSTEM_COLOR;
    public static final int PREFSKEY_TAB_FONT_SIZE = R.string.PREFSKEY_TAB_FONT_SIZE;
    public static final int PREFSKEY_TAB_STYLE = R.string.PREFSKEY_TAB_STYLE;
    public static final int PREFSKEY_TEMPERATURE = R.string.PREFSKEY_TEMPERATURE;
    public static final int PREFSKEY_USAGE_COLOR = R.string.PREFSKEY_USAGE_COLOR;
    public static final int PREFSKEY_USER_COLOR = R.string.PREFSKEY_USER_COLOR;
    /**
     * The abc_ names follow the prefix the AppCompat library uses for its own strings. Because
     * each value is just the id, a change of locale or configuration changes the text returned for
     * it, not the number stored here.
     */
    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public static final int abc_action_mode_done = R.string.abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public static final int abc_capital_off = R.string.abc_capital_off;
    public static final int abc_capital_on = R.string.abc_capital_on;
    public static final int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;
    public static final int abc_search_hint = R.string.abc_search_hint;
    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    public static final int activity_explorer = R.string.activity_explorer;
    public static final int app_name = R.string.app_name;
    /**
     * appbar_scrolling_view_behavior, bottom_sheet_behavior, the two fab_transformation ids and
     * hide_bottom_view_on_scroll_behavior match names that the Material Components library
     * declares. Like every field here, they store only an id.
     */
    public static final int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;
    public static final int bottom_sheet_behavior = R.string.bottom_sheet_behavior;
    /**
     * The button_ ids identify text, not views, so they belong in calls such as setText(int)
     * rather than findViewById. R.id and R.string entries are numbered in separate type ranges and
     * never coincide.
     */
    public static final int button_backup = R.string.button_backup;
    public static final int button_clear = R.string.button_clear;
    public static final int button_details = R.string.button_details;
    public static final int button_filter = R.string.button_filter;
    public static final int button_kill = R.string.button_kill;
    public static final int button_loadlog = R.string.button_loadlog;
    public static final int button_multi_off = R.string.button_multi_off;
    public static final int button_multi_on = R.string.button_multi_on;
    public static final int button_open_backup = R.string.button_open_backup;
    public static final int button_rename = R.string.button_rename;
    public static final int button_reset = R.string.button_reset;
    public static final int button_restore = R.string.button_restore;
    public static final int button_savelog = R.string.button_savelog;
    public static final int button_select_all = R.string.button_select_all;
    public static final int button_select_user = R.string.button_select_user;
    public static final int button_share = R.string.button_share;
    public static final int button_stop = R.string.button_stop;
    public static final int button_test = R.string.button_test;
    public static final int character_counter_content_description = R.string.character_counter_content_description;
    public static final int character_counter_overflowed_content_description = R.string.character_counter_overflowed_content_description;
    public static final int character_counter_pattern = R.string.character_counter_pattern;
    public static final int chip_text = R.string.chip_text;
    public static final int clear_calllog = R.string.clear_calllog;
    public static final int clear_sms = R.string.clear_sms;
    public static final int clear_text_end_icon_content_description = R.string.clear_text_end_icon_content_description;
    public static final int easy_reboot_title = R.string.easy_reboot_title;
    public static final int exposed_dropdown_menu_content_description = R.string.exposed_dropdown_menu_content_description;
    public static final int fab_transformation_scrim_behavior = R.string.fab_transformation_scrim_behavior;
    public static final int fab_transformation_sheet_behavior = R.string.fab_transformation_sheet_behavior;
    /**
     * The duration names, fifteen_minutes through two_minutes, carry no numeric period: each value
     * is only the id of a text. Alphabetical order also scatters them, with five_seconds after
     * five_minutes and two_minutes last, so any list needing shortest-to-longest order has to sort
     * them by some other value.
     */
    public static final int fifteen_minutes = R.string.fifteen_minutes;
    public static final int fifteen_seconds = R.string.fifteen_seconds;
    public static final int five_minutes = R.string.five_minutes;
    public static final int five_seconds = R.string.five_seconds;
    public static final int go_pro = R.string.go_pro;
    public static final int google_play = R.string.google_play;
    public static final int hide_bottom_view_on_scroll_behavior = R.string.hide_bottom_view_on_scroll_behavior;
    public static final int icon_content_description = R.string.icon_content_description;
    public static final int manage_long = R.string.manage_long;
    /**
     * The menu_ ids likewise hold titles. Comparing one with an item id taken from an R.id entry
     * inside a click handler never matches, because the two resource types are numbered apart.
     */
    public static final int menu_download = R.string.menu_download;
    public static final int menu_help = R.string.menu_help;
    public static final int menu_info = R.string.menu_info;
    public static final int menu_online_help = R.string.menu_online_help;
    public static final int menu_pause = R.string.menu_pause;
    public static final int menu_play = R.string.menu_play;
    public static final int menu_reload = R.string.menu_reload;
    public static final int menu_reset = R.string.menu_reset;
    public static final int menu_select_all = R.string.menu_select_all;
    public static final int menu_select_none = R.string.menu_select_none;
    public static final int menu_send = R.string.menu_send;
    public static final int menu_sort_memory = R.string.menu_sort_memory;
    public static final int menu_sort_name = R.string.menu_sort_name;
    public static final int menu_text_search = R.string.menu_text_search;
    /**
     * The mtrl_ prefix matches the one Material Components uses for its strings, and these entries
     * sit here only to keep the alphabetical run unbroken.
     */
    public static final int mtrl_badge_numberless_content_description = R.string.mtrl_badge_numberless_content_description;
    public static final int mtrl_chip_close_icon_content_description = R.string.mtrl_chip_close_icon_content_description;
    public static final int mtrl_exceed_max_badge_number_suffix = R.string.mtrl_exceed_max_badge_number_suffix;
    public static final int mtrl_picker_cancel = R.string.mtrl_picker_cancel;
    public static final int mtrl_picker_confirm = R.string.mtrl_picker_confirm;
    public static final int mtrl_picker_date_format = R.string.mtrl_picker_date_format;
    public static final int mtrl_picker_date_header_selected = R.string.mtrl_picker_date_header_selected;
    public static final int mtrl_picker_date_header_title = R.string.mtrl_picker_date_header_title;
    public static final int mtrl_picker_date_header_unselected = R.string.mtrl_picker_date_header_unselected;
    public static final int mtrl_picker_range_header_selected = R.string.mtrl_picker_range_header_selected;
    public static final int mtrl_picker_range_header_title = R.string.mtrl_picker_range_header_title;
    public static final int mtrl_picker_range_header_unselected = R.string.mtrl_picker_range_header_unselected;
    public static final int no_permission = R.string.no_permission;
    /**
     * Where an API takes a CharSequence or String, as NotificationChannel's constructor does for
     * its id and name, these ints must first be resolved with getString; the compiler rejects a
     * bare int there.
     */
    public static final int notification_channel_progress = R.string.notification_channel_progress;
    public static final int notification_channel_progress_title = R.string.notification_channel_progress_title;
    public static final int one_minute = R.string.one_minute;
    public static final int open_long = R.string.open_long;
    public static final int password_toggle_content_description = R.string.password_toggle_content_description;
    public static final int path_password_eye = R.string.path_password_eye;
    public static final int path_password_eye_mask_strike_through = R.string.path_password_eye_mask_strike_through;
    public static final int path_password_eye_mask_visible = R.string.path_password_eye_mask_visible;
    public static final int path_password_strike_through = R.string.path_password_strike_through;
    public static final int permission_read_external = R.string.permission_read_external;
    public static final int prefs_font_size_default = R.string.prefs_font_size_default;
    public static final int prefs_icon_theme_3d = R.string.prefs_icon_theme_3d;
    public static final int prefs_icon_theme_3d_theme = R.string.prefs_icon_theme_3d_theme;
    public static final int prefs_icon_theme_android_theme = R.string.prefs_icon_theme_android_theme;
    public static final int prefs_screen_theme = R.string.prefs_screen_theme;
    public static final int remove = R.string.remove;
    public static final int required_permission = R.string.required_permission;
    public static final int search_menu_title = R.string.search_menu_title;
    public static final int show = R.string.show;
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    /**
     * The seven style_ ids are sorted by name, not by any order in which a list might show them.
     */
    public static final int style_blue = R.string.style_blue;
    public static final int style_green = R.string.style_green;
    public static final int style_hidden = R.string.style_hidden;
    public static final int style_ics = R.string.style_ics;
    public static final int style_ics_engraved = R.string.style_ics_engraved;
    public static final int style_orange = R.string.style_orange;
    public static final int style_red = R.string.style_red;
    public static final int tab_graphics = R.string.tab_graphics;
    public static final int ten_minutes = R.string.ten_minutes;
    public static final int ten_seconds = R.string.ten_seconds;
    /**
     * The text_ block is the largest group, running alphabetically up to text_zipping. A new text_
     * id belongs at its sorted place so that the character-code order kept from the top of the
     * class still holds.
     */
    public static final int text_abort = R.string.text_abort;
    public static final int text_aid = R.string.text_aid;
    public static final int text_all_succeeded = R.string.text_all_succeeded;
    public static final int text_all_succeeded_reboot = R.string.text_all_succeeded_reboot;
    public static final int text_all_succeeded_reboot_required = R.string.text_all_succeeded_reboot_required;
    public static final int text_analyzing_content = R.string.text_analyzing_content;
    public static final int text_analyzing_prepare = R.string.text_analyzing_prepare;
    public static final int text_app_id = R.string.text_app_id;
    public static final int text_applying = R.string.text_applying;
    public static final int text_backup_call_log = R.string.text_backup_call_log;
    public static final int text_backup_sms = R.string.text_backup_sms;
    public static final int text_backups = R.string.text_backups;
    public static final int text_close_navbar = R.string.text_close_navbar;
    public static final int text_confirm_remove_nav_bar = R.string.text_confirm_remove_nav_bar;
    public static final int text_copy_to_clipboard = R.string.text_copy_to_clipboard;
    public static final int text_copying = R.string.text_copying;
    public static final int text_cpu = R.string.text_cpu;
    public static final int text_cpu_freq = R.string.text_cpu_freq;
    public static final int text_custom = R.string.text_custom;
    public static final int text_custom_event = R.string.text_custom_event;
    public static final int text_data = R.string.text_data;
    public static final int text_delete = R.string.text_delete;
    public static final int text_disabled = R.string.text_disabled;
    public static final int text_every = R.string.text_every;
    public static final int text_failed_import_backup = R.string.text_failed_import_backup;
    public static final int text_failed_import_file = R.string.text_failed_import_file;
    public static final int text_failed_import_settings = R.string.text_failed_import_settings;
    public static final int text_free_unlocked = R.string.text_free_unlocked;
    public static final int text_graphic_length = R.string.text_graphic_length;
    public static final int text_group = R.string.text_group;
    public static final int text_hide_all_items = R.string.text_hide_all_items;
    public static final int text_hide_item = R.string.text_hide_item;
    public static final int text_iid = R.string.text_iid;
    public static final int text_imported_file = R.string.text_imported_file;
    public static final int text_importing_file = R.string.text_importing_file;
    public static final int text_initd = R.string.text_initd;
    public static final int text_install_feature = R.string.text_install_feature;
    public static final int text_install_free_unlocked = R.string.text_install_free_unlocked;
    public static final int text_internal = R.string.text_internal;
    public static final int text_jours = R.string.text_jours;
    public static final int text_loading = R.string.text_loading;
    public static final int text_memory = R.string.text_memory;
    public static final int text_moving = R.string.text_moving;
    public static final int text_n_a = R.string.text_n_a;
    public static final int text_name = R.string.text_name;
    public static final int text_net = R.string.text_net;
    public static final int text_new = R.string.text_new;
    public static final int text_next = R.string.text_next;
    public static final int text_no = R.string.text_no;
    public static final int text_no_access = R.string.text_no_access;
    public static final int text_no_all = R.string.text_no_all;
    public static final int text_no_history = R.string.text_no_history;
    public static final int text_no_service = R.string.text_no_service;
    public static final int text_not_available = R.string.text_not_available;
    public static final int text_off = R.string.text_off;
    public static final int text_on = R.string.text_on;
    public static final int text_on_boot = R.string.text_on_boot;
    public static final int text_op_background = R.string.text_op_background;
    public static final int text_op_failed = R.string.text_op_failed;
    public static final int text_op_failed_on = R.string.text_op_failed_on;
    public static final int text_op_interrupted = R.string.text_op_interrupted;
    public static final int text_op_path_error = R.string.text_op_path_error;
    public static final int text_op_success = R.string.text_op_success;
    public static final int text_open = R.string.text_open;
    public static final int text_open_navbar = R.string.text_open_navbar;
    public static final int text_others = R.string.text_others;
    public static final int text_overwrite = R.string.text_overwrite;
    public static final int text_packages = R.string.text_packages;
    public static final int text_permissions = R.string.text_permissions;
    public static final int text_preparing = R.string.text_preparing;
    public static final int text_previous = R.string.text_previous;
    public static final int text_processing = R.string.text_processing;
    public static final int text_read = R.string.text_read;
    public static final int text_remove_linked_backup = R.string.text_remove_linked_backup;
    public static final int text_requires_usage_stats = R.string.text_requires_usage_stats;
    public static final int text_save_name = R.string.text_save_name;
    public static final int text_sd = R.string.text_sd;
    public static final int text_search_nothing_found = R.string.text_search_nothing_found;
    public static final int text_select = R.string.text_select;
    public static final int text_select_path = R.string.text_select_path;
    public static final int text_select_script = R.string.text_select_script;
    public static final int text_select_settings_import = R.string.text_select_settings_import;
    public static final int text_select_value = R.string.text_select_value;
    public static final int text_share_using = R.string.text_share_using;
    public static final int text_share_with = R.string.text_share_with;
    public static final int text_show_all_items = R.string.text_show_all_items;
    public static final int text_shutdown = R.string.text_shutdown;
    /**
     * The four text_startup_ ids cover each pairing of enable or disable with the _ok or _ko
     * suffix. For the same action, _ko sorts before _ok because 'k' (107) is below 'o' (111).
     */
    public static final int text_startup_disable_ko = R.string.text_startup_disable_ko;
    public static final int text_startup_disable_ok = R.string.text_startup_disable_ok;
    public static final int text_startup_enable_ko = R.string.text_startup_enable_ko;
    public static final int text_startup_enable_ok = R.string.text_startup_enable_ok;
    public static final int text_storage_issue = R.string.text_storage_issue;
    public static final int text_summary = R.string.text_summary;
    public static final int text_system = R.string.text_system;
    public static final int text_temperature = R.string.text_temperature;
    public static final int text_update_media = R.string.text_update_media;
    public static final int text_voltage = R.string.text_voltage;
    public static final int text_yes = R.string.text_yes;
    public static final int text_yes_all = R.string.text_yes_all;
    public static final int text_yes_no_do_not_ask_again = R.string.text_yes_no_do_not_ask_again;
    public static final int text_yes_no_do_not_say_again = R.string.text_yes_no_do_not_say_again;
    public static final int text_zipping = R.string.text_zipping;
    public static final int thank_you = R.string.thank_you;
    public static final int thirty_minutes = R.string.thirty_minutes;
    public static final int thirty_seconds = R.string.thirty_seconds;
    public static final int title_backup_call_log = R.string.title_backup_call_log;
    public static final int title_backup_sms = R.string.title_backup_sms;
    public static final int title_rename_file = R.string.title_rename_file;
    public static final int title_rename_folder = R.string.title_rename_folder;
    public static final int tripple_dots = R.string.tripple_dots;
    public static final int two_minutes = R.string.two_minutes;
    /**
     * The widget_ ids include used and free variants for extsd, int, mem, sd and sys. All free_
     * entries sort before freq, because 'e' (101) is below 'q' (113), and all used_ entries come
     * last in the group.
     */
    public static final int widget_cores = R.string.widget_cores;
    public static final int widget_free_extsd = R.string.widget_free_extsd;
    public static final int widget_free_int = R.string.widget_free_int;
    public static final int widget_free_mem = R.string.widget_free_mem;
    public static final int widget_free_sd = R.string.widget_free_sd;
    public static final int widget_free_sys = R.string.widget_free_sys;
    public static final int widget_freq = R.string.widget_freq;
    public static final int widget_gov = R.string.widget_gov;
    public static final int widget_load = R.string.widget_load;
    public static final int widget_pc = R.string.widget_pc;
    public static final int widget_sleep = R.string.widget_sleep;
    public static final int widget_temp = R.string.widget_temp;
    public static final int widget_used_extsd = R.string.widget_used_extsd;
    public static final int widget_used_int = R.string.widget_used_int;
    public static final int widget_used_mem = R.string.widget_used_mem;
    public static final int widget_used_sd = R.string.widget_used_sd;
    public static final int widget_used_sys = R.string.widget_used_sys;
    /**
     * The yes_no_ ids close the list because 'y' is the highest first letter present. A new name
     * starting with 'z' would go after them.
     */
    public static final int yes_no_premission_internet_firewall = R.string.yes_no_premission_internet_firewall;
    public static final int yes_no_premission_internet_firewall_warning = R.string.yes_no_premission_internet_firewall_warning;
    public static final int yes_no_read_logs = R.string.yes_no_read_logs;
    public static final int yes_no_remove_sd_protection = R.string.yes_no_remove_sd_protection;
}
