/*
 * Gives named int constants for code to refer to instead of bare literals, with no methods and no
 * instance state. All values are written in hex, are distinct, and rise strictly in declaration
 * order. The names are in ASCII order, so every uppercase PREFSKEY_ name comes before the
 * lowercase ones. Because each field is static, final and set from a literal, javac copies the
 * value into any class that reads it. A changed value therefore reaches a caller only after that
 * caller is recompiled.
 */
package unnamed;

/**
 * The class is final but declares no constructor, so Java adds a public no-argument one. An
 * instance would still carry no state, because every member is static.
 */
public final class StringResourceIds {
    /**
     * The lowest value in the class: 0x7f100000 is 2131755008 in decimal. That is below
     * Integer.MAX_VALUE (2147483647), so it and every later value in the file fit in a positive
     * int.
     */
    public static final int PREFSKEY_APP_COLORS = 0x7f100000;

    /**
     * The values are not contiguous. This constant is 0x7f100001, and the next one is 0x7f100007,
     * a gap of 6. Code should look constants up by name and never compute one from its neighbour
     * by adding 1.
     */
    public static final int PREFSKEY_APP_DATA = 0x7f100001;

    public static final int PREFSKEY_BACKUP_LOCATION = 0x7f100007;

    public static final int PREFSKEY_BATT_MONITORING = 0x7f100008;

    public static final int PREFSKEY_ESTIMATES_DURATION = 0x7f10000d;

    public static final int PREFSKEY_FONT_SIZE = 0x7f10000f;

    public static final int PREFSKEY_ICON_THEME = 0x7f100012;

    public static final int PREFSKEY_KERNEL_COLOR = 0x7f100013;

    public static final int PREFSKEY_LANGUAGE = 0x7f100015;

    public static final int PREFSKEY_LIGHT_THEME = 0x7f100016;

    public static final int PREFSKEY_LOG_DEBUG_COLOR = 0x7f100018;

    public static final int PREFSKEY_LOG_ERROR_COLOR = 0x7f100019;

    public static final int PREFSKEY_LOG_INFO_COLOR = 0x7f10001a;

    public static final int PREFSKEY_LOG_WARN_COLOR = 0x7f10001b;

    public static final int PREFSKEY_MAIN_BUTTONS = 0x7f10001c;

    public static final int PREFSKEY_NOTIFICATION_SHORTCUT = 0x7f10001e;

    public static final int PREFSKEY_NOTIF_HIDDEN = 0x7f100020;

    public static final int PREFSKEY_NOTIF_PERSIST = 0x7f100022;

    /**
     * The PREFSKEY_ run has 26 constants, from 0x7f100000 to 0x7f10004c. Here the step from
     * PREFSKEY_NOTIF_PERSIST (0x7f100022) to PREFSKEY_RECORD_TEMP (0x7f100034) is 0x12, which is
     * 18. Nothing in the class ties a name to a fixed distance from another.
     */
    public static final int PREFSKEY_RECORD_TEMP = 0x7f100034;

    public static final int PREFSKEY_SECONDARY_BACKUP_LOCATION = 0x7f100039;

    public static final int PREFSKEY_SYSTEM_COLOR = 0x7f100041;

    public static final int PREFSKEY_TAB_FONT_SIZE = 0x7f100042;

    public static final int PREFSKEY_TAB_STYLE = 0x7f100043;

    public static final int PREFSKEY_TEMPERATURE = 0x7f100044;

    public static final int PREFSKEY_USAGE_COLOR = 0x7f10004b;

    /**
     * This is the last uppercase name. The lowercase run that follows starts at 0x7f100091, which
     * is 0x45 (69) above this value, so ordering by value and ordering by name still agree.
     */
    public static final int PREFSKEY_USER_COLOR = 0x7f10004c;

    /**
     * The abc_ run has 27 constants, from 0x7f100091 to 0x7f1000ab. Within it, each value is
     * exactly 1 above the one before. That contiguity holds only inside this run and is broken
     * again at activity_explorer, 0x7f1000b1.
     */
    public static final int abc_action_bar_home_description = 0x7f100091;

    public static final int abc_action_bar_up_description = 0x7f100092;

    public static final int abc_action_menu_overflow_description = 0x7f100093;

    public static final int abc_action_mode_done = 0x7f100094;

    public static final int abc_activity_chooser_view_see_all = 0x7f100095;

    public static final int abc_activitychooserview_choose_application = 0x7f100096;

    public static final int abc_capital_off = 0x7f100097;

    public static final int abc_capital_on = 0x7f100098;

    public static final int abc_menu_alt_shortcut_label = 0x7f100099;

    public static final int abc_menu_ctrl_shortcut_label = 0x7f10009a;

    public static final int abc_menu_delete_shortcut_label = 0x7f10009b;

    public static final int abc_menu_enter_shortcut_label = 0x7f10009c;

    public static final int abc_menu_function_shortcut_label = 0x7f10009d;

    public static final int abc_menu_meta_shortcut_label = 0x7f10009e;

    public static final int abc_menu_shift_shortcut_label = 0x7f10009f;

    public static final int abc_menu_space_shortcut_label = 0x7f1000a0;

    public static final int abc_menu_sym_shortcut_label = 0x7f1000a1;

    public static final int abc_prepend_shortcut_label = 0x7f1000a2;

    public static final int abc_search_hint = 0x7f1000a3;

    public static final int abc_searchview_description_clear = 0x7f1000a4;

    public static final int abc_searchview_description_query = 0x7f1000a5;

    public static final int abc_searchview_description_search = 0x7f1000a6;

    public static final int abc_searchview_description_submit = 0x7f1000a7;

    public static final int abc_searchview_description_voice = 0x7f1000a8;

    public static final int abc_shareactionprovider_share_with = 0x7f1000a9;

    public static final int abc_shareactionprovider_share_with_application = 0x7f1000aa;

    public static final int abc_toolbar_collapse_description = 0x7f1000ab;

    /**
     * A new constant placed by name between two neighbours keeps the rising order only if its
     * value lies strictly between theirs. Between activity_explorer (0x7f1000b1) and app_name
     * (0x7f1000b5), only 0x7f1000b2 to 0x7f1000b4 would fit.
     */
    public static final int activity_explorer = 0x7f1000b1;

    public static final int app_name = 0x7f1000b5;

    public static final int appbar_scrolling_view_behavior = 0x7f1000b7;

    public static final int bottom_sheet_behavior = 0x7f1000b8;

    /**
     * The button_ run has 23 constants, from 0x7f1000b9 to 0x7f1000db. It has gaps inside it, for
     * example from button_filter (0x7f1000bd) to button_kill (0x7f1000c0), and from button_share
     * (0x7f1000d0) to button_stop (0x7f1000da).
     */
    public static final int button_backup = 0x7f1000b9;

    public static final int button_clear = 0x7f1000ba;

    public static final int button_details = 0x7f1000bb;

    public static final int button_filter = 0x7f1000bd;

    public static final int button_kill = 0x7f1000c0;

    public static final int button_loadlog = 0x7f1000c1;

    public static final int button_multi_off = 0x7f1000c2;

    public static final int button_multi_on = 0x7f1000c3;

    public static final int button_open_backup = 0x7f1000c4;

    public static final int button_open_data = 0x7f1000c5;

    public static final int button_process_logcat = 0x7f1000c6;

    public static final int button_process_market = 0x7f1000c7;

    public static final int button_process_open_log = 0x7f1000c8;

    public static final int button_process_settings = 0x7f1000c9;

    public static final int button_rename = 0x7f1000ca;

    public static final int button_reset = 0x7f1000cb;

    public static final int button_restore = 0x7f1000cc;

    public static final int button_savelog = 0x7f1000cd;

    public static final int button_select_all = 0x7f1000ce;

    public static final int button_select_user = 0x7f1000cf;

    public static final int button_share = 0x7f1000d0;

    public static final int button_stop = 0x7f1000da;

    public static final int button_test = 0x7f1000db;

    /**
     * Each constant is a compile-time constant expression, so it can serve as a case label in a
     * switch over an int. Two labels can never clash because no value repeats. This one is
     * 0x7f1000dc, which is 2131755228.
     */
    public static final int character_counter_content_description = 0x7f1000dc;

    public static final int character_counter_overflowed_content_description = 0x7f1000dd;

    public static final int character_counter_pattern = 0x7f1000de;

    public static final int chip_text = 0x7f1000df;

    public static final int clear_calllog = 0x7f1000e1;

    public static final int clear_sms = 0x7f1000e3;

    public static final int clear_text_end_icon_content_description = 0x7f1000e4;

    public static final int easy_reboot_title = 0x7f1000ee;

    public static final int exposed_dropdown_menu_content_description = 0x7f1000f3;

    public static final int fab_transformation_scrim_behavior = 0x7f1000f4;

    public static final int fab_transformation_sheet_behavior = 0x7f1000f5;

    public static final int fifteen_minutes = 0x7f1000f7;

    public static final int fifteen_seconds = 0x7f1000f8;

    public static final int five_minutes = 0x7f1000f9;

    public static final int five_seconds = 0x7f1000fa;

    /**
     * The values cross from two hex digits after 0x7f100 to three here:
     * fab_transformation_sheet_behavior and five_seconds end in f5 and fa, and go_pro is
     * 0x7f10011a. The rising order still holds.
     */
    public static final int go_pro = 0x7f10011a;

    public static final int google_play = 0x7f10011b;

    public static final int hide_bottom_view_on_scroll_behavior = 0x7f10011d;

    public static final int icon_content_description = 0x7f10011e;

    public static final int manage_long = 0x7f100126;

    public static final int menu_download = 0x7f100128;

    public static final int menu_help = 0x7f100130;

    public static final int menu_info = 0x7f100135;

    public static final int menu_online_help = 0x7f100138;

    public static final int menu_pause = 0x7f100139;

    public static final int menu_play = 0x7f10013a;

    public static final int menu_reload = 0x7f10014a;

    public static final int menu_reset = 0x7f10014b;

    public static final int menu_select_all = 0x7f10014c;

    public static final int menu_select_none = 0x7f10014d;

    public static final int menu_send = 0x7f10014e;

    public static final int menu_sort_memory = 0x7f100158;

    public static final int menu_sort_name = 0x7f100159;

    public static final int menu_text_search = 0x7f10015d;

    /**
     * The mtrl_ run has 12 constants, from 0x7f10015e to 0x7f100169. All are consecutive, so the
     * run covers exactly 0x169 - 0x15e + 1 = 12 values.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f10015e;

    public static final int mtrl_chip_close_icon_content_description = 0x7f10015f;

    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f100160;

    public static final int mtrl_picker_cancel = 0x7f100161;

    public static final int mtrl_picker_confirm = 0x7f100162;

    public static final int mtrl_picker_date_format = 0x7f100163;

    public static final int mtrl_picker_date_header_selected = 0x7f100164;

    public static final int mtrl_picker_date_header_title = 0x7f100165;

    public static final int mtrl_picker_date_header_unselected = 0x7f100166;

    public static final int mtrl_picker_range_header_selected = 0x7f100167;

    public static final int mtrl_picker_range_header_title = 0x7f100168;

    public static final int mtrl_picker_range_header_unselected = 0x7f100169;

    /**
     * Right after the mtrl_ run, no_permission takes the next value, 0x7f10016a. The gap then
     * reopens up to notification_channel_progress at 0x7f100173.
     */
    public static final int no_permission = 0x7f10016a;

    public static final int notification_channel_progress = 0x7f100173;

    public static final int notification_channel_progress_title = 0x7f100174;

    public static final int one_minute = 0x7f100175;

    public static final int open_long = 0x7f100176;

    public static final int password_toggle_content_description = 0x7f100178;

    public static final int path_password_eye = 0x7f100179;

    public static final int path_password_eye_mask_strike_through = 0x7f10017a;

    public static final int path_password_eye_mask_visible = 0x7f10017b;

    public static final int path_password_strike_through = 0x7f10017c;

    public static final int permission_read_external = 0x7f100181;

    public static final int prefs_font_size_default = 0x7f100190;

    public static final int prefs_icon_theme_3d = 0x7f100197;

    public static final int prefs_icon_theme_3d_theme = 0x7f100198;

    public static final int prefs_icon_theme_android_theme = 0x7f10019a;

    /**
     * The widest gap in the file is from prefs_screen_theme (0x7f1001d3) to remove (0x7f1002a8).
     * That is 0xd5, or 213, between neighbours that sit next to each other by name.
     */
    public static final int prefs_screen_theme = 0x7f1001d3;

    public static final int remove = 0x7f1002a8;

    public static final int required_permission = 0x7f1002a9;

    public static final int search_menu_title = 0x7f1002ab;

    public static final int show = 0x7f1002ad;

    public static final int space_not_supported = 0x7f1002ae;

    public static final int status_bar_notification_info_overflow = 0x7f1002af;

    public static final int style_blue = 0x7f1002b0;

    public static final int style_green = 0x7f1002b4;

    public static final int style_hidden = 0x7f1002b5;

    public static final int style_ics = 0x7f1002b6;

    public static final int style_ics_engraved = 0x7f1002b7;

    public static final int style_orange = 0x7f1002ba;

    public static final int style_red = 0x7f1002bb;

    public static final int tab_graphics = 0x7f1002c8;

    public static final int ten_minutes = 0x7f1002ce;

    public static final int ten_seconds = 0x7f1002cf;

    /**
     * The text_ run is the largest, with 105 constants from 0x7f1002d4 (2131755732) to 0x7f100425
     * (2131756069). It is not contiguous: 0x425 - 0x2d4 + 1 is 338 values, of which only 105 are
     * used.
     */
    public static final int text_abort = 0x7f1002d4;

    public static final int text_aid = 0x7f1002da;

    public static final int text_all_succeeded = 0x7f1002df;

    public static final int text_all_succeeded_reboot = 0x7f1002e0;

    public static final int text_all_succeeded_reboot_required = 0x7f1002e1;

    public static final int text_analyzing_content = 0x7f1002e3;

    public static final int text_analyzing_prepare = 0x7f1002e4;

    public static final int text_app_id = 0x7f1002ee;

    public static final int text_applying = 0x7f1002ef;

    public static final int text_backup_call_log = 0x7f1002f1;

    public static final int text_backup_sms = 0x7f1002f2;

    public static final int text_backups = 0x7f1002f4;

    public static final int text_close_navbar = 0x7f1002fe;

    public static final int text_coming_soon = 0x7f1002ff;

    public static final int text_confirm_remove_nav_bar = 0x7f100304;

    public static final int text_copy_to_clipboard = 0x7f100305;

    public static final int text_copying = 0x7f100306;

    public static final int text_cpu = 0x7f100307;

    public static final int text_cpu_freq = 0x7f10030c;

    public static final int text_custom = 0x7f10030f;

    public static final int text_custom_event = 0x7f100310;

    public static final int text_data = 0x7f100312;

    public static final int text_delete = 0x7f100314;

    public static final int text_disabled = 0x7f100315;

    public static final int text_every = 0x7f10031f;

    public static final int text_failed_import_backup = 0x7f100322;

    public static final int text_failed_import_file = 0x7f100323;

    public static final int text_failed_import_settings = 0x7f100324;

    public static final int text_free_unlocked = 0x7f10032c;

    public static final int text_graphic_length = 0x7f100335;

    public static final int text_group = 0x7f100339;

    public static final int text_hide_all_items = 0x7f10033b;

    public static final int text_hide_item = 0x7f10033c;

    public static final int text_iid = 0x7f100344;

    public static final int text_imported_file = 0x7f100345;

    public static final int text_importing_file = 0x7f100346;

    public static final int text_initd = 0x7f100348;

    public static final int text_install_feature = 0x7f100349;

    public static final int text_install_free_unlocked = 0x7f10034a;

    public static final int text_internal = 0x7f10034d;

    public static final int text_jours = 0x7f10034f;

    public static final int text_loading = 0x7f100360;

    public static final int text_memory = 0x7f100365;

    public static final int text_moving = 0x7f10036e;

    public static final int text_n_a = 0x7f10036f;

    public static final int text_name = 0x7f100370;

    public static final int text_net = 0x7f100371;

    public static final int text_new = 0x7f100381;

    public static final int text_next = 0x7f100382;

    public static final int text_no = 0x7f100385;

    public static final int text_no_access = 0x7f100386;

    public static final int text_no_all = 0x7f100388;

    public static final int text_no_history = 0x7f100389;

    public static final int text_no_service = 0x7f10038f;

    public static final int text_not_available = 0x7f100391;

    public static final int text_off = 0x7f100393;

    public static final int text_on = 0x7f100395;

    public static final int text_on_boot = 0x7f100396;

    public static final int text_op_background = 0x7f10039f;

    public static final int text_op_failed = 0x7f1003a0;

    /**
     * text_op_failed through text_op_success run from 0x7f1003a0 to 0x7f1003a4 with no gap.
     * text_open is 0x7f1003a5, so the five text_op_ names and text_open follow each other
     * directly.
     */
    public static final int text_op_failed_on = 0x7f1003a1;

    public static final int text_op_interrupted = 0x7f1003a2;

    public static final int text_op_path_error = 0x7f1003a3;

    public static final int text_op_success = 0x7f1003a4;

    public static final int text_open = 0x7f1003a5;

    public static final int text_open_navbar = 0x7f1003a8;

    public static final int text_others = 0x7f1003ab;

    public static final int text_overwrite = 0x7f1003ac;

    public static final int text_packages = 0x7f1003ad;

    public static final int text_permissions = 0x7f1003b1;

    public static final int text_preparing = 0x7f1003b2;

    public static final int text_previous = 0x7f1003b3;

    public static final int text_processing = 0x7f1003b5;

    public static final int text_protecting_x_backups = 0x7f1003b7;

    public static final int text_read = 0x7f1003ba;

    public static final int text_remove_linked_backup = 0x7f1003c7;

    public static final int text_requires_usage_stats = 0x7f1003cb;

    public static final int text_save_name = 0x7f1003ce;

    public static final int text_sd = 0x7f1003d7;

    public static final int text_search_nothing_found = 0x7f1003d9;

    public static final int text_select = 0x7f1003da;

    public static final int text_select_path = 0x7f1003db;

    public static final int text_select_script = 0x7f1003dc;

    public static final int text_select_settings_import = 0x7f1003dd;

    public static final int text_select_value = 0x7f1003df;

    public static final int text_share_using = 0x7f1003e1;

    public static final int text_share_with = 0x7f1003e2;

    public static final int text_show_all_items = 0x7f1003f0;

    public static final int text_shutdown = 0x7f1003f1;

    public static final int text_startup_disable_ko = 0x7f1003f7;

    public static final int text_startup_disable_ok = 0x7f1003f8;

    public static final int text_startup_enable_ko = 0x7f1003f9;

    public static final int text_startup_enable_ok = 0x7f1003fa;

    public static final int text_storage_issue = 0x7f100401;

    public static final int text_summary = 0x7f100402;

    public static final int text_system = 0x7f100403;

    public static final int text_temperature = 0x7f100404;

    public static final int text_update_media = 0x7f10040c;

    public static final int text_voltage = 0x7f100410;

    /**
     * The last four text_ names continue one run of consecutive values with thank_you.
     * text_x_backups is 0x7f100420, then text_yes 0x7f100421, up to thank_you at 0x7f100426.
     */
    public static final int text_x_backups = 0x7f100420;

    public static final int text_yes = 0x7f100421;

    public static final int text_yes_all = 0x7f100422;

    public static final int text_yes_no_do_not_ask_again = 0x7f100423;

    public static final int text_yes_no_do_not_say_again = 0x7f100424;

    public static final int text_zipping = 0x7f100425;

    public static final int thank_you = 0x7f100426;

    public static final int thirty_minutes = 0x7f100428;

    public static final int thirty_seconds = 0x7f100429;

    public static final int title_backup_call_log = 0x7f10042a;

    public static final int title_backup_sms = 0x7f10042b;

    public static final int title_rename_file = 0x7f100431;

    public static final int title_rename_folder = 0x7f100432;

    /**
     * These names are used exactly as spelled. Renaming one, or correcting its spelling, breaks
     * every caller that refers to it.
     */
    public static final int tripple_dots = 0x7f100435;

    public static final int two_minutes = 0x7f100436;

    /**
     * The widget_ run has 17 constants, from 0x7f10045f to 0x7f100477. widget_gov (0x7f100466)
     * jumps to widget_load (0x7f10046d) and widget_pc (0x7f10046f) jumps to widget_sleep
     * (0x7f100471). The rest are consecutive.
     */
    public static final int widget_cores = 0x7f10045f;

    public static final int widget_free_extsd = 0x7f100460;

    public static final int widget_free_int = 0x7f100461;

    public static final int widget_free_mem = 0x7f100462;

    public static final int widget_free_sd = 0x7f100463;

    public static final int widget_free_sys = 0x7f100464;

    public static final int widget_freq = 0x7f100465;

    public static final int widget_gov = 0x7f100466;

    public static final int widget_load = 0x7f10046d;

    public static final int widget_pc = 0x7f10046f;

    public static final int widget_sleep = 0x7f100471;

    public static final int widget_temp = 0x7f100472;

    public static final int widget_used_extsd = 0x7f100473;

    public static final int widget_used_int = 0x7f100474;

    public static final int widget_used_mem = 0x7f100475;

    public static final int widget_used_sd = 0x7f100476;

    public static final int widget_used_sys = 0x7f100477;

    /**
     * The last four constants, the yes_no_ names, are consecutive from 0x7f100483 to 0x7f100486.
     * The final value is 0x7f100486, which is 2131756166, the highest in the class.
     */
    public static final int yes_no_premission_internet_firewall = 0x7f100483;

    public static final int yes_no_premission_internet_firewall_warning = 0x7f100484;

    public static final int yes_no_read_logs = 0x7f100485;

    public static final int yes_no_remove_sd_protection = 0x7f100486;
}
