package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Locale;

import ccc71.pmw2.pro.R;
import lib3c.lib3c_2;

/**
 * The app settings. Every setting is kept in the app's own preferences database
 * (PreferencesDatabase); changes written to the default shared preferences are copied into it.
 * Members without a context use the application context from lib3c_2.
 */
public class Prefs {
    /**
     * Keys of settings that have no preference key string: the storage path and the four colours
     * written by the theme screen.
     */
    private static final String KEY_STORAGE_PATH = "storage_path";
    private static final String KEY_WINDOW_COLOR = "window_color";
    private static final String KEY_TAB_COLOR = "tab_color";
    private static final String KEY_HEADER_COLOR = "header_color";
    private static final String KEY_BUTTON_COLOR = "button_color";

    /**
     * Icon themes, the values of the icon theme list: Android icons, plain or theme coloured, 3D
     * icons, plain or theme coloured, or no icons.
     */
    private static final int ICONS_ANDROID = 0;
    private static final int ICONS_ANDROID_THEMED = 1;
    private static final int ICONS_3D = 2;
    private static final int ICONS_3D_THEMED = 3;
    private static final int ICONS_NONE = 4;

    /** Text sizes in sp for the font size values 0 to 6. */
    private static final float[] textSizes = {12f, 14f, 16f, 18f, 20f, 25f, 30f};

    /** Temperature unit suffixes for the unit values 0 (C), 1 (F) and 2 (K). */
    private static final String[] temperatureUnits = {"°C", "°F", "K"};

    private static Context appContext;
    private static volatile PreferencesDatabase store;

    /**
     * Opens the preferences database once, and registers it for changes made to the default
     * shared preferences.
     */
    public static synchronized void init(Context context) {
        if (store == null) {
            appContext = context.getApplicationContext();
            store = new PreferencesDatabase(appContext);
            PreferenceManager.getDefaultSharedPreferences(appContext).registerOnSharedPreferenceChangeListener(store);
        }
    }

    /** Same as init; used by services that can start before any activity. */
    public static void initialize(Context context) {
        init(context);
    }

    /** Opens the preferences if needed and reloads the values stored by other processes. */
    public static void load(Context context) {
        init(context);
        store.loadAll();
    }

    public static void loadSettings(Context context) {
        load(context);
    }

    /** Reloads the stored values. */
    public static void refresh() {
        get().loadAll();
    }

    private static Context context() {
        if (appContext == null) {
            init(lib3c_2.getAppContext());
        }
        return appContext;
    }

    /**
     * @return the preferences database holding all settings
     */
    public static PreferencesDatabase get() {
        if (store == null) {
            init(lib3c_2.getAppContext());
        }
        return store;
    }

    public static PreferencesDatabase getPreferences() {
        return get();
    }

    public static PreferencesDatabase getPrefs() {
        return get();
    }

    public static PreferencesDatabase preferences() {
        return get();
    }

    public static SharedPreferences getSharedPreferences() {
        return get();
    }

    public static SharedPreferences.Editor edit() {
        return get().edit();
    }

    public static SharedPreferences.Editor editor() {
        return get().edit();
    }

    public static SharedPreferences.Editor getEditor() {
        return get().edit();
    }

    /** Saves the editor's changes in the background. */
    public static void save(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static void saveEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /** Writes the editor's changes now. */
    public static boolean commitEditor(SharedPreferences.Editor editor) {
        return editor.commit();
    }

    public static boolean commit(SharedPreferences.Editor editor) {
        return editor.commit();
    }

    public static int getInt(String key, int defValue) {
        return get().getInt(key, defValue);
    }

    public static int getSetting(String key, int defValue) {
        return get().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        get().edit().putInt(key, value).apply();
    }

    public static void setInt(String key, int value) {
        get().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return get().getString(key, defValue);
    }

    /** A null value removes the setting. */
    public static void setString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    private static String key(int resId) {
        return context().getString(resId);
    }

    private static int getListValue(int keyId, int defValue) {
        try {
            return Integer.parseInt(get().getString(key(keyId), String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    // Theme

    /** The light theme is off (dark theme) unless set. */
    public static boolean isLightTheme() {
        return get().getBoolean(key(R.string.PREFSKEY_LIGHT_THEME), false);
    }

    public static boolean isDarkTheme() {
        return !isLightTheme();
    }

    public static boolean isLight() {
        return isLightTheme();
    }

    public static boolean isLightNotification(Context context) {
        init(context);
        return isLightTheme();
    }

    // Icons

    /** The icon theme value, 3D icons unless set. */
    private static int getIconTheme() {
        int theme = getListValue(R.string.PREFSKEY_ICON_THEME, ICONS_3D);
        return theme < ICONS_ANDROID || theme > ICONS_NONE ? ICONS_3D : theme;
    }

    /** Android (flat) icons, in a dark and a light variant. */
    public static boolean useHoloIcons() {
        int theme = getIconTheme();
        return theme == ICONS_ANDROID || theme == ICONS_ANDROID_THEMED;
    }

    public static boolean useIcons() {
        return useHoloIcons();
    }

    public static boolean lightIcons() {
        return isLightTheme();
    }

    public static boolean isFlatIcons() {
        return useHoloIcons();
    }

    /** Android icons are recoloured by tinting, 3D icons by a hue shift. */
    public static boolean useTintedIcons() {
        return useHoloIcons();
    }

    public static boolean useButtonIcons() {
        return useHoloIcons();
    }

    public static boolean useIconButtons() {
        return useHoloIcons();
    }

    public static boolean useAlternateIcons() {
        return useHoloIcons();
    }

    /** Icons are recoloured with the theme colour. */
    public static boolean useThemedIcons() {
        int theme = getIconTheme();
        return theme == ICONS_ANDROID_THEMED || theme == ICONS_3D_THEMED;
    }

    public static boolean useCustomIcons() {
        return useThemedIcons();
    }

    public static boolean isHueEnabled() {
        return useThemedIcons();
    }

    public static boolean useThemeColor() {
        return useThemedIcons();
    }

    public static boolean hasThemeColor() {
        return useThemedIcons();
    }

    /** The default icon theme is the 3D one; Android icons follow the dark or light theme. */
    public static boolean isDefaultIconTheme() {
        return !useHoloIcons();
    }

    /** Shortcut icons follow the app's dark or light theme with Android icons. */
    public static boolean hasGlobalTheme() {
        return useHoloIcons();
    }

    public static boolean hideButtonIcons(Context context) {
        init(context);
        return getIconTheme() == ICONS_NONE;
    }

    /** The colour shortcut icons are tinted with by default. */
    public static int getDefaultIconTheme() {
        return getThemeColor();
    }

    /** A notification icon pack is selected. */
    public static boolean hasNotificationTheme() {
        return get().getString(key(R.string.PREFSKEY_NOTIF_PACKAGE), "").length() != 0;
    }

    // Sizes

    /** The text size in sp, "Normal" (16 sp) unless set. */
    public static float getTextSize() {
        int size = getListValue(R.string.PREFSKEY_FONT_SIZE, 2);
        return size >= 0 && size < textSizes.length ? textSizes[size] : textSizes[2];
    }

    /** The text size in whole sp. */
    public static int getFontSize() {
        return (int) getTextSize();
    }

    public static float getBaseTextSize() {
        return getTextSize();
    }

    public static float getScaleFactor() {
        return getTextSize();
    }

    /** Larger dialog button icons go with text sizes above normal. */
    public static boolean useLargeButtons() {
        return getTextSize() > textSizes[2];
    }

    /** Icon pack grid columns: one per 320 dp of screen width, at least one. */
    public static int getColumns() {
        return Math.max(1, context().getResources().getConfiguration().screenWidthDp / 320);
    }

    // Colours

    /** The usage colour, also the theme's accent colour. */
    public static int getUsageColor() {
        return get().getInt(key(R.string.PREFSKEY_USAGE_COLOR), 0xFF33B5E5);
    }

    public static void setUsageColor(Context context, int color) {
        init(context);
        putInt(key(R.string.PREFSKEY_USAGE_COLOR), color);
    }

    public static int getThemeColor() {
        return getUsageColor();
    }

    public static int getAccentColor() {
        return getUsageColor();
    }

    public static int getDefaultColor() {
        return getUsageColor();
    }

    public static int getTintColor() {
        return getUsageColor();
    }

    public static int getGraphColor() {
        return getUsageColor();
    }

    public static int getHighlightColor() {
        return getUsageColor();
    }

    public static int getHighlightTextColor() {
        return getUsageColor();
    }

    public static int getButtonTextColor() {
        return getUsageColor();
    }

    /** The usage colour, see through, for selected rows. */
    public static int getSelectionColor() {
        return (getUsageColor() & 0x00FFFFFF) | 0x60000000;
    }

    public static int getTextColor() {
        return isLightTheme() ? 0xFF000000 : 0xFFFFFFFF;
    }

    public static int getNormalTextColor() {
        return getTextColor();
    }

    public static int getDimColor() {
        return 0xFF808080;
    }

    public static int getHiddenTextColor() {
        return getDimColor();
    }

    public static int getSeparatorColor() {
        return isLightTheme() ? 0xFFC0C0C0 : 0xFF404040;
    }

    /** A background a little off the theme's, for bars and every other row. */
    public static int getBackgroundColor() {
        return isLightTheme() ? 0xFFE8E8E8 : 0xFF202020;
    }

    public static int getStripeColor() {
        return getBackgroundColor();
    }

    public static int getAlternateRowColor() {
        return getBackgroundColor();
    }

    /** The light theme's colours are darker, to read on a white background. */
    public static int getUserColor() {
        return get().getInt(key(R.string.PREFSKEY_USER_COLOR), isLightTheme() ? 0xFF0048FF : 0xFF539DFF);
    }

    public static void setUserColor(Context context, int color) {
        init(context);
        putInt(key(R.string.PREFSKEY_USER_COLOR), color);
    }

    public static int getUserAppColor() {
        return getUserColor();
    }

    public static int getSystemColor() {
        return get().getInt(key(R.string.PREFSKEY_SYSTEM_COLOR), isLightTheme() ? 0xFFFF6262 : 0xFFFF3955);
    }

    public static void setSystemColor(Context context, int color) {
        init(context);
        putInt(key(R.string.PREFSKEY_SYSTEM_COLOR), color);
    }

    public static int getSystemAppColor() {
        return getSystemColor();
    }

    public static int getKernelColor() {
        return get().getInt(key(R.string.PREFSKEY_KERNEL_COLOR), isLightTheme() ? 0xFF2DAD00 : 0xFF00FF00);
    }

    public static void setKernelColor(Context context, int color) {
        init(context);
        putInt(key(R.string.PREFSKEY_KERNEL_COLOR), color);
    }

    public static int getTabColor() {
        return get().getInt(KEY_TAB_COLOR, isLightTheme() ? 0xFF30CF30 : 0xFF60FF60);
    }

    public static void setTabColor(Context context, int color) {
        init(context);
        putInt(KEY_TAB_COLOR, color);
    }

    public static void setWindowColor(Context context, int color) {
        init(context);
        putInt(KEY_WINDOW_COLOR, color);
    }

    public static void setHeaderColor(Context context, int color) {
        init(context);
        putInt(KEY_HEADER_COLOR, color);
    }

    public static void setButtonColor(Context context, int color) {
        init(context);
        putInt(KEY_BUTTON_COLOR, color);
    }

    // Language and units

    /** The locale code, empty for the system language. */
    public static String getLanguage(Context context) {
        init(context);
        return get().getString(key(R.string.PREFSKEY_LANGUAGE), "");
    }

    /** 0 Celsius (default), 1 Fahrenheit, 2 Kelvin. */
    public static int getTemperatureUnit(Context context) {
        init(context);
        int unit = getListValue(R.string.PREFSKEY_TEMPERATURE, 0);
        return unit < 0 || unit >= temperatureUnits.length ? 0 : unit;
    }

    /** The battery temperature shows in the same unit as the others. */
    public static int getBatteryUnit(Context context) {
        return getTemperatureUnit(context);
    }

    /** Converts degrees Celsius to the unit. */
    public static float getScaledValue(int unit, float celsius) {
        switch (unit) {
            case 1:
                return celsius * 9f / 5f + 32f;
            case 2:
                return celsius + 273.15f;
            default:
                return celsius;
        }
    }

    public static float convertBatteryValue(int unit, float celsius) {
        return getScaledValue(unit, celsius);
    }

    /** Formats degrees Celsius in the unit with one decimal, e.g. "45.5°C". */
    public static String formatTemperature(int unit, float celsius) {
        int u = unit < 0 || unit >= temperatureUnits.length ? 0 : unit;
        return String.format(Locale.getDefault(), "%.1f", getScaledValue(u, celsius)) + temperatureUnits[u];
    }

    /** Formats whole degrees Celsius in the unit, e.g. "113°F". */
    public static String formatTemperature(int unit, int celsius) {
        int u = unit < 0 || unit >= temperatureUnits.length ? 0 : unit;
        return Math.round(getScaledValue(u, celsius)) + temperatureUnits[u];
    }

    public static String formatTemperature(Context context, int celsius) {
        return formatTemperature(getTemperatureUnit(context), celsius);
    }

    // Notification shortcut

    /** The shortcut shown as a notification, -1 for none. */
    public static int getShortcutId(Context context) {
        init(context);
        return get().getInt(key(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), -1);
    }

    public static int getNotificationShortcutId(Context context) {
        return getShortcutId(context);
    }

    public static int getShortcutLevel(Context context) {
        return getShortcutId(context);
    }

    /** A hidden notification shows no icon and makes no sound. */
    public static boolean isSilentNotification(Context context) {
        init(context);
        return get().getBoolean(key(R.string.PREFSKEY_NOTIF_HIDDEN), false);
    }

    // Storage

    /**
     * The folder holding the app's files, without a trailing "/". Unless a folder was chosen, it
     * follows the app data setting: "0" Android/data/&lt;package&gt; on the storage, otherwise a
     * folder named after the product at the storage root.
     */
    public static String getStoragePath(Context context) {
        init(context);
        String path = get().getString(KEY_STORAGE_PATH, null);
        if (path == null) {
            File storageDir = StorageVolumes.getStorageDir(context);
            String storage = (storageDir != null ? storageDir : context.getFilesDir()).getPath();
            String pkg = context.getPackageName();
            if ("0".equals(get().getString(key(R.string.PREFSKEY_APP_DATA), "1"))) {
                path = storage + "/Android/data/" + pkg;
            } else {
                String productAbbr = "at";
                for (String abbr : new String[]{"bmw", "pmw", "cpu", "mtw", "tm"}) {
                    if (pkg.startsWith("ccc71." + abbr)) {
                        productAbbr = abbr;
                        break;
                    }
                }
                path = storage + "/" + productAbbr;
            }
        }
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    public static void setStoragePath(String path) {
        setString(KEY_STORAGE_PATH, path);
    }

    public static String getDataDir(Context context) {
        return getStoragePath(context);
    }

    public static String getDataPath(Context context) {
        return getStoragePath(context);
    }

    public static String getAppDataPath(Context context) {
        return getStoragePath(context);
    }

    /** Stores the app data setting ("0", "1" or "2"). */
    public static void setAppDataPath(Context context, String value) {
        init(context);
        setString(key(R.string.PREFSKEY_APP_DATA), value);
    }

    public static String getCrashFile(Context context) {
        return getDataDir(context) + "/crash.txt";
    }

    /** Copies a bundled asset into the data folder when it is not there yet. */
    public static void prepare(Context context, String asset) {
        File dest = new File(getDataDir(context), asset);
        if (!dest.exists()) {
            File dir = dest.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            if (!AppUtils.copyAsset(context, asset, dest.getPath())) {
                dest.delete();
            }
        }
    }
}
