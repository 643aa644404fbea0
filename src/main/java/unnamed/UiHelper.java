/*
 * Static helpers that style views, dialogs and buttons from user preferences (light or dark theme,
 * font size, main button style), turn shortcut entries into launch intents, set the app locale,
 * read power and keyguard state, and save and restore list scroll positions. loadShortcuts fills
 * the shared static entries array from the shortcuts provider; findShortcutById, getButtonResource
 * and createLaunchIntent then read that array. Theming runs applyDialogTheme to applyTheme to the
 * recursive applyThemeToViews, which uses getMainButtonsStyle to index buttonDrawables. Optional
 * providers are created by reflection from a class name and replaced by fallback implementations
 * when that fails.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.preference.PreferenceActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib3c.lib3c_2;

/**
 * Utility methods for UI
 */
public class UiHelper {
    /**
     * Shared shortcut list. It starts empty; loadShortcuts replaces it with a filtered, titled
     * array, while findShortcutById fills it straight from the provider, unfiltered, when it is
     * still empty. loadShortcuts reloads whenever it is empty or its first entry has no title.
     */
    public static ItemSpec[] entries = new ItemSpec[0];

    /**
     * Indexed by style - 1, where style comes from getMainButtonsStyle. Entries come in pairs: the
     * even index is the dark variant and the next odd index is its light sibling, which is why the
     * light theme adds one to the style. Styles 13 and up (the last two drawables) get the theme
     * color as a tint on buttons.
     */
    public static final int[] buttonDrawables = {
            DrawableRes3.buttons_ics,
            DrawableRes3.buttons_ics_light,
            DrawableRes3.buttons_ics_engrave,
            DrawableRes3.buttons_ics_light_engrave,
            DrawableRes3.buttons_blue,
            DrawableRes3.buttons_blue_light,
            DrawableRes3.buttons_red,
            DrawableRes3.buttons_red_light,
            DrawableRes3.buttons_green,
            DrawableRes3.buttons_green_light,
            DrawableRes3.buttons_orange,
            DrawableRes3.buttons_orange_light,
            DrawableRes3.buttons,
            DrawableRes3.buttons_light,
            0, 0
    };

    public static final int[] tintColors = {
            0xff157ad5,
            0xff157ad5,
            0xff157ad5,
            0xff157ad5,
            0xff157ad5,
            0xff157ad5,
            0xffd51515,
            0xffd51515,
            0xff15d515,
            0xff15d515,
            0xfff2d500,
            0xfff2d500,
    };

    /**
     * A value of -1 means no widget; any other value is added by createLaunchIntent as an intent
     * extra.
     */
    public static int currentWidgetId = -1;
    /**
     * Each row has the same layout: [0] is the key (an action id in getButtonResource, a view id
     * when passed to applyButtonIcons), [1] the dark-theme icon and [2] the light-theme icon.
     * getButtonResource searches this table only after no shortcut entry matched.
     */
    public static int[][] buttonResourceSets = new int[][]{
            {
                    DrawableRes3.shortcut_zip,
                    DrawableRes3.collections_collection_zip,
                    DrawableRes3.collections_collection_zip_light
            },
            {
                    DrawableRes3.sms,
                    DrawableRes3.ic_action_chat,
                    DrawableRes3.ic_action_chat_light
            },
            {
                    DrawableRes3.backup,
                    DrawableRes3.ic_backup,
                    DrawableRes3.ic_backup_light
            },
            {
                    DrawableRes3.restore,
                    DrawableRes3.ic_backup,
                    DrawableRes3.ic_backup_light
            },
            {
                    DrawableRes3.shortcut_cleaner,
                    DrawableRes3.ic_trash,
                    DrawableRes3.ic_trash_light
            },
            {
                    DrawableRes3.exclude_active,
                    DrawableRes3.navigation_cancel,
                    DrawableRes3.navigation_cancel_light
            },
            {
                    DrawableRes3.move,
                    DrawableRes3.ic_action_full_screen,
                    DrawableRes3.ic_action_full_screen_light
            },
            {
                    DrawableRes3.icon,
                    DrawableRes3.holo_app,
                    DrawableRes3.holo_app_light
            },
            {
                    DrawableRes3.empty,
                    DrawableRes3.empty,
                    DrawableRes3.empty
            },
            {
                    DrawableRes3.mark,
                    DrawableRes3.ic_action_edit,
                    DrawableRes3.ic_action_edit_light
            },
            {
                    DrawableRes3.clear,
                    DrawableRes3.ic_backup,
                    DrawableRes3.ic_backup_light
            },
            {
                    DrawableRes3.share,
                    DrawableRes3.ic_action_share_black,
                    DrawableRes3.ic_action_share_light
            },
            {
                    DrawableRes3.widget_label_clear,
                    DrawableRes3.widget_label_clear,
                    DrawableRes3.widget_label_clear
            }
    };
    public static boolean flag = false;

    /**
     * Returns -1 (leave buttons untouched), 0 (transparent background) or a 1-based index into
     * buttonDrawables. The preference is parsed with parseInt, so a non-numeric stored string
     * throws NumberFormatException. Example: stored "3" in the light theme becomes 4, which
     * selects buttonDrawables[3].
     */
    public static int getMainButtonsStyle(final Context context) {
        int d = Integer.parseInt(Prefs.getPreferences().getString(context.getString(ResourceIds7.PREFSKEY_MAIN_BUTTONS), "-1"));
        if (d > buttonDrawables.length) return -1;
        // Only positive styles move to the light sibling; 0 and -1 keep their meaning in both
        // themes.
        if (Prefs.isLightTheme() && d > 0) d++;
        return d;
    }

    /**
     * Set the dialog theme (i.e. text and divider)
     *
     * @param context Android UI context the dialog is shown in
     * @param dialog  Dialog object to style
     */
    public static void applyDialogTitleTheme(final Context context, final Dialog dialog) {
        // Framework view ids are looked up by name at runtime, and any exception ends the method
        // silently, so title styling is best effort.
        try {
            final int titleDividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
            final View dividerView;
            if (dialog.getWindow() != null)
                dividerView = dialog.getWindow().getDecorView().findViewById(titleDividerId);
            else
                dividerView = null;

            if (dividerView != null) {
                dividerView.setBackgroundColor(Prefs.getThemeColor());
            }

            // The alert title is preferred; the early return means the plain "title" id is only
            // tried when no alert title view exists.
            final int alertTitleId = context.getResources().getIdentifier("alertTitle", "id", "android");
            final TextView alertTitle = dialog.getWindow().getDecorView().findViewById(alertTitleId);
            if (alertTitle != null) {
                // Black title text on the light theme, white on the dark theme.
                alertTitle.setTextColor(Prefs.isLightTheme() ? 0xff000000 : 0xffffffff);
                return;
            }

            final int titleId = context.getResources().getIdentifier("title", "id", "android");
            final TextView title = dialog.getWindow().getDecorView().findViewById(titleId);
            if (title != null) {
                title.setTextColor(Prefs.isLightTheme() ? 0xff000000 : 0xffffffff);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Each of these three picks the light or dark variant of one theme from the current
     * preference.
     */
    @SuppressLint("InlinedApi")
    public static int getThemeId() {
        return Prefs.isLightTheme() ? Themes.AT_Theme_Light : Themes.AT_Theme_Dark;
    }

    @SuppressLint("InlinedApi")
    public static int getDialogThemeId() {
        return Prefs.isLightTheme() ? Themes.AT_Theme_Dialog_Light : Themes.AT_Theme_Dialog_Dark;
    }

    @SuppressLint("InlinedApi")
    public static int getNoTitleDialogThemeId() {
        return Prefs.isLightTheme() ? Themes.AT_Theme_Dialog_Light_NoTitle : Themes.AT_Theme_Dialog_Dark_NoTitle;
    }

    /**
     * Loads the optional class by name and calls its no-argument constructor; any failure (class
     * absent, constructor error, wrong type) yields an EmptyAppInfo, so callers get a non-null
     * provider.
     */
    @NonNull
    public static AppInfo getInAppsProvider() {
        try {
            return (AppInfo) Class.forName("lib3c.ui.lib3c_inapps").newInstance();
        } catch (Exception e) {
            return new EmptyAppInfo();
        }
    }

    /**
     * Same reflective pattern; a NoOpPluginHost stands in when the shortcuts class cannot be
     * created.
     */
    public static PageHandler getShortcutsProvider() {
        try {
            return (PageHandler) Class.forName("lib3c.ui.lib3c_shortcuts").newInstance();
        } catch (Exception ex) {
            return new NoOpPluginHost();
        }
    }

    /**
     * Resolves the attribute against the application context's theme, not any activity theme,
     * following references, and returns the raw data of the resolved value.
     */
    public static int getTextColorPrimary() {
        final Context context = lib3c_2.requireAppContext();
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        return typedValue.data;
    }

    /**
     * Reflective creation with a NoOpPlugin fallback, so the result is non-null.
     */
    @NonNull
    public static ReceiverSpec getUiSettingsProvider() {
        try {
            return (ReceiverSpec) Class.forName("lib3c.ui.lib3c_ui_settings").newInstance();
        } catch (Exception e) {
            return new NoOpPlugin();
        }
    }

    /**
     * Reflective creation with a NoOpContextListener fallback when the class cannot be created.
     */
    public static OptionalMarker getUpdatedProvider() {
        try {
            return (OptionalMarker) Class.forName("lib3c.ui.lib3c_updated").newInstance();
        } catch (Exception e) {
            return new NoOpContextListener();
        }
    }

    /**
     * Reflective creation with an EmptyItemSource fallback, so the result is non-null.
     */
    @NonNull
    public static Capabilities getWidgetsProvider() {
        try {
            return (Capabilities) Class.forName("lib3c.ui.lib3c_widgets").newInstance();
        } catch (Exception e) {
            return new EmptyItemSource();
        }
    }

    /**
     * Reads a single attribute from the context theme. The TypedArray is recycled before
     * returning; an unset attribute (resource id 0) maps to DrawableRes3.empty, so callers get a
     * usable id.
     */
    public static int resolveAttrResId(final Context context, final int attr) {
        final TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        final int res = a.getResourceId(0, 0);
        a.recycle();
        return res != 0 ? res : DrawableRes3.empty;
    }

    /**
     * A missing KeyguardManager counts as unlocked. On API 16 and up isKeyguardLocked is checked
     * first; inKeyguardRestrictedInputMode is the fallback on older versions, or when the first
     * check is false.
     */
    public static boolean isDeviceLocked(Context context) {
        final KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM != null && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && myKM.isKeyguardLocked())
                || myKM.inKeyguardRestrictedInputMode());
    }

    /**
     * On API 20 and up the screen counts as on when the default display is in STATE_ON and the
     * power manager reports interactive. When the display is null, or on older versions, the
     * deprecated isScreenOn result is used.
     */
    public static boolean isScreenOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display display = dm.getDisplay(Display.DEFAULT_DISPLAY);
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (display != null) {
                return display.getState() == Display.STATE_ON && powerManager.isInteractive();
            }
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    /**
     * Reads the private mService field of PowerManager and calls its getScreenOnTime by
     * reflection. Any failure (field or method absent, access denied, null service) returns 0.
     */
    public static long getScreenOnTime(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        try {
            Field field = PowerManager.class.getDeclaredField("mService");
            field.setAccessible(true);
            Object powerManagerServiceObject = field.get(powerManager);
            return (Long) powerManagerServiceObject.getClass().getMethod("getScreenOnTime").invoke(powerManagerServiceObject);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Font sizes and button styles go to the whole decor view first, then title and divider colors
     * are set.
     */
    public static void applyDialogTheme(final Context context, final Dialog dialog) {
        if (dialog.getWindow() != null) applyTheme(context, (ViewGroup) dialog.getWindow().getDecorView());
        applyDialogTitleTheme(context, dialog);
    }

    /**
     * Apply theme to all views recursively
     *
     * @param context Target context
     * @param root    Root ViewGroup
     */
    public static void applyTheme(final Context context, final ViewGroup root) {
        // A null context returns early because applyThemeToViews needs its resources. Buttons get
        // 70% of the preferred size and text views get the full size; for example, 20 gives 20 and
        // 14.
        if (context == null) return;

        float fs = Prefs.getFontSize();
        applyThemeToViews(context, root, fs, 0.7f * fs);
    }

    /**
     * Battery optimization does not exist before Android M, so false is returned there. Otherwise
     * true means the package is not on the system's ignore list; a missing PowerManager also gives
     * false.
     */
    public static boolean isBatteryOptimizationEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * With scaledFont, plain text views shrink to 80% while buttons stay at 70%; for example, font
     * size 20 gives 16 and 14 instead of 20 and 14.
     */
    public static void applyThemeScaled(final Context context, final ViewGroup root, boolean scaledFont) {
        float fs = Prefs.getFontSize();
        if (scaledFont) {
            applyThemeToViews(context, root, fs * 0.8f, fs * 0.7f);
        } else {
            applyThemeToViews(context, root, fs, fs * 0.7f);
        }
    }

    /**
     * Builds the filtered, titled shortcut list at most until one succeeds. It resolves titles
     * from string resources, drops entries whose components cannot be found and marks the first
     * survivor. If the provider's first item already has a title, nothing is assigned and entries
     * keeps its old value.
     */
    public static void loadShortcuts(Context context) {
        // Load handlers
        if (entries == null || entries.length == 0 || entries[0].title == null) {
            List<ItemSpec> spec;
            ItemSpec[] loaded;
            String t = null, s = null;

            // The locale is applied before any strings are read, so titles come out in the chosen
            // language.
            setLocale(context, Prefs.getLanguage(context));
            PageHandler provider = getShortcutsProvider();
            loaded = provider.getItems();

            // Load descriptions if not yet loaded
            if (loaded.length != 0 && loaded[0].title == null) {
                spec = new ArrayList<>(loaded.length);
                setLocale(context, Prefs.getLanguage(context));

                for (ItemSpec entry : loaded) {
                    // sortOrder and maxVersion act as string resource ids for the title and
                    // subtitle. A "3C " prefix is removed, and a failed lookup leaves an empty
                    // string rather than null, so the entry is not treated as untitled later.
                    if (entry.sortOrder != 0) {
                        if (entry.title == null) {
                            try {
                                entry.title = context.getString(entry.sortOrder).replace("3C ", "");
                            } catch (Exception e) {
                                entry.title = "";
                            }
                        }
                        t = entry.title;
                    }
                    if (entry.maxVersion != 0) {
                        if (entry.subtitle == null) {
                            try {
                                entry.subtitle = context.getString(entry.maxVersion).replace("3C ", "");
                            } catch (Exception e) {
                                entry.subtitle = "";
                            }
                        }
                        s = entry.subtitle;
                    }

                    // The provider decides per entry whether it applies in this context; false
                    // drops the entry.
                    if (!provider.handleContext(context, entry))
                        continue;

                    // Check if a handler is valid or not (if not found, then skip it)
                    PackageManager pm = context.getPackageManager();
                    try {
                        // Drops entries whose target activity or service cannot be resolved. A
                        // missing component makes the package manager throw, and the catch also
                        // skips the entry.
                        if ((entry.targetClass != null) && Activity.class.isAssignableFrom(entry.targetClass) && (pm.getActivityIcon(new Intent(context, entry.targetClass)) == null)) {
                            continue;
                        }
                        if ((entry.targetClass != null) && Service.class.isAssignableFrom(entry.targetClass) && (pm.getServiceInfo(new ComponentName(context, entry.targetClass), 0) == null)) {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }

                    // Fall back to the action as title if the external component is missing
                    if (entry.summary != null) {
                        // The summary holds "package/class", split at the first slash; for
                        // example, "pkg/pkg.Main" gives package "pkg" and class "pkg.Main". If the
                        // app or activity is missing, the entry is dropped when it has no action;
                        // otherwise the action string becomes its title and subtitle.
                        int p = entry.summary.indexOf('/');
                        if (p != -1) {
                            try {
                                context.getPackageManager().getApplicationInfo(entry.summary.substring(0, p), 0);
                                context.getPackageManager().getActivityIcon(new ComponentName(entry.summary.substring(0, p), entry.summary.substring(p + 1)));
                            } catch (Exception e) {
                                if (entry.action == null) {
                                    continue;
                                } else {
                                    entry.subtitle = entry.action;
                                    entry.title = entry.action;
                                }
                            }
                        }
                    }

                    spec.add(entry);
                }

                // select the first one in the list!
                if (spec.size() != 0) {
                    ItemSpec entry = spec.get(0);
                    if (entry != null) {
                        entry.checkable = true;
                    }
                }

                // The ItemSpec objects were changed in place, and only the filtered ones are
                // published.
                UiHelper.entries = spec.toArray(new ItemSpec[0]);
            }
        }
    }


    /**
     * Recurses through the tree, skipping views whose class name starts with "lib3c.ui." along
     * with their children. ViewGroups are checked first. ImageView (which includes image buttons)
     * is checked before Button, and Button before TextView, because Button is itself a TextView
     * and would otherwise only get the text size. EditText is left alone.
     */
    public static void applyThemeToViews(final Context context, final ViewGroup root, final float fontSize, final float smallFontSize) {
        if (root == null) return;

        // Prepare image buttons if required
        final float density = context.getResources().getDisplayMetrics().density;
        final int style = getMainButtonsStyle(context);
        final boolean dark = !Prefs.isLightTheme();

        // And button backgrounds if required!
        for (int i = 0, n = root.getChildCount(); i < n; i++) {
            final View child = root.getChildAt(i);
            if (child.getClass().getName().startsWith("lib3c.ui."))
                continue;

            if (child instanceof ViewGroup) {
                applyThemeToViews(context, (ViewGroup) child, fontSize, smallFontSize);
            } else if (child instanceof ImageView) {
                ImageView imageButton = (ImageView) child;
                if (style == 0)
                    imageButton.setBackgroundColor(0);
                else if (style > 0) {
                    // Only image views that already have a background get the style drawable.
                    // Padding is 5dp, margins 1dp and height 25dp or 29dp with large buttons; at
                    // density 2 that is 10px padding and 2px margins.
                    if (imageButton.getBackground() != null) {
                        imageButton.setBackgroundResource(buttonDrawables[style - 1]);
                        int pad = (int) (5 * density);
                        imageButton.setPadding(pad, pad, pad, pad);
                        ViewGroup.LayoutParams params = child.getLayoutParams();
                        if (params instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) params;
                            int p = (int) (1 * density);
                            params1.setMargins(p, p, p, p);
                            params1.height = (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, Prefs.useLargeButtons() ? 29 : 25,
                                    context.getResources().getDisplayMetrics());
                        }
                    }
                }
            } else if (child instanceof Button) {
                Button button = (Button) child;
                button.setTextSize(smallFontSize);
                if (style >= 0) {
                    if (style == 0) {
                        button.setBackgroundColor(0);
                    } else {
                        button.setBackgroundResource(buttonDrawables[style - 1]);
                        // The last two styles (plain buttons) are tinted with the theme color by
                        // multiplying, which needs API 21.
                        if (style >= 13) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                button.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                                button.setBackgroundTintList(ColorStateList.valueOf(Prefs.getThemeColor()));
                            }
                        }
                    }
                    // Padding is 6dp on three sides and 8dp at the bottom, with margins of 2dp; at
                    // density 1.5 that is 9px, 12px and 3px.
                    int pad = (int) (6 * density);
                    button.setPadding(pad, pad, pad, (int) (8 * density));
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) params;
                        int p = (int) (2 * density);
                        params1.setMargins(p, p, p, p);
                    }

                    // Fix text colors to match the button background
                    if (((style - 1) % 2 != 0) != dark) {
                        if ((style - 1) % 2 != 0) {
                            button.setTextColor(FileFactory.getColorCompat(context, android.R.color.primary_text_light));
                        } else {
                            button.setTextColor(FileFactory.getColorCompat(context, android.R.color.primary_text_dark));
                        }
                    }

                }
            } else if (child instanceof TextView && !(child instanceof EditText)) {
                TextView tv = (TextView) child;
                tv.setTextSize(fontSize);
                CharSequence txt = tv.getText();
                if (txt != null && txt.toString().contains("http://"))
                    Linkify.addLinks(tv, Linkify.WEB_URLS);
            }
        }
    }

    /**
     * Unknown ids still produce an intent, because findShortcutById falls back to a default entry.
     */
    public static Intent getShortcutIntent(final Context context, final int id) {
        return createLaunchIntent(context, findShortcutById(id));
    }

    /**
     * Passes the application context rather than the activity, and the result callback does
     * nothing.
     */
    public static void initializeAsync(final BaseActivity3 activity) {
        final Context context = activity.getApplicationContext();
        PurchaseManager.init(context, null, true, result -> {
        });
    }


    /**
     * Reflective creation with an EmptyClassProvider fallback, so the result is non-null.
     */
    @NonNull
    public static ClassBinding getActivitiesProvider() {
        try {
            return (ClassBinding) Class.forName("lib3c.ui.lib3c_activities").newInstance();
        } catch (Exception e) {
            return new EmptyClassProvider();
        }
    }


    /**
     * NEW_TASK is added because the context may not be an activity. If the start fails and the url
     * is a market details link, it is rewritten to the Play Store web address and retried; the
     * rewritten url lacks the market prefix, so there is at most one retry.
     */
    public static void openUrl(Context context, String url) {
        try {
            // Use the "view" intent so it automatically opens the market
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            if (url.startsWith("market://details?id=")) {
                openUrl(context, url.replace("market://details?id=", "http://play.google.com/store/apps/details?id="));
            }
        }
    }

    /**
     * Does nothing when the configuration language already equals lang. Null or empty lang falls
     * back to the system default: Norwegian codes map to "nb", and Chinese maps HK to zh_TW, keeps
     * TW and maps any other country to zh_CN. An explicit "xx-rYY" value such as "pt-rBR" becomes
     * Locale("pt", "BR") by dropping the first character of the country part.
     */
    public static void setLocale(Context context, String lang) {
        Resources res = context.getResources();
        if (res != null) {
            Configuration conf = res.getConfiguration();
            if (!conf.locale.getLanguage().equals(lang)) {
                if (lang == null || lang.length() == 0) {
                    conf.locale = Locale.getDefault();
                    lang = conf.locale.getLanguage();
                    String cnt = conf.locale.getCountry();
                    if (lang != null) {
                        if (lang.equals("no") || lang.equals("nb") || lang.equals("nn")) {
                            // force Norwegian Bokmål
                            conf.locale = new Locale("nb");
                        } else if (lang.equals("zh") && (cnt != null)) {
                            // Force the right zh locale
                            if (cnt.equals("HK")) {
                                conf.locale = new Locale("zh", "TW");
                            } else if (!cnt.equals("TW")) {
                                conf.locale = new Locale("zh", "CN");
                            }
                        }
                    }
                } else {
                    if (lang.indexOf('-') != -1) {
                        String[] loc = lang.split("-");
                        conf.locale = new Locale(loc[0], loc[1].substring(1));
                    } else {
                        conf.locale = new Locale(lang);
                    }
                    // Only an explicit language also resets the shared date format and the JVM
                    // default locale; the system-default branch changes only the resource
                    // configuration.
                    FormatUtils.dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, conf.locale);
                    Locale.setDefault(conf.locale);
                }
                res.updateConfiguration(conf, null);
            }
        }
    }

    /**
     * Stores the list's own state under "state", the first visible position under "index" and that
     * row's offset below the top padding under "top". An empty list stores 0; a null list returns
     * null.
     */
    public static Bundle saveListState(final AbsListView list) {
        if (list == null) return null;

        Parcelable listState = list.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("state", listState);

        // save index and top
        bundle.putInt("index", list.getFirstVisiblePosition());
        View top = list.getChildAt(0);
        bundle.putInt("top", top != null ? top.getTop() - list.getPaddingTop() : 0);

        return bundle;
    }

    /**
     * The scroll position is only restored when index or top is positive; for example, index 0
     * with top -10 keeps whatever onRestoreInstanceState produced. AbsListView has
     * setSelectionFromTop only from API 21, so older versions use ListView's method or, for
     * GridView, a selection followed by a smooth scroll.
     */
    public static void restoreListState(final AbsListView list, final Bundle bundle) {
        if (bundle == null || list == null) return;

        // restore list
        list.onRestoreInstanceState(bundle.getParcelable("state"));

        // Restore scroll position
        final int index = bundle.getInt("index");
        final int top = bundle.getInt("top");
        if (index > 0 || top > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                list.setSelectionFromTop(index, top);
            else if (list instanceof ListView)
                ((ListView) list).setSelectionFromTop(index, top);
            else if (list instanceof GridView) {
                GridView grid = (GridView) list;
                grid.setSelection(index);
                grid.smoothScrollByOffset(top);
            }
        }
    }

    /**
     * Italic is applied by wrapping the text in <i> tags and parsing it as HTML, which produces
     * StyleSpans. Turning it off strips literal "<i>" and "</i>" (3 and 4 characters) from raw
     * tagged text, or replaces spanned text with its plain string, which drops every span, not
     * only italics.
     */
    public static void setItalic(TextView textView, boolean italic) {
        String title = textView.getText().toString();
        if (italic) {
            if (!title.startsWith("<i>"))
                textView.setText(Html.fromHtml("<i>" + title + "</i>"));
        } else {
            if (title.startsWith("<i>")) {
                textView.setText(title.substring(3, title.length() - 4));
            } else if (textView.getText() instanceof Spanned && ((Spanned) textView.getText()).getSpans(0, title.length(), StyleSpan.class).length != 0) {
                textView.setText(title);
            }
        }
    }

    /**
     * Matches on iconRes. When nothing matches, entry 1 is returned if entry 0 has requestCode 0
     * and a second entry exists; otherwise entry 0 is returned.
     */
    public static ItemSpec findShortcutById(int actionId) {
        if (entries.length == 0)
            entries = getShortcutsProvider().getItems();

        for (ItemSpec entry : entries) {
            if (entry.iconRes == actionId) {
                return entry;
            }
        }
        if (entries[0].requestCode == 0 && entries.length > 1)
            return entries[1];
        return entries[0];
    }


    /**
     * A null info, or one with neither class nor summary, uses the app's own launch intent, which
     * the package manager may return as null; the extra and flag block below then skips it. A
     * summary without a slash leaves the intent with no component.
     */
    @SuppressLint("InlinedApi")
    public static Intent createLaunchIntent(final Context context, ItemSpec info) {
        Intent intent = new Intent(Intent.ACTION_MAIN);

        if (info == null || (info.targetClass == null && info.summary == null)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            if (info.targetClass != null) {
                intent.setClass(context, info.targetClass);
            } else {
                int idx = info.summary.indexOf('/');
                if (idx != -1)
                    intent.setClassName(info.summary.substring(0, idx), info.summary.substring(idx + 1));
            }

            if (info.targetClass != null && Service.class.isAssignableFrom(info.targetClass))
                intent.setAction(info.action);

            // A non-null category is passed as an extra keyed by the action string instead of as
            // the intent action.
            if (info.category != null) {
                intent.putExtra(info.action, info.category);
            } else if (info.action != null) {
                intent.setAction(info.action);
            }

            // setFlags replaces any earlier flags; a non-activity context needs NEW_TASK, and
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance.
            if (!(context instanceof Activity))
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            else
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        if (intent != null) {
            if (currentWidgetId != -1) {
                intent.putExtra("ccc71.at.current_widget_id", currentWidgetId);
            }

            // NEW_TASK is added in every case, including the activity branch above.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public static int getButtonResId(final Context context, final int action) {
        return getButtonResource(context, action, Prefs.isLightTheme());
    }

    /**
     * Loads shortcuts first, so entries are titled and filtered. A shortcut matching requestCode
     * gives extraB for light and extraA for dark; otherwise the first matching table row is used;
     * otherwise the generic app icon of the matching theme.
     */
    public static int getButtonResource(final Context context, final int action, final boolean light) {
        loadShortcuts(context);
        for (int i = 0, n = entries.length; i < n; i++) {
            if (entries[i].requestCode == action) {
                return light ? entries[i].extraB : entries[i].extraA;
            }
        }
        for (int i = 0, n = buttonResourceSets.length; i < n; i++) {
            if (buttonResourceSets[i][0] == action) {
                return light ? buttonResourceSets[i][2] : buttonResourceSets[i][1];
            }
        }
        if (light) {
            return DrawableRes3.holo_app_light;
        }
        return DrawableRes3.holo_app;
    }

    /**
     * buttonEntry[i] is the icon for the chosen theme. For a Button, only the first non-null
     * compound drawable (in left, top, right, bottom order) is replaced; a button without compound
     * drawables is left unchanged, and id 0 clears all four. A null view returns early.
     */
    public static void applyButtonIcon(final Context context, final View parent, final int[] buttonEntry, final int i) {
        if (parent == null) return;

        if (parent instanceof AppCompatImageButton) {
            AppCompatImageButton button = (AppCompatImageButton) parent;
            button.setImageResource(buttonEntry[i]);
        } else if (parent instanceof AppCompatImageView) {
            AppCompatImageView button = (AppCompatImageView) parent;
            button.setImageResource(buttonEntry[i]);
        } else if (parent instanceof Button) {
            // replace the first compound drawable
            Button button = (Button) parent;
            if (buttonEntry[i] != 0) {
                Drawable[] drawables = button.getCompoundDrawables();
                for (int j = 0, n = drawables.length; j < n; j++) {
                    if (drawables[j] != null) {
                        drawables[j] = DrawableUtils.getDrawableCompat(context, buttonEntry[i]);
                        button.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
                        break;
                    }
                }
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Index 2 selects light icons and 1 dark ones. set[0] is a view id; an id not found in parent
     * yields null, which applyButtonIcon ignores.
     */
    public static void applyButtonIcons(final Context context, final View parent, final int[][] buttonIconResourceSets) {
        if (buttonIconResourceSets == null) return;

        final int i = Prefs.isLightTheme() ? 2 : 1;
        for (int[] set : buttonIconResourceSets) {
            View view = parent.findViewById(set[0]);
            applyButtonIcon(context, view, set, i);
        }
    }

    /**
     * Same lookup as applyButtonIcons, with the activity as both view source and context.
     */
    public static void applyActivityIcons(final Activity parent, final int[][] buttonIconResourceSets) {
        if (buttonIconResourceSets == null) return;

        final int i = Prefs.isLightTheme() ? 2 : 1;
        for (int[] set : buttonIconResourceSets) {
            View view = parent.findViewById(set[0]);
            applyButtonIcon(parent, view, set, i);
        }
    }

    /**
     * Same lookup as applyButtonIcons, using the dialog's views and the dialog's context.
     */
    public static void applyDialogIcons(final AppCompatDialog dialog, final int[][] buttonIconResourceSets) {
        if (buttonIconResourceSets == null) return;

        final int i = Prefs.isLightTheme() ? 2 : 1;
        for (int[] set : buttonIconResourceSets) {
            View view = dialog.findViewById(set[0]);
            applyButtonIcon(dialog.getContext(), view, set, i);
        }
    }

    /**
     * Run the setup task of an activity in parallel unless it is finishing
     *
     * @param task  Activity to run the task for
     */
    public static void startActivityTask(final BaseActivity3 task) {
        // Start asynchronous initialization
        if (!task.isFinishing()) {
            new ActivitySetupTask(task).executeParallel();
        }
    }

    /**
     * The view is registered only for this call, so the context menu opens once and the view does
     * not keep the activity's long-press menu afterward. Returns whether the menu was shown.
     */
    public static boolean showContextMenu(final Activity activity, final View v) {
        activity.registerForContextMenu(v);
        boolean ret = v.showContextMenu();
        activity.unregisterForContextMenu(v);
        return ret;
    }

    /**
     * Logs every extra with its value and simple type name at verbose level, and whether extras
     * exist at debug level.
     */
    public static void logIntentExtras(Intent intent) {
        if (intent == null) return;
        Bundle bundle;
        bundle = intent.getExtras();
        if (bundle != null) {
            Log.d("3c.ui.utils", "Parsing extras in intent " + intent);
            for (String key : bundle.keySet()) {
                Object val = bundle.get(key);
                if (val != null) {
                    Log.v("3c.ui.utils", "Intent key " + key + " = " + val + " (" + val.getClass().getSimpleName() + ")");
                } else {
                    Log.v("3c.ui.utils", "Intent key " + key + " = null");
                }
            }
        } else {
            Log.d("3c.ui.utils", "No extras in intent " + intent);
        }
    }

    /**
     * The header opens the named fragment with bundle as its arguments; the null intent leaves the
     * fragment as the only target.
     */
    public static void addPreferenceHeader(List<PreferenceActivity.Header> target, int titleId, int summaryId, int iconId, String className, Bundle bundle) {
        PreferenceActivity.Header header = new PreferenceActivity.Header();
        header.summaryRes = summaryId;
        header.titleRes = titleId;
        header.iconRes = iconId;
        header.fragment = className;
        header.intent = null;
        header.fragmentArguments = bundle;
        target.add(header);
    }

    public static void noOp() {
    }
}
