/*
 * Declares int constants in three groups, with no methods or state: a block of initialized fields
 * whose values rise in declaration order, a PREFSKEY_ block whose values all lie below that block,
 * and five blank finals set in the static initializer. Every value in the class is distinct.
 * Initialized fields are compile-time constants, so javac copies their values into each class that
 * uses them, and a changed value reaches that class only after it is recompiled. The five
 * static-block fields are read at run time, and the first such read initializes this class and
 * runs the static block.
 */
package unnamed;

/**
 * Final and holding only static members, so the class works as a namespace; the public constructor
 * still lets instances be made, but they carry no state.
 */
public final class StringIds
{

    /**
     * In this block the values rise strictly in declaration order, from 2131755153 here to
     * 2131756166 at the end. The five static-block values fall into gaps of that order: 2131755857
     * sits between text_jours at 2131755855 and text_kill_ko at 2131755859. Place a new field by
     * its value to keep the order. The abc_ run is contiguous: 27 fields, 2131755153 through
     * 2131755179.
     */
    public static final int abc_action_bar_home_description      = 2131755153;
    /**
     * Each abc_ value equals 2131755153 plus the field's zero-based position in the run: this
     * second field is 2131755153 + 1 = 2131755154, and abc_toolbar_collapse_description, the
     * twenty-seventh, is 2131755153 + 26 = 2131755179.
     */
    public static final int abc_action_bar_up_description       = 2131755154;
    public static final int abc_action_menu_overflow_description = 2131755155;
    public static final int abc_action_mode_done                = 2131755156;
    public static final int abc_activity_chooser_view_see_all   = 2131755157;
    public static final int abc_activitychooserview_choose_application = 2131755158;
    public static final int abc_capital_off                     = 2131755159;
    public static final int abc_capital_on                      = 2131755160;
    public static final int abc_menu_alt_shortcut_label         = 2131755161;
    public static final int abc_menu_ctrl_shortcut_label        = 2131755162;
    public static final int abc_menu_delete_shortcut_label      = 2131755163;
    public static final int abc_menu_enter_shortcut_label       = 2131755164;
    public static final int abc_menu_function_shortcut_label    = 2131755165;
    public static final int abc_menu_meta_shortcut_label        = 2131755166;
    public static final int abc_menu_shift_shortcut_label       = 2131755167;
    public static final int abc_menu_space_shortcut_label       = 2131755168;
    public static final int abc_menu_sym_shortcut_label         = 2131755169;
    public static final int abc_prepend_shortcut_label          = 2131755170;
    public static final int abc_search_hint                     = 2131755171;
    public static final int abc_searchview_description_clear    = 2131755172;
    public static final int abc_searchview_description_query    = 2131755173;
    public static final int abc_searchview_description_search   = 2131755174;
    public static final int abc_searchview_description_submit   = 2131755175;
    public static final int abc_searchview_description_voice    = 2131755176;
    public static final int abc_shareactionprovider_share_with  = 2131755177;
    public static final int abc_shareactionprovider_share_with_application = 2131755178;
    public static final int abc_toolbar_collapse_description    = 2131755179;
    /**
     * The values stop being contiguous here. 2131755180 through 2131755184 belong to no field in
     * this class, so a new field placed between abc_toolbar_collapse_description and this one can
     * take any of those five values and keep the rising order.
     */
    public static final int activity_explorer                   = 2131755185;
    public static final int app_name                            = 2131755189;
    public static final int appbar_scrolling_view_behavior      = 2131755191;
    public static final int bottom_sheet_behavior               = 2131755192;
    public static final int button_backup                       = 2131755193;
    public static final int button_clear                        = 2131755194;
    public static final int button_details                      = 2131755195;
    public static final int button_filter                       = 2131755197;
    /**
     * Values 2131755198 and 2131755199 are unused, which leaves room for two fields between
     * button_filter and button_kill.
     */
    public static final int button_kill                         = 2131755200;
    public static final int button_loadlog                      = 2131755201;
    public static final int button_multi_off                    = 2131755202;
    public static final int button_multi_on                     = 2131755203;
    public static final int button_open_backup                  = 2131755204;
    public static final int button_rename                       = 2131755210;
    public static final int button_reset                        = 2131755211;
    public static final int button_restore                      = 2131755212;
    public static final int button_savelog                      = 2131755213;
    public static final int button_select_all                   = 2131755214;
    public static final int button_select_user                  = 2131755215;
    public static final int button_share                        = 2131755216;
    public static final int button_stop                         = 2131755226;
    public static final int button_test                         = 2131755227;
    /**
     * The three character_counter_ fields are contiguous, 2131755228 to 2131755230, so there is no
     * free value between them; a new field that belongs between them by value cannot be placed
     * there without renumbering its neighbours.
     */
    public static final int character_counter_content_description = 2131755228;
    public static final int character_counter_overflowed_content_description = 2131755229;
    public static final int character_counter_pattern           = 2131755230;
    public static final int chip_text                           = 2131755231;
    public static final int clear_calllog                       = 2131755233;
    public static final int clear_sms                           = 2131755235;
    public static final int clear_text_end_icon_content_description = 2131755236;
    public static final int easy_reboot_title                   = 2131755246;
    public static final int exposed_dropdown_menu_content_description = 2131755251;
    public static final int fab_transformation_scrim_behavior    = 2131755252;
    public static final int fab_transformation_sheet_behavior    = 2131755253;
    /**
     * Values follow the names' character order. fifteen_minutes 2131755255 comes before
     * fifteen_seconds 2131755256, then five_minutes and five_seconds, because "fif" sorts before
     * "fiv" and "minutes" sorts before "seconds".
     */
    public static final int fifteen_minutes                     = 2131755255;
    public static final int fifteen_seconds                     = 2131755256;
    public static final int five_minutes                        = 2131755257;
    public static final int five_seconds                        = 2131755258;
    /**
     * This value follows five_seconds at 2131755258 and leaves 31 unused values, 2131755259
     * through 2131755289.
     */
    public static final int go_pro                              = 2131755290;
    public static final int google_play                         = 2131755291;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755293;
    public static final int icon_content_description            = 2131755294;
    public static final int manage_long                         = 2131755302;
    public static final int menu_download                       = 2131755304;
    public static final int menu_help                           = 2131755312;
    public static final int menu_info                           = 2131755317;
    public static final int menu_online_help                    = 2131755320;
    public static final int menu_pause                          = 2131755321;
    public static final int menu_play                           = 2131755322;
    public static final int menu_reload                         = 2131755338;
    public static final int menu_reset                          = 2131755339;
    public static final int menu_select_all                     = 2131755340;
    public static final int menu_select_none                    = 2131755341;
    public static final int menu_send                           = 2131755342;
    public static final int menu_sort_memory                    = 2131755352;
    public static final int menu_sort_name                      = 2131755353;
    public static final int menu_text_search                    = 2131755357;
    /**
     * The mtrl_ fields form a contiguous run of twelve, 2131755358 through 2131755369, in the same
     * character order as their names.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755358;
    public static final int mtrl_chip_close_icon_content_description = 2131755359;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755360;
    public static final int mtrl_picker_cancel                   = 2131755361;
    public static final int mtrl_picker_confirm                  = 2131755362;
    public static final int mtrl_picker_date_format              = 2131755363;
    public static final int mtrl_picker_date_header_selected     = 2131755364;
    public static final int mtrl_picker_date_header_title        = 2131755365;
    public static final int mtrl_picker_date_header_unselected   = 2131755366;
    public static final int mtrl_picker_range_header_selected    = 2131755367;
    public static final int mtrl_picker_range_header_title       = 2131755368;
    public static final int mtrl_picker_range_header_unselected  = 2131755369;
    /**
     * This value sits directly after mtrl_picker_range_header_unselected at 2131755369, so the
     * mtrl_ run has no free value above it.
     */
    public static final int no_permission                       = 2131755370;
    public static final int notification_channel_progress        = 2131755379;
    public static final int notification_channel_progress_title  = 2131755380;
    public static final int one_minute                          = 2131755381;
    public static final int open_long                           = 2131755382;
    public static final int password_toggle_content_description  = 2131755384;
    /**
     * The four path_password_ values are contiguous, 2131755385 to 2131755388. The bare
     * path_password_eye comes first because a name sorts before any longer name it prefixes.
     */
    public static final int path_password_eye                   = 2131755385;
    public static final int path_password_eye_mask_strike_through = 2131755386;
    public static final int path_password_eye_mask_visible       = 2131755387;
    public static final int path_password_strike_through         = 2131755388;
    public static final int permission_read_external             = 2131755393;
    public static final int prefs_font_size_default              = 2131755408;
    public static final int prefs_icon_theme_3d                  = 2131755415;
    public static final int prefs_icon_theme_3d_theme            = 2131755416;
    public static final int prefs_icon_theme_android_theme       = 2131755418;
    /**
     * Between this value, 2131755475, and remove at 2131755688, 212 values are unused (2131755476
     * through 2131755687), the widest gap in the rising block.
     */
    public static final int prefs_screen_theme                   = 2131755475;
    public static final int remove                              = 2131755688;
    public static final int required_permission                 = 2131755689;
    public static final int search_menu_title                    = 2131755691;
    public static final int show                                = 2131755693;
    public static final int status_bar_notification_info_overflow = 2131755695;
    /**
     * The style_ values leave 2131755697 to 2131755699 and 2131755704 to 2131755705 unused, so
     * they are not contiguous.
     */
    public static final int style_blue                             = 2131755696;
    public static final int style_green                            = 2131755700;
    public static final int style_hidden                           = 2131755701;
    public static final int style_ics                              = 2131755702;
    public static final int style_ics_engraved                     = 2131755703;
    public static final int style_orange                           = 2131755706;
    public static final int style_red                              = 2131755707;
    public static final int tab_graphics                           = 2131755720;
    public static final int ten_minutes                            = 2131755726;
    public static final int ten_seconds                            = 2131755727;
    public static final int text_abort                             = 2131755732;
    public static final int text_accessibility_description         = 2131755733;
    public static final int text_accessibility_summary             = 2131755734;
    public static final int text_aid                               = 2131755738;
    /**
     * Each of these three names extends the one before it, and each longer name takes the next
     * value: 2131755743, 2131755744, 2131755745.
     */
    public static final int text_all_succeeded                      = 2131755743;
    public static final int text_all_succeeded_reboot              = 2131755744;
    public static final int text_all_succeeded_reboot_required    = 2131755745;
    public static final int text_analyzing_content                 = 2131755747;
    public static final int text_analyzing_prepare                 = 2131755748;
    public static final int text_app_id                            = 2131755758;
    public static final int text_applying                          = 2131755759;
    public static final int text_backup_call_log                   = 2131755761;
    public static final int text_backup_sms                        = 2131755762;
    public static final int text_backups                           = 2131755764;
    public static final int text_close_navbar                       = 2131755774;
    public static final int text_confirm_remove_nav_bar           = 2131755780;
    public static final int text_copy_to_clipboard                 = 2131755781;
    public static final int text_copying                           = 2131755782;
    public static final int text_cpu                               = 2131755783;
    public static final int text_cpu_freq                          = 2131755788;
    public static final int text_custom                            = 2131755791;
    public static final int text_custom_event                      = 2131755792;
    public static final int text_data                              = 2131755794;
    public static final int text_delete                            = 2131755796;
    public static final int text_disabled                          = 2131755797;
    public static final int text_every                             = 2131755807;
    public static final int text_failed_import_backup              = 2131755810;
    public static final int text_failed_import_file                = 2131755811;
    public static final int text_failed_import_settings           = 2131755812;
    public static final int text_free_unlocked                     = 2131755820;
    public static final int text_graphic_length                    = 2131755829;
    public static final int text_group                             = 2131755833;
    public static final int text_hide_all_items                    = 2131755835;
    public static final int text_hide_item                         = 2131755836;
    public static final int text_iid                               = 2131755844;
    public static final int text_imported_file                     = 2131755845;
    public static final int text_importing_file                    = 2131755846;
    public static final int text_initd                             = 2131755848;
    public static final int text_install_feature                   = 2131755849;
    public static final int text_install_free_unlocked             = 2131755850;
    public static final int text_internal                          = 2131755853;
    public static final int text_jours                             = 2131755855;
    /**
     * The static block gives text_kill_one 2131755860, right after this value, so 2131755860 is
     * taken even though no field here declares it. Check the static block before using a value
     * from a gap.
     */
    public static final int text_kill_ko                          = 2131755859;
    public static final int text_loading                          = 2131755872;
    /**
     * text_memory_freed from the static block holds 2131755884, between this value and text_moving
     * at 2131755886, so 2131755884 is not free.
     */
    public static final int text_memory                            = 2131755877;
    public static final int text_moving                            = 2131755886;
    public static final int text_n_a                               = 2131755887;
    public static final int text_name                              = 2131755888;
    public static final int text_net                               = 2131755889;
    public static final int text_new                               = 2131755905;
    public static final int text_next                              = 2131755906;
    public static final int text_no                                = 2131755909;
    public static final int text_no_access                        = 2131755910;
    public static final int text_no_all                           = 2131755912;
    public static final int text_no_history                       = 2131755913;
    public static final int text_no_service                       = 2131755919;
    public static final int text_not_available                    = 2131755921;
    public static final int text_off                               = 2131755923;
    public static final int text_on                                = 2131755925;
    public static final int text_on_boot                           = 2131755926;
    public static final int text_op_background                    = 2131755935;
    public static final int text_op_failed                        = 2131755936;
    public static final int text_op_failed_on                     = 2131755937;
    public static final int text_op_interrupted                   = 2131755938;
    public static final int text_op_path_error                    = 2131755939;
    public static final int text_op_success                       = 2131755940;
    /**
     * text_op_success at 2131755940 comes before this field at 2131755941 because '_' sorts before
     * 'e' in character order.
     */
    public static final int text_open                              = 2131755941;
    public static final int text_open_navbar                       = 2131755944;
    public static final int text_others                            = 2131755947;
    public static final int text_overwrite                          = 2131755948;
    public static final int text_packages                          = 2131755949;
    public static final int text_permissions                      = 2131755953;
    public static final int text_preparing                         = 2131755954;
    public static final int text_previous                          = 2131755955;
    public static final int text_processing                        = 2131755957;
    public static final int text_read                              = 2131755962;
    public static final int text_remove_linked_backup             = 2131755975;
    public static final int text_requires_usage_stats              = 2131755979;
    public static final int text_save_name                         = 2131755982;
    public static final int text_sd                                = 2131755991;
    public static final int text_search_nothing_found              = 2131755993;
    public static final int text_select                            = 2131755994;
    public static final int text_select_path                      = 2131755995;
    public static final int text_select_script                    = 2131755996;
    public static final int text_select_settings_import            = 2131755997;
    public static final int text_select_value                     = 2131755999;
    public static final int text_share_using                      = 2131756001;
    public static final int text_share_with                       = 2131756002;
    public static final int text_show_all_items                   = 2131756016;
    public static final int text_shutdown                          = 2131756017;
    public static final int text_startup_disable_ko               = 2131756023;
    public static final int text_startup_disable_ok               = 2131756024;
    public static final int text_startup_enable_ko                 = 2131756025;
    public static final int text_startup_enable_ok                 = 2131756026;
    /**
     * text_startup_enable_ok at 2131756026 and this field at 2131756030 bracket text_stop_all_msg,
     * 2131756028, from the static block, and text_stop_one takes 2131756031. Of 2131756027 through
     * 2131756032, only 2131756027, 2131756029 and 2131756032 are free.
     */
    public static final int text_stop_ko                          = 2131756030;
    public static final int text_storage_issue                    = 2131756033;
    public static final int text_summary                           = 2131756034;
    public static final int text_system                            = 2131756035;
    public static final int text_temperature                       = 2131756036;
    public static final int text_update_media                     = 2131756044;
    public static final int text_voltage                           = 2131756048;
    public static final int text_yes                               = 2131756065;
    public static final int text_yes_all                          = 2131756066;
    public static final int text_yes_no_do_not_ask_again           = 2131756067;
    public static final int text_yes_no_do_not_say_again           = 2131756068;
    public static final int text_zipping                           = 2131756069;
    public static final int thank_you                              = 2131756070;
    public static final int thirty_minutes                         = 2131756072;
    public static final int thirty_seconds                         = 2131756073;
    public static final int title_backup_call_log                  = 2131756074;
    public static final int title_backup_sms                       = 2131756075;
    public static final int title_rename_file                      = 2131756081;
    public static final int title_rename_folder                    = 2131756082;
    public static final int tripple_dots                           = 2131756085;
    public static final int two_minutes                            = 2131756086;
    /**
     * The first eight widget_ values, 2131756127 through 2131756134, are contiguous. After them,
     * 2131756135 to 2131756140, 2131756142 and 2131756144 are unused, and the run is contiguous
     * again from 2131756145 to 2131756151.
     */
    public static final int widget_cores                           = 2131756127;
    public static final int widget_free_extsd                      = 2131756128;
    public static final int widget_free_int                        = 2131756129;
    public static final int widget_free_mem                        = 2131756130;
    public static final int widget_free_sd                         = 2131756131;
    public static final int widget_free_sys                        = 2131756132;
    public static final int widget_freq                            = 2131756133;
    public static final int widget_gov                             = 2131756134;
    public static final int widget_load                            = 2131756141;
    public static final int widget_pc                              = 2131756143;
    public static final int widget_sleep                           = 2131756145;
    public static final int widget_temp                            = 2131756146;
    public static final int widget_used_extsd                      = 2131756147;
    public static final int widget_used_int                        = 2131756148;
    public static final int widget_used_mem                        = 2131756149;
    public static final int widget_used_sd                         = 2131756150;
    public static final int widget_used_sys                        = 2131756151;
    /**
     * The four yes_no_ values end at 2131756166, the largest value in the class, so a field placed
     * by value after them would take 2131756167 or more.
     */
    public static final int yes_no_premission_internet_firewall     = 2131756163;
    public static final int yes_no_premission_internet_firewall_warning = 2131756164;
    public static final int yes_no_read_logs                        = 2131756165;
    public static final int yes_no_remove_sd_protection             = 2131756166;

    /**
     * This value, 2131755038, does not follow the block's rising order. It falls between
     * PREFSKEY_MAIN_BUTTONS at 2131755036 and PREFSKEY_NOTIF_HIDDEN at 2131755040. That is also
     * where the name falls by character order, because 'I' sorts before '_', so NOTIFICATION
     * precedes NOTIF_HIDDEN.
     */
    public static final int PREFSKEY_NOTIFICATION_SHORTCUT          = 2131755038;
    /**
     * The 25 PREFSKEY_ values span 2131755008 to 2131755084, all below 2131755153 where the first
     * block starts, so the two blocks cannot collide. Apart from the field above, they rise in
     * declaration order with gaps; for example, 2131755010 through 2131755014 are unused between
     * APP_DATA and BACKUP_LOCATION.
     */
    public static final int PREFSKEY_APP_COLORS                     = 2131755008;
    public static final int PREFSKEY_APP_DATA                       = 2131755009;
    public static final int PREFSKEY_BACKUP_LOCATION                = 2131755015;
    public static final int PREFSKEY_BATT_MONITORING                = 2131755016;
    public static final int PREFSKEY_ESTIMATES_DURATION             = 2131755021;
    public static final int PREFSKEY_FONT_SIZE                      = 2131755023;
    public static final int PREFSKEY_ICON_THEME                     = 2131755026;
    public static final int PREFSKEY_KERNEL_COLOR                   = 2131755027;
    public static final int PREFSKEY_LANGUAGE                       = 2131755029;
    public static final int PREFSKEY_LIGHT_THEME                    = 2131755030;
    public static final int PREFSKEY_LOG_DEBUG_COLOR                = 2131755032;
    public static final int PREFSKEY_LOG_ERROR_COLOR                = 2131755033;
    public static final int PREFSKEY_LOG_INFO_COLOR                 = 2131755034;
    public static final int PREFSKEY_LOG_WARN_COLOR                 = 2131755035;
    public static final int PREFSKEY_MAIN_BUTTONS                   = 2131755036;
    public static final int PREFSKEY_NOTIF_HIDDEN                   = 2131755040;
    public static final int PREFSKEY_NOTIF_PERSIST                  = 2131755042;
    /**
     * This value leaves 22 unused values, 2131755043 through 2131755064, after
     * PREFSKEY_NOTIF_PERSIST.
     */
    public static final int PREFSKEY_SECONDARY_BACKUP_LOCATION      = 2131755065;
    public static final int PREFSKEY_SYSTEM_COLOR                   = 2131755073;
    public static final int PREFSKEY_TAB_FONT_SIZE                  = 2131755074;
    public static final int PREFSKEY_TAB_STYLE                      = 2131755075;
    public static final int PREFSKEY_TEMPERATURE                    = 2131755076;
    public static final int PREFSKEY_USAGE_COLOR                    = 2131755083;
    public static final int PREFSKEY_USER_COLOR                     = 2131755084;
    /**
     * These five fields are blank finals, declared without an initializer, so they are not
     * constant variables. They cannot serve as switch case labels or annotation element values,
     * and users read them at run time. Their declaration order differs from their value order:
     * text_memory_freed, declared second, holds 2131755884, which is above text_kill_one's
     * 2131755860.
     */
    public static final int text_kill_all_msg;
    public static final int text_memory_freed;
    public static final int text_kill_one;
    public static final int text_stop_all_msg;
    public static final int text_stop_one;

    /**
     * Runs once, when the class is initialized. Java requires each blank final above to be
     * assigned exactly once here, so a missing or repeated assignment fails to compile. The
     * assignments run in rising value order.
     */
    static
    {
        text_kill_all_msg = 2131755857;
        // 2131755860 follows text_kill_ko at 2131755859 and precedes text_loading at 2131755872.
        text_kill_one = 2131755860;
        // 2131755884 lies between text_memory at 2131755877 and text_moving at 2131755886.
        text_memory_freed = 2131755884;
        // 2131756028 lies between text_startup_enable_ok at 2131756026 and text_stop_ko at
        // 2131756030.
        text_stop_all_msg = 2131756028;
        text_stop_one = 2131756031;
    }

    /**
     * Does nothing; every member is static, so an instance holds no data.
     */
    public StringIds()
    {
    }
}
