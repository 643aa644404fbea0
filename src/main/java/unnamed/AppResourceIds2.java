/*
 * Holds a flat table of named int constants in one final class whose only members are these
 * fields; every value has 0x7f10 in its upper 16 bits, and the low part rises strictly, with no
 * repeats, from 0x0000 to 0x0487 down the declaration list. Fields given a value where they are
 * declared are compile-time constants, which the compiler copies into each caller's class file.
 * Fields declared blank are assigned by the static initializer at the end, so callers read those
 * from this class at run time, after it has been initialized. The two kinds interleave in one
 * sequence, and the static block repeats that same rising order.
 */
package unnamed;

/**
 * Declared final and given no methods, so the class serves only to group the constants, which
 * callers reach as AppResourceIds2 followed by the field name. Every field is public static final,
 * so no code outside can reassign a value; the only way to change one is to edit this class.
 */
public final class AppResourceIds2 {
    /**
     * Starts the sequence: 0x7f100000 is 2131755008 in decimal, below Integer.MAX_VALUE
     * (2147483647). It and every larger value here, up to 0x7f100487, therefore fit a signed int
     * as positive numbers, and the low 16 bits begin at zero.
     */
    public static final int PREFSKEY_APP_COLORS = 0x7f100000;
    public static final int PREFSKEY_APP_DATA = 0x7f100001;
    /**
     * The sequence jumps from 0x7f100001 to 0x7f100007, so neighbors in this list need not hold
     * adjacent numbers; adding 1 to one constant to reach the next would give 0x7f100002, which no
     * field in this class holds.
     */
    public static final int PREFSKEY_BACKUP_LOCATION = 0x7f100007;
    public static final int PREFSKEY_BATT_MONITORING = 0x7f100008;
    /**
     * Initialized with a constant expression, so this is a constant variable: it may serve as a
     * case label in a switch on int, and javac writes its number straight into the bytecode of
     * each class that reads it instead of loading it from here.
     */
    public static final int PREFSKEY_CPU_BOOT_MPD = 0x7f10000a;
    public static final int PREFSKEY_CPU_BOOT_THERMAL = 0x7f10000b;
    public static final int PREFSKEY_CPU_BOOT_VOLTAGE = 0x7f10000c;
    /**
     * Reading values as offsets from the first one makes steps easy to see: 0x7f10000d minus
     * 0x7f100000 is 13, and the next field sits at offset 15.
     */
    public static final int PREFSKEY_ESTIMATES_DURATION = 0x7f10000d;
    public static final int PREFSKEY_FONT_SIZE = 0x7f10000f;
    public static final int PREFSKEY_ICON_THEME = 0x7f100012;
    public static final int PREFSKEY_KERNEL_COLOR = 0x7f100013;
    /**
     * Because inline constants are copied into callers at compile time, changing a number such as
     * this one leaves already compiled callers holding the old value until they are compiled again
     * against this class.
     */
    public static final int PREFSKEY_LANGUAGE = 0x7f100015;
    public static final int PREFSKEY_LIGHT_THEME = 0x7f100016;
    public static final int PREFSKEY_LOG_DEBUG_COLOR = 0x7f100018;
    public static final int PREFSKEY_LOG_ERROR_COLOR = 0x7f100019;
    public static final int PREFSKEY_LOG_INFO_COLOR = 0x7f10001a;
    public static final int PREFSKEY_LOG_WARN_COLOR = 0x7f10001b;
    /**
     * Within the PREFSKEY_ names the order is plain character order of the text as written ('I'
     * sorts before '_', and 'S' before '_'), and the values rise with it. The position of a name
     * in this run therefore tells which of two fields holds the larger number.
     */
    public static final int PREFSKEY_MAIN_BUTTONS = 0x7f10001c;
    public static final int PREFSKEY_NOTIFICATION_SHORTCUT = 0x7f10001e;
    public static final int PREFSKEY_NOTIF_HIDDEN = 0x7f100020;
    public static final int PREFSKEY_NOTIF_PERSIST = 0x7f100022;
    /**
     * Offset jumps from 0x22 to 0x37, a step of 21, the widest among the PREFSKEY_ fields, so the
     * twenty numbers in between match no field here.
     */
    public static final int PREFSKEY_RESET_NAV_BAR = 0x7f100037;
    public static final int PREFSKEY_RESET_YES_NO = 0x7f100038;
    public static final int PREFSKEY_SECONDARY_BACKUP_LOCATION = 0x7f100039;
    /**
     * Declared without a value, so this is a blank final rather than a constant variable. It
     * cannot be a case label or an annotation element value, and each read compiles to a field
     * load that first makes sure this class is initialized. The static block sets it to
     * 0x7f10003f.
     */
    public static final int PREFSKEY_SINGLE_WIDGET_ICON_BOTTOM;
    /**
     * Also blank; the static block gives it 0x7f100040, one more than the field above. The
     * compiler rejects the class if any blank final here is left unassigned or is assigned twice
     * in that block.
     */
    public static final int PREFSKEY_SINGLE_WIDGET_ICON_TOP;
    public static final int PREFSKEY_SYSTEM_COLOR = 0x7f100041;
    public static final int PREFSKEY_TAB_FONT_SIZE = 0x7f100042;
    public static final int PREFSKEY_TAB_STYLE = 0x7f100043;
    public static final int PREFSKEY_TEMPERATURE = 0x7f100044;
    /**
     * Four blank finals in a row. The static block sets them to 0x7f100047 through 0x7f10004a,
     * which fall between the inline 0x7f100044 above and 0x7f10004b below, so the rising order
     * holds across both kinds.
     */
    public static final int PREFSKEY_TOGGLE_ICON_THEME;
    public static final int PREFSKEY_TOGGLE_TYPE;
    public static final int PREFSKEY_TOGGLE_TYPES;
    public static final int PREFSKEY_UPDATE_THEME;
    /**
     * Inline again, so neighbors in mixed runs behave differently when compiled. This field can be
     * a switch case label, while PREFSKEY_UPDATE_THEME just above, a blank final, cannot.
     */
    public static final int PREFSKEY_USAGE_COLOR = 0x7f10004b;
    public static final int PREFSKEY_USER_COLOR = 0x7f10004c;
    /**
     * Blank finals that get 0x7f10004d to 0x7f10004f. In this stretch a switch over the widget
     * keys can name only PREFSKEY_WIDGETS_ENABLE as a case label; the others need == comparisons.
     */
    public static final int PREFSKEY_WIDGETS;
    public static final int PREFSKEY_WIDGETS_ADD;
    public static final int PREFSKEY_WIDGETS_CONTENT;
    /**
     * The only inline value between 0x7f10004d and 0x7f100085; the long blank run that follows is
     * filled in by the static block in the same order.
     */
    public static final int PREFSKEY_WIDGETS_ENABLE = 0x7f100050;
    /**
     * The static block gives these thirteen blank fields the thirteen consecutive values
     * 0x7f100051 to 0x7f10005d, with no step larger than one.
     */
    public static final int PREFSKEY_WIDGETS_ENABLE_DATA_1x1;
    public static final int PREFSKEY_WIDGETS_ENABLE_DATA_2x1;
    public static final int PREFSKEY_WIDGETS_ENABLE_GRAPH_2x1;
    public static final int PREFSKEY_WIDGETS_ENABLE_GRAPH_3x1;
    public static final int PREFSKEY_WIDGETS_ENABLE_GRAPH_4x1;
    public static final int PREFSKEY_WIDGETS_ENABLE_GRAPH_4x2;
    public static final int PREFSKEY_WIDGETS_ENABLE_GRAPH_5x1;
    public static final int PREFSKEY_WIDGETS_ENABLE_GRAPH_5x2;
    public static final int PREFSKEY_WIDGETS_ENABLE_SINGLE;
    public static final int PREFSKEY_WIDGETS_ENABLE_SUMMARY;
    public static final int PREFSKEY_WIDGETS_ENABLE_TOGGLE_1x1;
    public static final int PREFSKEY_WIDGETS_ENABLE_TOGGLE_1x4;
    public static final int PREFSKEY_WIDGETS_ENABLE_TOGGLE_4x1;
    /**
     * From here to PREFSKEY_WIDGET_SHORTCUT every field is blank. The static block numbers these
     * forty fields 0x7f10005e through 0x7f100085 without a gap, so the pairing of names and values
     * can be checked by walking down both lists together.
     */
    public static final int PREFSKEY_WIDGETS_LOOK;
    public static final int PREFSKEY_WIDGET_AUTO_COLOR;
    public static final int PREFSKEY_WIDGET_BG;
    public static final int PREFSKEY_WIDGET_BG_COLOR;
    public static final int PREFSKEY_WIDGET_BOTTOM;
    public static final int PREFSKEY_WIDGET_BOTTOM_RIGHT;
    public static final int PREFSKEY_WIDGET_CENTER;
    public static final int PREFSKEY_WIDGET_CHARGE_COLOR;
    public static final int PREFSKEY_WIDGET_COLORS;
    public static final int PREFSKEY_WIDGET_DISCHARGE_COLOR;
    public static final int PREFSKEY_WIDGET_EST_AVG_COLOR;
    public static final int PREFSKEY_WIDGET_EST_CUR_COLOR;
    public static final int PREFSKEY_WIDGET_EST_RT_COLOR;
    public static final int PREFSKEY_WIDGET_FONT_SIZE;
    public static final int PREFSKEY_WIDGET_GAUGE;
    public static final int PREFSKEY_WIDGET_GAUGE_CENTER;
    public static final int PREFSKEY_WIDGET_GFX_LEGEND;
    public static final int PREFSKEY_WIDGET_GFX_REFRESH_RATE;
    public static final int PREFSKEY_WIDGET_GFX_REFRESH_STANDBY;
    public static final int PREFSKEY_WIDGET_GFX_TYPE;
    public static final int PREFSKEY_WIDGET_GRAPH2_COLOR;
    public static final int PREFSKEY_WIDGET_GRAPH_COLOR;
    public static final int PREFSKEY_WIDGET_ICON;
    public static final int PREFSKEY_WIDGET_ICON_TOP;
    public static final int PREFSKEY_WIDGET_IMPORT;
    public static final int PREFSKEY_WIDGET_LABEL;
    public static final int PREFSKEY_WIDGET_LABEL_BG;
    public static final int PREFSKEY_WIDGET_LABEL_SHORTCUT;
    public static final int PREFSKEY_WIDGET_LABEL_TEXT;
    public static final int PREFSKEY_WIDGET_LEFT;
    public static final int PREFSKEY_WIDGET_LOAD;
    public static final int PREFSKEY_WIDGET_PERCENT;
    public static final int PREFSKEY_WIDGET_QUALITY;
    public static final int PREFSKEY_WIDGET_REFRESH_RATE;
    public static final int PREFSKEY_WIDGET_RIGHT;
    public static final int PREFSKEY_WIDGET_SAVE;
    public static final int PREFSKEY_WIDGET_SCALE;
    public static final int PREFSKEY_WIDGET_SECONDARY_GRAPH;
    public static final int PREFSKEY_WIDGET_SHARE;
    public static final int PREFSKEY_WIDGET_SHORTCUT;
    /**
     * Inline 0x7f100086 follows directly after 0x7f100085, the last value of the blank run. These
     * three shortcut fields can therefore be case labels, although PREFSKEY_WIDGET_SHORTCUT just
     * above cannot.
     */
    public static final int PREFSKEY_WIDGET_SHORTCUT_BATTERY = 0x7f100086;
    public static final int PREFSKEY_WIDGET_SHORTCUT_CPU = 0x7f100087;
    public static final int PREFSKEY_WIDGET_SHORTCUT_SYS = 0x7f100088;
    /**
     * The last three PREFSKEY_ fields, blank, set to 0x7f100089 through 0x7f10008b. The PREFSKEY_
     * names thus span offsets 0x00 to 0x8b, and the lower-case names begin right after at 0x8c.
     */
    public static final int PREFSKEY_WIDGET_TEXT_COLOR;
    public static final int PREFSKEY_WIDGET_TOP;
    public static final int PREFSKEY_WIDGET_TOP_RIGHT;
    /**
     * Lower-case names start here in the same rising sequence: offset 0x8c is 140, one past the
     * last PREFSKEY_ offset, 139.
     */
    public static final int ab_apply_boot = 0x7f10008c;
    public static final int ab_apply_boot_init = 0x7f10008d;
    public static final int ab_apply_boot_on = 0x7f10008e;
    public static final int ab_apply_boot_update = 0x7f10008f;
    public static final int ab_apply_tap_update = 0x7f100090;
    /**
     * An unbroken inline run of 27 fields, 0x7f100091 to 0x7f1000ab, all usable as compile-time
     * constants.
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
     * Blank final set to 0x7f1000b1 in the static block, six above the previous value 0x7f1000ab.
     */
    public static final int activity_explorer;
    /**
     * Blank, assigned 0x7f1000b5. The next field's inline 0x7f1000b6 is one higher, so these two
     * hold adjacent numbers even though only the second is a constant variable.
     */
    public static final int app_name;
    public static final int app_shorcut = 0x7f1000b6;
    public static final int appbar_scrolling_view_behavior = 0x7f1000b7;
    public static final int bottom_sheet_behavior = 0x7f1000b8;
    public static final int button_backup = 0x7f1000b9;
    public static final int button_clear = 0x7f1000ba;
    public static final int button_details = 0x7f1000bb;
    /**
     * Offsets here step unevenly, 0xbb to 0xbd to 0xc0, so walking this group by adding 1 to a
     * value reaches numbers that match no field.
     */
    public static final int button_filter = 0x7f1000bd;
    public static final int button_kill = 0x7f1000c0;
    public static final int button_loadlog = 0x7f1000c1;
    public static final int button_multi_off = 0x7f1000c2;
    public static final int button_multi_on = 0x7f1000c3;
    public static final int button_open_backup = 0x7f1000c4;
    public static final int button_rename = 0x7f1000ca;
    public static final int button_reset = 0x7f1000cb;
    public static final int button_restore = 0x7f1000cc;
    public static final int button_savelog = 0x7f1000cd;
    public static final int button_select_all = 0x7f1000ce;
    public static final int button_select_user = 0x7f1000cf;
    public static final int button_share = 0x7f1000d0;
    public static final int button_stop = 0x7f1000da;
    public static final int button_test = 0x7f1000db;
    public static final int character_counter_content_description = 0x7f1000dc;
    public static final int character_counter_overflowed_content_description = 0x7f1000dd;
    public static final int character_counter_pattern = 0x7f1000de;
    public static final int chip_text = 0x7f1000df;
    public static final int clear_calllog = 0x7f1000e1;
    public static final int clear_sms = 0x7f1000e3;
    public static final int clear_text_end_icon_content_description = 0x7f1000e4;
    public static final int colored_curves = 0x7f1000e5;
    public static final int colored_histogram = 0x7f1000e6;
    /**
     * Blank, assigned 0x7f1000e7 by the static block; the inline values on either side, 0x7f1000e6
     * and 0x7f1000e8, are each one away.
     */
    public static final int display_icon;
    public static final int donate = 0x7f1000e8;
    public static final int easy_debug_text = 0x7f1000e9;
    public static final int easy_debug_title = 0x7f1000ea;
    public static final int easy_donate_text = 0x7f1000eb;
    public static final int easy_rate_text = 0x7f1000ec;
    public static final int easy_rate_title = 0x7f1000ed;
    public static final int easy_reboot_title = 0x7f1000ee;
    public static final int easy_support_text = 0x7f1000ef;
    public static final int easy_support_title = 0x7f1000f0;
    public static final int easy_version_text = 0x7f1000f1;
    public static final int easy_version_title = 0x7f1000f2;
    public static final int exposed_dropdown_menu_content_description = 0x7f1000f3;
    public static final int fab_transformation_scrim_behavior = 0x7f1000f4;
    public static final int fab_transformation_sheet_behavior = 0x7f1000f5;
    /**
     * Only the low part differs between fields here, so masking any value with 0xffff gives its
     * offset; for this field that is 0xf7, which is 247.
     */
    public static final int fifteen_minutes = 0x7f1000f7;
    public static final int fifteen_seconds = 0x7f1000f8;
    public static final int five_minutes = 0x7f1000f9;
    public static final int five_seconds = 0x7f1000fa;
    public static final int from_provider = 0x7f1000fc;
    public static final int full_label_auto_sync = 0x7f1000fd;
    public static final int full_label_back_data = 0x7f1000fe;
    public static final int full_label_bluetooth = 0x7f1000ff;
    public static final int full_label_brightness = 0x7f100100;
    public static final int full_label_bt_disco = 0x7f100101;
    public static final int full_label_bt_tether = 0x7f100102;
    public static final int full_label_data = 0x7f100103;
    public static final int full_label_debug_mode = 0x7f100104;
    public static final int full_label_debug_wifi = 0x7f100105;
    public static final int full_label_flashlight = 0x7f100106;
    public static final int full_label_gps = 0x7f100107;
    public static final int full_label_loc_wifi = 0x7f100108;
    public static final int full_label_localization = 0x7f100109;
    public static final int full_label_non_market = 0x7f10010a;
    public static final int full_label_plane = 0x7f10010b;
    public static final int full_label_reboot_auto = 0x7f10010c;
    public static final int full_label_reboot_full = 0x7f10010d;
    public static final int full_label_reboot_simple = 0x7f10010e;
    public static final int full_label_ringer = 0x7f10010f;
    public static final int full_label_rotate = 0x7f100110;
    public static final int full_label_screen_timeout = 0x7f100111;
    public static final int full_label_stay_awake = 0x7f100112;
    public static final int full_label_sync = 0x7f100113;
    public static final int full_label_usb_ap = 0x7f100114;
    public static final int full_label_usb_storage = 0x7f100115;
    public static final int full_label_vibrate = 0x7f100116;
    public static final int full_label_wifi = 0x7f100117;
    public static final int full_label_wifi_ap = 0x7f100118;
    public static final int full_label_wifi_policy = 0x7f100119;
    /**
     * Inline constants like this one are allowed in annotation element values and in constant
     * expressions built by arithmetic, where the blank finals of this class would be rejected at
     * compile time.
     */
    public static final int go_pro = 0x7f10011a;
    public static final int google_play = 0x7f10011b;
    public static final int green = 0x7f10011c;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f10011d;
    public static final int icon_content_description = 0x7f10011e;
    public static final int label_3g = 0x7f10011f;
    public static final int label_gps = 0x7f100120;
    public static final int label_nfc = 0x7f100121;
    public static final int label_wifi = 0x7f100122;
    public static final int label_wifi_scans = 0x7f100123;
    public static final int locked = 0x7f100125;
    public static final int manage_long = 0x7f100126;
    public static final int menu_disable = 0x7f100127;
    public static final int menu_download = 0x7f100128;
    /**
     * The menu_ values jump from 0x7f100128 to 0x7f100130 and then to 0x7f100135, so the menu_
     * names do not form one dense block of numbers.
     */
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
    public static final int menu_share_all_existing = 0x7f10014f;
    public static final int menu_share_all_saved = 0x7f100150;
    public static final int menu_share_current = 0x7f100151;
    public static final int menu_sort_memory = 0x7f100158;
    public static final int menu_sort_name = 0x7f100159;
    public static final int menu_text_search = 0x7f10015d;
    /**
     * Offset 0x15e is 350. The twelve fields from here through 0x7f100169 are consecutive and
     * inline.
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
    public static final int no_permission = 0x7f10016a;
    public static final int normal = 0x7f10016b;
    /**
     * Blank, set to 0x7f10016c; the inline neighbors are 0x7f10016b above and 0x7f10016e below.
     */
    public static final int nothing;
    public static final int notification_channel_general = 0x7f10016e;
    public static final int notification_channel_general_title = 0x7f10016f;
    public static final int notification_channel_hidden_title = 0x7f100170;
    public static final int notification_channel_installation = 0x7f100171;
    public static final int notification_channel_installation_title = 0x7f100172;
    public static final int notification_channel_progress = 0x7f100173;
    public static final int notification_channel_progress_title = 0x7f100174;
    public static final int one_minute = 0x7f100175;
    public static final int open_long = 0x7f100176;
    public static final int orange = 0x7f100177;
    public static final int password_toggle_content_description = 0x7f100178;
    public static final int path_password_eye = 0x7f100179;
    public static final int path_password_eye_mask_strike_through = 0x7f10017a;
    public static final int path_password_eye_mask_visible = 0x7f10017b;
    public static final int path_password_strike_through = 0x7f10017c;
    /**
     * The sequence skips from 0x7f10017c to 0x7f100181 here, a step of five.
     */
    public static final int permission_read_external = 0x7f100181;
    public static final int prefs_app_data = 0x7f100182;
    public static final int prefs_app_data_summary = 0x7f100183;
    public static final int prefs_category_widget_actions = 0x7f10018c;
    public static final int prefs_category_widget_scales = 0x7f10018d;
    public static final int prefs_category_widget_values = 0x7f10018e;
    public static final int prefs_default_launcher_size = 0x7f10018f;
    public static final int prefs_font_size_default = 0x7f100190;
    /**
     * These seven inline fields take the unbroken run 0x7f100196 to 0x7f10019c.
     */
    public static final int prefs_icon_theme = 0x7f100196;
    public static final int prefs_icon_theme_3d = 0x7f100197;
    public static final int prefs_icon_theme_3d_theme = 0x7f100198;
    public static final int prefs_icon_theme_android = 0x7f100199;
    public static final int prefs_icon_theme_android_theme = 0x7f10019a;
    public static final int prefs_icon_theme_none = 0x7f10019b;
    public static final int prefs_icon_theme_summary = 0x7f10019c;
    public static final int prefs_inapp_summary = 0x7f10019d;
    public static final int prefs_inapp_title = 0x7f10019e;
    public static final int prefs_light_theme = 0x7f10019f;
    public static final int prefs_light_theme_off = 0x7f1001a0;
    public static final int prefs_light_theme_on = 0x7f1001a1;
    public static final int prefs_notif_hidden = 0x7f1001a2;
    public static final int prefs_notif_hidden_off = 0x7f1001a3;
    public static final int prefs_notif_hidden_on = 0x7f1001a4;
    public static final int prefs_notif_persist = 0x7f1001a5;
    public static final int prefs_notif_persist_off = 0x7f1001a6;
    public static final int prefs_notif_persist_on = 0x7f1001a7;
    public static final int prefs_notifs_summary = 0x7f1001ab;
    public static final int prefs_notifs_title = 0x7f1001ac;
    /**
     * The step from 0x7f1001ac to 0x7f1001c0 is 20, so offsets jump from 428 to 448.
     */
    public static final int prefs_reset_nav_bar = 0x7f1001c0;
    public static final int prefs_reset_nav_bar_summary = 0x7f1001c1;
    public static final int prefs_reset_yes_no = 0x7f1001c2;
    public static final int prefs_reset_yes_no_summary = 0x7f1001c3;
    public static final int prefs_scale_theme = 0x7f1001c4;
    public static final int prefs_scale_theme_summary = 0x7f1001c5;
    public static final int prefs_screen_colors = 0x7f1001c8;
    public static final int prefs_screen_colors_summary = 0x7f1001c9;
    public static final int prefs_screen_general = 0x7f1001ca;
    public static final int prefs_screen_general_summary = 0x7f1001cb;
    public static final int prefs_screen_main_button = 0x7f1001cc;
    public static final int prefs_screen_main_button_summary = 0x7f1001cd;
    public static final int prefs_screen_theme = 0x7f1001d3;
    public static final int prefs_screen_theme_summary = 0x7f1001d4;
    public static final int prefs_screen_widget = 0x7f1001d7;
    public static final int prefs_screen_widget_add = 0x7f1001d8;
    public static final int prefs_screen_widget_add_summary = 0x7f1001d9;
    public static final int prefs_screen_widget_colors = 0x7f1001da;
    public static final int prefs_screen_widget_colors_summary = 0x7f1001db;
    public static final int prefs_screen_widget_enable = 0x7f1001dc;
    public static final int prefs_screen_widget_enable_summary = 0x7f1001dd;
    public static final int prefs_screen_widget_std = 0x7f1001de;
    public static final int prefs_screen_widget_std_summary = 0x7f1001df;
    public static final int prefs_screen_widget_summary = 0x7f1001e0;
    public static final int prefs_shortcut_notif = 0x7f1001e1;
    public static final int prefs_shortcut_notif_remove = 0x7f1001e2;
    public static final int prefs_shortcut_notif_remove_summary = 0x7f1001e3;
    public static final int prefs_shortcut_notif_summary = 0x7f1001e4;
    public static final int prefs_shortcut_theme_flat_dark = 0x7f1001e5;
    public static final int prefs_shortcut_theme_flat_light = 0x7f1001e6;
    public static final int prefs_summary_font_size = 0x7f1001f1;
    public static final int prefs_summary_general_font_size = 0x7f1001f2;
    public static final int prefs_summary_kernel_color = 0x7f1001f4;
    public static final int prefs_summary_language = 0x7f1001f5;
    /**
     * Blank, assigned 0x7f1001fa; the inline values around it are 0x7f1001f5 above and 0x7f1001fc
     * below.
     */
    public static final int prefs_summary_refresh_rate_warning;
    public static final int prefs_summary_support = 0x7f1001fc;
    public static final int prefs_summary_system_color = 0x7f1001fd;
    public static final int prefs_summary_temperature = 0x7f1001fe;
    public static final int prefs_summary_translate = 0x7f1001ff;
    public static final int prefs_summary_usage_color = 0x7f100200;
    public static final int prefs_summary_user_color = 0x7f100201;
    public static final int prefs_summary_widget_bg = 0x7f100202;
    public static final int prefs_summary_widget_bottom = 0x7f100203;
    public static final int prefs_summary_widget_center = 0x7f100204;
    public static final int prefs_summary_widget_click = 0x7f100205;
    public static final int prefs_summary_widget_gfx_refresh_rate = 0x7f100206;
    public static final int prefs_summary_widget_label_click = 0x7f100207;
    public static final int prefs_summary_widget_left = 0x7f100208;
    /**
     * Blank, assigned 0x7f100209, between the inline 0x7f100208 and 0x7f10020a, a step of one on
     * each side.
     */
    public static final int prefs_summary_widget_refresh_rate;
    public static final int prefs_summary_widget_right = 0x7f10020a;
    public static final int prefs_summary_widget_top = 0x7f10020b;
    public static final int prefs_summary_widgets = 0x7f10020c;
    public static final int prefs_tab_font_size_summary = 0x7f10020d;
    public static final int prefs_tab_font_size_title = 0x7f10020e;
    public static final int prefs_tab_style_summary = 0x7f10020f;
    public static final int prefs_tab_style_title = 0x7f100210;
    public static final int prefs_title_font_size = 0x7f100211;
    public static final int prefs_title_help = 0x7f100212;
    public static final int prefs_title_kernel_color = 0x7f100215;
    public static final int prefs_title_language = 0x7f100216;
    /**
     * The step from 0x7f100216 to 0x7f10022c is 22, one of the larger breaks in the prefs_ values.
     */
    public static final int prefs_title_support = 0x7f10022c;
    public static final int prefs_title_system_color = 0x7f10022d;
    public static final int prefs_title_temperature = 0x7f10022e;
    public static final int prefs_title_translate = 0x7f10022f;
    public static final int prefs_title_usage_color = 0x7f100230;
    public static final int prefs_title_user_color = 0x7f100231;
    public static final int prefs_title_value_percent = 0x7f100232;
    public static final int prefs_title_widget_2x1_center = 0x7f100233;
    public static final int prefs_title_widget_bg = 0x7f100234;
    public static final int prefs_title_widget_bottom = 0x7f100235;
    public static final int prefs_title_widget_bottom_left = 0x7f100236;
    public static final int prefs_title_widget_bottom_right = 0x7f100237;
    public static final int prefs_title_widget_center = 0x7f100238;
    /**
     * Three blank finals (0x7f100239 to 0x7f10023b), then two inline, then two blank and two
     * inline fields. These title fields alternate between the two kinds, which decides only
     * whether each can be a case label, not which number it holds.
     */
    public static final int prefs_title_widget_click;
    public static final int prefs_title_widget_gauge;
    public static final int prefs_title_widget_gfx_refresh_rate;
    public static final int prefs_title_widget_graph_data1 = 0x7f10023c;
    public static final int prefs_title_widget_graph_data2 = 0x7f10023d;
    public static final int prefs_title_widget_graph_data_full_summary;
    public static final int prefs_title_widget_graph_data_summary;
    public static final int prefs_title_widget_icon_bottom = 0x7f100240;
    public static final int prefs_title_widget_icon_top = 0x7f100241;
    public static final int prefs_title_widget_label = 0x7f100242;
    public static final int prefs_title_widget_label_click;
    public static final int prefs_title_widget_labelbg = 0x7f100244;
    public static final int prefs_title_widget_left = 0x7f100245;
    public static final int prefs_title_widget_refresh_rate = 0x7f100246;
    public static final int prefs_title_widget_right = 0x7f100247;
    public static final int prefs_title_widget_top = 0x7f100248;
    public static final int prefs_title_widget_top_left = 0x7f100249;
    public static final int prefs_title_widget_top_right = 0x7f10024a;
    public static final int prefs_title_widgets = 0x7f10024b;
    public static final int prefs_value_percent_off = 0x7f10024e;
    public static final int prefs_value_percent_on = 0x7f10024f;
    /**
     * Blank, set to 0x7f100250, one above 0x7f10024f, the last value before it.
     */
    public static final int prefs_widget_2x1_center_default;
    public static final int prefs_widget_apply_visuals = 0x7f100251;
    public static final int prefs_widget_apply_visuals_summary = 0x7f100252;
    /**
     * Four blank defaults in a row get 0x7f100253 to 0x7f100256 from the static block.
     */
    public static final int prefs_widget_bottom_default;
    public static final int prefs_widget_bottom_left_default;
    public static final int prefs_widget_bottom_right_default;
    public static final int prefs_widget_center_default;
    public static final int prefs_widget_charge_color = 0x7f100257;
    /**
     * For charge and discharge, the color title is inline and its summary, one higher, is blank;
     * for example 0x7f100257 and 0x7f100258. The est_avg and est_cur pairs below are both inline.
     */
    public static final int prefs_widget_charge_color_summary;
    public static final int prefs_widget_click_default;
    public static final int prefs_widget_discharge_color = 0x7f10025a;
    public static final int prefs_widget_discharge_color_summary;
    public static final int prefs_widget_est_avg_color = 0x7f10025c;
    public static final int prefs_widget_est_avg_color_summary = 0x7f10025d;
    public static final int prefs_widget_est_cur_color = 0x7f10025e;
    public static final int prefs_widget_est_cur_color_summary = 0x7f10025f;
    public static final int prefs_widget_est_rt_color = 0x7f100260;
    public static final int prefs_widget_est_rt_color_summary;
    public static final int prefs_widget_font_summary = 0x7f100262;
    public static final int prefs_widget_font_title = 0x7f100263;
    public static final int prefs_widget_gfx_standby = 0x7f100264;
    public static final int prefs_widget_gfx_standby_off = 0x7f100265;
    public static final int prefs_widget_gfx_standby_off_battery = 0x7f100266;
    public static final int prefs_widget_gfx_standby_on = 0x7f100267;
    public static final int prefs_widget_graph2_color = 0x7f100268;
    public static final int prefs_widget_graph2_color_summary;
    public static final int prefs_widget_graph_color = 0x7f10026a;
    public static final int prefs_widget_graph_color_summary;
    public static final int prefs_widget_graph_legend = 0x7f10026c;
    public static final int prefs_widget_graph_legend_off = 0x7f10026d;
    public static final int prefs_widget_graph_legend_on = 0x7f10026e;
    public static final int prefs_widget_graphic_type = 0x7f10026f;
    public static final int prefs_widget_graphic_type_summary = 0x7f100270;
    /**
     * Three blank icon defaults, numbered 0x7f100271 to 0x7f100273 in the static block.
     */
    public static final int prefs_widget_icon_bottom_default;
    public static final int prefs_widget_icon_default;
    public static final int prefs_widget_icon_top_default;
    public static final int prefs_widget_import = 0x7f100274;
    public static final int prefs_widget_import_summary = 0x7f100275;
    /**
     * Blank, 0x7f100276; with the two label fields after it, three consecutive values come from
     * the static block.
     */
    public static final int prefs_widget_label_click_default;
    public static final int prefs_widget_label_off;
    public static final int prefs_widget_label_on;
    public static final int prefs_widget_label_text = 0x7f100279;
    public static final int prefs_widget_label_text_summary = 0x7f10027a;
    public static final int prefs_widget_labelbg_off = 0x7f10027b;
    public static final int prefs_widget_labelbg_on = 0x7f10027c;
    public static final int prefs_widget_left_default;
    public static final int prefs_widget_load = 0x7f10027e;
    public static final int prefs_widget_load_summary = 0x7f10027f;
    public static final int prefs_widget_quality = 0x7f100280;
    public static final int prefs_widget_quality_summary = 0x7f100281;
    public static final int prefs_widget_right_default;
    public static final int prefs_widget_save = 0x7f100283;
    public static final int prefs_widget_save_summary = 0x7f100284;
    public static final int prefs_widget_secondary_graph = 0x7f100285;
    public static final int prefs_widget_secondary_graph_off = 0x7f100286;
    public static final int prefs_widget_secondary_graph_on = 0x7f100287;
    public static final int prefs_widget_share = 0x7f100288;
    /**
     * Blank, 0x7f100289, one past the inline 0x7f100288 above.
     */
    public static final int prefs_widget_share_summary;
    public static final int prefs_widget_shortcut_battery = 0x7f10028a;
    public static final int prefs_widget_shortcut_cpu = 0x7f10028b;
    public static final int prefs_widget_shortcut_system = 0x7f10028c;
    public static final int prefs_widget_single_auto_color = 0x7f10028d;
    public static final int prefs_widget_single_auto_color_off = 0x7f10028e;
    public static final int prefs_widget_single_auto_color_on = 0x7f10028f;
    public static final int prefs_widget_single_bg_color = 0x7f100290;
    public static final int prefs_widget_single_bg_color_summary = 0x7f100291;
    /**
     * Blank, 0x7f100292. Together with prefs_widget_single_icon_default at 0x7f100297, these are
     * the two blank fields in the single-widget run from 0x7f10028d to 0x7f100299.
     */
    public static final int prefs_widget_single_center_default;
    public static final int prefs_widget_single_graph2_color = 0x7f100293;
    public static final int prefs_widget_single_graph2_color_summary = 0x7f100294;
    public static final int prefs_widget_single_graph_color = 0x7f100295;
    public static final int prefs_widget_single_graph_color_summary = 0x7f100296;
    public static final int prefs_widget_single_icon_default;
    public static final int prefs_widget_single_text_color = 0x7f100298;
    public static final int prefs_widget_single_text_color_summary = 0x7f100299;
    public static final int prefs_widget_text_color = 0x7f10029a;
    public static final int prefs_widget_text_color_summary;
    /**
     * Three blank defaults end the prefs_ names at 0x7f10029e. The next value, 0x7f1002a2, is four
     * higher.
     */
    public static final int prefs_widget_top_default;
    public static final int prefs_widget_top_left_default;
    public static final int prefs_widget_top_right_default;
    public static final int pro_version_only = 0x7f1002a2;
    public static final int profile_inherited_default = 0x7f1002a3;
    public static final int profile_no_default = 0x7f1002a4;
    public static final int profile_no_screen_off = 0x7f1002a5;
    /**
     * Blank, 0x7f1002a8, the only value from the static block between the inline 0x7f1002a5 and
     * 0x7f1002a9.
     */
    public static final int remove;
    public static final int required_permission = 0x7f1002a9;
    public static final int search_menu_title = 0x7f1002ab;
    public static final int show = 0x7f1002ad;
    public static final int space_not_supported = 0x7f1002ae;
    public static final int status_bar_notification_info_overflow = 0x7f1002af;
    /**
     * The style_ names hold an unbroken inline run of twenty-three values, 0x7f1002b0 to
     * 0x7f1002c6.
     */
    public static final int style_blue = 0x7f1002b0;
    public static final int style_button_color = 0x7f1002b1;
    public static final int style_ghidden = 0x7f1002b2;
    public static final int style_glass = 0x7f1002b3;
    public static final int style_green = 0x7f1002b4;
    public static final int style_hidden = 0x7f1002b5;
    public static final int style_ics = 0x7f1002b6;
    public static final int style_ics_engraved = 0x7f1002b7;
    public static final int style_material_dark = 0x7f1002b8;
    public static final int style_material_light = 0x7f1002b9;
    public static final int style_orange = 0x7f1002ba;
    public static final int style_red = 0x7f1002bb;
    public static final int style_s2hidden = 0x7f1002bc;
    public static final int style_s3hidden = 0x7f1002bd;
    public static final int style_sense2 = 0x7f1002be;
    public static final int style_sense3 = 0x7f1002bf;
    public static final int style_tglass = 0x7f1002c0;
    public static final int style_tgoogle = 0x7f1002c1;
    public static final int style_tics = 0x7f1002c2;
    public static final int style_tmaterial_dark = 0x7f1002c3;
    public static final int style_tmaterial_light = 0x7f1002c4;
    public static final int style_tsense2 = 0x7f1002c5;
    public static final int style_tsense3 = 0x7f1002c6;
    public static final int system_default = 0x7f1002c7;
    public static final int tab_graphics = 0x7f1002c8;
    public static final int tab_style_bottom = 0x7f1002c9;
    public static final int tab_style_top = 0x7f1002ca;
    /**
     * Three consecutive inline values, 0x7f1002cb to 0x7f1002cd. Because no two values in this
     * class are equal, any set of its inline fields can share one switch without a duplicate case
     * label, which the compiler would otherwise reject.
     */
    public static final int temp_c = 0x7f1002cb;
    public static final int temp_f = 0x7f1002cc;
    public static final int temp_k = 0x7f1002cd;
    public static final int ten_minutes = 0x7f1002ce;
    public static final int ten_seconds = 0x7f1002cf;
    /**
     * The text_ names begin at offset 0x2d4, which is 724.
     */
    public static final int text_abort = 0x7f1002d4;
    public static final int text_aid = 0x7f1002da;
    public static final int text_all_succeeded = 0x7f1002df;
    public static final int text_all_succeeded_reboot = 0x7f1002e0;
    public static final int text_all_succeeded_reboot_required = 0x7f1002e1;
    public static final int text_analyzing_content = 0x7f1002e3;
    public static final int text_analyzing_prepare = 0x7f1002e4;
    public static final int text_android = 0x7f1002e6;
    public static final int text_android_blue = 0x7f1002e7;
    public static final int text_android_gold = 0x7f1002e8;
    public static final int text_android_microsd = 0x7f1002e9;
    public static final int text_android_red = 0x7f1002ea;
    public static final int text_app_data_android = 0x7f1002eb;
    public static final int text_app_data_custom = 0x7f1002ec;
    public static final int text_app_data_sd_root = 0x7f1002ed;
    public static final int text_app_id = 0x7f1002ee;
    public static final int text_applying = 0x7f1002ef;
    public static final int text_backup_call_log = 0x7f1002f1;
    public static final int text_backup_sms = 0x7f1002f2;
    public static final int text_backups = 0x7f1002f4;
    public static final int text_blue_ice = 0x7f1002f5;
    public static final int text_blue_microsd = 0x7f1002f6;
    public static final int text_blue_sd = 0x7f1002f7;
    public static final int text_brightness_auto = 0x7f1002fa;
    public static final int text_bw = 0x7f1002fb;
    public static final int text_bw_battery = 0x7f1002fc;
    public static final int text_close_navbar = 0x7f1002fe;
    public static final int text_coming_soon = 0x7f1002ff;
    public static final int text_components = 0x7f100300;
    public static final int text_confirm_favs_delete = 0x7f100301;
    public static final int text_confirm_favs_uri_delete = 0x7f100302;
    public static final int text_confirm_net_delete = 0x7f100303;
    public static final int text_confirm_remove_nav_bar = 0x7f100304;
    public static final int text_copy_to_clipboard = 0x7f100305;
    public static final int text_copying = 0x7f100306;
    public static final int text_cpu = 0x7f100307;
    public static final int text_cpu_1 = 0x7f100308;
    public static final int text_cpu_2 = 0x7f100309;
    public static final int text_cpu_freq = 0x7f10030c;
    public static final int text_custom = 0x7f10030f;
    public static final int text_custom_event = 0x7f100310;
    public static final int text_data = 0x7f100312;
    public static final int text_delete = 0x7f100314;
    public static final int text_disabled = 0x7f100315;
    public static final int text_double_thermo = 0x7f100316;
    /**
     * Blank, 0x7f10031a, four above the inline 0x7f100316 just before it.
     */
    public static final int text_dual;
    public static final int text_edit_net = 0x7f10031b;
    public static final int text_entropy = 0x7f10031d;
    public static final int text_event_type = 0x7f10031e;
    /**
     * Blank, 0x7f10031f, between the inline 0x7f10031e and 0x7f100320.
     */
    public static final int text_every;
    public static final int text_extra_large = 0x7f100320;
    public static final int text_failed_import_backup = 0x7f100322;
    /**
     * Two blank finals, 0x7f100323 and 0x7f100324, between the inline neighbors 0x7f100322 and
     * 0x7f100326.
     */
    public static final int text_failed_import_file;
    public static final int text_failed_import_settings;
    public static final int text_fav_name = 0x7f100326;
    public static final int text_fav_path = 0x7f100327;
    public static final int text_favs = 0x7f100328;
    public static final int text_folders = 0x7f100329;
    public static final int text_folders_bw = 0x7f10032a;
    public static final int text_free = 0x7f10032b;
    public static final int text_free_unlocked = 0x7f10032c;
    public static final int text_gamma = 0x7f10032e;
    public static final int text_gears = 0x7f10032f;
    public static final int text_gpu = 0x7f100330;
    public static final int text_gr_battery_1 = 0x7f100331;
    public static final int text_gr_battery_2 = 0x7f100332;
    public static final int text_graphic_length = 0x7f100335;
    public static final int text_green_sd = 0x7f100337;
    public static final int text_group = 0x7f100339;
    public static final int text_hide_all_items = 0x7f10033b;
    public static final int text_hide_item = 0x7f10033c;
    public static final int text_holo_battery_1 = 0x7f10033d;
    public static final int text_holo_battery_2 = 0x7f10033e;
    public static final int text_icon_apn_black = 0x7f10033f;
    public static final int text_icon_apn_white = 0x7f100340;
    public static final int text_icon_wifi_black = 0x7f100341;
    public static final int text_icon_wifi_white = 0x7f100342;
    public static final int text_iid = 0x7f100344;
    /**
     * Blank pair numbered 0x7f100345 and 0x7f100346 in the static block.
     */
    public static final int text_imported_file;
    public static final int text_importing_file;
    public static final int text_initd = 0x7f100348;
    public static final int text_install_feature = 0x7f100349;
    public static final int text_install_free_unlocked = 0x7f10034a;
    public static final int text_internal = 0x7f10034d;
    public static final int text_io = 0x7f10034e;
    public static final int text_jours = 0x7f10034f;
    public static final int text_large = 0x7f100356;
    public static final int text_large_tablet = 0x7f100357;
    public static final int text_linux = 0x7f10035e;
    public static final int text_loading = 0x7f100360;
    public static final int text_mem_bw = 0x7f100363;
    public static final int text_mem_chip = 0x7f100364;
    public static final int text_memory = 0x7f100365;
    /**
     * Here the suffixes 0 to 5 line up with the consecutive values 0x7f100366 to 0x7f10036b, so
     * the value minus 0x7f100366 equals the suffix; for text_memory_3, 0x7f100369 minus 0x7f100366
     * is 3.
     */
    public static final int text_memory_0 = 0x7f100366;
    public static final int text_memory_1 = 0x7f100367;
    public static final int text_memory_2 = 0x7f100368;
    public static final int text_memory_3 = 0x7f100369;
    public static final int text_memory_4 = 0x7f10036a;
    public static final int text_memory_5 = 0x7f10036b;
    public static final int text_moving = 0x7f10036e;
    public static final int text_n_a = 0x7f10036f;
    public static final int text_name = 0x7f100370;
    public static final int text_net = 0x7f100371;
    public static final int text_net_domain = 0x7f100372;
    public static final int text_net_domain_hint = 0x7f100373;
    public static final int text_net_duplicate = 0x7f100374;
    public static final int text_net_name = 0x7f100375;
    public static final int text_net_name_hint = 0x7f100376;
    public static final int text_net_password = 0x7f100377;
    public static final int text_net_password_hint = 0x7f100378;
    public static final int text_net_path = 0x7f100379;
    public static final int text_net_path_hint = 0x7f10037a;
    public static final int text_net_path_hint_required = 0x7f10037b;
    public static final int text_net_server = 0x7f10037c;
    public static final int text_net_server_hint = 0x7f10037d;
    public static final int text_net_user = 0x7f10037e;
    public static final int text_net_user_hint = 0x7f10037f;
    public static final int text_new = 0x7f100381;
    public static final int text_next = 0x7f100382;
    /**
     * Blank, 0x7f100385; the inline text_next above is 0x7f100382, and text_no_access below is
     * 0x7f100386.
     */
    public static final int text_no;
    public static final int text_no_access = 0x7f100386;
    public static final int text_no_all = 0x7f100388;
    public static final int text_no_history = 0x7f100389;
    public static final int text_no_icon = 0x7f10038a;
    public static final int text_no_service = 0x7f10038f;
    public static final int text_normal_tablet = 0x7f100390;
    public static final int text_not_available = 0x7f100391;
    public static final int text_notif_removed = 0x7f100392;
    public static final int text_off = 0x7f100393;
    public static final int text_offline = 0x7f100394;
    public static final int text_on = 0x7f100395;
    public static final int text_on_boot = 0x7f100396;
    public static final int text_on_boot_applied = 0x7f100397;
    public static final int text_on_boot_initd_applied = 0x7f100398;
    public static final int text_on_boot_initd_updated = 0x7f100399;
    public static final int text_on_boot_removed = 0x7f10039a;
    public static final int text_on_boot_updated = 0x7f10039b;
    public static final int text_online = 0x7f10039d;
    public static final int text_oom = 0x7f10039e;
    public static final int text_op_background = 0x7f10039f;
    public static final int text_op_failed = 0x7f1003a0;
    public static final int text_op_failed_on = 0x7f1003a1;
    public static final int text_op_interrupted = 0x7f1003a2;
    public static final int text_op_path_error = 0x7f1003a3;
    public static final int text_op_success = 0x7f1003a4;
    public static final int text_open = 0x7f1003a5;
    public static final int text_open_navbar = 0x7f1003a8;
    public static final int text_open_settings = 0x7f1003a9;
    public static final int text_others = 0x7f1003ab;
    public static final int text_overwrite = 0x7f1003ac;
    public static final int text_packages = 0x7f1003ad;
    public static final int text_permissions = 0x7f1003b1;
    public static final int text_preparing = 0x7f1003b2;
    public static final int text_previous = 0x7f1003b3;
    public static final int text_processing = 0x7f1003b5;
    public static final int text_rate_app_url = 0x7f1003b9;
    public static final int text_read = 0x7f1003ba;
    public static final int text_read_cache = 0x7f1003bb;
    public static final int text_real_battery_1 = 0x7f1003bc;
    public static final int text_real_battery_2 = 0x7f1003bd;
    public static final int text_red_ice = 0x7f1003c5;
    public static final int text_refresh_widget = 0x7f1003c6;
    public static final int text_remove_linked_backup = 0x7f1003c7;
    public static final int text_request_support = 0x7f1003c8;
    public static final int text_request_translation = 0x7f1003c9;
    public static final int text_requires_usage_stats = 0x7f1003cb;
    public static final int text_reset_yes_no_confirmation = 0x7f1003cc;
    public static final int text_save_name = 0x7f1003ce;
    public static final int text_screen = 0x7f1003d5;
    public static final int text_screen_bw = 0x7f1003d6;
    public static final int text_sd = 0x7f1003d7;
    public static final int text_sd_scheduler = 0x7f1003d8;
    public static final int text_search_nothing_found = 0x7f1003d9;
    public static final int text_select = 0x7f1003da;
    public static final int text_select_path = 0x7f1003db;
    public static final int text_select_script = 0x7f1003dc;
    /**
     * Blank, 0x7f1003dd. text_select_value two fields down is blank too, at 0x7f1003df, with the
     * inline 0x7f1003de between them.
     */
    public static final int text_select_settings_import;
    public static final int text_select_shortcut = 0x7f1003de;
    public static final int text_select_value;
    public static final int text_share_using = 0x7f1003e1;
    public static final int text_share_with = 0x7f1003e2;
    public static final int text_shortcut_refresh_widget = 0x7f1003ea;
    public static final int text_show_all_items = 0x7f1003f0;
    public static final int text_shutdown = 0x7f1003f1;
    public static final int text_small = 0x7f1003f3;
    public static final int text_startup_disable_ko = 0x7f1003f7;
    public static final int text_startup_disable_ok = 0x7f1003f8;
    public static final int text_startup_enable_ko = 0x7f1003f9;
    public static final int text_startup_enable_ok = 0x7f1003fa;
    public static final int text_storage_issue = 0x7f100401;
    public static final int text_summary = 0x7f100402;
    public static final int text_system = 0x7f100403;
    public static final int text_temperature = 0x7f100404;
    public static final int text_thermals = 0x7f100405;
    public static final int text_thermo1 = 0x7f100406;
    public static final int text_thermo2 = 0x7f100407;
    public static final int text_update_media = 0x7f10040c;
    public static final int text_very_small = 0x7f10040e;
    public static final int text_voltage = 0x7f100410;
    public static final int text_voltage_bw = 0x7f100411;
    public static final int text_widget_disable = 0x7f100412;
    public static final int text_widget_enable = 0x7f100413;
    /**
     * Four blank finals, 0x7f100414 to 0x7f100417, then five inline quality values, then three
     * blank finals, 0x7f10041d to 0x7f10041f. The static block lists all seven blank ones in this
     * same order.
     */
    public static final int text_widget_label;
    public static final int text_widget_loaded;
    public static final int text_widget_loaded_ko;
    public static final int text_widget_name;
    /**
     * The suffixes 1, 2, 4, 6 and 8 do not follow the values, which are consecutive from
     * 0x7f100418 to 0x7f10041c, so a suffix cannot be computed from a value, nor a value from a
     * suffix.
     */
    public static final int text_widget_quality_1 = 0x7f100418;
    public static final int text_widget_quality_2 = 0x7f100419;
    public static final int text_widget_quality_4 = 0x7f10041a;
    public static final int text_widget_quality_6 = 0x7f10041b;
    public static final int text_widget_quality_8 = 0x7f10041c;
    public static final int text_widget_saved;
    public static final int text_widget_saved_ko;
    public static final int text_widget_select;
    /**
     * Blank, 0x7f100421, two above 0x7f10041f, the blank text_widget_select just before it.
     */
    public static final int text_yes;
    public static final int text_yes_all = 0x7f100422;
    public static final int text_yes_no_do_not_ask_again = 0x7f100423;
    public static final int text_yes_no_do_not_say_again = 0x7f100424;
    public static final int text_zipping = 0x7f100425;
    public static final int thank_you = 0x7f100426;
    /**
     * Blank, 0x7f100427, the last field the static block assigns and the highest value among the
     * blank finals.
     */
    public static final int theme_updated;
    public static final int thirty_minutes = 0x7f100428;
    public static final int thirty_seconds = 0x7f100429;
    public static final int title_backup_call_log = 0x7f10042a;
    public static final int title_backup_sms = 0x7f10042b;
    public static final int title_rename_file = 0x7f100431;
    public static final int title_rename_folder = 0x7f100432;
    public static final int title_tcp_congestion = 0x7f100433;
    public static final int translation = 0x7f100434;
    public static final int tripple_dots = 0x7f100435;
    /**
     * From here through widget_used_sys, sixty-six inline fields hold the consecutive values
     * 0x7f100436 to 0x7f100477 with no break.
     */
    public static final int two_minutes = 0x7f100436;
    public static final int uid_name_adb = 0x7f100437;
    public static final int uid_name_android_os = 0x7f100438;
    public static final int uid_name_audio = 0x7f100439;
    public static final int uid_name_bin = 0x7f10043a;
    public static final int uid_name_bluetooth = 0x7f10043b;
    public static final int uid_name_cache = 0x7f10043c;
    public static final int uid_name_camera = 0x7f10043d;
    public static final int uid_name_compass = 0x7f10043e;
    public static final int uid_name_daemon = 0x7f10043f;
    public static final int uid_name_dhcp = 0x7f100440;
    public static final int uid_name_diagnostic = 0x7f100441;
    public static final int uid_name_dns = 0x7f100442;
    public static final int uid_name_drm = 0x7f100443;
    public static final int uid_name_extmedia = 0x7f100444;
    public static final int uid_name_extr = 0x7f100445;
    public static final int uid_name_extrw = 0x7f100446;
    public static final int uid_name_gps = 0x7f100447;
    public static final int uid_name_graphics = 0x7f100448;
    public static final int uid_name_input = 0x7f100449;
    public static final int uid_name_install = 0x7f10044a;
    public static final int uid_name_kernel = 0x7f10044b;
    public static final int uid_name_keystore = 0x7f10044c;
    public static final int uid_name_log = 0x7f10044d;
    public static final int uid_name_media = 0x7f10044e;
    public static final int uid_name_mount = 0x7f10044f;
    public static final int uid_name_mtp = 0x7f100450;
    public static final int uid_name_nfc = 0x7f100451;
    public static final int uid_name_root = 0x7f100452;
    public static final int uid_name_shell = 0x7f100453;
    public static final int uid_name_system = 0x7f100454;
    public static final int uid_name_telephony = 0x7f100455;
    public static final int uid_name_usb = 0x7f100456;
    public static final int uid_name_vpn = 0x7f100457;
    public static final int uid_name_wifi = 0x7f100458;
    public static final int variations = 0x7f100459;
    public static final int versioning_check_box = 0x7f10045a;
    public static final int versioning_title = 0x7f10045b;
    public static final int white = 0x7f10045c;
    public static final int widget_1x1 = 0x7f10045d;
    public static final int widget_2x1 = 0x7f10045e;
    public static final int widget_cores = 0x7f10045f;
    public static final int widget_free_extsd = 0x7f100460;
    public static final int widget_free_int = 0x7f100461;
    public static final int widget_free_mem = 0x7f100462;
    public static final int widget_free_sd = 0x7f100463;
    public static final int widget_free_sys = 0x7f100464;
    public static final int widget_freq = 0x7f100465;
    public static final int widget_gov = 0x7f100466;
    public static final int widget_graph_2x1 = 0x7f100467;
    public static final int widget_graph_3x1 = 0x7f100468;
    public static final int widget_graph_4x1 = 0x7f100469;
    public static final int widget_graph_4x2 = 0x7f10046a;
    public static final int widget_graph_5x1 = 0x7f10046b;
    public static final int widget_graph_5x2 = 0x7f10046c;
    public static final int widget_load = 0x7f10046d;
    public static final int widget_net_total = 0x7f10046e;
    public static final int widget_pc = 0x7f10046f;
    public static final int widget_single = 0x7f100470;
    public static final int widget_sleep = 0x7f100471;
    public static final int widget_temp = 0x7f100472;
    public static final int widget_used_extsd = 0x7f100473;
    public static final int widget_used_int = 0x7f100474;
    public static final int widget_used_mem = 0x7f100475;
    public static final int widget_used_sd = 0x7f100476;
    public static final int widget_used_sys = 0x7f100477;
    /**
     * Steps from 0x7f100477 to 0x7f10047d; from there the yes_no_ names close the sequence.
     */
    public static final int yellow = 0x7f10047d;
    public static final int yes_no_app_data_linked = 0x7f10047e;
    public static final int yes_no_move_app_data = 0x7f100482;
    public static final int yes_no_premission_internet_firewall = 0x7f100483;
    public static final int yes_no_premission_internet_firewall_warning = 0x7f100484;
    public static final int yes_no_read_logs = 0x7f100485;
    public static final int yes_no_remove_sd_protection = 0x7f100486;
    /**
     * Highest value in the class, at offset 0x487, which is 1159; 0x7f100487 is 2131756167 in
     * decimal.
     */
    public static final int yes_no_translation = 0x7f100487;

    static {
        // The static initializer runs once, when the class is first initialized, and assigns the
        // blank finals in declaration order, so the rising values carry on here from 0x7f10003f.
        // The block holds only blank finals: the compiler requires each to be assigned exactly
        // once and rejects any assignment to a field already given a value where it is declared.
        PREFSKEY_SINGLE_WIDGET_ICON_BOTTOM = 0x7f10003f;
        PREFSKEY_SINGLE_WIDGET_ICON_TOP = 0x7f100040;
        PREFSKEY_TOGGLE_ICON_THEME = 0x7f100047;
        PREFSKEY_TOGGLE_TYPE = 0x7f100048;
        PREFSKEY_TOGGLE_TYPES = 0x7f100049;
        PREFSKEY_UPDATE_THEME = 0x7f10004a;
        // The widget keys fill 0x7f10004d to 0x7f10004f, then jump past 0x7f100050, which
        // PREFSKEY_WIDGETS_ENABLE holds as an inline constant.
        PREFSKEY_WIDGETS = 0x7f10004d;
        PREFSKEY_WIDGETS_ADD = 0x7f10004e;
        PREFSKEY_WIDGETS_CONTENT = 0x7f10004f;
        PREFSKEY_WIDGETS_ENABLE_DATA_1x1 = 0x7f100051;
        PREFSKEY_WIDGETS_ENABLE_DATA_2x1 = 0x7f100052;
        PREFSKEY_WIDGETS_ENABLE_GRAPH_2x1 = 0x7f100053;
        PREFSKEY_WIDGETS_ENABLE_GRAPH_3x1 = 0x7f100054;
        PREFSKEY_WIDGETS_ENABLE_GRAPH_4x1 = 0x7f100055;
        PREFSKEY_WIDGETS_ENABLE_GRAPH_4x2 = 0x7f100056;
        PREFSKEY_WIDGETS_ENABLE_GRAPH_5x1 = 0x7f100057;
        PREFSKEY_WIDGETS_ENABLE_GRAPH_5x2 = 0x7f100058;
        PREFSKEY_WIDGETS_ENABLE_SINGLE = 0x7f100059;
        PREFSKEY_WIDGETS_ENABLE_SUMMARY = 0x7f10005a;
        PREFSKEY_WIDGETS_ENABLE_TOGGLE_1x1 = 0x7f10005b;
        PREFSKEY_WIDGETS_ENABLE_TOGGLE_1x4 = 0x7f10005c;
        PREFSKEY_WIDGETS_ENABLE_TOGGLE_4x1 = 0x7f10005d;
        // Each value in this run is one more than the last, so inserting a field in the middle
        // would mean renumbering every later value in the run to keep the order and avoid a
        // repeat.
        PREFSKEY_WIDGETS_LOOK = 0x7f10005e;
        PREFSKEY_WIDGET_AUTO_COLOR = 0x7f10005f;
        PREFSKEY_WIDGET_BG = 0x7f100060;
        PREFSKEY_WIDGET_BG_COLOR = 0x7f100061;
        PREFSKEY_WIDGET_BOTTOM = 0x7f100062;
        PREFSKEY_WIDGET_BOTTOM_RIGHT = 0x7f100063;
        PREFSKEY_WIDGET_CENTER = 0x7f100064;
        PREFSKEY_WIDGET_CHARGE_COLOR = 0x7f100065;
        PREFSKEY_WIDGET_COLORS = 0x7f100066;
        PREFSKEY_WIDGET_DISCHARGE_COLOR = 0x7f100067;
        PREFSKEY_WIDGET_EST_AVG_COLOR = 0x7f100068;
        PREFSKEY_WIDGET_EST_CUR_COLOR = 0x7f100069;
        PREFSKEY_WIDGET_EST_RT_COLOR = 0x7f10006a;
        PREFSKEY_WIDGET_FONT_SIZE = 0x7f10006b;
        PREFSKEY_WIDGET_GAUGE = 0x7f10006c;
        PREFSKEY_WIDGET_GAUGE_CENTER = 0x7f10006d;
        PREFSKEY_WIDGET_GFX_LEGEND = 0x7f10006e;
        PREFSKEY_WIDGET_GFX_REFRESH_RATE = 0x7f10006f;
        PREFSKEY_WIDGET_GFX_REFRESH_STANDBY = 0x7f100070;
        PREFSKEY_WIDGET_GFX_TYPE = 0x7f100071;
        PREFSKEY_WIDGET_GRAPH2_COLOR = 0x7f100072;
        PREFSKEY_WIDGET_GRAPH_COLOR = 0x7f100073;
        PREFSKEY_WIDGET_ICON = 0x7f100074;
        PREFSKEY_WIDGET_ICON_TOP = 0x7f100075;
        PREFSKEY_WIDGET_IMPORT = 0x7f100076;
        PREFSKEY_WIDGET_LABEL = 0x7f100077;
        PREFSKEY_WIDGET_LABEL_BG = 0x7f100078;
        PREFSKEY_WIDGET_LABEL_SHORTCUT = 0x7f100079;
        PREFSKEY_WIDGET_LABEL_TEXT = 0x7f10007a;
        PREFSKEY_WIDGET_LEFT = 0x7f10007b;
        PREFSKEY_WIDGET_LOAD = 0x7f10007c;
        PREFSKEY_WIDGET_PERCENT = 0x7f10007d;
        PREFSKEY_WIDGET_QUALITY = 0x7f10007e;
        PREFSKEY_WIDGET_REFRESH_RATE = 0x7f10007f;
        PREFSKEY_WIDGET_RIGHT = 0x7f100080;
        PREFSKEY_WIDGET_SAVE = 0x7f100081;
        PREFSKEY_WIDGET_SCALE = 0x7f100082;
        PREFSKEY_WIDGET_SECONDARY_GRAPH = 0x7f100083;
        PREFSKEY_WIDGET_SHARE = 0x7f100084;
        PREFSKEY_WIDGET_SHORTCUT = 0x7f100085;
        // The assignments skip 0x7f100086 to 0x7f100088, which the three inline shortcut keys
        // hold.
        PREFSKEY_WIDGET_TEXT_COLOR = 0x7f100089;
        PREFSKEY_WIDGET_TOP = 0x7f10008a;
        PREFSKEY_WIDGET_TOP_RIGHT = 0x7f10008b;
        // Lower-case blank finals start here. Their values are scattered between inline ones, so
        // the steps in this block vary, here from 0x7f1000b1 to 0x7f1000b5.
        activity_explorer = 0x7f1000b1;
        app_name = 0x7f1000b5;
        display_icon = 0x7f1000e7;
        nothing = 0x7f10016c;
        prefs_summary_refresh_rate_warning = 0x7f1001fa;
        prefs_summary_widget_refresh_rate = 0x7f100209;
        prefs_title_widget_click = 0x7f100239;
        prefs_title_widget_gauge = 0x7f10023a;
        prefs_title_widget_gfx_refresh_rate = 0x7f10023b;
        prefs_title_widget_graph_data_full_summary = 0x7f10023e;
        prefs_title_widget_graph_data_summary = 0x7f10023f;
        prefs_title_widget_label_click = 0x7f100243;
        // Defaults and summaries whose values interleave with inline fields: 0x7f100250, then
        // 0x7f100253 to 0x7f100256, passing over 0x7f100251 and 0x7f100252, which the inline
        // prefs_widget_apply_visuals pair holds.
        prefs_widget_2x1_center_default = 0x7f100250;
        prefs_widget_bottom_default = 0x7f100253;
        prefs_widget_bottom_left_default = 0x7f100254;
        prefs_widget_bottom_right_default = 0x7f100255;
        prefs_widget_center_default = 0x7f100256;
        prefs_widget_charge_color_summary = 0x7f100258;
        prefs_widget_click_default = 0x7f100259;
        prefs_widget_discharge_color_summary = 0x7f10025b;
        prefs_widget_est_rt_color_summary = 0x7f100261;
        prefs_widget_graph2_color_summary = 0x7f100269;
        prefs_widget_graph_color_summary = 0x7f10026b;
        prefs_widget_icon_bottom_default = 0x7f100271;
        prefs_widget_icon_default = 0x7f100272;
        prefs_widget_icon_top_default = 0x7f100273;
        prefs_widget_label_click_default = 0x7f100276;
        prefs_widget_label_off = 0x7f100277;
        prefs_widget_label_on = 0x7f100278;
        prefs_widget_left_default = 0x7f10027d;
        prefs_widget_right_default = 0x7f100282;
        prefs_widget_share_summary = 0x7f100289;
        prefs_widget_single_center_default = 0x7f100292;
        prefs_widget_single_icon_default = 0x7f100297;
        prefs_widget_text_color_summary = 0x7f10029b;
        prefs_widget_top_default = 0x7f10029c;
        prefs_widget_top_left_default = 0x7f10029d;
        prefs_widget_top_right_default = 0x7f10029e;
        // After the prefs_ values end at 0x7f10029e, the assignments jump to 0x7f1002a8 and then
        // move on to the text_ values.
        remove = 0x7f1002a8;
        text_dual = 0x7f10031a;
        text_every = 0x7f10031f;
        text_failed_import_file = 0x7f100323;
        text_failed_import_settings = 0x7f100324;
        text_imported_file = 0x7f100345;
        text_importing_file = 0x7f100346;
        text_no = 0x7f100385;
        text_select_settings_import = 0x7f1003dd;
        text_select_value = 0x7f1003df;
        // Seven widget text values, 0x7f100414 to 0x7f10041f, passing over the five inline quality
        // values 0x7f100418 to 0x7f10041c in between.
        text_widget_label = 0x7f100414;
        text_widget_loaded = 0x7f100415;
        text_widget_loaded_ko = 0x7f100416;
        text_widget_name = 0x7f100417;
        text_widget_saved = 0x7f10041d;
        text_widget_saved_ko = 0x7f10041e;
        text_widget_select = 0x7f10041f;
        text_yes = 0x7f100421;
        // Last assignment. Once it runs, class initialization is complete and every field holds
        // its final value; 0x7f100427 is the highest value set in this block, and the inline
        // 0x7f100487 stays the highest overall.
        theme_updated = 0x7f100427;
    }
}
