/*
 * Lets the user pick colours for one home-screen widget and shows each choice live. onCreate loads
 * a preference screen and reads the widget's provider info, whose initial layout decides which
 * colour entries are set up through the activity. Each entry that is present gets a summary tinted
 * with the colour stored in WidgetPrefs for the inherited widgetId, and a click handler that opens
 * a ColorPickerDialog. The handler writes the picked colour back, re-tints the summary and calls
 * refreshPreview. onCreateView adds a preview view, onDestroyView removes it again, and both
 * depend on widgetActivity having been set by onCreate.
 */
package lib3c.widgets.prefs;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AppResourceIds2;
import unnamed.ColorPickerDialog;
import unnamed.LayoutIds4;
import unnamed.PrefsActivity;
import unnamed.ViewIds4;
import unnamed.WidgetResIds;
import unnamed.WidgetPrefs;

/**
 * Inherits widgetId, refreshPreview, addPreview, removePreview and saveToggleTypes from
 * lib3c_widget_base_prefs, and relies on them without redefining any of them.
 */
public class lib3c_widget_colors_prefs extends lib3c_widget_base_prefs
{
    /**
     * Assigned in onCreate from getActivity(); it stays null when the fragment has no activity at
     * that point, and every later step checks it before touching the preview.
     */
    public PrefsActivity widgetActivity;
    /**
     * Found in the inflated layout and handed to addPreview, then handed to removePreview when the
     * view is destroyed, so the same instance is registered and unregistered.
     */
    public lib3c_widgets_preview preview2;
    
    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        
        // The cast throws ClassCastException if the hosting activity is not a PrefsActivity.
        widgetActivity = (PrefsActivity) getActivity();
        
        // Returning here skips the XML load and all setup, and leaves widgetActivity null, so
        // onCreateView later inflates the layout without attaching a preview.
        if (widgetActivity == null) return;
        
        // Load the preference XML
        addPreferencesFromResource(WidgetResIds.at_hcs_widget_appearance_colors);

        AppWidgetManager app = AppWidgetManager.getInstance(widgetActivity.getApplicationContext());
        // getAppWidgetInfo returns null when no provider is bound to widgetId; the layout checks
        // below need its initialLayout.
        AppWidgetProviderInfo info = app.getAppWidgetInfo(widgetId);
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        // On this early return the XML preferences stay on screen, but no summaries are tinted and
        // no click handlers are attached.
        if (preferenceScreen == null || info == null || widgetActivity == null)
            return;
        
        // All seven colour keys go to the activity before any lookup or setupPreference call
        // below; the text colour key is not among them.
        widgetActivity.initPreferenceKey(AppResourceIds2.PREFSKEY_WIDGET_GRAPH_COLOR);
        widgetActivity.initPreferenceKey(AppResourceIds2.PREFSKEY_WIDGET_GRAPH2_COLOR);
        widgetActivity.initPreferenceKey(AppResourceIds2.PREFSKEY_WIDGET_EST_AVG_COLOR);
        widgetActivity.initPreferenceKey(AppResourceIds2.PREFSKEY_WIDGET_EST_RT_COLOR);
        widgetActivity.initPreferenceKey(AppResourceIds2.PREFSKEY_WIDGET_EST_CUR_COLOR);
        widgetActivity.initPreferenceKey(AppResourceIds2.PREFSKEY_WIDGET_CHARGE_COLOR);
        widgetActivity.initPreferenceKey(AppResourceIds2.PREFSKEY_WIDGET_DISCHARGE_COLOR);

        // The two graph entries are looked up before setupPreference runs, so the same references
        // are passed to it and later get summaries and handlers.
        Preference pref1 = preferenceScreen.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_GRAPH_COLOR));
        Preference pref2 = preferenceScreen.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_GRAPH2_COLOR));

        // The graph colour setup runs only for these three layouts. With another layout, pref1 and
        // pref2 are still tinted and get handlers further down if the XML contains them.
        if (info.initialLayout == LayoutIds4.pmw_widget_1x1_s3 ||
            info.initialLayout == LayoutIds4.pmw_widget_2x1_ds_s3 ||
            info.initialLayout == LayoutIds4.at_widget_single_1x1
        ) {
            widgetActivity.setupPreference(preferenceScreen, AppResourceIds2.PREFSKEY_WIDGET_GRAPH_COLOR, pref1);
            widgetActivity.setupPreference(preferenceScreen, AppResourceIds2.PREFSKEY_WIDGET_GRAPH2_COLOR, pref2);
        }

        // The text colour entry is set up only for the single 1x1 layout, which is also one of the
        // three graph layouts above.
        if (info.initialLayout == LayoutIds4.at_widget_single_1x1) {
            widgetActivity.setupPreference(preferenceScreen, AppResourceIds2.PREFSKEY_WIDGET_TEXT_COLOR, (Preference)null);
        }
        
        // The three estimate colour entries are set up for every layout, with no existing
        // Preference passed in.
        widgetActivity.setupPreference(preferenceScreen, AppResourceIds2.PREFSKEY_WIDGET_EST_AVG_COLOR, (Preference)null);
        widgetActivity.setupPreference(preferenceScreen, AppResourceIds2.PREFSKEY_WIDGET_EST_RT_COLOR, (Preference)null);
        widgetActivity.setupPreference(preferenceScreen, AppResourceIds2.PREFSKEY_WIDGET_EST_CUR_COLOR, (Preference)null);

        Preference estRtPref = preferenceScreen.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_EST_RT_COLOR));
        // Each colour block from here on is skipped when its key is not on the screen, so a
        // missing entry causes no error.
        if (estRtPref != null) {
            Spannable txt = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_est_rt_color_summary));
            int color = WidgetPrefs.getEstRtColor(widgetActivity, widgetId);
            // The span runs from 0 to the full length, so the whole summary text is drawn in the
            // stored colour and acts as a swatch.
            txt.setSpan(new ForegroundColorSpan(color), 0, txt.length(), 0);
            estRtPref.setSummary(txt);

            // The new colour is written to WidgetPrefs before refreshPreview runs, and the
            // summary is rebuilt with the picked colour.
            final ColorPickerDialog.ColorChangeListener listener = (color1) -> {
                WidgetPrefs.setEstRtColor(widgetActivity, widgetId, color1);

                Spannable txt1 = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_est_rt_color_summary));
                txt1.setSpan(new ForegroundColorSpan(color1), 0, txt1.length(), 0);
                estRtPref.setSummary(txt1);
                
                refreshPreview();
            };

            estRtPref.setOnPreferenceClickListener((pref) -> {
                    // The dialog's start colour is read from WidgetPrefs at click time, not
                    // taken from the value used for the summary. It therefore reflects picks made
                    // since the screen opened.
                    ColorPickerDialog cpd = new ColorPickerDialog(widgetActivity, listener, WidgetPrefs.getEstRtColor(widgetActivity, widgetId));
                    cpd.show();
                    // Returning true marks the click as handled.
                    return true;
            });
        }

        // Repeats the est-rt pattern with the est-cur getter and setter. It uses the same summary
        // string resource as the est-rt entry, so only the tint tells the two apart.
        Preference estCurPref = preferenceScreen.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_EST_CUR_COLOR));
        if (estCurPref != null) {
            Spannable txt = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_est_rt_color_summary));
            int color = WidgetPrefs.getEstCurColor(widgetActivity, widgetId);
            txt.setSpan(new ForegroundColorSpan(color), 0, txt.length(), 0);
            estCurPref.setSummary(txt);

            final ColorPickerDialog.ColorChangeListener listener = (color1) -> {
                WidgetPrefs.setEstCurColor(widgetActivity, widgetId, color1);

                Spannable txt1 = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_est_rt_color_summary));
                txt1.setSpan(new ForegroundColorSpan(color1), 0, txt1.length(), 0);
                estCurPref.setSummary(txt1);
                
                refreshPreview();
            };
            
            estCurPref.setOnPreferenceClickListener((pref) -> {
                    ColorPickerDialog cpd = new ColorPickerDialog(widgetActivity, listener, WidgetPrefs.getEstCurColor(widgetActivity, widgetId));
                    cpd.show();
                    return true;
            });
        }

        // Same pattern for the est-avg colour, again with the est-rt summary string.
        Preference estAvgPref = preferenceScreen.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_EST_AVG_COLOR));
        if (estAvgPref != null) {
            Spannable txt = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_est_rt_color_summary));
            int color = WidgetPrefs.getEstAvgColor(widgetActivity, widgetId);
            txt.setSpan(new ForegroundColorSpan(color), 0, txt.length(), 0);
            estAvgPref.setSummary(txt);

            final ColorPickerDialog.ColorChangeListener listener = (color1) -> {
                WidgetPrefs.setEstAvgColor(widgetActivity, widgetId, color1);

                Spannable txt1 = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_est_rt_color_summary));
                txt1.setSpan(new ForegroundColorSpan(color1), 0, txt1.length(), 0);
                estAvgPref.setSummary(txt1);
                
                refreshPreview();
            };
            
            estAvgPref.setOnPreferenceClickListener((pref) -> {
                    ColorPickerDialog cpd = new ColorPickerDialog(widgetActivity, listener, WidgetPrefs.getEstAvgColor(widgetActivity, widgetId));
                    cpd.show();
                    return true;
            });
        }

        // Found only when the XML defines this key. In that case the summary and handler are set
        // up whatever the layout, even though setupPreference ran for it only on the single 1x1
        // layout.
        Preference textPref = preferenceScreen.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_TEXT_COLOR));
        if (textPref != null) {
            // The text, charge and discharge entries each use their own summary string resource.
            Spannable txt = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_text_color_summary));
            int color = WidgetPrefs.getTextColor(widgetActivity, widgetId);
            txt.setSpan(new ForegroundColorSpan(color), 0, txt.length(), 0);
            textPref.setSummary(txt);

            final ColorPickerDialog.ColorChangeListener listener = (color1) -> {
                WidgetPrefs.setTextColor(widgetActivity, widgetId, color1);

                Spannable txt1 = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_text_color_summary));
                txt1.setSpan(new ForegroundColorSpan(color1), 0, txt1.length(), 0);
                textPref.setSummary(txt1);
                
                refreshPreview();
            };
            
            textPref.setOnPreferenceClickListener((pref) -> {
                    ColorPickerDialog cpd = new ColorPickerDialog(widgetActivity, listener, WidgetPrefs.getTextColor(widgetActivity, widgetId));
                    cpd.show();
                    return true;
            });
        }

        // Same pattern for the charge colour.
        Preference chargePref = preferenceScreen.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_CHARGE_COLOR));
        if (chargePref != null) {
            Spannable txt = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_charge_color_summary));
            int color = WidgetPrefs.getChargeColor(widgetActivity, widgetId);
            txt.setSpan(new ForegroundColorSpan(color), 0, txt.length(), 0);
            chargePref.setSummary(txt);

            final ColorPickerDialog.ColorChangeListener listener = (color1) -> {
                WidgetPrefs.setChargeColor(widgetActivity, widgetId, color1);

                Spannable txt1 = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_charge_color_summary));
                txt1.setSpan(new ForegroundColorSpan(color1), 0, txt1.length(), 0);
                chargePref.setSummary(txt1);
                
                refreshPreview();
            };
            
            chargePref.setOnPreferenceClickListener((pref) -> {
                    ColorPickerDialog cpd = new ColorPickerDialog(widgetActivity, listener, WidgetPrefs.getChargeColor(widgetActivity, widgetId));
                    cpd.show();
                    return true;
            });
        }

        // Same pattern for the discharge colour.
        Preference dischargePref = preferenceScreen.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_DISCHARGE_COLOR));
        if (dischargePref != null) {
            Spannable txt = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_discharge_color_summary));
            int color = WidgetPrefs.getDischargeColor(widgetActivity, widgetId);
            txt.setSpan(new ForegroundColorSpan(color), 0, txt.length(), 0);
            dischargePref.setSummary(txt);

            final ColorPickerDialog.ColorChangeListener listener = (color1) -> {
                WidgetPrefs.setDischargeColor(widgetActivity, widgetId, color1);

                Spannable txt1 = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_discharge_color_summary));
                txt1.setSpan(new ForegroundColorSpan(color1), 0, txt1.length(), 0);
                dischargePref.setSummary(txt1);
                
                refreshPreview();
            };
            
            dischargePref.setOnPreferenceClickListener((pref) -> {
                    ColorPickerDialog cpd = new ColorPickerDialog(widgetActivity, listener, WidgetPrefs.getDischargeColor(widgetActivity, widgetId));
                    cpd.show();
                    return true;
            });
        }

        if (pref1 != null) {
            // The graph colours differ from the others in that a stored value of 0 is shown as
            // white.
            final int color1 = WidgetPrefs.getGraphColor(widgetActivity, widgetId);

            Spannable txt1 = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_graph_color_summary));
            // The span gets white when the stored value is 0, because colour 0 is fully
            // transparent and would hide the text. A stored 0 shows white text, while a stored
            // 0xFFFF0000 shows red. The stored value itself is left at 0.
            txt1.setSpan(new ForegroundColorSpan(color1 == 0 ? Color.WHITE : color1), 0, txt1.length(), 0);
            pref1.setSummary(txt1);

            final ColorPickerDialog.ColorChangeListener listener = (color2) -> {
                // The picked value is stored unchanged, 0 included; only the tint below maps 0 to
                // white.
                WidgetPrefs.setGraphColor(widgetActivity, widgetId, color2);

                Spannable txt2 = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_graph_color_summary));
                txt2.setSpan(new ForegroundColorSpan(color2 == 0 ? Color.WHITE : color2), 0, txt2.length(), 0);
                pref1.setSummary(txt2);
                
                refreshPreview();
            };

            pref1.setOnPreferenceClickListener((pref) -> {
                    // Read again at click time, so the dialog starts from the latest stored colour
                    // rather than from the value used for the first summary.
                    final int color2 = WidgetPrefs.getGraphColor(widgetActivity, widgetId);
                    
                    // A stored 0 starts the picker at white, for the same reason as the summary
                    // tint.
                    final ColorPickerDialog cpd = new ColorPickerDialog(widgetActivity, listener, color2 == 0 ? Color.WHITE : color2);
                    cpd.show();
                    // Called after show(). It passes the text_dual label and 0, and only the graph
                    // pickers get it.
                    cpd.setMiddleButton(AppResourceIds2.text_dual, 0);
                    
                    return true;
            });
        }
        
        if (pref2 != null) {
            // Mirrors the pref1 block with the graph2 getter, setter and summary string, including
            // the 0-to-white display rule.
            final int color1 = WidgetPrefs.getGraph2Color(widgetActivity, widgetId);

            Spannable txt1 = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_graph2_color_summary));
            txt1.setSpan(new ForegroundColorSpan(color1 == 0 ? Color.WHITE : color1), 0, txt1.length(), 0);
            pref2.setSummary(txt1);

            final ColorPickerDialog.ColorChangeListener listener = (color2) -> {
                WidgetPrefs.setGraph2Color(widgetActivity, widgetId, color2);

                Spannable txt2 = new SpannableString(getResources().getString(AppResourceIds2.prefs_widget_graph2_color_summary));
                txt2.setSpan(new ForegroundColorSpan(color2 == 0 ? Color.WHITE : color2), 0, txt2.length(), 0);
                pref2.setSummary(txt2);
                
                refreshPreview();
            };

            pref2.setOnPreferenceClickListener((pref) -> {
                    final int color2 = WidgetPrefs.getGraph2Color(widgetActivity, widgetId);
                    
                    final ColorPickerDialog cpd = new ColorPickerDialog(widgetActivity, listener, color2 == 0 ? Color.WHITE : color2);
                    cpd.show();
                    // Gives the graph2 picker the same middle button as the first graph picker.
                    cpd.setMiddleButton(AppResourceIds2.text_dual, 0);
                    
                    return true;
            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        // attachToRoot is false, so the inflated root is returned and the framework attaches it to
        // the container.
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds4.at_widget_preview_preference, container, false);
        
        // The same null check as onDestroyView, so a preview is added only when onCreate got past
        // its first early return.
        if (widgetActivity != null) {
            preview2 = root.findViewById(ViewIds4.widget_preview);
            addPreview(preview2);
        }
        
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the preview under the same condition used to add it, after the superclass has
        // torn the view down.
        if (widgetActivity != null) removePreview(preview2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, after the superclass onPause.
        saveToggleTypes();
    }
}
