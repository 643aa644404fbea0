/*
 * Builds the per-widget settings screen: when the fragment is created it asks the widget manager
 * which layout the widget uses, loads the matching preference resource and wires its entries to
 * picker dialogs. Each picker reads the widget's current value, writes the new choice through
 * WidgetPrefs or the shared editor, calls the onValueChanged hook and redraws the live preview,
 * which is inflated in onCreateView and detached in onDestroyView. Shortcut entries launch a
 * shortcut-creation activity and store the returned id in onActivityResult. The graph layout also
 * keeps a secondary-graph switch in step with its bottom slot, storing a disabled bottom graph as
 * a negative number.
 */
package lib3c.widgets.prefs;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc71.at.widgets.at_widget_graph_2x1;

import lib3c.ui.settings.prefs.lib3c_switch_preference;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

import unnamed.LayoutIds4;
import unnamed.PickerDialog;
import unnamed.Prefs;
import unnamed.PrefsActivity;
import unnamed.AppResourceIds2;
import unnamed.ViewIds4;
import unnamed.WidgetPrefs;
import unnamed.WidgetResIds;
import unnamed.CommonUtils2;
import unnamed.UiHelper;

/**
 * The widgetId, widgetIdQueue and the preview helpers used throughout are inherited from
 * lib3c_widget_base_prefs.
 */
public class lib3c_widget_content_prefs extends lib3c_widget_base_prefs {
    /**
     * Assigned in onCreate before any setup method runs; setupCommonPrefs and onActivityResult use
     * this field rather than a parameter, so the listeners depend on it being set.
     */
    public PrefsActivity widgetActivity;
    /**
     * Found in the inflated layout in onCreateView and handed to addPreview, then passed to
     * removePreview when the view is destroyed.
     */
    public lib3c_widgets_preview preview3;

    // small widget prefs
    public void setupSmallPrefs(final PrefsActivity activity, PreferenceScreen pref) {
        // A null screen only logs; nothing is wired, not even the common preferences.
        if (pref == null) {
            Log.e("3c.widgets", "Failed to create widget preferences for NULL pref");
            return;
        }

        // The key is resolved from a string resource; if the loaded XML has no such entry the
        // lookup returns null and the row is left without a listener.
        final Preference topPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_TOP));
        if (topPref != null)
            topPref.setOnPreferenceClickListener(preference -> {
                // The dialog opens with the widget's stored top value preselected, read afresh on
                // every click.
                final PickerDialog picker = new PickerDialog(activity, (String) topPref.getTitle(), WidgetPrefs.getWidgetTop(activity, widgetId));
                picker.withNothingButton();
                picker.showRemoveButton = true;
                picker.listener = result -> {
                    String res = String.valueOf(result);
                    // Storage and the hook run only for a real change, but the preview is redrawn
                    // even when the same value is picked again.
                    if (WidgetPrefs.getWidgetTop(activity, widgetId) != result) {
                        // The int result is stored in its decimal string form.
                        WidgetPrefs.setWidgetTop(activity, widgetId, res);
                        onValueChanged(result);
                    }
                    refreshPreview();
                };
                picker.show();
                return true;
            });

        final Preference bottomPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_BOTTOM));
        if (bottomPref != null)
            bottomPref.setOnPreferenceClickListener(preference -> {
                final PickerDialog picker = new PickerDialog(activity, (String) bottomPref.getTitle(), WidgetPrefs.getWidgetBottom(activity, widgetId));
                picker.withNothingButton();
                picker.showRemoveButton = true;
                picker.listener = result -> {
                    String res = String.valueOf(result);
                    if (WidgetPrefs.getWidgetBottom(activity, widgetId) != result) {
                        WidgetPrefs.setWidgetBottom(activity, widgetId, res);
                        onValueChanged(result);
                    }
                    refreshPreview();
                };
                picker.show();
                return true;
            });

        final Preference centerPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_CENTER));
        if (centerPref != null)
            centerPref.setOnPreferenceClickListener(preference -> {
                final PickerDialog picker = new PickerDialog(activity, (String) centerPref.getTitle(), WidgetPrefs.getWidgetCenter(activity, widgetId));
				picker.showAppButton = true;
                // The preselected entry is shifted down one from the stored center value, and on a
                // change the hook is given the parsed value minus one, so both sides use the same
                // offset.
                picker.selected--;
				picker.withNothingButton();
                picker.listener = result -> {
                    String res = String.valueOf(result);
                    if (WidgetPrefs.getWidgetCenter(activity, widgetId) != result) {
                        WidgetPrefs.setWidgetCenter(activity, widgetId, res);
                        onValueChanged(Integer.parseInt(res) - 1);
                    }
                    refreshPreview();
                };
                picker.show();
                return true;
            });

        setupCommonPrefs(pref);
    }

    // gauge widgets prefs
    public void setupGaugePrefs(final PrefsActivity activity, PreferenceScreen pref) {
        if (pref == null) {
            Log.e("3c.widgets", "Failed to create widget preferences for NULL pref");
            return;
        }

        // The gauge layout uses its own keys for the center and ring slots, separate from the
        // small widget's keys.
        final Preference centerPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_GAUGE_CENTER));
        if (centerPref != null)
            centerPref.setOnPreferenceClickListener(preference -> {
                final PickerDialog picker = new PickerDialog(activity, (String) centerPref.getTitle(), WidgetPrefs.getWidgetGaugeCenter(activity, widgetId));
                picker.showNothingButton = true;
                // The nothing button gets a custom label resource here instead of the default set
                // by withNothingButton.
                picker.nothingButtonId = AppResourceIds2.prefs_title_widget_gauge;
                picker.listener = result -> {
                    String res = String.valueOf(result);
                    if (WidgetPrefs.getWidgetGaugeCenter(activity, widgetId) != result) {
                        // Unlike the other slots, the value is written directly through the shared
                        // editor under a key made from the gauge-center key resource and the
                        // widget id, then saved.
                        SharedPreferences.Editor sp = Prefs.getEditor();
                        sp.putString(CommonUtils2.appendResourceString(activity, AppResourceIds2.PREFSKEY_WIDGET_GAUGE_CENTER, new StringBuilder(), widgetId), res);
                        Prefs.saveEditor(sp);
                        onValueChanged(Integer.parseInt(res));
                    }
                    refreshPreview();
                };
                picker.show();
                return true;
            });

        final Preference ringPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_GAUGE));
        if (ringPref != null)
            ringPref.setOnPreferenceClickListener(preference -> {
                final PickerDialog picker = new PickerDialog(activity, (String) ringPref.getTitle(), WidgetPrefs.getWidgetGauge(activity, widgetId));
                // Options are shown with withSkipped and no nothing button.
                picker.withSkipped();
                picker.listener = result -> {
                    String res = String.valueOf(result);
                    if (WidgetPrefs.getWidgetGauge(activity, widgetId) != result) {
                        SharedPreferences.Editor sp = Prefs.getEditor();
                        sp.putString(CommonUtils2.appendResourceString(activity, AppResourceIds2.PREFSKEY_WIDGET_GAUGE, new StringBuilder(), widgetId), res);
                        Prefs.saveEditor(sp);
                        // As with the small center slot, the hook receives the picked value minus
                        // one.
                        onValueChanged(Integer.parseInt(res) - 1);
                        // gauge data type -> matching bottom icon value
                        int[][] gauge_network_text;
                        // Each row pairs a gauge data value (first column) with the bottom-icon
                        // value to store for it (second column); the first column holds no
                        // repeated values.
                        gauge_network_text = new int[][]{
                                {0, 3},
                                {42, 10},
                                {43, 10},
                                {1, 3},
                                {6, 21},
                                {3, 3},
                                {27, 13},
                                {2, 13},
                                {4, 13},
                                {5, 13},
                                {12, 13},
                                {40, 13},
                                {9, 13},
                                {10, 13},
                                {11, 13},
                                {13, 13},
                                {41, 13},
                                {14, 128},
                                {8, 3},
                                {18, 128},
                                {101, 128},
                                {102, 128}
                        };
                        // Parsing and the lookup sit in a try whose catch ignores every exception,
                        // so a failure leaves the bottom icon as it was.
                        try {
                            int value = Integer.parseInt(res);
                            // The loop does not stop at a match, but with unique first-column
                            // values at most one row writes; a value not in the table leaves the
                            // bottom icon untouched.
                            for (int[] gauge_network_text1 : gauge_network_text) {
                                if (gauge_network_text1[0] == value) {
                                    WidgetPrefs.setSingleWidgetIconBottom(activity, widgetId, gauge_network_text1[1]);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    refreshPreview();
                };
                picker.show();
                return true;
            });

        setupCommonPrefs(pref);
    }

    // wide prefs
    public void setupWidePrefs(final PrefsActivity activity, PreferenceScreen pref) {
        if (pref == null) {
            Log.e("3c.widgets", "Failed to create widget preferences for NULL pref");
            return;
        }

        // On the wide layout the right-hand entries are looked up without a null check, so this
        // code relies on the XML holding both keys.
        final Preference topRightPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_TOP_RIGHT));
        topRightPref.setOnPreferenceClickListener(preference -> {
            final PickerDialog picker = new PickerDialog(activity, (String) topRightPref.getTitle(), WidgetPrefs.getWidgetTopRight(activity, widgetId));
            picker.withNothingButton();
            picker.showRemoveButton = true;
            picker.listener = result -> {
                String res = String.valueOf(result);
                if (WidgetPrefs.getWidgetTopRight(activity, widgetId) != result) {
                    WidgetPrefs.setWidgetTopRight(activity, widgetId, res);
                    onValueChanged(result);
                }
                refreshPreview();
            };
            picker.show();
            return true;
        });

        final Preference bottomRightPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_BOTTOM_RIGHT));
        bottomRightPref.setOnPreferenceClickListener(preference -> {
            final PickerDialog picker = new PickerDialog(activity, (String) bottomRightPref.getTitle(), WidgetPrefs.getWidgetBottomRight(activity, widgetId));
            picker.withNothingButton();
            picker.showRemoveButton = true;
            picker.listener = result -> {
                String res = String.valueOf(result);
                if (WidgetPrefs.getWidgetBottomRight(activity, widgetId) != result) {
                    WidgetPrefs.setWidgetBottomRight(activity, widgetId, res);
                    onValueChanged(result);
                }
                refreshPreview();
            };
            picker.show();
            return true;
        });

        final Preference topPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_TOP));
        if (topPref != null)
            topPref.setOnPreferenceClickListener(preference -> {
                // The left-hand slots of the wide layout read through the TopLeft and BottomLeft
                // getters but store through setWidgetTop and setWidgetBottom.
                final PickerDialog picker = new PickerDialog(activity, (String) topPref.getTitle(), WidgetPrefs.getWidgetTopLeft(activity, widgetId));
                picker.withNothingButton();
                picker.showRemoveButton = true;
                picker.listener = result -> {
                    String res = String.valueOf(result);
                    if (WidgetPrefs.getWidgetTopLeft(activity, widgetId) != result) {
                        WidgetPrefs.setWidgetTop(activity, widgetId, res);
                        onValueChanged(result);
                    }
                    refreshPreview();
                };
                picker.show();
                return true;
            });

        final Preference bottomPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_BOTTOM));
        if (bottomPref != null)
            bottomPref.setOnPreferenceClickListener(preference -> {
                final PickerDialog picker = new PickerDialog(activity, (String) bottomPref.getTitle(), WidgetPrefs.getWidgetBottomLeft(activity, widgetId));
                picker.withNothingButton();
                picker.showRemoveButton = true;
                picker.listener = result -> {
                    String res = String.valueOf(result);
                    if (WidgetPrefs.getWidgetBottomLeft(activity, widgetId) != result) {
                        WidgetPrefs.setWidgetBottom(activity, widgetId, res);
                        onValueChanged(result);
                    }
                    refreshPreview();
                };
                picker.show();
                return true;
            });

        final Preference centerPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_CENTER));
        if (centerPref != null)
            centerPref.setOnPreferenceClickListener(preference -> {
                final PickerDialog picker = new PickerDialog(activity, (String) centerPref.getTitle(), WidgetPrefs.getWidgetCenter(activity, widgetId));
                picker.withNothingButton();
                picker.showRemoveButton = true;
                picker.listener = result -> {
                    String res = String.valueOf(result);
                    if (WidgetPrefs.getWidgetCenter(activity, widgetId) != result) {
                        WidgetPrefs.setWidgetCenter(activity, widgetId, res);
                        // Here the hook receives the parsed value unchanged, with no minus-one
                        // offset as on the small layout.
                        onValueChanged(Integer.parseInt(res));
                    }
                    refreshPreview();
                };
                picker.show();
                return true;
            });

        setupCommonPrefs(pref);
    }

    // graph widget prefs
    public void setupGraphPrefs(final PrefsActivity activity, PreferenceScreen pref) {
        if (pref == null) {
            Log.e("3c.widgets", "Failed to create widget preferences for NULL pref");
            return;
        }

        final Preference bottomPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_BOTTOM));
        // The secondary-graph entry is cast to the app's switch preference so it can be checked
        // and enabled from the pickers below.
        final lib3c_switch_preference dualPref = (lib3c_switch_preference) pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_SECONDARY_GRAPH));
        final Preference topPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_TOP));
        topPref.setOnPreferenceClickListener(preference -> {
            final PickerDialog picker = new PickerDialog(activity, (String) topPref.getTitle(), WidgetPrefs.getWidgetTopLeft(activity, widgetId));
            // The top graph picker turns on checkFilter and offers no nothing or remove button.
            picker.checkFilter = true;
            picker.listener = result -> {
                String res = String.valueOf(result);
                if (WidgetPrefs.getWidgetTopLeft(activity, widgetId) != result) {
                    // The widget id is queued at most once, however many changes are made.
                    if (!widgetIdQueue.contains(widgetId))
                        widgetIdQueue.add(widgetId);
                    WidgetPrefs.setWidgetTop(activity, widgetId, res);
                    onValueChanged(result);
                    // A second graph is allowed only if the new top graph is not BATT_ESTIMATES
                    // and supportsDualGraph accepts it; otherwise the switch is turned off and
                    // locked, while the bottom picker is only ever re-enabled here, never
                    // disabled.
                    if (result != at_widget_graph_2x1.GraphData.BATT_ESTIMATES.ordinal() && at_widget_graph_2x1.supportsDualGraph(result)) {
                        dualPref.setEnabled(true);
                        bottomPref.setEnabled(true);
                    }
                    else {
                        dualPref.setChecked(false);
                        dualPref.setEnabled(false);
                    }
                }
                refreshPreview();
            };
            picker.show();
            return true;
        });
        // The summary depends on an app-wide standby-refresh flag that takes no widget id, so
        // every graph widget shows the same text.
        if (WidgetPrefs.getWidgetGfxRefreshStandby(activity))
            topPref.setSummary(AppResourceIds2.prefs_title_widget_graph_data_full_summary);
        else
            topPref.setSummary(AppResourceIds2.prefs_title_widget_graph_data_summary);

        //secondary graph preference
        if (WidgetPrefs.getWidgetBottom(activity, widgetId) >= -1) {
            // The switch starts on when the stored bottom value is -1 or greater; any value below
            // -1 is a bottom graph kept while the secondary graph is off.
            dualPref.setChecked(true);
        }
        else {
            dualPref.setChecked(false);
        }
        // Toggling maps a stored value v to -2 - v, which is its own inverse: 5 becomes -7 when
        // switched off and -7 turns back into 5 when switched on.
        dualPref.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean switchOn = (Boolean)newValue;
            int value = WidgetPrefs.getWidgetBottom(activity, widgetId);
            if (switchOn) {
                // Only a value still in the other form is converted, so switching on an already
                // positive value, or -1, changes nothing.
                if (value < -1) {
                    WidgetPrefs.setWidgetBottom(activity, widgetId, String.valueOf(-2 - value));
                }
            }
            else {
                // Switching off leaves -1 as is, since -2 - (-1) would give -1 again.
                if (value > -1) {
                    WidgetPrefs.setWidgetBottom(activity, widgetId, String.valueOf(-2 - value));
                }
            }
            // Returning true lets the switch take the new state.
            refreshPreview();
            return true;
        });

        //bottom graph picker
        bottomPref.setOnPreferenceClickListener(preference -> {
            // A stored value below -1 is decoded first, for example -6 becomes 4, so the dialog
            // preselects the real graph.
            int value = WidgetPrefs.getWidgetBottomLeft(activity, widgetId);
            if (value < -1) {
                value = -2 - value;
            }
            final PickerDialog picker = new PickerDialog(activity, (String) bottomPref.getTitle(), value);
            picker.withNothingButton();
            picker.listener = result -> {
                String res = String.valueOf(result);
                if (WidgetPrefs.getWidgetBottomLeft(activity, widgetId) != result) {
                    if (!widgetIdQueue.contains(widgetId))
                        widgetIdQueue.add(widgetId);
                    // The switch state is settled before the value is encoded, so a bottom graph
                    // that cannot share the widget unchecks the switch and is then stored in
                    // negative form.
                    if (WidgetPrefs.getWidgetTop(activity, widgetId) != at_widget_graph_2x1.GraphData.BATT_ESTIMATES.ordinal() && at_widget_graph_2x1.supportsDualGraph(result))
                        dualPref.setEnabled(true);
                    else {
                        dualPref.setChecked(false);
                        dualPref.setEnabled(false);
                    }
                    //if dual data is disabled, make the setting negative
                    if (!dualPref.isChecked() && Integer.parseInt(res) != -1) {
                        // With the switch off, picking 4 stores -2 - 4 = -6; -1 is never encoded
                        // because it would map onto itself.
                        res = String.valueOf(-2 - Integer.parseInt(res));
                    }
                    WidgetPrefs.setWidgetBottom(activity, widgetId, res);
                    // The hook gets the plain picked value, not the encoded one that was stored.
                    onValueChanged(result);
                }
                refreshPreview();
            };
            picker.show();
            return true;
        });
        if (WidgetPrefs.getWidgetGfxRefreshStandby(activity))
            bottomPref.setSummary(AppResourceIds2.prefs_title_widget_graph_data_full_summary);
        else
            bottomPref.setSummary(AppResourceIds2.prefs_title_widget_graph_data_summary);
        //set enabled state based on top preference
        int topGraph = WidgetPrefs.getWidgetTop(activity, widgetId);
        // The switch's starting enabled state follows the stored top graph by the same rule the
        // top picker uses, and may override the checked state set earlier.
        if (topGraph != at_widget_graph_2x1.GraphData.BATT_ESTIMATES.ordinal() && at_widget_graph_2x1.supportsDualGraph(topGraph))
            dualPref.setEnabled(true);
        else {
            dualPref.setChecked(false);
            dualPref.setEnabled(false);
        }

        // Common entries are wired last, after the layout-specific listeners.
        setupCommonPrefs(pref);
    }

    /**
     * Called at the end of each layout's setup; it uses the widgetActivity field, so it must run
     * after onCreate has assigned it.
     */
    public void setupCommonPrefs(PreferenceScreen pref) {
        if (pref == null) {
            Log.e("3c.widgets", "Failed to create widget preferences for NULL pref");
            return;
        }

        final Preference uniformPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_PERCENT));
        if (uniformPref != null)
            uniformPref.setOnPreferenceChangeListener((preference, newValue) -> {
                boolean value = (Boolean) newValue;
                WidgetPrefs.setWidgetPercent(widgetActivity, widgetId, value);
                refreshPreview();
                return true;
            });

        final Preference shortcutPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_SHORTCUT));
        if (shortcutPref != null)
            shortcutPref.setOnPreferenceClickListener(preference -> {
                try {
                    // The shortcut editor is opened with the widget's current click shortcut id
                    // and a title resource; request code 2 is what onActivityResult matches to
                    // store the new id.
                    Intent inp = new Intent(widgetActivity, lib3c_shortcut_create.class);
                    inp.setAction(Intent.ACTION_CREATE_SHORTCUT);
                    inp.putExtra("no.input", true);
                    inp.putExtra("ccc71.shortcut.ID", WidgetPrefs.getWidgetShortcut(widgetActivity, widgetId));
                    inp.putExtra("title",AppResourceIds2.prefs_title_widget_click);
                    inp.putExtra("no.theming",true);
                    // Any failure to start the activity is only logged.
                    startActivityForResult(inp, 2);
                } catch (Exception e) {
                    Log.e("3c.widgets", "Error loading shortcut creation", e);
                }
                // Returning false reports the click as not handled by this listener.
                return false;
            });

        final Preference labelShortcutPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_LABEL_SHORTCUT));
        if (labelShortcutPref != null)
            labelShortcutPref.setOnPreferenceClickListener(preference -> {
                try {
                    Intent inp = new Intent(widgetActivity, lib3c_shortcut_create.class);
                    inp.setAction(Intent.ACTION_CREATE_SHORTCUT);
                    inp.putExtra("no.input", true);
                    inp.putExtra("ccc71.shortcut.ID", WidgetPrefs.getWidgetLabelShortcut(widgetActivity, widgetId));
                    inp.putExtra("title",AppResourceIds2.prefs_title_widget_label_click);
                    inp.putExtra("no.theming",true);
                    // Request code 4 routes the result to the label shortcut in onActivityResult.
                    startActivityForResult(inp, 4);
                } catch (Exception e) {
                    Log.e("3c.widgets", "Error loading shortcut creation", e);
                }
                return false;
            });

        final Preference leftPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_LEFT));
        if (leftPref != null)
            leftPref.setOnPreferenceClickListener(preference -> {
                // Left and right pickers offer both the nothing button and the withSkipped
                // options.
                final PickerDialog picker = new PickerDialog(widgetActivity, (String) leftPref.getTitle(), WidgetPrefs.getWidgetLeft(widgetActivity, widgetId));
				picker.withNothingButton();
				picker.withSkipped();
                picker.listener = result -> {
                    String res = String.valueOf(result);
                    if (WidgetPrefs.getWidgetLeft(widgetActivity, widgetId) != result) {
                        WidgetPrefs.setWidgetLeft(widgetActivity, widgetId, res);
                        // Left and right pickers report the picked value minus one.
                        onValueChanged(result - 1);
                    }
                    refreshPreview();
                };
                picker.show();
                return true;
            });

        final Preference rightPref = pref.findPreference(getResources().getText(AppResourceIds2.PREFSKEY_WIDGET_RIGHT));
        if (rightPref != null)
            rightPref.setOnPreferenceClickListener(preference -> {
                final PickerDialog picker = new PickerDialog(widgetActivity, (String) rightPref.getTitle(), WidgetPrefs.getWidgetRight(widgetActivity, widgetId));
				picker.withNothingButton();
				picker.withSkipped();
                picker.listener = result -> {
                    String res = String.valueOf(result);
                    if (WidgetPrefs.getWidgetRight(widgetActivity, widgetId) != result) {
                        WidgetPrefs.setWidgetRight(widgetActivity, widgetId, res);
                        onValueChanged(result - 1);
                    }
                    refreshPreview();
                };
                picker.show();
                return true;
            });

    }

    /**
     * Empty hook called after every stored picker change; subclasses can override it to react to
     * the new value.
     */
    public void onValueChanged(int value) {}

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first, including a cancelled one that carries no data.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            //get the shortcut ID
            int shortcutID = data.getIntExtra("ccc71.shortcut.ID", -1);
            // Extras are logged before the -1 check, so a result without a shortcut id is still
            // logged.
            UiHelper.logIntentExtras(data);
            //store the shortcut ID in the matching widget setting
            if (shortcutID == -1) return;
            // A shortcut id of -1 has already returned; a widget id of -1 also skips storing.
            if (widgetId != -1) {
                switch (requestCode) {
                    // Only the click shortcut redraws the preview; the label shortcut is stored
                    // without a redraw.
                    case 2:
                        WidgetPrefs.setWidgetShortcut(widgetActivity, widgetId, shortcutID);
                        refreshPreview();
                        break;
                    case 4:
                        WidgetPrefs.setWidgetLabelShortcut(widgetActivity, widgetId, shortcutID);
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // The host activity is cast to PrefsActivity, which the setup methods take as their
        // activity.
        widgetActivity = (PrefsActivity) getActivity();
        if (widgetActivity != null) {
            AppWidgetManager wm = AppWidgetManager.getInstance(widgetActivity);
            // getAppWidgetInfo gives null when no provider is bound to the id, which sends the
            // code to the -200 check below.
            AppWidgetProviderInfo wi = wm.getAppWidgetInfo(widgetId);
            if (wi != null) {
                // The provider's initialLayout picks the preference XML and the setup method; a
                // layout matching none of the four leaves the screen empty with nothing logged.
                if (wi.initialLayout == LayoutIds4.pmw_widget_1x1_s3) {
                    addPreferencesFromResource(WidgetResIds.at_hcs_widget_1x1);
                    setupSmallPrefs(widgetActivity, getPreferenceScreen());
                }
                else if (wi.initialLayout == LayoutIds4.at_widget_single_1x1) {
                    addPreferencesFromResource(WidgetResIds.at_hcs_widget_single);
                    setupGaugePrefs(widgetActivity, getPreferenceScreen());
                }
                else if (wi.initialLayout == LayoutIds4.pmw_widget_2x1_ds_s3) {
                    addPreferencesFromResource(WidgetResIds.at_hcs_widget_2x1);
                    setupWidePrefs(widgetActivity, getPreferenceScreen());
                }
                else if (wi.initialLayout == LayoutIds4.at_widget_graph) {
                    addPreferencesFromResource(WidgetResIds.at_hcs_widget_graph);
                    setupGraphPrefs(widgetActivity, getPreferenceScreen());
                }
            }
            else if (widgetId == -200) {
                // no widget info for this id, use the single widget prefs
                addPreferencesFromResource(WidgetResIds.at_hcs_widget_single);
                setupGaugePrefs(widgetActivity, getPreferenceScreen());
            }
            else {
                // Any other unbound id only logs, and no preferences are added.
                Log.e("3c.widgets", "Failed to load widget preferences for widget id " + widgetId + " from settings " + widgetActivity);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, so the container is used only for layout parameters.
        View v = inflater.inflate(LayoutIds4.at_widget_preview_preference, container, false);

        preview3 = v.findViewById(ViewIds4.widget_preview);

        // The preview is registered with the base class so refreshPreview can redraw it.
        addPreview(preview3);

        return (ViewGroup) v;
    }

    @Override
    public void onDestroyView() {
        // The preview registered in onCreateView is removed here, so a recreated view registers a
        // fresh one.
        super.onDestroyView();
        // Remove the preview when the content is destroyed
        removePreview(preview3);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Toggle types are saved on every pause, not only when the screen closes.
        saveToggleTypes();
    }
}
