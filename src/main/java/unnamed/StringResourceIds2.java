/*
 * Gives over six hundred names a fixed positive int number each, as public static final fields of
 * one final class with no methods and no instance state. Most fields get their number in their own
 * declaration, which makes them compile-time constants that the compiler copies straight into any
 * class that reads them. The 62 fields declared without a value get theirs in the static block at
 * the end, which runs once when the class is first initialized. Across both groups the numbers
 * rise in the order the names are declared, with some numbers skipped between neighbours.
 */
package unnamed;

/**
 * Callers only read the fields. The class declares no constructor or instance fields, so an
 * instance carries no data, and every number is reachable only as a static field. Because every
 * field is final, nothing can change a number while the program runs; a new number takes an edit
 * and a recompile. Nothing here stops two names from sharing a number, and Java would compile that
 * without complaint, so a caller comparing numbers could no longer tell those two names apart.
 */
public final class StringResourceIds2 {
    /**
     * A field like this one, primitive, static, final and set to a literal in its declaration, is
     * a constant variable. Reading it from another class does not initialize this class, and the
     * compiler writes the literal into the caller's own class file. So changing a number here has
     * no effect on classes compiled earlier until they are recompiled too. Such fields are also
     * allowed as switch case labels and annotation values.
     */
    public static final int PREFSKEY_APP_COLORS = 2131755008;
    public static final int PREFSKEY_APP_DATA = 2131755009;
    /**
     * The numbers jump from 2131755009 to 2131755015 here, so the five numbers in between belong
     * to no field of this class. Gaps like this recur all through the list. A caller that steps
     * from one number to the next cannot rely on landing on a declared name.
     */
    public static final int PREFSKEY_BACKUP_LOCATION = 2131755015;
    public static final int PREFSKEY_BATT_MONITORING = 2131755016;
    public static final int PREFSKEY_CPU_BOOT_MPD = 2131755018;
    public static final int PREFSKEY_CPU_BOOT_THERMAL = 2131755019;
    public static final int PREFSKEY_CPU_BOOT_VOLTAGE = 2131755020;
    public static final int PREFSKEY_ESTIMATES_DURATION = 2131755021;
    public static final int PREFSKEY_FONT_SIZE = 2131755023;
    /**
     * Declared with no value, this is a blank final. Java requires the static block to assign it
     * exactly once; leaving the assignment out or writing it twice stops compilation. It is not a
     * constant variable, so reading it from elsewhere fetches the value at run time and first
     * makes the class initialize. It cannot serve as a switch case label. The value it gets in the
     * static block, 2131755024, falls between PREFSKEY_FONT_SIZE's 2131755023 and
     * PREFSKEY_ICON_THEME's 2131755026, keeping the rising order.
     */
    public static final int PREFSKEY_HIDE_LEVEL;
    public static final int PREFSKEY_HIDE_LOW;
    /**
     * PREFSKEY_ICON_THEME's 2131755026 follows PREFSKEY_HIDE_LOW's 2131755025 from the static
     * block. So the inline and blank-final fields interleave in one sequence, and the sequence
     * only shows when both places are read together.
     */
    public static final int PREFSKEY_ICON_THEME = 2131755026;
    public static final int PREFSKEY_KERNEL_COLOR = 2131755027;
    public static final int PREFSKEY_LANGUAGE = 2131755029;
    public static final int PREFSKEY_LIGHT_THEME = 2131755030;
    public static final int PREFSKEY_LOG_DEBUG_COLOR = 2131755032;
    public static final int PREFSKEY_LOG_ERROR_COLOR = 2131755033;
    public static final int PREFSKEY_LOG_INFO_COLOR = 2131755034;
    public static final int PREFSKEY_LOG_WARN_COLOR = 2131755035;
    public static final int PREFSKEY_MAIN_BUTTONS = 2131755036;
    public static final int PREFSKEY_NOTIFICATION_SHORTCUT = 2131755038;
    public static final int PREFSKEY_NOTIF_HIDDEN = 2131755040;
    public static final int PREFSKEY_NOTIF_PERSIST = 2131755042;
    /**
     * The run of blank finals from here down to PREFSKEY_RECORD_WIFI holds 19 names. The static
     * block gives them the consecutive numbers 2131755043 through 2131755061, one apiece. Counting
     * from ALL at 2131755043, WIFI is the nineteenth, and 2131755043 + 18 = 2131755061.
     */
    public static final int PREFSKEY_RECORD_ALL;
    public static final int PREFSKEY_RECORD_BATT;
    public static final int PREFSKEY_RECORD_BOOT;
    public static final int PREFSKEY_RECORD_BT;
    public static final int PREFSKEY_RECORD_CALLS;
    public static final int PREFSKEY_RECORD_CONTINUOUS;
    public static final int PREFSKEY_RECORD_DATA;
    public static final int PREFSKEY_RECORD_FREQ;
    public static final int PREFSKEY_RECORD_GPS;
    public static final int PREFSKEY_RECORD_LOCATION;
    public static final int PREFSKEY_RECORD_MEM;
    public static final int PREFSKEY_RECORD_NET;
    public static final int PREFSKEY_RECORD_NOTIF;
    public static final int PREFSKEY_RECORD_PHONE;
    public static final int PREFSKEY_RECORD_RATE;
    public static final int PREFSKEY_RECORD_SCREEN;
    public static final int PREFSKEY_RECORD_SHORTCUT;
    public static final int PREFSKEY_RECORD_TEMP;
    public static final int PREFSKEY_RECORD_WIFI;
    /**
     * After the blank-final run ends at 2131755061, the inline numbers resume at 2131755063. No
     * field in this class holds 2131755062.
     */
    public static final int PREFSKEY_RESET_NAV_BAR = 2131755063;
    public static final int PREFSKEY_RESET_YES_NO = 2131755064;
    public static final int PREFSKEY_SECONDARY_BACKUP_LOCATION = 2131755065;
    /**
     * PREFSKEY_SYSTEM_COLOR jumps to 2131755073 from 2131755065 on the line before, leaving seven
     * numbers unused. The next three fields then continue one apart, through 2131755076.
     */
    public static final int PREFSKEY_SYSTEM_COLOR = 2131755073;
    public static final int PREFSKEY_TAB_FONT_SIZE = 2131755074;
    public static final int PREFSKEY_TAB_STYLE = 2131755075;
    public static final int PREFSKEY_TEMPERATURE = 2131755076;
    public static final int PREFSKEY_USAGE_COLOR = 2131755083;
    public static final int PREFSKEY_USER_COLOR = 2131755084;
    /**
     * The five ab_ names run 2131755148 through 2131755152 with no gap. They directly precede the
     * abc_ run, which begins one higher.
     */
    public static final int ab_apply_boot = 2131755148;
    public static final int ab_apply_boot_init = 2131755149;
    public static final int ab_apply_boot_on = 2131755150;
    public static final int ab_apply_boot_update = 2131755151;
    public static final int ab_apply_tap_update = 2131755152;
    /**
     * The abc_ names form one unbroken run of 27 numbers, from 2131755153 through 2131755179.
     * Inserting a new field here with a number already used would still compile, so any new number
     * has to be checked against the whole class, static block included.
     */
    public static final int abc_action_bar_home_description = 2131755153;
    public static final int abc_action_bar_up_description = 2131755154;
    public static final int abc_action_menu_overflow_description = 2131755155;
    public static final int abc_action_mode_done = 2131755156;
    public static final int abc_activity_chooser_view_see_all = 2131755157;
    public static final int abc_activitychooserview_choose_application = 2131755158;
    public static final int abc_capital_off = 2131755159;
    public static final int abc_capital_on = 2131755160;
    public static final int abc_menu_alt_shortcut_label = 2131755161;
    public static final int abc_menu_ctrl_shortcut_label = 2131755162;
    public static final int abc_menu_delete_shortcut_label = 2131755163;
    public static final int abc_menu_enter_shortcut_label = 2131755164;
    public static final int abc_menu_function_shortcut_label = 2131755165;
    public static final int abc_menu_meta_shortcut_label = 2131755166;
    public static final int abc_menu_shift_shortcut_label = 2131755167;
    public static final int abc_menu_space_shortcut_label = 2131755168;
    public static final int abc_menu_sym_shortcut_label = 2131755169;
    public static final int abc_prepend_shortcut_label = 2131755170;
    public static final int abc_search_hint = 2131755171;
    public static final int abc_searchview_description_clear = 2131755172;
    public static final int abc_searchview_description_query = 2131755173;
    public static final int abc_searchview_description_search = 2131755174;
    public static final int abc_searchview_description_submit = 2131755175;
    public static final int abc_searchview_description_voice = 2131755176;
    public static final int abc_shareactionprovider_share_with = 2131755177;
    public static final int abc_shareactionprovider_share_with_application = 2131755178;
    public static final int abc_toolbar_collapse_description = 2131755179;
    /**
     * Set in the static block to 2131755180, the number directly after
     * abc_toolbar_collapse_description. activity_analyzer_live, just below, is likewise blank and
     * gets 2131755182. That leaves activity_analyzer_list's inline 2131755181 between two numbers
     * assigned elsewhere.
     */
    public static final int activity_analyzer;
    public static final int activity_analyzer_list = 2131755181;
    public static final int activity_analyzer_live;
    public static final int activity_explorer = 2131755185;
    /**
     * Blank final that the static block sets to 2131755189, one below app_shorcut's 2131755190.
     * The name is kept exactly as written, and nothing else in this class refers to it.
     */
    public static final int app_name;
    public static final int app_shorcut = 2131755190;
    public static final int appbar_scrolling_view_behavior = 2131755191;
    public static final int bottom_sheet_behavior = 2131755192;
    /**
     * The button_ names mostly step by one but skip in places: 2131755195 to 2131755197,
     * 2131755197 to 2131755200, and 2131755216 to 2131755226. Code that walks these numbers in
     * sequence would meet values that no field here names.
     */
    public static final int button_backup = 2131755193;
    public static final int button_clear = 2131755194;
    public static final int button_details = 2131755195;
    public static final int button_filter = 2131755197;
    public static final int button_kill = 2131755200;
    public static final int button_loadlog = 2131755201;
    public static final int button_multi_off = 2131755202;
    public static final int button_multi_on = 2131755203;
    public static final int button_open_backup = 2131755204;
    public static final int button_open_data = 2131755205;
    public static final int button_process_logcat = 2131755206;
    public static final int button_process_market = 2131755207;
    public static final int button_process_open_log = 2131755208;
    public static final int button_process_settings = 2131755209;
    public static final int button_rename = 2131755210;
    public static final int button_reset = 2131755211;
    public static final int button_restore = 2131755212;
    public static final int button_savelog = 2131755213;
    public static final int button_select_all = 2131755214;
    public static final int button_select_user = 2131755215;
    public static final int button_share = 2131755216;
    public static final int button_stop = 2131755226;
    public static final int button_test = 2131755227;
    /**
     * Three character_counter_ names take 2131755228 through 2131755230, continuing directly from
     * button_test's 2131755227.
     */
    public static final int character_counter_content_description = 2131755228;
    public static final int character_counter_overflowed_content_description = 2131755229;
    public static final int character_counter_pattern = 2131755230;
    public static final int chip_text = 2131755231;
    public static final int clear_calllog = 2131755233;
    public static final int clear_sms = 2131755235;
    public static final int clear_text_end_icon_content_description = 2131755236;
    public static final int donate = 2131755240;
    public static final int easy_debug_text = 2131755241;
    public static final int easy_debug_title = 2131755242;
    public static final int easy_donate_text = 2131755243;
    public static final int easy_rate_text = 2131755244;
    public static final int easy_rate_title = 2131755245;
    public static final int easy_reboot_title = 2131755246;
    public static final int easy_support_text = 2131755247;
    public static final int easy_support_title = 2131755248;
    public static final int easy_version_text = 2131755249;
    public static final int easy_version_title = 2131755250;
    public static final int exposed_dropdown_menu_content_description = 2131755251;
    public static final int fab_transformation_scrim_behavior = 2131755252;
    public static final int fab_transformation_sheet_behavior = 2131755253;
    /**
     * The numbers follow the spelling of the names, not the amounts they mention. fifteen_minutes
     * (2131755255) comes before fifteen_seconds (2131755256) and five_minutes (2131755257), so
     * comparing these numbers says nothing about the lengths of time.
     */
    public static final int fifteen_minutes = 2131755255;
    public static final int fifteen_seconds = 2131755256;
    public static final int five_minutes = 2131755257;
    public static final int five_seconds = 2131755258;
    public static final int from_provider = 2131755260;
    /**
     * The full_label_ names make one unbroken run of 29 numbers, 2131755261 through 2131755289.
     * For example, full_label_gps sits eleventh in the run and holds 2131755261 + 10 = 2131755271.
     */
    public static final int full_label_auto_sync = 2131755261;
    public static final int full_label_back_data = 2131755262;
    public static final int full_label_bluetooth = 2131755263;
    public static final int full_label_brightness = 2131755264;
    public static final int full_label_bt_disco = 2131755265;
    public static final int full_label_bt_tether = 2131755266;
    public static final int full_label_data = 2131755267;
    public static final int full_label_debug_mode = 2131755268;
    public static final int full_label_debug_wifi = 2131755269;
    public static final int full_label_flashlight = 2131755270;
    public static final int full_label_gps = 2131755271;
    public static final int full_label_loc_wifi = 2131755272;
    public static final int full_label_localization = 2131755273;
    public static final int full_label_non_market = 2131755274;
    public static final int full_label_plane = 2131755275;
    public static final int full_label_reboot_auto = 2131755276;
    public static final int full_label_reboot_full = 2131755277;
    public static final int full_label_reboot_simple = 2131755278;
    public static final int full_label_ringer = 2131755279;
    public static final int full_label_rotate = 2131755280;
    public static final int full_label_screen_timeout = 2131755281;
    public static final int full_label_stay_awake = 2131755282;
    public static final int full_label_sync = 2131755283;
    public static final int full_label_usb_ap = 2131755284;
    public static final int full_label_usb_storage = 2131755285;
    public static final int full_label_vibrate = 2131755286;
    public static final int full_label_wifi = 2131755287;
    public static final int full_label_wifi_ap = 2131755288;
    public static final int full_label_wifi_policy = 2131755289;
    public static final int go_pro = 2131755290;
    public static final int google_play = 2131755291;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755293;
    public static final int icon_content_description = 2131755294;
    /**
     * label_3g holds 2131755295 and label_nfc 2131755297. No field in this class has 2131755296.
     */
    public static final int label_3g = 2131755295;
    public static final int label_nfc = 2131755297;
    public static final int locked = 2131755301;
    public static final int manage_long = 2131755302;
    public static final int menu_disable = 2131755303;
    public static final int menu_download = 2131755304;
    public static final int menu_graph_cut = 2131755305;
    public static final int menu_graph_zoom = 2131755306;
    /**
     * The five zoom names hold consecutive numbers. menu_graph_zoom_xN equals 2131755306 + N for N
     * from 1 to 5, so menu_graph_zoom_x4 is 2131755310.
     */
    public static final int menu_graph_zoom_x1 = 2131755307;
    public static final int menu_graph_zoom_x2 = 2131755308;
    public static final int menu_graph_zoom_x3 = 2131755309;
    public static final int menu_graph_zoom_x4 = 2131755310;
    public static final int menu_graph_zoom_x5 = 2131755311;
    public static final int menu_help = 2131755312;
    public static final int menu_hide_batt = 2131755313;
    public static final int menu_hide_mem = 2131755314;
    public static final int menu_hide_net = 2131755315;
    public static final int menu_hide_states = 2131755316;
    public static final int menu_info = 2131755317;
    public static final int menu_load_next = 2131755318;
    public static final int menu_load_previous = 2131755319;
    public static final int menu_online_help = 2131755320;
    public static final int menu_pause = 2131755321;
    public static final int menu_play = 2131755322;
    public static final int menu_process_hide = 2131755323;
    public static final int menu_process_net = 2131755324;
    public static final int menu_process_percent = 2131755325;
    public static final int menu_process_reset = 2131755326;
    public static final int menu_process_set_level_percent = 2131755327;
    public static final int menu_process_show_hidden = 2131755328;
    public static final int menu_process_time = 2131755329;
    /**
     * Blank final. The static block sets it to 2131755330, filling the place between
     * menu_process_time's 2131755329 and menu_record_delete_all's 2131755331.
     */
    public static final int menu_record_comment;
    public static final int menu_record_delete_all = 2131755331;
    /**
     * These five delete_past_ names take the consecutive numbers 2131755332 through 2131755336 in
     * the spelling order of their day counts: 14, 1, 28, 2, 7. The order of the numbers therefore
     * does not follow the size of the day count. For instance, 2131755333 is the one-day name and
     * 2131755334 the twenty-eight-day name.
     */
    public static final int menu_record_delete_past_14_days = 2131755332;
    public static final int menu_record_delete_past_1_day = 2131755333;
    public static final int menu_record_delete_past_28_days = 2131755334;
    public static final int menu_record_delete_past_2_days = 2131755335;
    public static final int menu_record_delete_past_7_days = 2131755336;
    public static final int menu_record_keep_last = 2131755337;
    public static final int menu_reload = 2131755338;
    public static final int menu_reset = 2131755339;
    public static final int menu_select_all = 2131755340;
    public static final int menu_select_none = 2131755341;
    public static final int menu_send = 2131755342;
    public static final int menu_show_batt = 2131755346;
    public static final int menu_show_mem = 2131755347;
    public static final int menu_show_net = 2131755348;
    public static final int menu_show_states = 2131755349;
    public static final int menu_sort_memory = 2131755352;
    public static final int menu_sort_name = 2131755353;
    public static final int menu_text_search = 2131755357;
    /**
     * The mtrl_ names run without a break from 2131755358 through 2131755369, twelve numbers for
     * twelve names.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755358;
    public static final int mtrl_chip_close_icon_content_description = 2131755359;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755360;
    public static final int mtrl_picker_cancel = 2131755361;
    public static final int mtrl_picker_confirm = 2131755362;
    public static final int mtrl_picker_date_format = 2131755363;
    public static final int mtrl_picker_date_header_selected = 2131755364;
    public static final int mtrl_picker_date_header_title = 2131755365;
    public static final int mtrl_picker_date_header_unselected = 2131755366;
    public static final int mtrl_picker_range_header_selected = 2131755367;
    public static final int mtrl_picker_range_header_title = 2131755368;
    public static final int mtrl_picker_range_header_unselected = 2131755369;
    public static final int no_permission = 2131755370;
    public static final int normal = 2131755371;
    /**
     * Seven notification_channel_ names take 2131755374 through 2131755380, continuing from
     * normal's 2131755371 after skipping two numbers.
     */
    public static final int notification_channel_general = 2131755374;
    public static final int notification_channel_general_title = 2131755375;
    public static final int notification_channel_hidden_title = 2131755376;
    public static final int notification_channel_installation = 2131755377;
    public static final int notification_channel_installation_title = 2131755378;
    public static final int notification_channel_progress = 2131755379;
    public static final int notification_channel_progress_title = 2131755380;
    public static final int one_minute = 2131755381;
    public static final int open_long = 2131755382;
    public static final int password_toggle_content_description = 2131755384;
    public static final int path_password_eye = 2131755385;
    public static final int path_password_eye_mask_strike_through = 2131755386;
    public static final int path_password_eye_mask_visible = 2131755387;
    public static final int path_password_strike_through = 2131755388;
    /**
     * All three are blank finals, which the static block sets to 2131755389, 2131755390 and
     * 2131755391. permission_read_external, written inline, then takes 2131755393, skipping
     * 2131755392.
     */
    public static final int permission_calls;
    public static final int permission_gps;
    public static final int permission_phone;
    public static final int permission_read_external = 2131755393;
    /**
     * The prefs_ names start here at 2131755394 and reach 2131755569 at prefs_title_user_color.
     * Within that span some stretches are unbroken and others skip numbers, for example 2131755395
     * to 2131755403.
     */
    public static final int prefs_app_data = 2131755394;
    public static final int prefs_app_data_summary = 2131755395;
    public static final int prefs_category_analyzer = 2131755403;
    public static final int prefs_font_size_default = 2131755408;
    public static final int prefs_hide_low_off = 2131755412;
    public static final int prefs_hide_low_on = 2131755413;
    public static final int prefs_icon_theme = 2131755414;
    public static final int prefs_icon_theme_3d = 2131755415;
    public static final int prefs_icon_theme_3d_theme = 2131755416;
    public static final int prefs_icon_theme_android = 2131755417;
    public static final int prefs_icon_theme_android_theme = 2131755418;
    public static final int prefs_icon_theme_none = 2131755419;
    public static final int prefs_icon_theme_summary = 2131755420;
    public static final int prefs_inapp_summary = 2131755421;
    public static final int prefs_inapp_title = 2131755422;
    public static final int prefs_light_theme = 2131755423;
    public static final int prefs_light_theme_off = 2131755424;
    public static final int prefs_light_theme_on = 2131755425;
    public static final int prefs_notif_hidden = 2131755426;
    public static final int prefs_notif_hidden_off = 2131755427;
    public static final int prefs_notif_hidden_on = 2131755428;
    public static final int prefs_notif_persist = 2131755429;
    public static final int prefs_notif_persist_off = 2131755430;
    public static final int prefs_notif_persist_on = 2131755431;
    public static final int prefs_notifs_summary = 2131755435;
    public static final int prefs_notifs_title = 2131755436;
    /**
     * The prefs_record_ names run without a break from 2131755437 through 2131755455, mostly in
     * off/on pairs. For example, prefs_record_boot_off is 2131755440 and prefs_record_boot_on is
     * 2131755441.
     */
    public static final int prefs_record_all_off = 2131755437;
    public static final int prefs_record_all_on = 2131755438;
    public static final int prefs_record_boot = 2131755439;
    public static final int prefs_record_boot_off = 2131755440;
    public static final int prefs_record_boot_on = 2131755441;
    public static final int prefs_record_continuous = 2131755442;
    public static final int prefs_record_continuous_off = 2131755443;
    public static final int prefs_record_continuous_on = 2131755444;
    public static final int prefs_record_mem_off = 2131755445;
    public static final int prefs_record_mem_on = 2131755446;
    public static final int prefs_record_mem_title = 2131755447;
    public static final int prefs_record_net_title = 2131755448;
    public static final int prefs_record_notif = 2131755449;
    public static final int prefs_record_notif_off = 2131755450;
    public static final int prefs_record_notif_on = 2131755451;
    public static final int prefs_record_notif_shortcut = 2131755452;
    public static final int prefs_record_notif_shortcut_summary = 2131755453;
    public static final int prefs_record_off = 2131755454;
    public static final int prefs_record_on = 2131755455;
    public static final int prefs_reset_nav_bar = 2131755456;
    public static final int prefs_reset_nav_bar_summary = 2131755457;
    public static final int prefs_reset_yes_no = 2131755458;
    public static final int prefs_reset_yes_no_summary = 2131755459;
    public static final int prefs_screen_colors = 2131755464;
    public static final int prefs_screen_colors_summary = 2131755465;
    public static final int prefs_screen_general = 2131755466;
    public static final int prefs_screen_general_summary = 2131755467;
    public static final int prefs_screen_main_button = 2131755468;
    public static final int prefs_screen_main_button_summary = 2131755469;
    public static final int prefs_screen_record_items = 2131755471;
    public static final int prefs_screen_record_items_summary = 2131755472;
    public static final int prefs_screen_recording = 2131755473;
    public static final int prefs_screen_recording_summary = 2131755474;
    public static final int prefs_screen_theme = 2131755475;
    public static final int prefs_screen_theme_summary = 2131755476;
    /**
     * A jump of thirteen from prefs_screen_theme_summary's 2131755476 to 2131755489. The twelve
     * numbers in between belong to no field here.
     */
    public static final int prefs_shortcut_notif = 2131755489;
    public static final int prefs_shortcut_notif_remove = 2131755490;
    public static final int prefs_shortcut_notif_remove_summary = 2131755491;
    public static final int prefs_shortcut_notif_summary = 2131755492;
    public static final int prefs_shortcut_theme_flat_dark = 2131755493;
    public static final int prefs_shortcut_theme_flat_light = 2131755494;
    public static final int prefs_summary_font_size = 2131755505;
    public static final int prefs_summary_general_font_size = 2131755506;
    public static final int prefs_summary_hide_level = 2131755507;
    public static final int prefs_summary_kernel_color = 2131755508;
    public static final int prefs_summary_language = 2131755509;
    public static final int prefs_summary_record_location = 2131755512;
    public static final int prefs_summary_record_rate = 2131755513;
    public static final int prefs_summary_refresh_rate_warning = 2131755514;
    public static final int prefs_summary_support = 2131755516;
    public static final int prefs_summary_system_color = 2131755517;
    public static final int prefs_summary_temperature = 2131755518;
    public static final int prefs_summary_translate = 2131755519;
    public static final int prefs_summary_usage_color = 2131755520;
    public static final int prefs_summary_user_color = 2131755521;
    public static final int prefs_tab_font_size_summary = 2131755533;
    public static final int prefs_tab_font_size_title = 2131755534;
    public static final int prefs_tab_style_summary = 2131755535;
    public static final int prefs_tab_style_title = 2131755536;
    public static final int prefs_title_font_size = 2131755537;
    public static final int prefs_title_help = 2131755538;
    public static final int prefs_title_hide_level = 2131755539;
    public static final int prefs_title_hide_low = 2131755540;
    public static final int prefs_title_kernel_color = 2131755541;
    public static final int prefs_title_language = 2131755542;
    /**
     * The thirteen prefs_title_record_ names hold 2131755545 through 2131755557 in an unbroken
     * run, so prefs_title_record_wifi is 2131755545 + 12.
     */
    public static final int prefs_title_record_all = 2131755545;
    public static final int prefs_title_record_batt = 2131755546;
    public static final int prefs_title_record_bt = 2131755547;
    public static final int prefs_title_record_calls = 2131755548;
    public static final int prefs_title_record_data = 2131755549;
    public static final int prefs_title_record_freq = 2131755550;
    public static final int prefs_title_record_gps = 2131755551;
    public static final int prefs_title_record_location = 2131755552;
    public static final int prefs_title_record_phone = 2131755553;
    public static final int prefs_title_record_rate = 2131755554;
    public static final int prefs_title_record_screen = 2131755555;
    public static final int prefs_title_record_temp = 2131755556;
    public static final int prefs_title_record_wifi = 2131755557;
    public static final int prefs_title_support = 2131755564;
    public static final int prefs_title_system_color = 2131755565;
    public static final int prefs_title_temperature = 2131755566;
    public static final int prefs_title_translate = 2131755567;
    public static final int prefs_title_usage_color = 2131755568;
    public static final int prefs_title_user_color = 2131755569;
    /**
     * pro_version_only takes 2131755682 after prefs_title_user_color's 2131755569. That leaves 112
     * numbers, 2131755570 through 2131755681, that no field in this class uses.
     */
    public static final int pro_version_only = 2131755682;
    public static final int profile_inherited_default = 2131755683;
    public static final int profile_no_default = 2131755684;
    public static final int profile_no_screen_off = 2131755685;
    /**
     * recorder_running and recorder_stopped are blank finals set to 2131755686 and 2131755687.
     * Reading either from another class makes this class initialize first, which only runs the
     * plain assignments of the static block.
     */
    public static final int recorder_running;
    public static final int recorder_stopped;
    public static final int remove = 2131755688;
    public static final int required_permission = 2131755689;
    /**
     * Blank final set to 2131755690 in the static block, between required_permission at 2131755689
     * and search_menu_title at 2131755691.
     */
    public static final int requires_usage;
    public static final int search_menu_title = 2131755691;
    public static final int show = 2131755693;
    /**
     * Blank final set to 2131755694, just before status_bar_notification_info_overflow at
     * 2131755695.
     */
    public static final int space_not_supported;
    public static final int status_bar_notification_info_overflow = 2131755695;
    public static final int style_blue = 2131755696;
    public static final int style_button_color = 2131755697;
    public static final int style_green = 2131755700;
    public static final int style_hidden = 2131755701;
    public static final int style_ics = 2131755702;
    public static final int style_ics_engraved = 2131755703;
    public static final int style_orange = 2131755706;
    public static final int style_red = 2131755707;
    public static final int system_default = 2131755719;
    public static final int tab_graphics = 2131755720;
    public static final int tab_style_bottom = 2131755721;
    public static final int tab_style_top = 2131755722;
    /**
     * temp_c, temp_f and temp_k take 2131755723, 2131755724 and 2131755725, three consecutive
     * numbers in spelling order.
     */
    public static final int temp_c = 2131755723;
    public static final int temp_f = 2131755724;
    public static final int temp_k = 2131755725;
    public static final int ten_minutes = 2131755726;
    public static final int ten_seconds = 2131755727;
    public static final int text_12_hours = 2131755728;
    public static final int text_24_hours = 2131755729;
    public static final int text_48_hours = 2131755730;
    public static final int text_abort = 2131755732;
    public static final int text_aid = 2131755738;
    public static final int text_all_succeeded = 2131755743;
    public static final int text_all_succeeded_reboot = 2131755744;
    public static final int text_all_succeeded_reboot_required = 2131755745;
    /**
     * Blank final set to 2131755746, between text_all_succeeded_reboot_required at 2131755745 and
     * text_analyzing_content at 2131755747.
     */
    public static final int text_analyzer_shared_using;
    public static final int text_analyzing_content = 2131755747;
    public static final int text_analyzing_prepare = 2131755748;
    public static final int text_app_data_android = 2131755755;
    public static final int text_app_data_custom = 2131755756;
    public static final int text_app_data_sd_root = 2131755757;
    public static final int text_app_id = 2131755758;
    public static final int text_applying = 2131755759;
    public static final int text_backup_call_log = 2131755761;
    public static final int text_backup_sms = 2131755762;
    public static final int text_backups = 2131755764;
    public static final int text_brightness_auto = 2131755770;
    public static final int text_close_navbar = 2131755774;
    public static final int text_coming_soon = 2131755775;
    public static final int text_components = 2131755776;
    public static final int text_confirm_favs_delete = 2131755777;
    public static final int text_confirm_favs_uri_delete = 2131755778;
    public static final int text_confirm_net_delete = 2131755779;
    public static final int text_confirm_remove_nav_bar = 2131755780;
    public static final int text_copy_to_clipboard = 2131755781;
    public static final int text_copying = 2131755782;
    public static final int text_cpu = 2131755783;
    /**
     * text_cpu_analyzer and text_cpu_freq are blank finals set to 2131755786 and 2131755788.
     * text_cpu above them is inline at 2131755783, so the three do not form a consecutive run.
     */
    public static final int text_cpu_analyzer;
    public static final int text_cpu_freq;
    public static final int text_custom = 2131755791;
    public static final int text_custom_event = 2131755792;
    public static final int text_data = 2131755794;
    public static final int text_delete = 2131755796;
    public static final int text_disabled = 2131755797;
    public static final int text_edit_net = 2131755803;
    public static final int text_entropy = 2131755805;
    public static final int text_event_type = 2131755806;
    public static final int text_every = 2131755807;
    public static final int text_extra_large = 2131755808;
    public static final int text_failed_import_backup = 2131755810;
    public static final int text_failed_import_file = 2131755811;
    public static final int text_failed_import_settings = 2131755812;
    public static final int text_fav_name = 2131755814;
    public static final int text_fav_path = 2131755815;
    public static final int text_favs = 2131755816;
    public static final int text_free = 2131755819;
    public static final int text_free_unlocked = 2131755820;
    public static final int text_gamma = 2131755822;
    public static final int text_gpu = 2131755824;
    /**
     * These three blank finals get 2131755829, 2131755830 and 2131755832 in the static block.
     * text_group, inline at 2131755833, follows them.
     */
    public static final int text_graphic_length;
    public static final int text_graphic_sampling;
    public static final int text_grid_length;
    public static final int text_group = 2131755833;
    public static final int text_hidden_processes = 2131755834;
    public static final int text_hide_all_items = 2131755835;
    public static final int text_hide_item = 2131755836;
    public static final int text_iid = 2131755844;
    public static final int text_imported_file = 2131755845;
    public static final int text_importing_file = 2131755846;
    public static final int text_initd = 2131755848;
    public static final int text_install_feature = 2131755849;
    public static final int text_install_free_unlocked = 2131755850;
    public static final int text_internal = 2131755853;
    public static final int text_io = 2131755854;
    public static final int text_jours = 2131755855;
    public static final int text_large = 2131755862;
    public static final int text_large_tablet = 2131755863;
    /**
     * The five text_legend_ names are blank finals, and the static block gives them consecutive
     * numbers 2131755865 through 2131755869. Their order follows the spelling of the names, with
     * the uppercase-P name before the lowercase-m one.
     */
    public static final int text_legend_conPH;
    public static final int text_legend_conmA;
    public static final int text_legend_percent;
    public static final int text_legend_temp;
    public static final int text_legend_volt;
    public static final int text_live_recording = 2131755871;
    public static final int text_loading = 2131755872;
    public static final int text_memory = 2131755877;
    /**
     * For a digit n from 0 to 5, text_memory_n holds 2131755878 + n. So text_memory_3 is
     * 2131755881, and text_memory_5 is 2131755883. The plain text_memory just above sits one
     * lower, at 2131755877.
     */
    public static final int text_memory_0 = 2131755878;
    public static final int text_memory_1 = 2131755879;
    public static final int text_memory_2 = 2131755880;
    public static final int text_memory_3 = 2131755881;
    public static final int text_memory_4 = 2131755882;
    public static final int text_memory_5 = 2131755883;
    public static final int text_moving = 2131755886;
    public static final int text_n_a = 2131755887;
    public static final int text_name = 2131755888;
    public static final int text_net = 2131755889;
    public static final int text_net_domain = 2131755890;
    public static final int text_net_domain_hint = 2131755891;
    public static final int text_net_duplicate = 2131755892;
    public static final int text_net_name = 2131755893;
    public static final int text_net_name_hint = 2131755894;
    public static final int text_net_password = 2131755895;
    public static final int text_net_password_hint = 2131755896;
    public static final int text_net_path = 2131755897;
    public static final int text_net_path_hint = 2131755898;
    public static final int text_net_path_hint_required = 2131755899;
    public static final int text_net_server = 2131755900;
    public static final int text_net_server_hint = 2131755901;
    public static final int text_net_user = 2131755902;
    public static final int text_net_user_hint = 2131755903;
    public static final int text_new = 2131755905;
    public static final int text_next = 2131755906;
    public static final int text_no = 2131755909;
    public static final int text_no_access = 2131755910;
    public static final int text_no_all = 2131755912;
    public static final int text_no_history = 2131755913;
    /**
     * Blank final set to 2131755917, directly below text_no_recordings_found's inline 2131755918.
     */
    public static final int text_no_recordings;
    public static final int text_no_recordings_found = 2131755918;
    public static final int text_no_service = 2131755919;
    public static final int text_normal_tablet = 2131755920;
    public static final int text_not_available = 2131755921;
    public static final int text_notif_removed = 2131755922;
    public static final int text_off = 2131755923;
    public static final int text_offline = 2131755924;
    public static final int text_on = 2131755925;
    public static final int text_on_boot = 2131755926;
    public static final int text_on_boot_applied = 2131755927;
    public static final int text_on_boot_initd_applied = 2131755928;
    public static final int text_on_boot_initd_updated = 2131755929;
    public static final int text_on_boot_removed = 2131755930;
    public static final int text_on_boot_updated = 2131755931;
    public static final int text_one_hour = 2131755932;
    public static final int text_online = 2131755933;
    public static final int text_oom = 2131755934;
    public static final int text_op_background = 2131755935;
    /**
     * text_op_failed and text_op_success are blank finals set to 2131755936 and 2131755940. The
     * three inline text_op_ names between them take 2131755937 through 2131755939, so all five
     * together form one unbroken run.
     */
    public static final int text_op_failed;
    public static final int text_op_failed_on = 2131755937;
    public static final int text_op_interrupted = 2131755938;
    public static final int text_op_path_error = 2131755939;
    public static final int text_op_success;
    public static final int text_open = 2131755941;
    public static final int text_open_analyzer = 2131755942;
    public static final int text_open_list = 2131755943;
    public static final int text_open_navbar = 2131755944;
    public static final int text_open_settings = 2131755945;
    public static final int text_others = 2131755947;
    public static final int text_overwrite = 2131755948;
    public static final int text_packages = 2131755949;
    public static final int text_permissions = 2131755953;
    public static final int text_preparing = 2131755954;
    public static final int text_previous = 2131755955;
    public static final int text_processing = 2131755957;
    public static final int text_protecting_x_backups = 2131755959;
    public static final int text_rate_app_url = 2131755961;
    public static final int text_read = 2131755962;
    public static final int text_read_cache = 2131755963;
    /**
     * The four blank finals from here to text_recording_saved_failed get the consecutive numbers
     * 2131755969 through 2131755972 in the static block.
     */
    public static final int text_record_empty;
    public static final int text_recorder_started;
    public static final int text_recording_saved;
    public static final int text_recording_saved_failed;
    public static final int text_remove_linked_backup = 2131755975;
    public static final int text_request_support = 2131755976;
    public static final int text_request_translation = 2131755977;
    /**
     * Blank final set to 2131755979, just below text_reset_yes_no_confirmation at 2131755980.
     */
    public static final int text_requires_usage_stats;
    public static final int text_reset_yes_no_confirmation = 2131755980;
    public static final int text_save_name = 2131755982;
    public static final int text_sd = 2131755991;
    public static final int text_sd_scheduler = 2131755992;
    public static final int text_search_nothing_found = 2131755993;
    public static final int text_select = 2131755994;
    /**
     * Blank final set to 2131755995, between text_select at 2131755994 and text_select_script at
     * 2131755996.
     */
    public static final int text_select_path;
    public static final int text_select_script = 2131755996;
    public static final int text_select_settings_import = 2131755997;
    public static final int text_select_shortcut = 2131755998;
    public static final int text_select_value = 2131755999;
    public static final int text_share_using = 2131756001;
    public static final int text_share_with = 2131756002;
    public static final int text_shortcut_open_analyzer = 2131756007;
    public static final int text_shortcut_open_list = 2131756008;
    public static final int text_shortcut_start_stop = 2131756012;
    public static final int text_show_all_items = 2131756016;
    public static final int text_shutdown = 2131756017;
    public static final int text_six_hours = 2131756018;
    public static final int text_small = 2131756019;
    public static final int text_start_stop = 2131756021;
    public static final int text_startup_disable_ko = 2131756023;
    public static final int text_startup_disable_ok = 2131756024;
    public static final int text_startup_enable_ko = 2131756025;
    public static final int text_startup_enable_ok = 2131756026;
    /**
     * Blank final set to 2131756033. text_temperature, a few lines down, is also blank and set to
     * 2131756036, between text_system at 2131756035 and text_thermals at 2131756037.
     */
    public static final int text_storage_issue;
    public static final int text_summary = 2131756034;
    public static final int text_system = 2131756035;
    public static final int text_temperature;
    public static final int text_thermals = 2131756037;
    public static final int text_update_media = 2131756044;
    public static final int text_very_small = 2131756046;
    public static final int text_voltage = 2131756048;
    public static final int text_x_backups = 2131756064;
    public static final int text_yes = 2131756065;
    public static final int text_yes_all = 2131756066;
    public static final int text_yes_no_do_not_ask_again = 2131756067;
    public static final int text_yes_no_do_not_say_again = 2131756068;
    public static final int text_zipping = 2131756069;
    public static final int thank_you = 2131756070;
    public static final int thirty_minutes = 2131756072;
    public static final int thirty_seconds = 2131756073;
    public static final int title_backup_call_log = 2131756074;
    public static final int title_backup_sms = 2131756075;
    /**
     * The five title_graphic names are blank finals set to 2131756076 through 2131756080 in the
     * static block. title_rename_file then follows inline at 2131756081, one higher.
     */
    public static final int title_graphic;
    public static final int title_graphic_freq;
    public static final int title_graphic_mem;
    public static final int title_graphic_net;
    public static final int title_graphic_temp;
    public static final int title_rename_file = 2131756081;
    public static final int title_rename_folder = 2131756082;
    public static final int title_tcp_congestion = 2131756083;
    public static final int translation = 2131756084;
    public static final int tripple_dots = 2131756085;
    public static final int two_minutes = 2131756086;
    /**
     * After two_minutes at 2131756086, the numbers jump to 2131756122, so 35 numbers in between
     * belong to no field here.
     */
    public static final int versioning_check_box = 2131756122;
    public static final int versioning_title = 2131756123;
    /**
     * The widget_ names cover 2131756127 through 2131756151 with several skips, for example
     * widget_gov at 2131756134 to widget_load at 2131756141.
     */
    public static final int widget_cores = 2131756127;
    public static final int widget_free_extsd = 2131756128;
    public static final int widget_free_int = 2131756129;
    public static final int widget_free_mem = 2131756130;
    public static final int widget_free_sd = 2131756131;
    public static final int widget_free_sys = 2131756132;
    public static final int widget_freq = 2131756133;
    public static final int widget_gov = 2131756134;
    public static final int widget_load = 2131756141;
    public static final int widget_pc = 2131756143;
    public static final int widget_sleep = 2131756145;
    public static final int widget_temp = 2131756146;
    public static final int widget_used_extsd = 2131756147;
    public static final int widget_used_int = 2131756148;
    public static final int widget_used_mem = 2131756149;
    public static final int widget_used_sd = 2131756150;
    public static final int widget_used_sys = 2131756151;
    public static final int yes_no_app_data_linked = 2131756158;
    /**
     * Three blank finals set to 2131756159, 2131756160 and 2131756161. They sit between
     * yes_no_app_data_linked at 2131756158 and yes_no_move_app_data at 2131756162.
     */
    public static final int yes_no_delete_all_recordings;
    public static final int yes_no_delete_recording;
    public static final int yes_no_delete_some_recordings;
    public static final int yes_no_move_app_data = 2131756162;
    public static final int yes_no_premission_internet_firewall = 2131756163;
    public static final int yes_no_premission_internet_firewall_warning = 2131756164;
    public static final int yes_no_read_logs = 2131756165;
    public static final int yes_no_remove_sd_protection = 2131756166;
    /**
     * At 2131756167, this is the largest number in the class. It is still 15,727,480 below
     * Integer.MAX_VALUE (2147483647), so every literal here fits in an int and is positive.
     */
    public static final int yes_no_translation = 2131756167;

    static {
        // Runs once, when the JVM initializes the class. That happens on the first read of any of
        // the blank finals, but not on a read of a constant variable. The block gives each of the
        // 62 blank finals its only value. The order of the assignments does not matter, since none
        // reads another field. Before the block runs, these fields would read as zero only from
        // code running inside the class's own initialization, and nothing here does that.
        PREFSKEY_HIDE_LEVEL = 2131755024;
        PREFSKEY_HIDE_LOW = 2131755025;
        PREFSKEY_RECORD_ALL = 2131755043;
        PREFSKEY_RECORD_BATT = 2131755044;
        PREFSKEY_RECORD_BOOT = 2131755045;
        PREFSKEY_RECORD_BT = 2131755046;
        PREFSKEY_RECORD_CALLS = 2131755047;
        PREFSKEY_RECORD_CONTINUOUS = 2131755048;
        PREFSKEY_RECORD_DATA = 2131755049;
        PREFSKEY_RECORD_FREQ = 2131755050;
        PREFSKEY_RECORD_GPS = 2131755051;
        PREFSKEY_RECORD_LOCATION = 2131755052;
        PREFSKEY_RECORD_MEM = 2131755053;
        PREFSKEY_RECORD_NET = 2131755054;
        PREFSKEY_RECORD_NOTIF = 2131755055;
        PREFSKEY_RECORD_PHONE = 2131755056;
        PREFSKEY_RECORD_RATE = 2131755057;
        PREFSKEY_RECORD_SCREEN = 2131755058;
        PREFSKEY_RECORD_SHORTCUT = 2131755059;
        PREFSKEY_RECORD_TEMP = 2131755060;
        PREFSKEY_RECORD_WIFI = 2131755061;
        // From here on, the non-PREFSKEY blank finals are assigned in the same order they are
        // declared above. Each number slots between the inline numbers of its declared neighbours.
        activity_analyzer = 2131755180;
        activity_analyzer_live = 2131755182;
        app_name = 2131755189;
        menu_record_comment = 2131755330;
        permission_calls = 2131755389;
        permission_gps = 2131755390;
        permission_phone = 2131755391;
        recorder_running = 2131755686;
        recorder_stopped = 2131755687;
        requires_usage = 2131755690;
        space_not_supported = 2131755694;
        text_analyzer_shared_using = 2131755746;
        text_cpu_analyzer = 2131755786;
        text_cpu_freq = 2131755788;
        text_graphic_length = 2131755829;
        text_graphic_sampling = 2131755830;
        text_grid_length = 2131755832;
        text_legend_conPH = 2131755865;
        text_legend_conmA = 2131755866;
        text_legend_percent = 2131755867;
        text_legend_temp = 2131755868;
        text_legend_volt = 2131755869;
        text_no_recordings = 2131755917;
        text_op_failed = 2131755936;
        text_op_success = 2131755940;
        text_record_empty = 2131755969;
        text_recorder_started = 2131755970;
        text_recording_saved = 2131755971;
        text_recording_saved_failed = 2131755972;
        text_requires_usage_stats = 2131755979;
        text_select_path = 2131755995;
        text_storage_issue = 2131756033;
        text_temperature = 2131756036;
        title_graphic = 2131756076;
        title_graphic_freq = 2131756077;
        title_graphic_mem = 2131756078;
        title_graphic_net = 2131756079;
        title_graphic_temp = 2131756080;
        yes_no_delete_all_recordings = 2131756159;
        yes_no_delete_recording = 2131756160;
        // The last assignment in the block. Any blank final added to the class needs its own line
        // in this block, or the class will not compile.
        yes_no_delete_some_recordings = 2131756161;
    }
}
