/*
 * Holds int literals used wherever a resource id is expected, grouped by name into preference keys
 * and a few text entries. Nothing ties them to the build's generated id table, so each value stays
 * correct only while resource numbering is unchanged. After resources are added or renamed, the
 * values must be copied again.
 */
package unnamed;

/**
 * String resource identifiers.
 */
public final class StringResIds2 {
	/**
	 * Values are not in declaration order, so no code may treat them as a contiguous range or step
	 * between two of them.
	 */
	public static final int PREFSKEY_APP_DATA = 2131755009;
	public static final int PREFSKEY_APP_COLORS = 2131755008;
	public static final int PREFSKEY_LIGHT_THEME = 2131755030;
	public static final int PREFSKEY_TAB_STYLE = 2131755075;
	public static final int PREFSKEY_ICON_THEME = 2131755026;
	public static final int PREFSKEY_LANGUAGE = 2131755029;
	public static final int PREFSKEY_USER_COLOR = 2131755084;
	public static final int PREFSKEY_SYSTEM_COLOR = 2131755073;
	public static final int PREFSKEY_KERNEL_COLOR = 2131755027;
	public static final int PREFSKEY_LOG_INFO_COLOR = 2131755034;
	public static final int PREFSKEY_LOG_ERROR_COLOR = 2131755033;
	public static final int PREFSKEY_LOG_WARN_COLOR = 2131755035;
	public static final int PREFSKEY_LOG_DEBUG_COLOR = 2131755032;
	public static final int PREFSKEY_BATT_MONITORING = 2131755016;
	public static final int PREFSKEY_TEMPERATURE = 2131755076;
	public static final int PREFSKEY_FONT_SIZE = 2131755023;
	public static final int PREFSKEY_TAB_FONT_SIZE = 2131755074;
	public static final int prefs_font_size_default = 2131755408;

	public static final int PREFSKEY_USAGE_COLOR = 2131755083;
	
	public static final int PREFSKEY_NOTIF_PERSIST = 2131755042;
	public static final int PREFSKEY_NOTIF_HIDDEN = 2131755040;
	public static final int PREFSKEY_NOTIFICATION_SHORTCUT = 2131755038;
	
	public static final int PREFSKEY_ESTIMATES_DURATION = 2131755021;

	public static final int PREFSKEY_BACKUP_LOCATION = 2131755015;
	public static final int PREFSKEY_SECONDARY_BACKUP_LOCATION = 2131755065;

	/**
	 * The remaining ids keep their resource names in lowercase rather than following the PREFSKEY
	 * pattern.
	 */
	public static final int status_bar_notification_info_overflow = 2131755695;
	
	public static final int text_jours = 2131755855;
	public static final int text_analyzing_content = 2131755747;
	public static final int text_analyzing_prepare = 2131755748;
}
