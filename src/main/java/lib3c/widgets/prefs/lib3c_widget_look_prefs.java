/*
 * Builds the appearance settings screen for one home-screen widget: it picks the preference XML
 * and which entries to keep from the widget provider's initial layout, and wires each entry so
 * edits are saved per widget and the preview is refreshed. onCreate loads the preferences and
 * hooks the entries that depend on the layout. onCreateView then inflates and registers the
 * preview, and hooks the entries it finds by key in whichever XML was loaded, so it relies on
 * onCreate having filled the screen. The activity field, set in onCreate, is read by the
 * listeners. A theme action copies this widget's look onto every other widget and queues those
 * whose exported config changed. onPause saves toggle types, and onDestroyView detaches the
 * preview.
 */
package lib3c.widgets.prefs;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ccc71.at.widgets.at_widget_single;

import java.util.List;

import lib3c.ui.settings.prefs.lib3c_switch_preference;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.widgets.lib3c_widget_base;

import unnamed.ArrayResourceIds;
import unnamed.AppResourceIds2;
import unnamed.ColorPickerDialog;
import unnamed.FileFactory;
import unnamed.CommonUtils2;
import unnamed.DrawableUtils;
import unnamed.LayoutIds4;
import unnamed.PrefsActivity;
import unnamed.Prefs;
import unnamed.ScalableDialogBuilder;
import unnamed.ViewIds4;
import unnamed.WidgetPrefs;
import unnamed.WidgetResIds;
import unnamed.WidgetResourceIds;

public class lib3c_widget_look_prefs extends lib3c_widget_base_prefs  {
	/**
	 * Set from getActivity in onCreate; the listeners below read and write preferences through it,
	 * so it must be assigned before any of them can fire.
	 */
	public PrefsActivity activity;
	/**
	 * Preview view found in onCreateView and passed to addPreview; onDestroyView hands the same
	 * reference to removePreview.
	 */
	public lib3c_widgets_preview preview4;

	@Override
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		
		activity = (PrefsActivity) getActivity();
		
		// Returns before adding any preferences when no activity is attached, because every
		// listener below needs it.
		if (activity == null) return;
		
		AppWidgetManager awm = AppWidgetManager.getInstance(activity.getApplicationContext());
		// May be null when the id has no bound provider, so each branch test checks for null
		// before reading initialLayout.
		AppWidgetProviderInfo awpi = awm.getAppWidgetInfo(widgetId);
		
		// The test on widgetId -200 does not depend on awpi, so that id reaches the single-widget
		// branch even when getAppWidgetInfo returned null.
		if ((awpi != null && awpi.initialLayout == LayoutIds4.at_widget_single_1x1) || widgetId == -200) {
			addPreferencesFromResource(WidgetResIds.at_hcs_widget_single_appearance);
			
			PreferenceScreen ps = getPreferenceScreen();
			// These lookups are final because the lambdas below capture them; any of them is null
			// if its key is absent from the loaded XML.
			final Preference graphColor = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_GRAPH_COLOR));
			final Preference graph2Color = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_GRAPH2_COLOR));
			final Preference textColor = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_TEXT_COLOR));
			final Preference bgColor = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_BG_COLOR));
			
			Preference autoColor = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_AUTO_COLOR));
			if (autoColor != null) {
				// Turning auto on stores 0 for the text and graph colors, the value the rest of
				// this method treats as automatic, and disables the three pickers. Turning it off
				// seeds both colors with opaque 0xff33b5e5 so there is a real value to edit.
				autoColor.setOnPreferenceChangeListener((preference, newValue) -> {
					if ((Boolean) newValue) {
						WidgetPrefs.setWidgetTextColor(activity, widgetId, 0);
						WidgetPrefs.setWidgetGraphColor(activity, widgetId, 0);
						textColor.setEnabled(false);
						graphColor.setEnabled(false);
						graph2Color.setEnabled(false);
					}
					else {
						WidgetPrefs.setWidgetTextColor(activity, widgetId, 0xff33b5e5); // light blue
						WidgetPrefs.setWidgetGraphColor(activity, widgetId, 0xff33b5e5); // light blue
						textColor.setEnabled(true);
						graphColor.setEnabled(true);
						graph2Color.setEnabled(true);
					}

					refreshPreview();
					return true;
				});
				
				// The switch starts checked when either the graph or the text color is 0, so a
				// widget with only one of the two at 0 is still shown as auto.
				if (WidgetPrefs.getWidgetGraphColor(activity, widgetId) == 0 || WidgetPrefs.getWidgetTextColor(activity, widgetId) == 0) {
					((lib3c_switch_preference)autoColor).setChecked(true);
				}
				else {
					((lib3c_switch_preference)autoColor).setChecked(false);
				}
			}
			if (graphColor != null) {
				// The summary is tinted with the stored color. A color of 0 would draw fully
				// transparent text, so opaque gray is used instead.
				Spannable summary = new SpannableString(graphColor.getSummary());
				int color = WidgetPrefs.getWidgetGraphColor(activity, widgetId);
				if (color == 0)
					color = 0xff808080; // gray tint
				summary.setSpan(new ForegroundColorSpan(color), 0, summary.length(), 0);
				graphColor.setSummary(summary);
				
				// Picking a color stores it, retints the summary with the chosen value, and calls
				// refreshPreview.
				final ColorPickerDialog.ColorChangeListener colorChangeListener = colorValue -> {
					WidgetPrefs.setWidgetGraphColor(activity, widgetId, colorValue);
					Spannable summaryN = new SpannableString(graphColor.getSummary());
					summaryN.setSpan(new ForegroundColorSpan(colorValue), 0, summaryN.length(), 0);
					graphColor.setSummary(summaryN);
					
					refreshPreview();
				};
				graphColor.setOnPreferenceClickListener(preference -> {
					// The picker opens on the color stored at click time, not on the value read
					// when the screen was built.
					ColorPickerDialog dlg = new ColorPickerDialog(activity, colorChangeListener, WidgetPrefs.getWidgetGraphColor(activity, widgetId));
					dlg.show();
					return true;
				});
				
				// Disabled while the graph color is 0, matching the state the auto switch leaves
				// behind.
				if (WidgetPrefs.getWidgetGraphColor(activity, widgetId) == 0) graphColor.setEnabled(false);
				else graphColor.setEnabled(true);
			}
			// The background picker is never disabled here, and the auto switch does not change
			// the background color.
			if (bgColor != null) {
				Spannable summary = new SpannableString(bgColor.getSummary());
				int color = WidgetPrefs.getWidgetBgColor(activity, widgetId);
				if (color == 0)
					color = 0xff808080; // gray tint
				summary.setSpan(new ForegroundColorSpan(color), 0, summary.length(), 0);
				bgColor.setSummary(summary);
				
				final ColorPickerDialog.ColorChangeListener colorChangeListener = colorValue -> {
					// Unlike the other colors, the background is written as a string under the
					// per-widget key built by appendResourceString from widgetId, formatted with
					// eight uppercase hex digits; for example 0xff33b5e5 becomes "#FF33B5E5".
					SharedPreferences.Editor editor = Prefs.getEditor();
					StringBuilder key = new StringBuilder();
					String colorString = String.format("#%08X", colorValue);
					editor.putString(CommonUtils2.appendResourceString(activity, AppResourceIds2.PREFSKEY_WIDGET_BG_COLOR, key, widgetId), colorString);
					Prefs.applyEditor(editor);
					
					Spannable summaryN = new SpannableString(bgColor.getSummary());
					summaryN.setSpan(new ForegroundColorSpan(colorValue), 0, summaryN.length(), 0);
					bgColor.setSummary(summaryN);
					
					refreshPreview();
				};
				bgColor.setOnPreferenceClickListener(preference -> {
					ColorPickerDialog dlg = new ColorPickerDialog(activity, colorChangeListener, WidgetPrefs.getWidgetBgColor(activity, widgetId));
					dlg.show();
					return true;
				});
			}
			if (graph2Color != null) {
				Spannable summary = new SpannableString(graph2Color.getSummary());
				// The summary color falls back in order: second graph color, then text color, then
				// gray. With graph2 at 0 and text at 0xff33b5e5, the summary is drawn light blue.
				int color = WidgetPrefs.getWidgetGraph2Color(activity, widgetId);
				if (color == 0)
					color = WidgetPrefs.getWidgetTextColor(activity, widgetId);
				if (color == 0)
					color = 0xff808080; // gray tint
				summary.setSpan(new ForegroundColorSpan(color), 0, summary.length(), 0);
				graph2Color.setSummary(summary);
				
				final ColorPickerDialog.ColorChangeListener colorChangeListener = colorValue -> {
					WidgetPrefs.setWidgetGraph2Color(activity, widgetId, colorValue);
					Spannable summaryN = new SpannableString(graph2Color.getSummary());
					summaryN.setSpan(new ForegroundColorSpan(colorValue), 0, summaryN.length(), 0);
					graph2Color.setSummary(summaryN);
					
					refreshPreview();
				};
				graph2Color.setOnPreferenceClickListener(preference -> {
					ColorPickerDialog dlg = new ColorPickerDialog(activity, colorChangeListener, WidgetPrefs.getWidgetGraph2Color(activity, widgetId));
					dlg.show();
					return true;
				});
				
				// The enabled state follows the primary graph color, not graph2 itself, so the
				// auto switch enables and disables both graph pickers together.
				if (WidgetPrefs.getWidgetGraphColor(activity, widgetId) == 0) graph2Color.setEnabled(false);
				else graph2Color.setEnabled(true);
			}
			if (textColor != null) {
				Spannable summary = new SpannableString(textColor.getSummary());
				// The stored text color is used as is here, with no gray fallback when it is 0.
				summary.setSpan(new ForegroundColorSpan(WidgetPrefs.getWidgetTextColor(activity, widgetId)), 0, summary.length(), 0);
				textColor.setSummary(summary);
				
				final ColorPickerDialog.ColorChangeListener colorChangeListener = colorValue -> {
					WidgetPrefs.setWidgetTextColor(activity, widgetId, colorValue);
					Spannable summaryN = new SpannableString(textColor.getSummary());
					summaryN.setSpan(new ForegroundColorSpan(colorValue), 0, summaryN.length(), 0);
					textColor.setSummary(summaryN);
					
					refreshPreview();
				};
				textColor.setOnPreferenceClickListener(preference -> {
					ColorPickerDialog dlg = new ColorPickerDialog(activity, colorChangeListener, WidgetPrefs.getWidgetTextColor(activity, widgetId));
					dlg.show();
					return true;
				});
				
				// Disabled while the text color is 0, which is the value the auto switch stores.
				if (WidgetPrefs.getWidgetTextColor(activity, widgetId) == 0) textColor.setEnabled(false);
				else textColor.setEnabled(true);
			}
			
			// The quality key is registered with the activity even when the entry is removed below
			// on a single-core device.
			activity.registerKey(AppResourceIds2.PREFSKEY_WIDGET_QUALITY);
			ListPreference quality = (ListPreference)ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_QUALITY));
			if (quality != null) {
				// Entries are chosen by core count: fewer than 2 removes the entry, 2–3 uses the 2
				// list, 4–5 the 4 list, 6–7 the 6 list, and 8 or more keeps the XML entries. For
				// example, 6 cores selects widget_single_quality_entries_6. Only the entries are
				// swapped; the entry values stay as loaded.
				int cpuCores = at_widget_single.getCoreCount(activity);
				if (cpuCores < 2)
					activity.removePreference(ps, AppResourceIds2.PREFSKEY_WIDGET_QUALITY, quality);
				else if (cpuCores < 4)
					quality.setEntries(ArrayResourceIds.widget_single_quality_entries_2);
				else if (cpuCores < 6)
					quality.setEntries(ArrayResourceIds.widget_single_quality_entries_4);
				else if (cpuCores < 8)
					quality.setEntries(ArrayResourceIds.widget_single_quality_entries_6);

				// Stores the chosen string under the per-widget quality key without calling
				// refreshPreview. The listener is attached even when the entry was just removed.
				quality.setOnPreferenceChangeListener((preference, newValue) -> {
					String value = (String) newValue;
					SharedPreferences.Editor editor = Prefs.getEditor();
					StringBuilder key = new StringBuilder();
					editor.putString(CommonUtils2.appendResourceString(activity, AppResourceIds2.PREFSKEY_WIDGET_QUALITY, key, widgetId), value);
					Prefs.applyEditor(editor);
					
					return true;
				});
			}

			Preference icon_top = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_SINGLE_WIDGET_ICON_TOP));
			if (icon_top != null) {
				// Try to update dialog icon
				int value = WidgetPrefs.getSingleWidgetIconTop(activity, widgetId);
				// A stored -1 leaves the dialog icon as it is. Values of 128 and above index the
				// charging icons from zero, so 130 selects chargingIcons[2]; lower values index
				// processIcons directly.
				if (value != -1) {
					if (value >= 128)
						((ListPreference) icon_top).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.chargingIcons[value - 128]));
					else
						((ListPreference) icon_top).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.processIcons[value]));
				}
				// Change listener
				icon_top.setOnPreferenceChangeListener((preference, newValue) -> {
					// The list hands over its value as a string, which is parsed here; a value
					// that is not an integer throws NumberFormatException.
					int value2 = Integer.parseInt((String) newValue);

					SharedPreferences.Editor editor = Prefs.getEditor();
					StringBuilder key = new StringBuilder();
					// The top icon is written with putInt under the per-widget key, whereas the
					// bottom icon below goes through WidgetPrefs.setSingleWidgetIconBottom.
					editor.putInt(CommonUtils2.appendResourceString(activity, AppResourceIds2.PREFSKEY_SINGLE_WIDGET_ICON_TOP, key, widgetId), value2);
					Prefs.applyEditor(editor);
					// Update dialog icon
					if (value2 != -1) {
						if (value2 >= 128)
							((ListPreference) icon_top).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.chargingIcons[value2 - 128]));
						else
							((ListPreference) icon_top).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.processIcons[value2]));
					}
					refreshPreview();
					return true;
				});
			}

			Preference icon_bottom = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_SINGLE_WIDGET_ICON_BOTTOM));
			if (icon_bottom != null) {
				// Try to update dialog icon
				int value = WidgetPrefs.getSingleWidgetIconBottom(activity, widgetId);
				// Same mapping as the top icon: -1 keeps the current dialog icon, 128 and up
				// select from chargingIcons, and lower values from processIcons.
				if (value != -1) {
					if (value >= 128)
						((ListPreference) icon_bottom).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.chargingIcons[value - 128]));
					else
						((ListPreference) icon_bottom).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.processIcons[value]));
				}
				icon_bottom.setOnPreferenceChangeListener((preference, newValue) -> {
					int value1 = Integer.parseInt((String) newValue);
					WidgetPrefs.setSingleWidgetIconBottom(activity, widgetId, value1);
					// Update dialog icon
					if (value1 != -1) {
						if (value1 >= 128)
							((ListPreference) icon_bottom).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.chargingIcons[value1 - 128]));
						else
							((ListPreference) icon_bottom).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.processIcons[value1]));
					}
					refreshPreview();
					return true;
				});
			}
		}
		else if (awpi != null && (awpi.initialLayout == LayoutIds4.pmw_widget_1x1_s3 || awpi.initialLayout == LayoutIds4.pmw_widget_2x1_ds_s3 || awpi.initialLayout == LayoutIds4.at_widget_graph)) {
			// The pmw_widget_1x1_s3, pmw_widget_2x1_ds_s3 and at_widget_graph layouts share one
			// preference XML; entries that do not apply to the current layout are removed below.
			addPreferencesFromResource(WidgetResIds.at_hcs_widget_appearance);
			
			PreferenceScreen ps = getPreferenceScreen();
			
			activity.registerKey(AppResourceIds2.PREFSKEY_WIDGET_GFX_TYPE);
			activity.registerKey(AppResourceIds2.PREFSKEY_WIDGET_GFX_LEGEND);
			
			ListPreference pref_type = (ListPreference) ps.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGET_GFX_TYPE));
			Preference pref_legend = ps.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGET_GFX_LEGEND));

			// The graph type and legend entries stay only for at_widget_graph; the other two
			// layouts drop both.
			if (awpi.initialLayout == LayoutIds4.at_widget_graph) {
				// Type
				if (pref_type != null) {
					pref_type.setOnPreferenceChangeListener((preference, newValue) -> {
						int value = Integer.parseInt((String) newValue);
						// Writes only when the value differs from the stored one, but always calls
						// refreshPreview.
						if (value != WidgetPrefs.getWidgetGfxType(activity, widgetId))
							WidgetPrefs.setWidgetGfxType(activity, widgetId, value);
						refreshPreview();
						return true;
					});
				}
				
				// Legend
				if (pref_legend != null) {
					pref_legend.setOnPreferenceChangeListener((preference, newValue) -> {
						boolean value = (Boolean) newValue;
						if (value != WidgetPrefs.getWidgetGfxLegend(activity, widgetId))
							WidgetPrefs.setWidgetGfxLegend(activity, widgetId, value);
						refreshPreview();
						return true;
					});
				}
			}
			else {
				activity.removePreference(ps, AppResourceIds2.PREFSKEY_WIDGET_GFX_TYPE, pref_type);
				activity.removePreference(ps, AppResourceIds2.PREFSKEY_WIDGET_GFX_LEGEND, pref_legend);
			}
			
			// Top icon only for the 2x1 and graph layouts
			activity.registerKey(AppResourceIds2.PREFSKEY_WIDGET_ICON_TOP);
			Preference icon_top = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_ICON_TOP));
			if (awpi.initialLayout == LayoutIds4.pmw_widget_2x1_ds_s3 || awpi.initialLayout == LayoutIds4.at_widget_graph) {
				// Try to update dialog icon
				int value = WidgetPrefs.getWidgetIconTop(activity, widgetId);
				// The stored value is mapped to a dialog icon with the same rule as the other icon
				// lists: -1 skips, 128 and up use chargingIcons, and lower values use
				// processIcons.
				if (value != -1) {
					if (value >= 128)
						((ListPreference) icon_top).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.chargingIcons[value - 128]));
					else
						((ListPreference) icon_top).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.processIcons[value]));
				}
				if (icon_top != null) {
					// Change listener
					icon_top.setOnPreferenceChangeListener((preference, newValue) -> {
						int value1 = Integer.parseInt((String) newValue);
						WidgetPrefs.setWidgetIconTop(activity, widgetId, value1);
						// Update dialog icon
						if (value1 != -1) {
							if (value1 >= 128)
								((ListPreference) icon_top).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.chargingIcons[value1 - 128]));
							else
								((ListPreference) icon_top).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.processIcons[value1]));
						}
						refreshPreview();
						return true;
					});
				}
			}
			else {
				activity.removePreference(ps, AppResourceIds2.PREFSKEY_WIDGET_ICON_TOP, icon_top);
			}
			
			// The main icon entry is kept for all three layouts of this branch.
			Preference icon = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_ICON));
			if (icon != null) {
				// Try to update dialog icon
				int value = WidgetPrefs.getWidgetIcon(activity, widgetId);
				if (value != -1) {
					if (value >= 128)
						((ListPreference) icon).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.chargingIcons[value - 128]));
					else
						((ListPreference) icon).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.processIcons[value]));
				}
				// Change listener
				icon.setOnPreferenceChangeListener((preference, newValue) -> {
					int value1 = Integer.parseInt((String) newValue);
					WidgetPrefs.setWidgetIcon(activity, widgetId, value1);
					// Update dialog icon
					if (value1 != -1) {
						if (value1 >= 128)
							((ListPreference) icon).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.chargingIcons[value1 - 128]));
						else
							((ListPreference) icon).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.processIcons[value1]));
					}
					refreshPreview();
					return true;
				});
			}
			
			activity.registerKey(AppResourceIds2.PREFSKEY_WIDGET_SCALE);
			Preference scale = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_SCALE));
			if (awpi.initialLayout == LayoutIds4.pmw_widget_1x1_s3 || awpi.initialLayout == LayoutIds4.pmw_widget_2x1_ds_s3) {
				// Scale only applies to the 1x1 and 2x1 layouts
				if (scale != null) {
					// Scale changes are stored without calling refreshPreview.
					scale.setOnPreferenceChangeListener((preference, newValue) -> {
						String value = (String) newValue;
						WidgetPrefs.setWidgetScale(activity, widgetId, value);
						return true;
					});
				}
			}
			else {
				activity.removePreference(ps, AppResourceIds2.PREFSKEY_WIDGET_SCALE, scale);
			}
			
			// These three keys are registered only in this branch; the single-widget branch does
			// not register them.
			activity.registerKey(AppResourceIds2.PREFSKEY_WIDGET_LABEL_TEXT);
			activity.registerKey(AppResourceIds2.PREFSKEY_WIDGET_FONT_SIZE);
			activity.registerKey(AppResourceIds2.PREFSKEY_WIDGET_COLORS);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated preview layout is what this method returns as the fragment's view.
		ViewGroup preview = (ViewGroup) inflater.inflate(LayoutIds4.at_widget_preview_preference, container, false);
		
		// preview
		preview4 = preview.findViewById(ViewIds4.widget_preview);
		// addPreview registers the preview view; onDestroyView undoes this with removePreview.
		addPreview(preview4);
		
		// hook listeners
		PreferenceScreen ps = getPreferenceScreen();
		// Guards the case where onCreate added no preferences, for instance when the layout
		// matched neither branch.
		if (ps != null) {
			Preference updateTheme = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_UPDATE_THEME));
			if (updateTheme != null) {
				// Copies this widget's look onto every other widget. The set of fields copied
				// depends on this widget's layout, and each target whose exported config changed
				// gets a queued update.
				updateTheme.setOnPreferenceClickListener(preference -> {
					// Fills the widgetIds list before it is read on the next line.
					lib3c_widget_base.initWidgetIds(activity);
					List<Integer> anyWidgetIds = lib3c_widget_base.widgetIds;
					
					// Saves toggle types before the copy loop; onPause makes the same call.
					saveToggleTypes();

					// This editor carries no edits of its own and is applied only after every
					// target widget has been written.
					SharedPreferences.Editor empty = Prefs.getSharedPreferences().edit();
					
					AppWidgetManager awm = AppWidgetManager.getInstance(activity);
					AppWidgetProviderInfo awpi = awm.getAppWidgetInfo(widgetId);
					// Returning false leaves the click unhandled, and nothing is copied.
					if (awpi == null) {
						Log.e("3c.widgets", "Cannot update theme: no AWPI");
						return false;
					}
					
					for (int aId : anyWidgetIds) {
						// The source widget is skipped so its own settings are not rewritten.
						if (widgetId == aId) continue;
						
						// Snapshot taken before any copy, to be compared with a second snapshot
						// after the copies.
						String export = exportConfig(aId);
						
						// show/hide label
						WidgetPrefs.setWidgetLabel(activity, aId, WidgetPrefs.getWidgetLabel(activity, widgetId));
						// label bg
						WidgetPrefs.setWidgetLabelBg(activity, aId, WidgetPrefs.getWidgetLabelBg(activity, widgetId));
						// bg style
						WidgetPrefs.setWidgetBg(activity, aId, WidgetPrefs.getWidgetBg(activity, widgetId));
						// common to all or some
						int layout = awpi.initialLayout;
						// The branch is chosen from this widget's layout, not the target's. For a
						// source on pmw_widget_1x1_s3, every target receives font size, text,
						// charge, discharge and the three estimate colors, plus scale.
						if (layout == LayoutIds4.pmw_widget_1x1_s3 || layout == LayoutIds4.pmw_widget_2x1_ds_s3) {
							WidgetPrefs.setWidgetFontSize(activity, aId, String.valueOf(WidgetPrefs.getWidgetFontSize(activity, widgetId)));
							WidgetPrefs.setWidgetTextColor(activity, aId, WidgetPrefs.getWidgetTextColor(activity, widgetId));
							WidgetPrefs.setWidgetChargeColor(activity, aId, WidgetPrefs.getWidgetChargeColor(activity, widgetId));
							WidgetPrefs.setWidgetDischargeColor(activity, aId, WidgetPrefs.getWidgetDischargeColor(activity, widgetId));
							WidgetPrefs.setWidgetEstAvgColor(activity, aId, WidgetPrefs.getWidgetEstAvgColor(activity, widgetId));
							WidgetPrefs.setWidgetEstCurColor(activity, aId, WidgetPrefs.getWidgetEstCurColor(activity, widgetId));
							WidgetPrefs.setWidgetEstRtColor(activity, aId, WidgetPrefs.getWidgetEstRtColor(activity, widgetId));
							WidgetPrefs.setWidgetScale(activity, aId, String.valueOf(WidgetPrefs.getWidgetScale(activity, widgetId)));
						}
						else if (layout == LayoutIds4.at_widget_graph) {
							WidgetPrefs.setWidgetFontSize(activity, aId, String.valueOf(WidgetPrefs.getWidgetFontSize(activity, widgetId)));
							WidgetPrefs.setWidgetTextColor(activity, aId, WidgetPrefs.getWidgetTextColor(activity, widgetId));
							WidgetPrefs.setWidgetGraphColor(activity, aId, WidgetPrefs.getWidgetGraphColor(activity, widgetId));
							WidgetPrefs.setWidgetGraph2Color(activity, aId, WidgetPrefs.getWidgetGraph2Color(activity, widgetId));
							WidgetPrefs.setWidgetChargeColor(activity, aId, WidgetPrefs.getWidgetChargeColor(activity, widgetId));
							WidgetPrefs.setWidgetDischargeColor(activity, aId, WidgetPrefs.getWidgetDischargeColor(activity, widgetId));
							WidgetPrefs.setWidgetGfxLegend(activity, aId, WidgetPrefs.getWidgetGfxLegend(activity, widgetId));
						}
						else {
							// Any other source layout, including the single 1x1 layout, copies
							// font size, text color and both graph colors.
							WidgetPrefs.setWidgetFontSize(activity, aId, String.valueOf(WidgetPrefs.getWidgetFontSize(activity, widgetId)));
							WidgetPrefs.setWidgetTextColor(activity, aId, WidgetPrefs.getWidgetTextColor(activity, widgetId));
							WidgetPrefs.setWidgetGraphColor(activity, aId, WidgetPrefs.getWidgetGraphColor(activity, widgetId));
							WidgetPrefs.setWidgetGraph2Color(activity, aId, WidgetPrefs.getWidgetGraph2Color(activity, widgetId));
						}
						
						// queue widget update if its configuration changed
						String export2 = exportConfig(aId);
						// Only targets whose exported string differs are queued; a widget that
						// already matched the source is left alone.
						if (!export.equals(export2))
							queueWidgetId(aId);
					}
					
					// force changes to commit
					Prefs.applyEditor(empty);
					
					// toast
					FileFactory.showMessageRes(activity, AppResourceIds2.theme_updated, false);
					return true;
				});
			}
			Preference bg = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_BG));
			if (bg != null) {
				// The initial dialog icon is set only when the stored index fits within row 3 of
				// widgetBackgrounds.
				int value = WidgetPrefs.getWidgetBg(activity, widgetId);
				if (value < WidgetResourceIds.widgetBackgrounds[3].length) {
					// Update dialog icon
					((ListPreference) bg).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.widgetBackgrounds[3][value]));
				}
				// change listener
				bg.setOnPreferenceChangeListener((preference, newValue) -> {
					int value1 = Integer.parseInt((String) newValue);
					WidgetPrefs.setWidgetBg(activity, widgetId, value1);
					// Update dialog icon
					((ListPreference) bg).setDialogIcon(DrawableUtils.getDrawableCompat(activity, WidgetResourceIds.widgetBackgrounds[3][value1]));
					refreshPreview();
					return true;
				});
			}
			ListPreference showLabel = (ListPreference) ps.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGET_LABEL));
			if (showLabel != null) {
				// The list value is set from the stored int so the selection matches it. A stored
				// 0 shows the prefs_widget_label_on summary, and any other value shows
				// prefs_widget_label_off.
				showLabel.setValue(String.valueOf(WidgetPrefs.getWidgetLabel(activity, widgetId)));
				if (WidgetPrefs.getWidgetLabel(activity, widgetId) == 0)
					showLabel.setSummary(AppResourceIds2.prefs_widget_label_on);
				else
					showLabel.setSummary(AppResourceIds2.prefs_widget_label_off);
				
				// On each change, the summary is switched by hand with the same rule on 0.
				showLabel.setOnPreferenceChangeListener((preference, newValue) -> {
					String value1 = (String) newValue;
					WidgetPrefs.setWidgetLabel(activity, widgetId, Integer.parseInt(value1));
					if (Integer.parseInt(value1) == 0)
						showLabel.setSummary(AppResourceIds2.prefs_widget_label_on);
					else
						showLabel.setSummary(AppResourceIds2.prefs_widget_label_off);
					refreshPreview();
					return true;
				});
			}
			Preference labelBG = ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_LABEL_BG));
			if (labelBG != null) {
				labelBG.setOnPreferenceChangeListener((preference, newValue) -> {
					boolean value = (Boolean) newValue;
					WidgetPrefs.setWidgetLabelBg(activity, widgetId, value);
					refreshPreview();
					return true;
				});
			}
			final ListPreference font = (ListPreference) ps.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGET_FONT_SIZE));
			if (font != null) {
				// The selection starts from the stored size so the list shows the current value.
				font.setValue(String.valueOf(WidgetPrefs.getWidgetFontSize(activity, widgetId)));
				font.setOnPreferenceChangeListener((preference, newValue) -> {
					final String value = (String) newValue;
					int i = Integer.parseInt(value);
					// Non-negative entries are sizes and are stored as given; a negative entry
					// opens a dialog to enter a custom size.
					if (i >= 0) {
						WidgetPrefs.setWidgetFontSize(activity, widgetId, value);
						refreshPreview();
						return true;
					}
					
					// ask for a custom font size
					final EditText input = new lib3c_edit_text(activity);
					input.setInputType(InputType.TYPE_CLASS_NUMBER);
					String fs = String.valueOf(WidgetPrefs.getWidgetFontSize(activity, widgetId));
					input.setText(fs);
					
					ScalableDialogBuilder builder = FileFactory.createWaitDialog(activity);
					builder.setMessageCompat(AppResourceIds2.text_select_value);
					builder.setCancelableCompat(true);
					builder.setViewCompat(input);

					builder.setPositiveButtonCompat(android.R.string.ok, (dialog, which) -> {
						try {
							// Text that does not parse as an int, such as an empty field, throws
							// NumberFormatException and leaves the size unchanged. This path does
							// not call refreshPreview.
							int i1 = Integer.parseInt(input.getText().toString());
							WidgetPrefs.setWidgetFontSize(activity, widgetId, String.valueOf(i1));
						} catch (NumberFormatException e) {
							// invalid input, leave the font size unchanged
						}
					});
					builder.setNegativeButtonCompat(android.R.string.cancel, null);
					builder.buildStyledDialog(true);
					input.setSelection(fs.length());
					// Returning false stops the list from saving the negative entry, so only a
					// value stored from the dialog changes the size.
					return false;
				});
			}
			EditTextPreference text = (EditTextPreference) ps.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_LABEL_TEXT));
			if (text != null) {
				text.setOnPreferenceChangeListener((preference, newValue) -> {
					String value = (String) newValue;
					// The label text is stored per widget before the preview is refreshed.
					WidgetPrefs.setWidgetLabelText(activity, widgetId, value);
					refreshPreview();
					return true;
				});
			}
		}
		
		return preview;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Any exception from removePreview is discarded so view teardown always completes.
			removePreview(preview4);
		}
		catch (Exception e) {
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Toggle types are saved each time the fragment pauses.
		saveToggleTypes();
	}
}
