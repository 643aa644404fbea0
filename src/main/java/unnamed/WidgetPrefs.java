/*
 * Keeps per-widget display settings in shared preferences, each under a key made from a string
 * resource plus an int suffix, and works out a widget's type and column count from
 * AppWidgetManager data. Setters take an editor from Prefs.edit, put their values and hand it to
 * Prefs.save. Getters read the key back with a fixed or resource default; numeric choices kept as
 * text go through Integer.parseInt, and colors kept as "#AARRGGBB" text go through
 * Color.parseColor. Keys are joined in three ways: with "_", through
 * CommonUtils2.appendResourceString, or with the number appended directly, so a getter only sees a
 * setter's value when both build the key the same way. The short-named methods near the end
 * forward to those pairs, the refresh-rate getters clamp global values, and getWidgetType checks a
 * cached level before asking the widget manager.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import lib3c.lib3c_2;

public class WidgetPrefs {
	public static AppEntry2[] widgetInfos;

	/**
	 * Saves the toggle choice twice: under the key suffixed with "_" and the number, which
	 * getToggleType reads, and under the bare key, which holds the latest choice whatever the
	 * number. Both puts share one editor, so a single save stores them together.
	 */
	public static void setToggleType(Context context, int num, String type) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(context.getString(AppResourceIds2.PREFSKEY_TOGGLE_TYPE) + "_" + num, type);
		editor.putString(context.getString(AppResourceIds2.PREFSKEY_TOGGLE_TYPE), type);
		Prefs.save(editor);
	}
	
	/**
	 * Reads only the per-number key, not the bare one, so "-1" comes back for any number that has
	 * no saved toggle of its own.
	 */
	public static String getToggleType(Context context, int num) {
		return Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_TOGGLE_TYPE) + "_" + num, "-1");
	}
	
	/**
	 * pos arrives zero-based and is stored one-based: for pos 0 and no 5 the first key is the
	 * resource string followed by "_1_5". The second key is built from pos+1 alone, so every no at
	 * that position writes the same entry and the latest call wins.
	 */
	public static void setToggleTypes(Context context, int no, int pos, String type) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(context.getString(AppResourceIds2.PREFSKEY_TOGGLE_TYPES) + "_" + (pos+1) + "_" + no, type);
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_TOGGLE_TYPES, new StringBuilder(), pos+1), type);
		Prefs.save(editor);
	}
	
	/**
	 * Must be given the same zero-based pos as setToggleTypes so the "_" + (pos+1) + "_" + no key
	 * lines up; an unset slot yields "-1".
	 */
	public static String getToggleTypes(Context context, int no, int pos) {
		return Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_TOGGLE_TYPES) + "_" + (pos+1) + "_" + no, "-1");
	}

	/**
	 * Returns the stored theme when the key, the resource string followed directly by num with no
	 * separator, holds text Integer.parseInt accepts. A missing key or unparsable text falls
	 * through to the app-wide choice below instead of throwing.
	 */
	public static int getToggleIconTheme(Context context, int num) {
		try {
			String str = Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_TOGGLE_ICON_THEME) + num, null);
			if (str != null) {
				return Integer.parseInt(str);
			}
		}
		catch (Exception e) {
			
		}
		// no valid stored theme: derive it from the app theme
		if (!Prefs.isDefaultIconTheme())
			return (Prefs.isDarkTheme() ? 1:2);
		return 0;
	}
	
	/**
	 * Written with putInt by setWidgetBg, so 14 is returned only when the key is absent; if the
	 * key held text, SharedPreferences.getInt would throw ClassCastException.
	 */
	public static int getWidgetBg(Context context, int num) {
		return Prefs.get().getInt(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_BG, new StringBuilder(), num), 14);
	}

	/**
	 * The default argument is built before getInt runs, so the prefs_widget_icon_top_default
	 * resource is parsed on every call and must hold a plain decimal integer even when a value is
	 * stored, or NumberFormatException is thrown. The same holds for the other getters that parse
	 * a resource default.
	 */
	public static int getWidgetIconTop(Context context, int num) {
		return Prefs.get().getInt(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_ICON_TOP, new StringBuilder(), num), Integer.parseInt(context.getString(AppResourceIds2.prefs_widget_icon_top_default)));
	}

	/**
	 * Reads the same PREFSKEY_WIDGET_ICON key that getWidgetIcon reads and setWidgetIcon writes;
	 * only the fallback resource differs, so once setWidgetIcon saves a value both getters return
	 * it.
	 */
	public static int getWidgetIconBottom(Context context, int num) {
		return Prefs.get().getInt(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_ICON, new StringBuilder(), num), Integer.parseInt(context.getString(AppResourceIds2.prefs_widget_icon_bottom_default)));
	}

	public static int getWidgetIcon(Context context, int num) {
		return Prefs.get().getInt(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_ICON, new StringBuilder(), num), Integer.parseInt(context.getString(AppResourceIds2.prefs_widget_icon_default)));
	}

	/**
	 * The value is kept as text: setWidgetCenter stores whatever string it is given and this
	 * parses it, so non-numeric stored text throws NumberFormatException here instead of falling
	 * back to the resource default.
	 */
	public static int getWidgetCenter(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_CENTER, new StringBuilder(), num), context.getString(AppResourceIds2.prefs_widget_center_default)));
	}

	/**
	 * Paired with setWidgetLabel, which writes the int as decimal text; with nothing stored the
	 * result is 2.
	 */
	public static int getWidgetLabel(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_LABEL, new StringBuilder(), num), "2"));
	}

	public static boolean getWidgetLabelBg(Context context, int num) {
		return Prefs.get().getBoolean(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_LABEL_BG, new StringBuilder(), num), false);
	}

	public static boolean getWidgetPercent(Context context, int num) {
		return Prefs.get().getBoolean(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_PERCENT, new StringBuilder(), num), false);
	}

	/**
	 * The "-1" default is parsed like any stored text, so an unset key returns -1.
	 */
	public static int getWidgetGaugeCenter(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_GAUGE_CENTER, new StringBuilder(), num), "-1"));
	}

	/**
	 * Falls back to the prefs_widget_single_center_default resource, parsed as an integer.
	 */
	public static int getWidgetGauge(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_GAUGE, new StringBuilder(), num), context.getString(AppResourceIds2.prefs_widget_single_center_default)));
	}

	/**
	 * The key is the resource string, "_" and num, matching the read in getWidgetLabelText; saving
	 * an empty string makes that getter return the resource label again.
	 */
	public static void setWidgetLabelText(Context context, int num, String text) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_LABEL_TEXT) + "_" + num, text);
		Prefs.save(editor);
	}

	/**
	 * An empty value, whether stored or the "" fallback for a missing key, is replaced by the
	 * text_widget_label resource.
	 */
	public static String getWidgetLabelText(Context context, int num) {
		String label = Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_LABEL_TEXT) + "_" + num, "");
		if (label.length() == 0) return context.getString(AppResourceIds2.text_widget_label);
		return label;
	}

	/**
	 * Colors are written as text with "#%08X": 0xFF96FF8E becomes "#FF96FF8E" and the int -1
	 * becomes "#FFFFFFFF", the alpha-first form Color.parseColor reads back. This key goes through
	 * CommonUtils2.appendResourceString, while getWidgetChargeColor builds its key as the resource
	 * string followed directly by num.
	 */
	public static void setWidgetChargeColor(Context context, int num, int color) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_CHARGE_COLOR, new StringBuilder(), num), String.format("#%08X", color));
		Prefs.save(editor);
	}

	/**
	 * Same "#AARRGGBB" encoding as setWidgetChargeColor; getWidgetDischargeColor reads it back
	 * through Color.parseColor.
	 */
	public static void setWidgetDischargeColor(Context context, int num, int color) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_DISCHARGE_COLOR, new StringBuilder(), num), String.format("#%08X", color));
		Prefs.save(editor);
	}

	/**
	 * Stored with putInt under the resource string plus "_" and num, the key getWidgetShortcut
	 * reads with getInt.
	 */
	public static void setWidgetShortcut(Context context, int num, int shortcut) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putInt(context.getString(AppResourceIds2.PREFSKEY_WIDGET_SHORTCUT) + "_" + num, shortcut);
		Prefs.save(editor);
	}

	/**
	 * Uses putInt and the "_" + num key, the same type and key getWidgetLabelShortcut reads.
	 */
	public static void setWidgetLabelShortcut(Context context, int num, int shortcut) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putInt(context.getString(AppResourceIds2.PREFSKEY_WIDGET_LABEL_SHORTCUT) + "_" + num, shortcut);
		Prefs.save(editor);
	}

	/**
	 * Writes an int under PREFSKEY_WIDGET_ICON_TOP, the key getWidgetIconTop reads.
	 */
	public static void setWidgetIconTop(Context context, int num, int top) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putInt(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_ICON_TOP, new StringBuilder(), num), top);
		Prefs.save(editor);
	}

	/**
	 * Uses a key separate from PREFSKEY_WIDGET_ICON, so it changes getSingleWidgetIconBottom but
	 * not getWidgetIconBottom.
	 */
	public static void setSingleWidgetIconBottom(Context context, int num, int iconHeight) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putInt(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_SINGLE_WIDGET_ICON_BOTTOM, new StringBuilder(), num), iconHeight);
		Prefs.save(editor);
	}

	public static int getSingleWidgetIconBottom(Context context, int num) {
		return Prefs.get().getInt(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_SINGLE_WIDGET_ICON_BOTTOM, new StringBuilder(), num), Integer.parseInt(context.getString(AppResourceIds2.prefs_widget_single_icon_default)));
	}

	/**
	 * With nothing stored this returns -1 instead of a parsed resource default as the bottom value
	 * does.
	 */
	public static int getSingleWidgetIconTop(Context context, int num) {
		return Prefs.get().getInt(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_SINGLE_WIDGET_ICON_TOP, new StringBuilder(), num), -1);
	}

	/**
	 * Writes PREFSKEY_WIDGET_ICON, which both getWidgetIcon and getWidgetIconBottom read.
	 */
	public static void setWidgetIcon(Context context, int num, int top) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putInt(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_ICON, new StringBuilder(), num), top);
		Prefs.save(editor);
	}

	/**
	 * Stores the text as given; getWidgetTop and getWidgetTopLeft both parse this key with
	 * Integer.parseInt, so non-numeric text makes those reads throw NumberFormatException.
	 */
	public static void setWidgetTop(Context context, int num, String label) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_TOP, new StringBuilder(), num), label);
		Prefs.save(editor);
	}

	/**
	 * getWidgetRight parses this text with Integer.parseInt and no catch, so non-numeric text
	 * makes that read throw.
	 */
	public static void setWidgetRight(Context context, int num, String label) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_RIGHT, new StringBuilder(), num), label);
		Prefs.save(editor);
	}

	/**
	 * getWidgetLeft parses this text the same way, with no catch.
	 */
	public static void setWidgetLeft(Context context, int num, String label) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_LEFT, new StringBuilder(), num), label);
		Prefs.save(editor);
	}

	/**
	 * getWidgetBottom and getWidgetBottomLeft both parse this key; they differ only in the
	 * resource default used when it is absent.
	 */
	public static void setWidgetBottom(Context context, int num, String label) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_BOTTOM, new StringBuilder(), num), label);
		Prefs.save(editor);
	}

	/**
	 * Same "#%08X" text as the other color setters; getWidgetTextColor falls back to "#FF33b5e5"
	 * and returns 0 if parsing fails.
	 */
	public static void setWidgetTextColor(Context context, int num, int color) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_TEXT_COLOR, new StringBuilder(), num), String.format("#%08X", color));
		Prefs.save(editor);
	}

    /**
     * id plays the role num plays in the getters; getWidgetCenter parses this text as an integer.
     */
    public static void setWidgetCenter(Context context, int id, String text) {
        SharedPreferences.Editor editor = Prefs.edit();
        editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_CENTER, new StringBuilder(), id), text);
        Prefs.save(editor);
    }


    /**
     * Converts the int to decimal text because getWidgetLabel reads a string and parses it.
     */
    public static void setWidgetLabel(Context context, int id, int label) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_LABEL, new StringBuilder(), id), String.valueOf(label));
		Prefs.save(editor);
	}

	/**
	 * getWidgetFontSize parses this text, with "0" as the fallback.
	 */
	public static void setWidgetFontSize(Context context, int id, String label) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_FONT_SIZE, new StringBuilder(), id), label);
		Prefs.save(editor);
	}

	/**
	 * The key goes through appendResourceString, while getWidgetTopRight builds its key as the
	 * resource string followed directly by num and returns 0 whenever reading or parsing fails.
	 */
	public static void setWidgetTopRight(Context context, int id, String label) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_TOP_RIGHT, new StringBuilder(), id), label);
		Prefs.save(editor);
	}

	public static void setWidgetBottomRight(Context context, int id, String label) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_BOTTOM_RIGHT, new StringBuilder(), id), label);
		Prefs.save(editor);
	}

	/**
	 * putInt pairs with the getInt in getWidgetBg; writing this key as text would make that read
	 * throw ClassCastException.
	 */
	public static void setWidgetBg(Context context, int id, int color) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putInt(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_BG, new StringBuilder(), id), color);
		Prefs.save(editor);
	}

	/**
	 * Written as decimal text; getWidgetGfxType reads the resource string followed by num and
	 * returns 0 for a missing key or unparsable text.
	 */
	public static void setWidgetGfxType(Context context, int id, int value) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_GFX_TYPE, new StringBuilder(), id), String.valueOf(value));
		Prefs.save(editor);
	}

	/**
	 * Encoded as "#AARRGGBB"; getWidgetGraphColor falls back to "#FF33b5e5" and returns 0 on a
	 * parse failure.
	 */
	public static void setWidgetGraphColor(Context context, int id, int value) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_GRAPH_COLOR, new StringBuilder(), id), String.format("#%08X", value));
		Prefs.save(editor);
	}

	public static void setWidgetGraph2Color(Context context, int id, int value) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_GRAPH2_COLOR, new StringBuilder(), id), String.format("#%08X", value));
		Prefs.save(editor);
	}

	/**
	 * getWidgetScale parses this text with "1" as the fallback and does not catch
	 * NumberFormatException.
	 */
	public static void setWidgetScale(Context context, int id, String value) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_SCALE, new StringBuilder(), id), value);
		Prefs.save(editor);
	}

	public static void setWidgetEstRtColor(Context context, int id, int value) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_EST_RT_COLOR, new StringBuilder(), id), String.format("#%08X", value));
		Prefs.save(editor);
	}

	public static void setWidgetEstCurColor(Context context, int id, int value) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_EST_CUR_COLOR, new StringBuilder(), id), String.format("#%08X", value));
		Prefs.save(editor);
	}

	public static void setWidgetEstAvgColor(Context context, int id, int value) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_EST_AVG_COLOR, new StringBuilder(), id), String.format("#%08X", value));
		Prefs.save(editor);
	}

	/**
	 * Stored with putBoolean; getWidgetLabelBg reads it back with false as the default.
	 */
	public static void setWidgetLabelBg(Context context, int id, boolean value) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putBoolean(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_LABEL_BG, new StringBuilder(), id), value);
		Prefs.save(editor);
	}

	public static void setWidgetPercent(Context context, int id, boolean value) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putBoolean(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_PERCENT, new StringBuilder(), id), value);
		Prefs.save(editor);
	}

	public static void setWidgetGfxLegend(Context context, int id, boolean value) {
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putBoolean(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_GFX_LEGEND, new StringBuilder(), id), value);
		Prefs.save(editor);
	}

	/**
	 * The click default resource is parsed on every call, as in getWidgetIconTop, so it must hold
	 * digits.
	 */
	public static int getWidgetShortcut(Context context, int num) {
		return Prefs.get().getInt(context.getString(AppResourceIds2.PREFSKEY_WIDGET_SHORTCUT) + "_" + num, Integer.parseInt(context.getString(AppResourceIds2.prefs_widget_click_default)));
	}

	public static int getWidgetLabelShortcut(Context context, int num) {
		return Prefs.get().getInt(context.getString(AppResourceIds2.PREFSKEY_WIDGET_LABEL_SHORTCUT) + "_" + num, Integer.parseInt(context.getString(AppResourceIds2.prefs_widget_label_click_default)));
	}

	public static int getWidgetRight(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_RIGHT, new StringBuilder(), num), context.getString(AppResourceIds2.prefs_widget_right_default)));
	}

	public static int getWidgetLeft(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_LEFT, new StringBuilder(), num), context.getString(AppResourceIds2.prefs_widget_left_default)));
	}

	/**
	 * Reads the same PREFSKEY_WIDGET_BOTTOM key as getWidgetBottom; only the resource default for
	 * an absent key differs.
	 */
	public static int getWidgetBottomLeft(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_BOTTOM, new StringBuilder(), num), context.getString(AppResourceIds2.prefs_widget_bottom_left_default)));
	}

	public static int getWidgetBottom(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_BOTTOM, new StringBuilder(), num), context.getString(AppResourceIds2.prefs_widget_bottom_default)));
	}

	public static int getWidgetBottomRight(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_BOTTOM_RIGHT, new StringBuilder(), num), context.getString(AppResourceIds2.prefs_widget_bottom_right_default)));
	}

	/**
	 * Shares the PREFSKEY_WIDGET_TOP key with getWidgetTop; only the resource default differs.
	 */
	public static int getWidgetTopLeft(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_TOP, new StringBuilder(), num), context.getString(AppResourceIds2.prefs_widget_top_left_default)));
	}

	public static int getWidgetTop(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_TOP, new StringBuilder(), num), context.getString(AppResourceIds2.prefs_widget_top_default)));
	}

	/**
	 * Unlike the other position getters, this builds the key as the resource string followed
	 * directly by num, and any exception from reading or parsing yields 0 instead of propagating.
	 */
	public static int getWidgetTopRight(Context context, int num) {
		try {
			return Integer.parseInt(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_TOP_RIGHT) + num, context.getString(AppResourceIds2.prefs_widget_top_right_default)));
		}
		catch (Exception e) {
		
		}
		return 0;
	}

	public static int getWidgetScale(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_SCALE, new StringBuilder(), num), "1"));
	}

	/**
	 * Color.parseColor throws IllegalArgumentException on text it cannot read; the catch turns
	 * that into 0, which is fully transparent black, not the green default.
	 */
	public static int getWidgetChargeColor(Context context, int num) {
		try {
			return Color.parseColor(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_CHARGE_COLOR) + num, "#FF96FF8E"));
		}
		catch (Exception e) {
		
		}
		return 0;
	}

	public static int getWidgetDischargeColor(Context context, int num) {
		try {
			return Color.parseColor(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_DISCHARGE_COLOR) + num, "#FFFF6B66"));
		}
		catch (Exception e) {
		
		}
		return 0;
	}

	/**
	 * The "#00000000" default is itself transparent, so an unset key and a parse failure both give
	 * 0.
	 */
	public static int getWidgetBgColor(Context context, int num) {
		try {
			return Color.parseColor(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_BG_COLOR) + num, "#00000000"));
		}
		catch (Exception e) {
		
		}
		return 0;
	}

	public static int getWidgetGraphColor(Context context, int num) {
		try {
			return Color.parseColor(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_GRAPH_COLOR) + num, "#FF33b5e5"));
		}
		catch (Exception e) {
		
		}
		return 0;
	}

	public static int getWidgetGraph2Color(Context context, int num) {
		try {
			return Color.parseColor(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_GRAPH2_COLOR) + num, "#FF007FFF"));
		}
		catch (Exception e) {
		
		}
		return 0;
	}

	public static int getWidgetTextColor(Context context, int num) {
		try {
			return Color.parseColor(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_TEXT_COLOR) + num, "#FF33b5e5"));
		}
		catch (Exception e) {
		
		}
		return 0;
	}

	/**
	 * The three estimate colors follow one pattern: a lowercase-hex default, which
	 * Color.parseColor accepts, and 0 on failure.
	 */
	public static int getWidgetEstRtColor(Context context, int num) {
		try {
			return Color.parseColor(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_EST_RT_COLOR) + num, "#ff60ff60"));
		}
		catch (Exception e) {
		
		}
		return 0;
	}

	public static int getWidgetEstCurColor(Context context, int num) {
		try {
			return Color.parseColor(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_EST_CUR_COLOR) + num, "#ffff6060"));
		}
		catch (Exception e) {
		
		}
		return 0;
	}

	public static int getWidgetEstAvgColor(Context context, int num) {
		try {
			return Color.parseColor(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_EST_AVG_COLOR) + num, "#ff9090ff"));
		}
		catch (Exception e) {
			
		}
		return 0;
	}

	/**
	 * Text stored by setWidgetFontSize is parsed without a catch; the "0" default parses to 0.
	 */
	public static int getWidgetFontSize(Context context, int num) {
		return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_FONT_SIZE, new StringBuilder(), num), "0"));
	}

	/**
	 * The try makes this return 0 both for the "0" default and for unparsable text, so callers
	 * cannot tell the two apart.
	 */
	public static int getWidgetGfxType(Context context, int num) {
		try {
			return Integer.parseInt(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_GFX_TYPE) + num, "0"));
		}
		catch (Exception e) {
			
		}
		return 0;
	}

	public static boolean getWidgetGfxLegend(Context context, int num) {
		return Prefs.get().getBoolean(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_GFX_LEGEND, new StringBuilder(), num), false);
	}

	/*
	 * Short names used by the widget settings screens (export, import and colors). Each one reads
	 * or writes the same key, with the same value type, as its getWidget/setWidget counterpart.
	 */

	public static String getToggleSlot(Context context, int num, int pos) {
		// The zero-based pos passes through unchanged, so the stored key carries pos+1 exactly as
		// getToggleTypes builds it.
		return getToggleTypes(context, num, pos);
	}

	public static void setToggleSlot(Context context, int num, int pos, String type) {
		setToggleTypes(context, num, pos, type);
	}

	public static boolean getLabelBackground(Context context, int num) {
		return getWidgetLabelBg(context, num);
	}

	public static void setLabelBackground(Context context, int num, boolean value) {
		setWidgetLabelBg(context, num, value);
	}

	public static boolean getShowPercent(Context context, int num) {
		return getWidgetPercent(context, num);
	}

	public static void setShowPercent(Context context, int num, boolean value) {
		setWidgetPercent(context, num, value);
	}

	public static int getShortcut(Context context, int num) {
		return getWidgetShortcut(context, num);
	}

	public static void setShortcut(Context context, int num, int shortcut) {
		setWidgetShortcut(context, num, shortcut);
	}

	public static int getLabelShortcut(Context context, int num) {
		return getWidgetLabelShortcut(context, num);
	}

	public static void setLabelShortcut(Context context, int num, int shortcut) {
		setWidgetLabelShortcut(context, num, shortcut);
	}

	public static int getBackground(Context context, int num) {
		return getWidgetBg(context, num);
	}

	public static void setBackground(Context context, int num, int value) {
		setWidgetBg(context, num, value);
	}

	/**
	 * Forwards to getWidgetTop, which shares its key with getWidgetTopLeft.
	 */
	public static int getTop(Context context, int num) {
		return getWidgetTop(context, num);
	}

	public static void setTop(Context context, int num, String value) {
		setWidgetTop(context, num, value);
	}

	/**
	 * Returns 0 on any failure because getWidgetTopRight catches exceptions, while most other
	 * position aliases let NumberFormatException through.
	 */
	public static int getTopRight(Context context, int num) {
		return getWidgetTopRight(context, num);
	}

	public static void setTopRight(Context context, int num, String value) {
		setWidgetTopRight(context, num, value);
	}

	public static int getBottom(Context context, int num) {
		return getWidgetBottom(context, num);
	}

	public static void setBottom(Context context, int num, String value) {
		setWidgetBottom(context, num, value);
	}

	public static int getBottomRight(Context context, int num) {
		return getWidgetBottomRight(context, num);
	}

	public static void setBottomRight(Context context, int num, String value) {
		setWidgetBottomRight(context, num, value);
	}

	public static int getCenter(Context context, int num) {
		return getWidgetCenter(context, num);
	}

	public static void setCenter(Context context, int num, String value) {
		setWidgetCenter(context, num, value);
	}

	public static int getLeft(Context context, int num) {
		return getWidgetLeft(context, num);
	}

	public static void setLeft(Context context, int num, String value) {
		setWidgetLeft(context, num, value);
	}

	public static int getRight(Context context, int num) {
		return getWidgetRight(context, num);
	}

	public static void setRight(Context context, int num, String value) {
		setWidgetRight(context, num, value);
	}

	/**
	 * getIcon and getWidgetIconBottom read one key, so setIcon also changes what
	 * getWidgetIconBottom returns.
	 */
	public static int getIcon(Context context, int num) {
		return getWidgetIcon(context, num);
	}

	public static void setIcon(Context context, int num, int value) {
		setWidgetIcon(context, num, value);
	}

	public static int getIconTop(Context context, int num) {
		return getWidgetIconTop(context, num);
	}

	public static void setIconTop(Context context, int num, int value) {
		setWidgetIconTop(context, num, value);
	}

	/**
	 * Returns -1 when nothing has been stored for num.
	 */
	public static int getSingleIconTop(Context context, int num) {
		return getSingleWidgetIconTop(context, num);
	}

	public static int getSingleIconBottom(Context context, int num) {
		return getSingleWidgetIconBottom(context, num);
	}

	public static int getLabel(Context context, int num) {
		return getWidgetLabel(context, num);
	}

	public static void setLabel(Context context, int num, int value) {
		setWidgetLabel(context, num, value);
	}

	public static String getLabelText(Context context, int num) {
		return getWidgetLabelText(context, num);
	}

	public static void setLabelText(Context context, int num, String text) {
		setWidgetLabelText(context, num, text);
	}

	public static int getScale(Context context, int num) {
		return getWidgetScale(context, num);
	}

	public static void setScale(Context context, int num, String value) {
		setWidgetScale(context, num, value);
	}

	public static int getFontSize(Context context, int num) {
		return getWidgetFontSize(context, num);
	}

	public static void setFontSize(Context context, int num, String value) {
		setWidgetFontSize(context, num, value);
	}

	public static int getGfxType(Context context, int num) {
		return getWidgetGfxType(context, num);
	}

	public static void setGfxType(Context context, int num, int value) {
		setWidgetGfxType(context, num, value);
	}

	public static boolean getGfxLegend(Context context, int num) {
		return getWidgetGfxLegend(context, num);
	}

	public static void setGfxLegend(Context context, int num, boolean value) {
		setWidgetGfxLegend(context, num, value);
	}

	public static int getTextColor(Context context, int num) {
		return getWidgetTextColor(context, num);
	}

	public static void setTextColor(Context context, int num, int color) {
		setWidgetTextColor(context, num, color);
	}

	public static int getGraphColor(Context context, int num) {
		return getWidgetGraphColor(context, num);
	}

	public static void setGraphColor(Context context, int num, int color) {
		setWidgetGraphColor(context, num, color);
	}

	public static int getGraph2Color(Context context, int num) {
		return getWidgetGraph2Color(context, num);
	}

	public static void setGraph2Color(Context context, int num, int color) {
		setWidgetGraph2Color(context, num, color);
	}

	public static int getChargeColor(Context context, int num) {
		return getWidgetChargeColor(context, num);
	}

	public static void setChargeColor(Context context, int num, int color) {
		setWidgetChargeColor(context, num, color);
	}

	public static int getDischargeColor(Context context, int num) {
		return getWidgetDischargeColor(context, num);
	}

	public static void setDischargeColor(Context context, int num, int color) {
		setWidgetDischargeColor(context, num, color);
	}

	public static int getEstRtColor(Context context, int num) {
		return getWidgetEstRtColor(context, num);
	}

	public static void setEstRtColor(Context context, int num, int color) {
		setWidgetEstRtColor(context, num, color);
	}

	public static int getEstCurColor(Context context, int num) {
		return getWidgetEstCurColor(context, num);
	}

	public static void setEstCurColor(Context context, int num, int color) {
		setWidgetEstCurColor(context, num, color);
	}

	public static int getEstAvgColor(Context context, int num) {
		return getWidgetEstAvgColor(context, num);
	}

	public static void setEstAvgColor(Context context, int num, int color) {
		setWidgetEstAvgColor(context, num, color);
	}

	/**
	 * A global setting: the key has no number suffix and defaults to false.
	 */
	public static boolean getWidgetGfxRefreshStandby(Context context) {
		return Prefs.get().getBoolean(context.getString(AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY), false);
	}

	/**
	 * The rate is capped by the graph refresh rate: stored "120" with a graph rate of 90 returns
	 * 90. With nothing stored, 60 is returned unchanged because the graph rate is clamped to at
	 * least 60. Unparsable text throws NumberFormatException.
	 */
	public static int getWidgetRefreshRate(Context context) {
		int ivalue = Integer.parseInt(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_REFRESH_RATE), "60"));
		int max = getWidgetGfxRefreshRate(context);
		if (ivalue > max) ivalue = max; 
		return ivalue;
	}

	/**
	 * Defaults to 600 when unset; stored "30" is raised to 60 while "900" stays 900, and there is
	 * no upper cap.
	 */
	public static int getWidgetGfxRefreshRate(Context context) {
		int ivalue = Integer.parseInt(Prefs.get().getString(context.getString(AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE), "600"));
		// never below 60
		if (ivalue < 60) ivalue = 60;
		return ivalue;
	}

	/**
	 * Ordinals matter: getWidgetType decodes a cached int with values()[cached], so reordering or
	 * inserting constants changes how cached values map. Widget_ at ordinal 0 is the fallback and
	 * is never taken from the cache.
	 */
	public enum WidgetType {
		Widget_,
		Widget_1x1,
		Widget_2x1,
		Widget_Graph,
		Widget_T1x1,
		Widget_T4X1,
		Widget_Summary,
		Widget_Single,
	}

	/**
	 * The cached value counts only when it lies from 1 to values().length-1; for example 3 gives
	 * Widget_Graph. Zero, negatives and out-of-range values fall through to the provider lookup.
	 */
	public static WidgetType getWidgetType(Context context, int mAppWidgetId) {
		// first lookup widget type in cache
		int cached = UiHelper.getWidgetsProvider().getLevel(mAppWidgetId);
		if (cached > 0 && cached < WidgetType.values().length) return WidgetType.values()[cached];

		WidgetType type = WidgetType.Widget_;
		// A null context is replaced by lib3c_2.requireAppContext(); otherwise the application
		// context is used to obtain AppWidgetManager.
		AppWidgetProviderInfo info = AppWidgetManager.getInstance(context == null ? lib3c_2.requireAppContext() : context.getApplicationContext()).getAppWidgetInfo(mAppWidgetId);
		// Only four initialLayout values are recognised: the 1x1, single 1x1, 2x1 and graph
		// layouts. Any other layout leaves the type as Widget_, so Widget_T1x1, Widget_T4X1 and
		// Widget_Summary are reached here only through the cache.
		if (info != null) {
			if (info.initialLayout == LayoutIds4.pmw_widget_1x1_s3) {
				type = WidgetType.Widget_1x1;
			}
			else if (info.initialLayout == LayoutIds4.at_widget_single_1x1) {
				type = WidgetType.Widget_Single;
			}
			else if (info.initialLayout == LayoutIds4.pmw_widget_2x1_ds_s3) {
				type = WidgetType.Widget_2x1;
			}
			else if (info.initialLayout == LayoutIds4.at_widget_graph) {
				type = WidgetType.Widget_Graph;
			}
		}
		else if (mAppWidgetId == -200) {
			// When the manager has no info for the id, -200 is treated as Widget_Single; any other
			// unknown id yields Widget_.
			type = WidgetType.Widget_Single;
		}
		
		return type;
	}

	/**
	 * Converts the provider's minWidth from pixels to dp by dividing by the display density, then
	 * divides into 70 dp cells after adding 30 dp.
	 */
	public static int getWidgetColumnCount(Context context, int mAppWidgetId) {
		AppWidgetManager man = AppWidgetManager.getInstance(context);
		AppWidgetProviderInfo info = man.getAppWidgetInfo(mAppWidgetId);
		int cols = 2;
		if (info != null) {
			int helper = (int) (info.minWidth / context.getResources().getDisplayMetrics().density);
			// Example: 250 dp gives (250+30)/70 = 4 columns, 110 dp gives 2, and 40 dp gives 1,
			// which is raised to 2 below. With no provider info the count stays 2.
			cols = (helper + 30) / 70;
			if (cols < 2) cols = 2;
		}
		return cols;
	}
}
