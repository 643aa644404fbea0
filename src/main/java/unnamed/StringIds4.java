/*
 * Holds 291 public static final int constants, listed in alphabetical order ignoring case and
 * falling into prefix groups such as abc_, button_, menu_, mtrl_, PREFSKEY_, text_ and widget_.
 * Values rise down the list except in the PREFSKEY_ block, which holds the lowest values in the
 * class, so no two constants share a value. Each value is a compile-time constant, so it is copied
 * into calling code when that code is compiled and can serve as a switch case label.
 */
package unnamed;

public final class StringIds4 {
   /**
    * The 27 abc_ constants run from 0x7f100091 to 0x7f1000ab, each one above the last, so a name
    * placed inside this run could not get a value between its neighbours without renumbering the
    * rest.
    */
   public final static int abc_action_bar_home_description = 0x7f100091;
   public final static int abc_action_bar_up_description = 0x7f100092;
   public final static int abc_action_menu_overflow_description = 0x7f100093;
   public final static int abc_action_mode_done = 0x7f100094;
   public final static int abc_activity_chooser_view_see_all = 0x7f100095;
   public final static int abc_activitychooserview_choose_application = 0x7f100096;
   public final static int abc_capital_off = 0x7f100097;
   public final static int abc_capital_on = 0x7f100098;
   public final static int abc_menu_alt_shortcut_label = 0x7f100099;
   public final static int abc_menu_ctrl_shortcut_label = 0x7f10009a;
   public final static int abc_menu_delete_shortcut_label = 0x7f10009b;
   public final static int abc_menu_enter_shortcut_label = 0x7f10009c;
   public final static int abc_menu_function_shortcut_label = 0x7f10009d;
   public final static int abc_menu_meta_shortcut_label = 0x7f10009e;
   public final static int abc_menu_shift_shortcut_label = 0x7f10009f;
   public final static int abc_menu_space_shortcut_label = 0x7f1000a0;
   public final static int abc_menu_sym_shortcut_label = 0x7f1000a1;
   public final static int abc_prepend_shortcut_label = 0x7f1000a2;
   public final static int abc_search_hint = 0x7f1000a3;
   public final static int abc_searchview_description_clear = 0x7f1000a4;
   public final static int abc_searchview_description_query = 0x7f1000a5;
   public final static int abc_searchview_description_search = 0x7f1000a6;
   public final static int abc_searchview_description_submit = 0x7f1000a7;
   public final static int abc_searchview_description_voice = 0x7f1000a8;
   public final static int abc_shareactionprovider_share_with = 0x7f1000a9;
   public final static int abc_shareactionprovider_share_with_application = 0x7f1000aa;
   public final static int abc_toolbar_collapse_description = 0x7f1000ab;
   /**
    * From here on, position is decided by spelling alone, which is why unrelated names such as
    * app_name and bottom_sheet_behavior sit side by side.
    */
   public final static int activity_explorer = 0x7f1000b1;
   public final static int app_name = 0x7f1000b5;
   public final static int appbar_scrolling_view_behavior = 0x7f1000b7;
   public final static int bottom_sheet_behavior = 0x7f1000b8;
   /**
    * The 18 button_ constants span 0x7f1000b9 to 0x7f1000db, and as elsewhere a later name has a
    * higher value.
    */
   public final static int button_backup = 0x7f1000b9;
   public final static int button_clear = 0x7f1000ba;
   public final static int button_details = 0x7f1000bb;
   public final static int button_filter = 0x7f1000bd;
   public final static int button_kill = 0x7f1000c0;
   public final static int button_loadlog = 0x7f1000c1;
   public final static int button_multi_off = 0x7f1000c2;
   public final static int button_multi_on = 0x7f1000c3;
   public final static int button_open_backup = 0x7f1000c4;
   public final static int button_rename = 0x7f1000ca;
   public final static int button_reset = 0x7f1000cb;
   public final static int button_restore = 0x7f1000cc;
   public final static int button_savelog = 0x7f1000cd;
   public final static int button_select_all = 0x7f1000ce;
   public final static int button_select_user = 0x7f1000cf;
   public final static int button_share = 0x7f1000d0;
   public final static int button_stop = 0x7f1000da;
   public final static int button_test = 0x7f1000db;
   /**
    * The three character_counter_ constants take consecutive values, 0x7f1000dc through
    * 0x7f1000de.
    */
   public final static int character_counter_content_description = 0x7f1000dc;
   public final static int character_counter_overflowed_content_description = 0x7f1000dd;
   public final static int character_counter_pattern = 0x7f1000de;
   public final static int chip_text = 0x7f1000df;
   /**
    * clear_text_end_icon_content_description follows clear_sms because sms sorts before text, and
    * its value, 0x7f1000e4, is likewise the higher.
    */
   public final static int clear_calllog = 0x7f1000e1;
   public final static int clear_sms = 0x7f1000e3;
   public final static int clear_text_end_icon_content_description = 0x7f1000e4;
   /**
    * easy_reboot_title and exposed_dropdown_menu_content_description come next, then the
    * fab_transformation_ pair at the consecutive values 0x7f1000f4 and 0x7f1000f5.
    */
   public final static int easy_reboot_title = 0x7f1000ee;
   public final static int exposed_dropdown_menu_content_description = 0x7f1000f3;
   public final static int fab_transformation_scrim_behavior = 0x7f1000f4;
   public final static int fab_transformation_sheet_behavior = 0x7f1000f5;
   /**
    * Duration names are spread through the list by spelling: fifteen_ and five_ here, and
    * one_minute, ten_, thirty_ and two_minutes further down; in each pair the minutes name comes
    * first.
    */
   public final static int fifteen_minutes = 0x7f1000f7;
   public final static int fifteen_seconds = 0x7f1000f8;
   public final static int five_minutes = 0x7f1000f9;
   public final static int five_seconds = 0x7f1000fa;
   public final static int go_pro = 0x7f10011a;
   public final static int google_play = 0x7f10011b;
   /**
    * hide_bottom_view_on_scroll_behavior and icon_content_description come next by spelling, each
    * above the go_pro and google_play values.
    */
   public final static int hide_bottom_view_on_scroll_behavior = 0x7f10011d;
   public final static int icon_content_description = 0x7f10011e;
   public final static int manage_long = 0x7f100126;
   /**
    * The 14 menu_ constants span 0x7f100128 to 0x7f10015d; menu_sort_memory and menu_sort_name are
    * one apart.
    */
   public final static int menu_download = 0x7f100128;
   public final static int menu_help = 0x7f100130;
   public final static int menu_info = 0x7f100135;
   public final static int menu_online_help = 0x7f100138;
   public final static int menu_pause = 0x7f100139;
   public final static int menu_play = 0x7f10013a;
   public final static int menu_reload = 0x7f10014a;
   public final static int menu_reset = 0x7f10014b;
   public final static int menu_select_all = 0x7f10014c;
   public final static int menu_select_none = 0x7f10014d;
   public final static int menu_send = 0x7f10014e;
   public final static int menu_sort_memory = 0x7f100158;
   public final static int menu_sort_name = 0x7f100159;
   public final static int menu_text_search = 0x7f10015d;
   /**
    * The 12 mtrl_ constants are consecutive, 0x7f10015e through 0x7f100169, with the picker names
    * grouped under their shared mtrl_picker_ prefix.
    */
   public final static int mtrl_badge_numberless_content_description = 0x7f10015e;
   public final static int mtrl_chip_close_icon_content_description = 0x7f10015f;
   public final static int mtrl_exceed_max_badge_number_suffix = 0x7f100160;
   public final static int mtrl_picker_cancel = 0x7f100161;
   public final static int mtrl_picker_confirm = 0x7f100162;
   public final static int mtrl_picker_date_format = 0x7f100163;
   public final static int mtrl_picker_date_header_selected = 0x7f100164;
   public final static int mtrl_picker_date_header_title = 0x7f100165;
   public final static int mtrl_picker_date_header_unselected = 0x7f100166;
   public final static int mtrl_picker_range_header_selected = 0x7f100167;
   public final static int mtrl_picker_range_header_title = 0x7f100168;
   public final static int mtrl_picker_range_header_unselected = 0x7f100169;
   /**
    * no_permission, at 0x7f10016a, falls between the mtrl_ and notification_channel_ values just
    * as its name falls between theirs.
    */
   public final static int no_permission = 0x7f10016a;
   /**
    * The seven notification_channel_ constants are consecutive; general, installation and progress
    * each appear both bare and with a _title suffix, while hidden appears only with the suffix.
    */
   public final static int notification_channel_general = 0x7f10016e;
   public final static int notification_channel_general_title = 0x7f10016f;
   public final static int notification_channel_hidden_title = 0x7f100170;
   public final static int notification_channel_installation = 0x7f100171;
   public final static int notification_channel_installation_title = 0x7f100172;
   public final static int notification_channel_progress = 0x7f100173;
   public final static int notification_channel_progress_title = 0x7f100174;
   public final static int one_minute = 0x7f100175;
   public final static int open_long = 0x7f100176;
   /**
    * The password toggle description and the four path_password_ names are consecutive, 0x7f100178
    * through 0x7f10017c.
    */
   public final static int password_toggle_content_description = 0x7f100178;
   public final static int path_password_eye = 0x7f100179;
   public final static int path_password_eye_mask_strike_through = 0x7f10017a;
   public final static int path_password_eye_mask_visible = 0x7f10017b;
   public final static int path_password_strike_through = 0x7f10017c;
   /**
    * permission_read_external sorts after the path_password_ names because e follows a, and its
    * value, 0x7f100181, is likewise higher.
    */
   public final static int permission_read_external = 0x7f100181;
   /**
    * The seven lower-case prefs_ constants come before the PREFSKEY_ block because the sort
    * ignores case and an underscore sorts before the letter k.
    */
   public final static int prefs_font_size_default = 0x7f100190;
   public final static int prefs_icon_theme_3d = 0x7f100197;
   public final static int prefs_icon_theme_3d_theme = 0x7f100198;
   public final static int prefs_icon_theme_android_theme = 0x7f10019a;
   public final static int prefs_screen_theme = 0x7f1001d3;
   public final static int prefs_shortcut_theme_flat_dark = 0x7f1001e5;
   public final static int prefs_shortcut_theme_flat_light = 0x7f1001e6;
   /**
    * The 25 PREFSKEY_ constants run from 0x7f100000 to 0x7f10004c, below every other value in the
    * class; their place in the list comes from name order alone.
    */
   public final static int PREFSKEY_APP_COLORS = 0x7f100000;
   public final static int PREFSKEY_APP_DATA = 0x7f100001;
   public final static int PREFSKEY_BACKUP_LOCATION = 0x7f100007;
   public final static int PREFSKEY_BATT_MONITORING = 0x7f100008;
   public final static int PREFSKEY_ESTIMATES_DURATION = 0x7f10000d;
   public final static int PREFSKEY_FONT_SIZE = 0x7f10000f;
   public final static int PREFSKEY_ICON_THEME = 0x7f100012;
   public final static int PREFSKEY_KERNEL_COLOR = 0x7f100013;
   public final static int PREFSKEY_LANGUAGE = 0x7f100015;
   public final static int PREFSKEY_LIGHT_THEME = 0x7f100016;
   public final static int PREFSKEY_LOG_DEBUG_COLOR = 0x7f100018;
   public final static int PREFSKEY_LOG_ERROR_COLOR = 0x7f100019;
   public final static int PREFSKEY_LOG_INFO_COLOR = 0x7f10001a;
   public final static int PREFSKEY_LOG_WARN_COLOR = 0x7f10001b;
   public final static int PREFSKEY_MAIN_BUTTONS = 0x7f10001c;
   public final static int PREFSKEY_NOTIFICATION_SHORTCUT = 0x7f10001e;
   public final static int PREFSKEY_NOTIF_HIDDEN = 0x7f100020;
   public final static int PREFSKEY_NOTIF_PERSIST = 0x7f100022;
   public final static int PREFSKEY_SECONDARY_BACKUP_LOCATION = 0x7f100039;
   public final static int PREFSKEY_SYSTEM_COLOR = 0x7f100041;
   public final static int PREFSKEY_TAB_FONT_SIZE = 0x7f100042;
   public final static int PREFSKEY_TAB_STYLE = 0x7f100043;
   public final static int PREFSKEY_TEMPERATURE = 0x7f100044;
   public final static int PREFSKEY_USAGE_COLOR = 0x7f10004b;
   public final static int PREFSKEY_USER_COLOR = 0x7f10004c;
   /**
    * Values resume above the prefs_ group here, at 0x7f1002a8. Two equal values could not both be
    * case labels in one switch, since Java rejects duplicate case constants; the strictly rising
    * values keep each one distinct.
    */
   public final static int remove = 0x7f1002a8;
   public final static int required_permission = 0x7f1002a9;
   public final static int search_menu_title = 0x7f1002ab;
   public final static int show = 0x7f1002ad;
   public final static int status_bar_notification_info_overflow = 0x7f1002af;
   /**
    * The seven style_ constants run from style_blue to style_red in name order, so
    * style_ics_engraved follows style_ics.
    */
   public final static int style_blue = 0x7f1002b0;
   public final static int style_green = 0x7f1002b4;
   public final static int style_hidden = 0x7f1002b5;
   public final static int style_ics = 0x7f1002b6;
   public final static int style_ics_engraved = 0x7f1002b7;
   public final static int style_orange = 0x7f1002ba;
   public final static int style_red = 0x7f1002bb;
   public final static int tab_graphics = 0x7f1002c8;
   public final static int ten_minutes = 0x7f1002ce;
   public final static int ten_seconds = 0x7f1002cf;
   /**
    * The text_ block is the largest: 103 constants, from text_abort at 0x7f1002d4 to text_zipping
    * at 0x7f100425, with values rising strictly with the names.
    */
   public final static int text_abort = 0x7f1002d4;
   public final static int text_aid = 0x7f1002da;
   /**
    * The plain text_all_succeeded sorts first, then the _reboot form, then _reboot_required.
    */
   public final static int text_all_succeeded = 0x7f1002df;
   public final static int text_all_succeeded_reboot = 0x7f1002e0;
   public final static int text_all_succeeded_reboot_required = 0x7f1002e1;
   public final static int text_analyzing_content = 0x7f1002e3;
   public final static int text_analyzing_prepare = 0x7f1002e4;
   public final static int text_app_id = 0x7f1002ee;
   public final static int text_applying = 0x7f1002ef;
   public final static int text_backup_call_log = 0x7f1002f1;
   public final static int text_backup_sms = 0x7f1002f2;
   public final static int text_backups = 0x7f1002f4;
   public final static int text_close_navbar = 0x7f1002fe;
   public final static int text_confirm_remove_nav_bar = 0x7f100304;
   public final static int text_copy_to_clipboard = 0x7f100305;
   public final static int text_copying = 0x7f100306;
   public final static int text_cpu = 0x7f100307;
   public final static int text_cpu_freq = 0x7f10030c;
   public final static int text_custom = 0x7f10030f;
   public final static int text_custom_event = 0x7f100310;
   public final static int text_data = 0x7f100312;
   public final static int text_delete = 0x7f100314;
   public final static int text_disabled = 0x7f100315;
   public final static int text_every = 0x7f10031f;
   /**
    * The three text_failed_import_ constants, for backup, file and settings, are consecutive,
    * 0x7f100322 through 0x7f100324.
    */
   public final static int text_failed_import_backup = 0x7f100322;
   public final static int text_failed_import_file = 0x7f100323;
   public final static int text_failed_import_settings = 0x7f100324;
   public final static int text_free_unlocked = 0x7f10032c;
   public final static int text_graphic_length = 0x7f100335;
   public final static int text_group = 0x7f100339;
   public final static int text_hide_all_items = 0x7f10033b;
   public final static int text_hide_item = 0x7f10033c;
   public final static int text_iid = 0x7f100344;
   public final static int text_imported_file = 0x7f100345;
   public final static int text_importing_file = 0x7f100346;
   public final static int text_initd = 0x7f100348;
   /**
    * text_install_feature and text_install_free_unlocked, at 0x7f100349 and 0x7f10034a, sit well
    * above text_free_unlocked at 0x7f10032c, as their names dictate.
    */
   public final static int text_install_feature = 0x7f100349;
   public final static int text_install_free_unlocked = 0x7f10034a;
   public final static int text_internal = 0x7f10034d;
   public final static int text_jours = 0x7f10034f;
   public final static int text_loading = 0x7f100360;
   public final static int text_memory = 0x7f100365;
   public final static int text_moving = 0x7f10036e;
   public final static int text_n_a = 0x7f10036f;
   public final static int text_name = 0x7f100370;
   public final static int text_net = 0x7f100371;
   public final static int text_new = 0x7f100381;
   public final static int text_next = 0x7f100382;
   public final static int text_no = 0x7f100385;
   public final static int text_no_access = 0x7f100386;
   public final static int text_no_all = 0x7f100388;
   public final static int text_no_history = 0x7f100389;
   public final static int text_no_service = 0x7f10038f;
   /**
    * text_not_available follows the text_no_ names because an underscore sorts before the letter
    * t.
    */
   public final static int text_not_available = 0x7f100391;
   public final static int text_off = 0x7f100393;
   public final static int text_on = 0x7f100395;
   public final static int text_on_boot = 0x7f100396;
   /**
    * The six text_op_ constants are consecutive, 0x7f10039f through 0x7f1003a4.
    */
   public final static int text_op_background = 0x7f10039f;
   public final static int text_op_failed = 0x7f1003a0;
   public final static int text_op_failed_on = 0x7f1003a1;
   public final static int text_op_interrupted = 0x7f1003a2;
   public final static int text_op_path_error = 0x7f1003a3;
   public final static int text_op_success = 0x7f1003a4;
   public final static int text_open = 0x7f1003a5;
   public final static int text_open_navbar = 0x7f1003a8;
   public final static int text_others = 0x7f1003ab;
   public final static int text_overwrite = 0x7f1003ac;
   public final static int text_packages = 0x7f1003ad;
   /**
    * The prefixes per, pre and pro fix the order of text_permissions, text_preparing,
    * text_previous and text_processing, and so the order of their values.
    */
   public final static int text_permissions = 0x7f1003b1;
   public final static int text_preparing = 0x7f1003b2;
   public final static int text_previous = 0x7f1003b3;
   public final static int text_processing = 0x7f1003b5;
   public final static int text_read = 0x7f1003ba;
   public final static int text_remove_linked_backup = 0x7f1003c7;
   public final static int text_requires_usage_stats = 0x7f1003cb;
   public final static int text_save_name = 0x7f1003ce;
   public final static int text_sd = 0x7f1003d7;
   public final static int text_search_nothing_found = 0x7f1003d9;
   /**
    * text_select and its five longer forms hold consecutive values, 0x7f1003da through 0x7f1003df.
    */
   public final static int text_select = 0x7f1003da;
   public final static int text_select_path = 0x7f1003db;
   public final static int text_select_script = 0x7f1003dc;
   public final static int text_select_settings_import = 0x7f1003dd;
   public final static int text_select_shortcut = 0x7f1003de;
   public final static int text_select_value = 0x7f1003df;
   public final static int text_share_using = 0x7f1003e1;
   public final static int text_share_with = 0x7f1003e2;
   public final static int text_show_all_items = 0x7f1003f0;
   public final static int text_shutdown = 0x7f1003f1;
   /**
    * The four text_startup_ constants pair disable and enable with ok and ko suffixes, at
    * 0x7f1003f7 through 0x7f1003fa; disable sorts before enable.
    */
   public final static int text_startup_disable_ko = 0x7f1003f7;
   public final static int text_startup_disable_ok = 0x7f1003f8;
   public final static int text_startup_enable_ko = 0x7f1003f9;
   public final static int text_startup_enable_ok = 0x7f1003fa;
   /**
    * text_storage_issue through text_temperature are consecutive, 0x7f100401 to 0x7f100404.
    */
   public final static int text_storage_issue = 0x7f100401;
   public final static int text_summary = 0x7f100402;
   public final static int text_system = 0x7f100403;
   public final static int text_temperature = 0x7f100404;
   public final static int text_update_media = 0x7f10040c;
   public final static int text_voltage = 0x7f100410;
   /**
    * text_yes, text_yes_all and the two text_yes_no_do_not_ names are consecutive, 0x7f100421 to
    * 0x7f100424, with ask before say by spelling.
    */
   public final static int text_yes = 0x7f100421;
   public final static int text_yes_all = 0x7f100422;
   public final static int text_yes_no_do_not_ask_again = 0x7f100423;
   public final static int text_yes_no_do_not_say_again = 0x7f100424;
   public final static int text_zipping = 0x7f100425;
   public final static int thank_you = 0x7f100426;
   public final static int thirty_minutes = 0x7f100428;
   public final static int thirty_seconds = 0x7f100429;
   /**
    * The four title_ names form two consecutive pairs, 0x7f10042a and 0x7f10042b, then 0x7f100431
    * and 0x7f100432.
    */
   public final static int title_backup_call_log = 0x7f10042a;
   public final static int title_backup_sms = 0x7f10042b;
   public final static int title_rename_file = 0x7f100431;
   public final static int title_rename_folder = 0x7f100432;
   public final static int tripple_dots = 0x7f100435;
   public final static int two_minutes = 0x7f100436;

   /**
    * The 17 widget_ constants span 0x7f10045f to 0x7f100477; free_ and used_ each appear with
    * extsd, int, mem, sd and sys, so each free_ name has a used_ counterpart.
    */
   public final static int widget_cores = 0x7f10045f;
   public final static int widget_free_extsd = 0x7f100460;
   public final static int widget_free_int = 0x7f100461;
   public final static int widget_free_mem = 0x7f100462;
   public final static int widget_free_sd = 0x7f100463;
   public final static int widget_free_sys = 0x7f100464;
   public final static int widget_freq = 0x7f100465;
   public final static int widget_gov = 0x7f100466;
   public final static int widget_load = 0x7f10046d;
   public final static int widget_pc = 0x7f10046f;
   public final static int widget_sleep = 0x7f100471;
   public final static int widget_temp = 0x7f100472;
   public final static int widget_used_extsd = 0x7f100473;
   /**
    * Each widget_used_ value is 0x13, or 19, above its widget_free_ counterpart, for example
    * 0x7f100460 and 0x7f100473 for extsd.
    */
   public final static int widget_used_int = 0x7f100474;
   public final static int widget_used_mem = 0x7f100475;
   public final static int widget_used_sd = 0x7f100476;
   public final static int widget_used_sys = 0x7f100477;
   /**
    * The four yes_no_ constants close the class and hold its highest values, 0x7f100483 through
    * 0x7f100486.
    */
   public final static int yes_no_premission_internet_firewall = 0x7f100483;
   public final static int yes_no_premission_internet_firewall_warning = 0x7f100484;
   public final static int yes_no_read_logs = 0x7f100485;
   public final static int yes_no_remove_sd_protection = 0x7f100486;



}
