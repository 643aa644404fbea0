/*
 * Holds a fixed table of named int values that other code reads by field name; there are no
 * methods and no per-instance state. Most fields get their value in the declaration itself, while
 * a later run of fields is only declared there and then assigned in the static block, and the two
 * kinds differ in how calling code binds to them. Across both runs the values are all distinct,
 * all positive, and taken together they rise in the same order as the field names sort by
 * character code, so the second run's values fill slots left open in the first.
 */
package unnamed;

/**
 * Declared final so no subclass can exist, and with every field static an instance would carry no
 * data; callers reach the values as StringIds2 followed by the field name. The declarations come
 * in two runs: the first gives each field its number inline, the second only declares fields that
 * the static block assigns. Both runs list their fields in name order, so where a name sorts
 * predicts where its number falls in the combined sequence.
 */
public final class StringIds2 {
    /**
     * A static final int with a constant initializer is a constant variable: javac copies
     * 2131755008 into each class that names this field, reading it does not start initialization
     * of StringIds2, and it may appear as a switch case label or an annotation element. Because
     * the number is copied, changing it here leaves callers that are already compiled holding the
     * old value until they are compiled again.
     */
    public static final int PREFSKEY_APP_COLORS = 2131755008;
    public static final int PREFSKEY_APP_DATA = 2131755009;
    public static final int PREFSKEY_AUTOKILL = 2131755010;
    /**
     * Values jump from 2131755010 to 2131755015 here; the four between belong to
     * PREFSKEY_AUTOKILL_LOWMEMORY, PREFSKEY_AUTOKILL_METHOD, PREFSKEY_AUTOKILL_SCREENOFF and
     * PREFSKEY_AUTOKILL_SCREENON, which the static block assigns 2131755011 through 2131755014,
     * matching where those names sort between PREFSKEY_AUTOKILL and PREFSKEY_BACKUP_LOCATION.
     */
    public static final int PREFSKEY_BACKUP_LOCATION = 2131755015;
    public static final int PREFSKEY_BATT_MONITORING = 2131755016;
    /**
     * The value 2131755017 skipped just before this line goes to PREFSKEY_CONFIG_AK in the static
     * block; that name sorts between PREFSKEY_BATT_MONITORING at 2131755016 and this field at
     * 2131755018 because the letter O comes before P.
     */
    public static final int PREFSKEY_CPU_BOOT_MPD = 2131755018;
    public static final int PREFSKEY_CPU_BOOT_THERMAL = 2131755019;
    public static final int PREFSKEY_CPU_BOOT_VOLTAGE = 2131755020;
    public static final int PREFSKEY_ESTIMATES_DURATION = 2131755021;
    public static final int PREFSKEY_FIREWALL_BOOT = 2131755022;
    public static final int PREFSKEY_FONT_SIZE = 2131755023;
    public static final int PREFSKEY_ICON_THEME = 2131755026;
    public static final int PREFSKEY_KERNEL_COLOR = 2131755027;
    public static final int PREFSKEY_LANGUAGE = 2131755029;
    public static final int PREFSKEY_LIGHT_THEME = 2131755030;
    public static final int PREFSKEY_LOCK_PICTURE = 2131755031;
    public static final int PREFSKEY_LOG_DEBUG_COLOR = 2131755032;
    public static final int PREFSKEY_LOG_ERROR_COLOR = 2131755033;
    public static final int PREFSKEY_LOG_INFO_COLOR = 2131755034;
    public static final int PREFSKEY_LOG_WARN_COLOR = 2131755035;
    public static final int PREFSKEY_MAIN_BUTTONS = 2131755036;
    public static final int PREFSKEY_NOTIFICATION_SHORTCUT = 2131755038;
    public static final int PREFSKEY_NOTIF_HIDDEN = 2131755040;
    public static final int PREFSKEY_NOTIF_PERSIST = 2131755042;
    /**
     * No field here takes any value from 2131755043 through 2131755061; the slot just below this
     * field's 2131755063 is 2131755062, which the static block gives to PREFSKEY_RESET_EXCLUSION
     * because E sorts before N.
     */
    public static final int PREFSKEY_RESET_NAV_BAR = 2131755063;
    public static final int PREFSKEY_RESET_YES_NO = 2131755064;
    public static final int PREFSKEY_SECONDARY_BACKUP_LOCATION = 2131755065;
    /**
     * Between 2131755065 and this field's 2131755073 the static block supplies the five
     * PREFSKEY_SHOW_ fields, from 2131755066 for PREFSKEY_SHOW_CPU up to 2131755070 for
     * PREFSKEY_SHOW_SD, while 2131755071 and 2131755072 are held by no field here.
     */
    public static final int PREFSKEY_SYSTEM_COLOR = 2131755073;
    public static final int PREFSKEY_TAB_FONT_SIZE = 2131755074;
    public static final int PREFSKEY_TAB_STYLE = 2131755075;
    public static final int PREFSKEY_TEMPERATURE = 2131755076;
    /**
     * The two values 2131755077 and 2131755078, between PREFSKEY_TEMPERATURE at 2131755076 and
     * this field at 2131755083, go to PREFSKEY_TM_FONT_SIZE and PREFSKEY_TM_SPACING in the static
     * block.
     */
    public static final int PREFSKEY_USAGE_COLOR = 2131755083;
    public static final int PREFSKEY_USER_COLOR = 2131755084;
    /**
     * From here the names are lowercase and the values jump from 2131755084 to 2131755148. Capital
     * letters (codes 65 to 90) sort before the underscore (95) and before lowercase letters (97 to
     * 122), which is why every PREFSKEY_ name comes first and why PREFSKEY_NOTIFICATION_SHORTCUT
     * at 2131755038 precedes PREFSKEY_NOTIF_HIDDEN at 2131755040.
     */
    public static final int ab_apply_boot = 2131755148;
    public static final int ab_apply_boot_init = 2131755149;
    public static final int ab_apply_boot_on = 2131755150;
    public static final int ab_apply_boot_update = 2131755151;
    public static final int ab_apply_tap_update = 2131755152;
    /**
     * The 27 abc_ fields take every value from 2131755153 through 2131755179 with no skip, one per
     * line, so the line count and the span of values agree.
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
    public static final int activity_auto_kill_config = 2131755183;
    public static final int activity_explorer = 2131755185;
    /**
     * The value 2131755188 between this field and app_name at 2131755189 belongs to
     * activity_task_manager, which the static block assigns; activity_process sorts ahead of it
     * because p precedes t.
     */
    public static final int activity_process = 2131755187;
    public static final int app_name = 2131755189;
    public static final int app_shorcut = 2131755190;
    public static final int appbar_scrolling_view_behavior = 2131755191;
    public static final int bottom_sheet_behavior = 2131755192;
    public static final int button_backup = 2131755193;
    public static final int button_clear = 2131755194;
    public static final int button_details = 2131755195;
    public static final int button_excluded = 2131755196;
    public static final int button_filter = 2131755197;
    public static final int button_included = 2131755198;
    public static final int button_kernel = 2131755199;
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
    /**
     * This field takes 2131755226, one past button_share's 2131755216 plus the nine values
     * 2131755217 through 2131755225 that the static block gives to the button_sort_ fields; they
     * sort between button_share and button_stop because o precedes t, and 2131755217 for
     * button_sort_cpu_percent plus eight steps reaches 2131755225 for button_sort_total_network.
     */
    public static final int button_stop = 2131755226;
    public static final int button_test = 2131755227;
    public static final int character_counter_content_description = 2131755228;
    public static final int character_counter_overflowed_content_description = 2131755229;
    public static final int character_counter_pattern = 2131755230;
    public static final int chip_text = 2131755231;
    public static final int clean_memory = 2131755232;
    public static final int clear_calllog = 2131755233;
    public static final int clear_clipboard = 2131755234;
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
     * 2131755254, between fab_transformation_sheet_behavior at 2131755253 and this field at
     * 2131755255, is held by no field in either run.
     */
    public static final int fifteen_minutes = 2131755255;
    public static final int fifteen_seconds = 2131755256;
    public static final int five_minutes = 2131755257;
    public static final int five_seconds = 2131755258;
    public static final int fix_permissions = 2131755259;
    public static final int from_provider = 2131755260;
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
    public static final int label_3g = 2131755295;
    public static final int label_nfc = 2131755297;
    public static final int locked = 2131755301;
    public static final int manage_long = 2131755302;
    public static final int menu_disable = 2131755303;
    public static final int menu_download = 2131755304;
    public static final int menu_help = 2131755312;
    public static final int menu_info = 2131755317;
    public static final int menu_online_help = 2131755320;
    public static final int menu_pause = 2131755321;
    public static final int menu_play = 2131755322;
    public static final int menu_reload = 2131755338;
    public static final int menu_reset = 2131755339;
    public static final int menu_select_all = 2131755340;
    public static final int menu_select_none = 2131755341;
    public static final int menu_send = 2131755342;
    public static final int menu_sort_cpu_percent = 2131755350;
    public static final int menu_sort_cpu_time = 2131755351;
    public static final int menu_sort_memory = 2131755352;
    public static final int menu_sort_name = 2131755353;
    public static final int menu_sort_start = 2131755354;
    public static final int menu_sort_total_cpu_consume = 2131755355;
    public static final int menu_sort_total_cpu_time = 2131755356;
    public static final int menu_text_search = 2131755357;
    /**
     * The twelve mtrl_ fields occupy 2131755358 through 2131755369 without a skip, and within them
     * the names sort by character code, so mtrl_picker_date_header_selected precedes
     * mtrl_picker_date_header_title, which precedes mtrl_picker_date_header_unselected.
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
    public static final int notification_channel_alarms = 2131755373;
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
    public static final int permission_phone_network = 2131755392;
    public static final int permission_read_external = 2131755393;
    public static final int prefs_app_data = 2131755394;
    public static final int prefs_app_data_summary = 2131755395;
    public static final int prefs_auto_force_stop_title = 2131755396;
    public static final int prefs_auto_kill_config = 2131755397;
    public static final int prefs_auto_kill_config_title = 2131755398;
    public static final int prefs_autokill_low_memory = 2131755399;
    public static final int prefs_autokill_on = 2131755400;
    public static final int prefs_autokill_screen_off = 2131755401;
    public static final int prefs_autokill_screen_on = 2131755402;
    public static final int prefs_font_size_default = 2131755408;
    public static final int prefs_force_stop_off = 2131755409;
    public static final int prefs_force_stop_on = 2131755410;
    public static final int prefs_force_stop_title = 2131755411;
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
    public static final int prefs_reset_nav_bar = 2131755456;
    public static final int prefs_reset_nav_bar_summary = 2131755457;
    public static final int prefs_reset_yes_no = 2131755458;
    public static final int prefs_reset_yes_no_summary = 2131755459;
    public static final int prefs_screen_auto_kill = 2131755462;
    public static final int prefs_screen_auto_kill_summary = 2131755463;
    public static final int prefs_screen_colors = 2131755464;
    public static final int prefs_screen_colors_summary = 2131755465;
    public static final int prefs_screen_general = 2131755466;
    public static final int prefs_screen_general_summary = 2131755467;
    public static final int prefs_screen_main_button = 2131755468;
    public static final int prefs_screen_main_button_summary = 2131755469;
    public static final int prefs_screen_monitor_summary = 2131755470;
    public static final int prefs_screen_theme = 2131755475;
    public static final int prefs_screen_theme_summary = 2131755476;
    public static final int prefs_screen_usage = 2131755477;
    public static final int prefs_screen_usage_summary = 2131755478;
    public static final int prefs_shortcut_notif = 2131755489;
    public static final int prefs_shortcut_notif_remove = 2131755490;
    public static final int prefs_shortcut_notif_remove_summary = 2131755491;
    public static final int prefs_shortcut_notif_summary = 2131755492;
    public static final int prefs_shortcut_theme_flat_dark = 2131755493;
    public static final int prefs_shortcut_theme_flat_light = 2131755494;
    public static final int prefs_show_cpu_freq_off = 2131755495;
    public static final int prefs_show_cpu_freq_on = 2131755496;
    public static final int prefs_show_cpu_usage_off = 2131755497;
    public static final int prefs_show_cpu_usage_on = 2131755498;
    public static final int prefs_show_internal_usage_off = 2131755499;
    public static final int prefs_show_internal_usage_on = 2131755500;
    public static final int prefs_show_memory_usage_off = 2131755501;
    public static final int prefs_show_memory_usage_on = 2131755502;
    public static final int prefs_show_sd_usage_off = 2131755503;
    public static final int prefs_show_sd_usage_on = 2131755504;
    public static final int prefs_summary_font_size = 2131755505;
    public static final int prefs_summary_general_font_size = 2131755506;
    public static final int prefs_summary_kernel_color = 2131755508;
    public static final int prefs_summary_language = 2131755509;
    public static final int prefs_summary_refresh_rate_warning = 2131755514;
    public static final int prefs_summary_reset_exclusion = 2131755515;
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
    public static final int prefs_title_kernel_color = 2131755541;
    public static final int prefs_title_language = 2131755542;
    public static final int prefs_title_reset_exclusion = 2131755558;
    public static final int prefs_title_show_cpu_freq = 2131755559;
    public static final int prefs_title_show_cpu_usage = 2131755560;
    public static final int prefs_title_show_internal_usage = 2131755561;
    public static final int prefs_title_show_memory_usage = 2131755562;
    public static final int prefs_title_show_sd_usage = 2131755563;
    public static final int prefs_title_support = 2131755564;
    public static final int prefs_title_system_color = 2131755565;
    public static final int prefs_title_temperature = 2131755566;
    public static final int prefs_title_translate = 2131755567;
    public static final int prefs_title_usage_color = 2131755568;
    public static final int prefs_title_user_color = 2131755569;
    public static final int prefs_tm_space = 2131755596;
    public static final int prefs_tm_space_summary = 2131755597;
    public static final int prio_hi = 2131755679;
    public static final int prio_low = 2131755680;
    public static final int prio_permanent = 2131755681;
    public static final int pro_version_only = 2131755682;
    public static final int profile_inherited_default = 2131755683;
    public static final int profile_no_default = 2131755684;
    public static final int profile_no_screen_off = 2131755685;
    public static final int remove = 2131755688;
    public static final int required_permission = 2131755689;
    /**
     * search_package_hint, assigned 2131755692 in the static block, takes the only slot between
     * this field at 2131755691 and show at 2131755693, since m sorts before p.
     */
    public static final int search_menu_title = 2131755691;
    public static final int show = 2131755693;
    public static final int space_not_supported = 2131755694;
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
    public static final int temp_c = 2131755723;
    public static final int temp_f = 2131755724;
    public static final int temp_k = 2131755725;
    public static final int ten_minutes = 2131755726;
    public static final int ten_seconds = 2131755727;
    /**
     * text_Boot at 2131755731 comes before text_abort at 2131755732 because the capital B (code
     * 66) sorts ahead of lowercase a (code 97).
     */
    public static final int text_Boot = 2131755731;
    public static final int text_abort = 2131755732;
    public static final int text_accessibility_description = 2131755733;
    public static final int text_accessibility_summary = 2131755734;
    /**
     * Two steps down from text_accessibility_summary at 2131755734, and one below this field at
     * 2131755737, the static block assigns 2131755736 to text_activities; 2131755735 is held by no
     * field here.
     */
    public static final int text_actual_memory_used = 2131755737;
    public static final int text_aid = 2131755738;
    public static final int text_alarm_led = 2131755739;
    public static final int text_alarm_no_audio = 2131755740;
    public static final int text_alarm_play_audio = 2131755741;
    public static final int text_alarm_vibrate = 2131755742;
    public static final int text_all_succeeded = 2131755743;
    public static final int text_all_succeeded_reboot = 2131755744;
    public static final int text_all_succeeded_reboot_required = 2131755745;
    public static final int text_analyzing_content = 2131755747;
    public static final int text_analyzing_prepare = 2131755748;
    public static final int text_and = 2131755749;
    public static final int text_app_data_android = 2131755755;
    public static final int text_app_data_custom = 2131755756;
    public static final int text_app_data_sd_root = 2131755757;
    public static final int text_app_id = 2131755758;
    public static final int text_applying = 2131755759;
    public static final int text_backup = 2131755760;
    public static final int text_backup_call_log = 2131755761;
    public static final int text_backup_sms = 2131755762;
    public static final int text_backup_update = 2131755763;
    public static final int text_backups = 2131755764;
    public static final int text_boost_apps_short = 2131755768;
    public static final int text_boost_dbs_short = 2131755769;
    public static final int text_brightness_auto = 2131755770;
    public static final int text_clear_cache = 2131755773;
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
    public static final int text_cpu_consumption = 2131755787;
    public static final int text_cpu_freq = 2131755788;
    public static final int text_cpu_usage = 2131755789;
    public static final int text_current_app = 2131755790;
    /**
     * text_custom_event at 2131755792 and text_custom_permission at 2131755793 come from the
     * static block and fit between this field at 2131755791 and text_data at 2131755794, since a
     * name that extends another sorts after it.
     */
    public static final int text_custom = 2131755791;
    public static final int text_data = 2131755794;
    public static final int text_declared_permissions = 2131755795;
    public static final int text_delete = 2131755796;
    public static final int text_disabled = 2131755797;
    public static final int text_edit_net = 2131755803;
    public static final int text_enable_xposed_warning = 2131755804;
    public static final int text_entropy = 2131755805;
    public static final int text_event_type = 2131755806;
    public static final int text_every = 2131755807;
    public static final int text_extra_large = 2131755808;
    public static final int text_failed_import_backup = 2131755810;
    public static final int text_failed_import_file = 2131755811;
    public static final int text_failed_import_settings = 2131755812;
    public static final int text_failed_unlock = 2131755813;
    public static final int text_fav_name = 2131755814;
    public static final int text_fav_path = 2131755815;
    public static final int text_favs = 2131755816;
    public static final int text_free = 2131755819;
    public static final int text_free_unlocked = 2131755820;
    public static final int text_gamma = 2131755822;
    public static final int text_gpu = 2131755824;
    /**
     * text_grant_force_stop, assigned 2131755827 in the static block, sorts before this field at
     * 2131755828 because the underscore after text_grant has code 95 and the e in text_granted has
     * code 101.
     */
    public static final int text_granted_permissions = 2131755828;
    public static final int text_graphic_length = 2131755829;
    public static final int text_group = 2131755833;
    public static final int text_hide_all_items = 2131755835;
    public static final int text_hide_item = 2131755836;
    public static final int text_identification = 2131755843;
    public static final int text_iid = 2131755844;
    public static final int text_imported_file = 2131755845;
    public static final int text_importing_file = 2131755846;
    public static final int text_included = 2131755847;
    public static final int text_initd = 2131755848;
    public static final int text_install_feature = 2131755849;
    public static final int text_install_free_unlocked = 2131755850;
    public static final int text_installed_sd_warning = 2131755852;
    public static final int text_internal = 2131755853;
    public static final int text_io = 2131755854;
    public static final int text_jours = 2131755855;
    public static final int text_kill_all = 2131755856;
    public static final int text_kill_all_msg = 2131755857;
    public static final int text_kill_fg = 2131755858;
    /**
     * The static block puts text_kill_ko at 2131755859 and text_kill_one at 2131755860 between
     * text_kill_fg at 2131755858 and this field at 2131755861, in the order fg, ko, one, or.
     */
    public static final int text_kill_or_start = 2131755861;
    public static final int text_large = 2131755862;
    public static final int text_large_tablet = 2131755863;
    public static final int text_last_schedule = 2131755864;
    public static final int text_loading = 2131755872;
    public static final int text_lock_confirm_pin = 2131755873;
    public static final int text_lock_enter_pin = 2131755874;
    public static final int text_memory = 2131755877;
    public static final int text_memory_0 = 2131755878;
    public static final int text_memory_1 = 2131755879;
    public static final int text_memory_2 = 2131755880;
    public static final int text_memory_3 = 2131755881;
    public static final int text_memory_4 = 2131755882;
    public static final int text_memory_5 = 2131755883;
    public static final int text_memory_freed = 2131755884;
    public static final int text_memory_usage = 2131755885;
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
    public static final int text_network_use = 2131755904;
    public static final int text_new = 2131755905;
    public static final int text_next = 2131755906;
    public static final int text_next_backup = 2131755907;
    public static final int text_nice_level = 2131755908;
    public static final int text_no = 2131755909;
    public static final int text_no_access = 2131755910;
    public static final int text_no_all = 2131755912;
    public static final int text_no_history = 2131755913;
    /**
     * The text_no_ entries of the static block spread around literal fields: text_no_activity at
     * 2131755911 sits between text_no_access at 2131755910 and text_no_all at 2131755912, while
     * text_no_provider at 2131755915, text_no_receiver at 2131755916 and text_no_service at
     * 2131755919 come after text_no_history at 2131755913 and before this field at 2131755920.
     */
    public static final int text_normal_tablet = 2131755920;
    public static final int text_not_available = 2131755921;
    public static final int text_notif_removed = 2131755922;
    public static final int text_off = 2131755923;
    /**
     * text_offline, assigned 2131755924 in the static block, sits between text_off at 2131755923
     * and this field at 2131755925, because a name that extends text_off sorts right after it and
     * before text_on.
     */
    public static final int text_on = 2131755925;
    public static final int text_on_boot = 2131755926;
    public static final int text_on_boot_applied = 2131755927;
    public static final int text_on_boot_initd_applied = 2131755928;
    public static final int text_on_boot_initd_updated = 2131755929;
    public static final int text_on_boot_removed = 2131755930;
    public static final int text_on_boot_updated = 2131755931;
    public static final int text_online = 2131755933;
    public static final int text_oom = 2131755934;
    public static final int text_op_background = 2131755935;
    /**
     * text_op_failed at 2131755936 comes from the static block and sorts just before this field at
     * 2131755937, since a shorter name that is a prefix of a longer one sorts first.
     */
    public static final int text_op_failed_on = 2131755937;
    public static final int text_op_interrupted = 2131755938;
    public static final int text_op_path_error = 2131755939;
    public static final int text_op_success = 2131755940;
    public static final int text_open = 2131755941;
    public static final int text_open_navbar = 2131755944;
    public static final int text_open_settings = 2131755945;
    public static final int text_open_tm = 2131755946;
    public static final int text_others = 2131755947;
    public static final int text_overwrite = 2131755948;
    public static final int text_packages = 2131755949;
    public static final int text_pattern_confirm_pin = 2131755951;
    public static final int text_pattern_enter_pin = 2131755952;
    public static final int text_preparing = 2131755954;
    public static final int text_previous = 2131755955;
    /**
     * The static block fills two slots near here: text_permissions at 2131755953 between
     * text_pattern_enter_pin at 2131755952 and text_preparing at 2131755954, and
     * text_process_details at 2131755956 just before this field, since the underscore (95) sorts
     * ahead of the i (105) in text_processing.
     */
    public static final int text_processing = 2131755957;
    public static final int text_profile_summary = 2131755958;
    public static final int text_protecting_x_backups = 2131755959;
    /**
     * text_providers at 2131755960 from the static block sits between text_protecting_x_backups at
     * 2131755959 and this field at 2131755961, because t sorts before v.
     */
    public static final int text_rate_app_url = 2131755961;
    public static final int text_read = 2131755962;
    public static final int text_read_cache = 2131755963;
    public static final int text_reboot = 2131755966;
    public static final int text_reboot_xposed_warning = 2131755967;
    /**
     * text_receivers, assigned 2131755968, fills the slot above 2131755967, with 2131755969
     * through 2131755974 held by no field; text_requires_usage_stats at 2131755979 falls between
     * text_requested_permissions at 2131755978 and text_reset_yes_no_confirmation at 2131755980.
     */
    public static final int text_remove_linked_backup = 2131755975;
    public static final int text_request_support = 2131755976;
    public static final int text_request_translation = 2131755977;
    public static final int text_requested_permissions = 2131755978;
    public static final int text_reset_yes_no_confirmation = 2131755980;
    public static final int text_rss = 2131755981;
    public static final int text_save_name = 2131755982;
    public static final int text_schedule_clean_system = 2131755983;
    public static final int text_schedule_daily_summary = 2131755984;
    public static final int text_schedule_monthly_summary = 2131755985;
    public static final int text_schedule_start = 2131755986;
    public static final int text_schedule_trim_partitions = 2131755987;
    public static final int text_schedule_weekly_summary = 2131755988;
    public static final int text_sd = 2131755991;
    public static final int text_sd_scheduler = 2131755992;
    public static final int text_search_nothing_found = 2131755993;
    public static final int text_select = 2131755994;
    public static final int text_select_path = 2131755995;
    public static final int text_select_script = 2131755996;
    public static final int text_select_settings_import = 2131755997;
    public static final int text_select_shortcut = 2131755998;
    public static final int text_select_value = 2131755999;
    /**
     * text_services at 2131756000 from the static block sits between text_select_value at
     * 2131755999 and this field at 2131756001, since l sorts before r and r before h.
     */
    public static final int text_share_using = 2131756001;
    public static final int text_share_with = 2131756002;
    public static final int text_shared = 2131756003;
    public static final int text_shortcut_kill_all = 2131756004;
    public static final int text_shortcut_kill_fg = 2131756005;
    public static final int text_shortcut_kill_or_start = 2131756006;
    public static final int text_shortcut_open_tm = 2131756009;
    public static final int text_shortcut_separator_killall = 2131756011;
    public static final int text_shortcut_stop_all = 2131756013;
    public static final int text_shortcut_stop_fg = 2131756014;
    public static final int text_shortcut_stop_or_start = 2131756015;
    public static final int text_show_all_items = 2131756016;
    public static final int text_shutdown = 2131756017;
    public static final int text_small = 2131756019;
    public static final int text_source = 2131756020;
    public static final int text_started = 2131756022;
    /**
     * The four text_startup_ fields assigned 2131756023 through 2131756026 in the static block sit
     * between text_started at 2131756022 and this field at 2131756027, ordered disable_ko,
     * disable_ok, enable_ko, enable_ok.
     */
    public static final int text_stop_all = 2131756027;
    public static final int text_stop_all_msg = 2131756028;
    public static final int text_stop_fg = 2131756029;
    /**
     * Just below this field's 2131756032, the static block gives text_stop_ko 2131756030 and
     * text_stop_one 2131756031, after text_stop_fg at 2131756029, in the same pattern as the
     * text_kill_ pair.
     */
    public static final int text_stop_or_start = 2131756032;
    public static final int text_storage_issue = 2131756033;
    public static final int text_summary = 2131756034;
    public static final int text_system = 2131756035;
    public static final int text_temperature = 2131756036;
    public static final int text_thermals = 2131756037;
    public static final int text_time_since_start = 2131756040;
    public static final int text_total_network = 2131756041;
    public static final int text_unlock_pattern = 2131756042;
    public static final int text_unlock_pin = 2131756043;
    public static final int text_update_media = 2131756044;
    public static final int text_use_pattern_instead = 2131756045;
    public static final int text_very_small = 2131756046;
    public static final int text_virtual = 2131756047;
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
    public static final int title_rename_file = 2131756081;
    public static final int title_rename_folder = 2131756082;
    public static final int title_tcp_congestion = 2131756083;
    public static final int translation = 2131756084;
    public static final int tripple_dots = 2131756085;
    public static final int two_minutes = 2131756086;
    public static final int versioning_check_box = 2131756122;
    public static final int versioning_title = 2131756123;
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
    public static final int xposed_info = 2131756152;
    public static final int xposed_install_1 = 2131756153;
    public static final int xposed_install_2 = 2131756154;
    public static final int xposed_install_3 = 2131756155;
    public static final int xposed_title = 2131756156;
    public static final int yes_no_app_data_linked = 2131756158;
    public static final int yes_no_move_app_data = 2131756162;
    /**
     * The two yes_no_premission_internet_firewall fields take 2131756163 and 2131756164 in the
     * static block, between yes_no_move_app_data at 2131756162 and this field at 2131756165.
     */
    public static final int yes_no_read_logs = 2131756165;
    public static final int yes_no_remove_sd_protection = 2131756166;
    /**
     * At 2131756167 this is the largest value in both runs and 2131755008 the smallest, so any two
     * values differ by at most 1159 and subtracting one from another cannot overflow int;
     * Integer.MAX_VALUE, 2147483647, lies 15727480 above this value.
     */
    public static final int yes_no_translation = 2131756167;
    /**
     * Each field from here on is a blank final: it has no initializer, so it is not a constant
     * variable. Callers read it from this class at run time, which starts initialization of
     * StringIds2 if that has not yet happened; a changed value reaches callers without recompiling
     * them; and the field cannot serve as a switch case label or annotation element, where the
     * first run's fields can.
     */
    public static final int PREFSKEY_AUTOKILL_LOWMEMORY;
    public static final int PREFSKEY_AUTOKILL_METHOD;
    public static final int PREFSKEY_AUTOKILL_SCREENOFF;
    public static final int PREFSKEY_AUTOKILL_SCREENON;
    public static final int PREFSKEY_CONFIG_AK;
    public static final int PREFSKEY_KILL_METHOD;
    public static final int PREFSKEY_RESET_EXCLUSION;
    public static final int PREFSKEY_SHOW_CPU;
    public static final int PREFSKEY_SHOW_CPU_FREQ;
    public static final int PREFSKEY_SHOW_INTERNAL;
    public static final int PREFSKEY_SHOW_MEMORY;
    public static final int PREFSKEY_SHOW_SD;
    public static final int PREFSKEY_TM_FONT_SIZE;
    public static final int PREFSKEY_TM_SPACING;
    /**
     * The lowercase names of this run begin here and keep the same character-code order as the
     * first run, so activity_task_manager comes before the button_sort_ fields and the text_
     * fields.
     */
    public static final int activity_task_manager;
    public static final int button_sort_cpu_percent;
    public static final int button_sort_cpu_time;
    public static final int button_sort_memory;
    public static final int button_sort_name;
    public static final int button_sort_network;
    public static final int button_sort_start;
    public static final int button_sort_total_cpu_consume;
    public static final int button_sort_total_cpu_time;
    public static final int button_sort_total_network;
    public static final int search_package_hint;
    public static final int text_activities;
    public static final int text_custom_event;
    public static final int text_custom_permission;
    public static final int text_grant_force_stop;
    public static final int text_kill_ko;
    public static final int text_kill_one;
    public static final int text_no_activity;
    public static final int text_no_provider;
    public static final int text_no_receiver;
    public static final int text_no_service;
    public static final int text_offline;
    public static final int text_op_failed;
    public static final int text_permissions;
    public static final int text_process_details;
    public static final int text_providers;
    public static final int text_receivers;
    public static final int text_requires_usage_stats;
    public static final int text_services;
    public static final int text_startup_disable_ko;
    public static final int text_startup_disable_ok;
    public static final int text_startup_enable_ko;
    public static final int text_startup_enable_ok;
    public static final int text_stop_ko;
    public static final int text_stop_one;
    public static final int yes_no_premission_internet_firewall;
    public static final int yes_no_premission_internet_firewall_warning;

    static {
        // Java requires each static blank final to be definitely assigned exactly once before this
        // block ends, so dropping an assignment or repeating one is a compile error. Every field
        // declared without a value above has its one assignment in this block.
        PREFSKEY_AUTOKILL_LOWMEMORY = 2131755011;
        PREFSKEY_AUTOKILL_METHOD = 2131755012;
        PREFSKEY_AUTOKILL_SCREENOFF = 2131755013;
        PREFSKEY_AUTOKILL_SCREENON = 2131755014;
        PREFSKEY_CONFIG_AK = 2131755017;
        PREFSKEY_KILL_METHOD = 2131755028;
        PREFSKEY_RESET_EXCLUSION = 2131755062;
        PREFSKEY_SHOW_CPU = 2131755066;
        PREFSKEY_SHOW_CPU_FREQ = 2131755067;
        PREFSKEY_SHOW_INTERNAL = 2131755068;
        PREFSKEY_SHOW_MEMORY = 2131755069;
        PREFSKEY_SHOW_SD = 2131755070;
        PREFSKEY_TM_FONT_SIZE = 2131755077;
        PREFSKEY_TM_SPACING = 2131755078;
        // Assignments run once, in the order written, when the class is initialized, which happens
        // at the first active use such as reading one of these fields from another class; until
        // its line runs, a field holds the int default 0, visible only to code running during this
        // initialization.
        activity_task_manager = 2131755188;
        button_sort_cpu_percent = 2131755217;
        button_sort_cpu_time = 2131755218;
        button_sort_memory = 2131755219;
        button_sort_name = 2131755220;
        button_sort_network = 2131755221;
        button_sort_start = 2131755222;
        button_sort_total_cpu_consume = 2131755223;
        button_sort_total_cpu_time = 2131755224;
        button_sort_total_network = 2131755225;
        search_package_hint = 2131755692;
        text_activities = 2131755736;
        text_custom_event = 2131755792;
        text_custom_permission = 2131755793;
        text_grant_force_stop = 2131755827;
        text_kill_ko = 2131755859;
        text_kill_one = 2131755860;
        // These four values skip around 2131755912, 2131755913, 2131755914, 2131755917 and
        // 2131755918 because literal fields such as text_no_all and text_no_history hold some of
        // those slots and others are held by no field.
        text_no_activity = 2131755911;
        text_no_provider = 2131755915;
        text_no_receiver = 2131755916;
        text_no_service = 2131755919;
        text_offline = 2131755924;
        text_op_failed = 2131755936;
        text_permissions = 2131755953;
        text_process_details = 2131755956;
        text_providers = 2131755960;
        text_receivers = 2131755968;
        text_requires_usage_stats = 2131755979;
        text_services = 2131756000;
        // Four consecutive values, 2131756023 through 2131756026, go to the text_startup_ fields
        // in name order, with no literal field between them.
        text_startup_disable_ko = 2131756023;
        text_startup_disable_ok = 2131756024;
        text_startup_enable_ko = 2131756025;
        text_startup_enable_ok = 2131756026;
        text_stop_ko = 2131756030;
        text_stop_one = 2131756031;
        yes_no_premission_internet_firewall = 2131756163;
        // Once this last assignment runs and the block ends, initialization of StringIds2 is
        // complete and every field of the second run holds the value shown for as long as the
        // class stays loaded.
        yes_no_premission_internet_firewall_warning = 2131756164;
    }
}
