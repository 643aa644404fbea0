/*
 * Holds int constants named for preference keys (PREFSKEY_*), abc_ labels and a few texts. All but
 * one are compile-time constants; PREFSKEY_MAIN_BUTTONS gets its value in the static initializer
 * instead. Fields appear in name order, their values rise in that same order, and no two fields
 * share a value.
 */
package unnamed;

public final class ResourceIds7 {
    /**
     * These are static final with constant initialisers, so each value is copied into any class
     * that uses it when that class is compiled. Changing a value here therefore needs those
     * classes recompiled too.
     */
    public static final int PREFSKEY_APP_COLORS = 2131755008;
    public static final int PREFSKEY_APP_DATA = 2131755009;
    public static final int PREFSKEY_BACKUP_LOCATION = 2131755015;
    public static final int PREFSKEY_BATT_MONITORING = 2131755016;
    public static final int PREFSKEY_ESTIMATES_DURATION = 2131755021;
    public static final int PREFSKEY_FONT_SIZE = 2131755023;
    public static final int PREFSKEY_ICON_THEME = 2131755026;
    public static final int PREFSKEY_KERNEL_COLOR = 2131755027;
    public static final int PREFSKEY_LANGUAGE = 2131755029;
    public static final int PREFSKEY_LIGHT_THEME = 2131755030;
    public static final int PREFSKEY_LOG_DEBUG_COLOR = 2131755032;
    public static final int PREFSKEY_LOG_ERROR_COLOR = 2131755033;
    public static final int PREFSKEY_LOG_INFO_COLOR = 2131755034;
    public static final int PREFSKEY_LOG_WARN_COLOR = 2131755035;
    /**
     * A blank final: it gets its value in the static block below, so it is not a constant
     * expression. Callers read it at run time, and it can't serve as a switch case label.
     */
    public static final int PREFSKEY_MAIN_BUTTONS;
    public static final int PREFSKEY_NOTIFICATION_SHORTCUT = 2131755038;
    public static final int PREFSKEY_NOTIF_HIDDEN = 2131755040;
    public static final int PREFSKEY_NOTIF_PERSIST = 2131755042;
    public static final int PREFSKEY_SECONDARY_BACKUP_LOCATION = 2131755065;
    public static final int PREFSKEY_SYSTEM_COLOR = 2131755073;
    public static final int PREFSKEY_TAB_FONT_SIZE = 2131755074;
    public static final int PREFSKEY_TAB_STYLE = 2131755075;
    public static final int PREFSKEY_TEMPERATURE = 2131755076;
    public static final int PREFSKEY_USAGE_COLOR = 2131755083;
    public static final int PREFSKEY_USER_COLOR = 2131755084;
    /**
     * The abc_ block holds consecutive values, one apart, from 2131755153 to 2131755179.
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
     * The remaining fields are spread out with gaps between their values, still in name order.
     */
    public static final int google_play = 2131755291;
    public static final int prefs_font_size_default = 2131755408;
    public static final int search_menu_title = 2131755691;
    public static final int status_bar_notification_info_overflow = 2131755695;
    public static final int text_aid = 2131755738;
    public static final int text_analyzing_content = 2131755747;
    public static final int text_analyzing_prepare = 2131755748;
    public static final int text_app_id = 2131755758;
    public static final int text_iid = 2131755844;
    public static final int text_jours = 2131755855;

    static {
        // Runs once when the class initialises, which happens before the field is first read.
        PREFSKEY_MAIN_BUTTONS = 2131755036;
    }
}
