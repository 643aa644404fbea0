/*
 * Provides a preference screen base that copies one widget's settings, picked by the static
 * widgetId, between per-widget storage in WidgetPrefs and the shared preferences, and turns them
 * into or back from a pipe-separated string. exportConfig reads every setting into a 40-field
 * string, and importConfig writes that same layout back into WidgetPrefs, then persists through
 * saveToggleTypes and saveWidgetPrefs. saveWidgetPrefs records savedConfig, and saveToggleTypes
 * compares a fresh export against it and queues the widget id in the static pendingWidgetIds when
 * they differ. Preview views stack in previews: the newest one is reloaded, and the gallery's
 * selection is the fallback when none remain. Because widgetId, savedConfig and the id lists are
 * static, every instance of this fragment shares them.
 */
package lib3c.widgets.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import unnamed.Prefs;
import unnamed.WidgetRemoveTask;
import unnamed.WidgetPrefs;
import unnamed.AppUtils;
import unnamed.AppResourceIds2;
import unnamed.CommonUtils2;

public class lib3c_widget_base_prefs extends PreferenceFragment {
    // Variables to manage widget reloads
    public static final ArrayList<Integer> pendingWidgetIds = new ArrayList<>();
    public static final ArrayList<Integer> widgetIdQueue = new ArrayList<>();
    /**
     * Application context captured in onCreate, so it is null until then and outlives the hosting
     * activity.
     */
    public Context context;

    // Variables to manage preview
    public lib3c_widgets_gallery gallery;
    /**
     * Single preview released in onDestroy through removePreview.
     */
    public lib3c_widgets_preview preview;
    /**
     * Stack of open previews; the last element counts as the visible one for refreshPreview and
     * removePreview.
     */
    public final ArrayList<lib3c_widgets_preview> previews = new ArrayList<>();

    /**
     * The widget ID to save prefs for
     */
    public static int widgetId = -1;

    /**
     * Internal saved config version to see if it changed
     */
    public static String savedConfig = "";

    /**
     * Writes the non-empty toggle slots into consecutive numbered keys and deletes the stale
     * numbered keys above them.
     */
    @SuppressLint("CommitPrefEdits")
    public void saveToggleTypes() {
        // Without a chosen widget there is no key suffix to write under.
        if (widgetId == -1) return;

        SharedPreferences.Editor prefs_edit = unnamed.Prefs.getEditor();
        int startIndex = 1;
        // Slot ids beginning with "-1" are skipped, so gaps close up: filled slots 0, 2 and 5 land
        // in keys numbered 1, 2 and 3, and startIndex ends at 4.
        for (int index = 0; index < 10; index++) {
            String toggleID = WidgetPrefs.getToggleSlot(context, widgetId, index);
            if (!toggleID.startsWith("-1")) {
                prefs_edit.putString(getResources().getString(AppResourceIds2.PREFSKEY_TOGGLE_TYPES) + "_"
                        + startIndex + "_" + widgetId, toggleID);
                startIndex++;
            }
        }

        int newIndex = startIndex;
        // Clears the keys from startIndex through 10; with startIndex 4 that removes keys 4 to 10,
        // so a toggle removed since the last save does not linger. newIndex always equals index
        // here.
        for (int index = startIndex; index < 11; index++) {
            prefs_edit.remove(getResources().getString(AppResourceIds2.PREFSKEY_TOGGLE_TYPES) + "_"
                    + newIndex + "_" + widgetId);
            newIndex++;
        }

        unnamed.Prefs.save(prefs_edit);


        // The export runs after the save, so the comparison sees the slots just written; a
        // difference queues this widget for a reload.
        String config = exportConfig(widgetId);
        if (!savedConfig.equals(config))
            queueWidgetId(widgetId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Taken before super.onCreate and needs the fragment to already be attached to an
        // activity.
        context = getActivity().getApplicationContext();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the preview also reloads the newest remaining preview or the gallery, which is
        // why gallery is released only after it.
        if (preview != null) {
            removePreview(preview);
            preview = null;
        }
        if (gallery != null) {
            gallery.releaseViews();
            gallery = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Starts WidgetRemoveTask with the application context each time the screen pauses, before
        // the framework pause runs.
        new WidgetRemoveTask(this).execute(context);

        super.onPause();
    }

    /**
     * Static accessor that reads the context of the given fragment, which is null before that
     * fragment's onCreate.
     */
    public static Context getAppContext(lib3c_widget_base_prefs prefs) {
        return prefs.context;
    }

    /**
     * New previews go to the end of the list, so they become the ones refreshPreview reloads, and
     * they take the widget id in effect at the time of the call.
     */
    public void addPreview(lib3c_widgets_preview preview) {
        previews.add(preview);
        preview.setWidgetId(widgetId);
    }

    /**
     * Reads a string laid out as exportConfig writes it: fields 0 to 26 are single settings, 27 to
     * 36 the ten toggle slots, then label text, icon theme and graphics legend.
     */
    public void importConfig(int widgetId, String config) {
        String[] parts = AppUtils.split(config, '|');
        // A non-numeric field or a string with too few parts throws here; the catch only logs it,
        // so settings applied before the failing field stay written and the save calls at the end
        // are skipped.
        try {
            WidgetPrefs.setLabelBackground(context, widgetId, Boolean.parseBoolean(parts[0]));
            WidgetPrefs.setShowPercent(context, widgetId, Boolean.parseBoolean(parts[1]));
            WidgetPrefs.setToggleType(context, widgetId, parts[2]);
            WidgetPrefs.setShortcut(context, widgetId, Integer.parseInt(parts[3]));
            WidgetPrefs.setBackground(context, widgetId, Integer.parseInt(parts[4]));
            WidgetPrefs.setBottom(context, widgetId, parts[5]);
            WidgetPrefs.setBottomRight(context, widgetId, parts[6]);
            WidgetPrefs.setCenter(context, widgetId, parts[7]);
            WidgetPrefs.setChargeColor(context, widgetId, Integer.parseInt(parts[8]));
            WidgetPrefs.setDischargeColor(context, widgetId, Integer.parseInt(parts[9]));
            WidgetPrefs.setGraphColor(context, widgetId, Integer.parseInt(parts[10]));
            WidgetPrefs.setGraph2Color(context, widgetId, Integer.parseInt(parts[11]));
            WidgetPrefs.setFontSize(context, widgetId, parts[12]);
            WidgetPrefs.setGfxType(context, widgetId, Integer.parseInt(parts[13]));
            WidgetPrefs.setIcon(context, widgetId, Integer.parseInt(parts[14]));
            WidgetPrefs.setIconTop(context, widgetId, Integer.parseInt(parts[15]));
            WidgetPrefs.setLabel(context, widgetId, Integer.parseInt(parts[16]));
            WidgetPrefs.setLabelShortcut(context, widgetId, Integer.parseInt(parts[17]));
            WidgetPrefs.setLeft(context, widgetId, parts[18]);
            WidgetPrefs.setRight(context, widgetId, parts[19]);
            WidgetPrefs.setScale(context, widgetId, parts[20]);
            WidgetPrefs.setTextColor(context, widgetId, Integer.parseInt(parts[21]));
            WidgetPrefs.setEstRtColor(context, widgetId, Integer.parseInt(parts[22]));
            WidgetPrefs.setEstCurColor(context, widgetId, Integer.parseInt(parts[23]));
            WidgetPrefs.setEstAvgColor(context, widgetId, Integer.parseInt(parts[24]));
            WidgetPrefs.setTop(context, widgetId, parts[25]);
            WidgetPrefs.setTopRight(context, widgetId, parts[26]);

            // Slot index 0 reads part 27 and slot 9 reads part 36, so at least 37 parts are
            // required.
            for (int index = 0; index < 10; index++) {
                WidgetPrefs.setToggleSlot(context, widgetId, index, parts[index + 27]);
            }

            // Older, shorter strings stop here. A string with more than 37 parts sets the label
            // text, and only one with more than 39 parts sets the icon theme and legend; a 39-part
            // string sets only the label.
            if (parts.length > 37) {
                WidgetPrefs.setLabelText(context, widgetId, parts[37]);
                if (parts.length > 39) {
                    // Parsing then reformatting stores the theme as a plain integer string and
                    // rejects any non-numeric value by throwing.
                    int iconTheme = Integer.parseInt(parts[38]);
                    SharedPreferences.Editor prefs_edit = unnamed.Prefs.getEditor();
                    // The key is the resource string followed directly by the id, with no
                    // separator.
                    prefs_edit.putString(context.getString(AppResourceIds2.PREFSKEY_TOGGLE_ICON_THEME) + widgetId, String.valueOf(iconTheme));
                    unnamed.Prefs.save(prefs_edit);
                    WidgetPrefs.setGfxLegend(context, widgetId, Boolean.parseBoolean(parts[39]));
                }
            }

            // Both calls act on the static widgetId, not on this method's widgetId parameter.
            saveToggleTypes();
            saveWidgetPrefs();
        } catch (Exception e) {
            Log.e("3c.widgets", "Failed to load widget configuration", e);
        }
    }

    /**
     * Reloads the newest preview, or the gallery's selection when no preview is open.
     */
    public void refreshPreview() {
        int size = previews.size();
        if (size != 0) {
            lib3c_widgets_preview item = previews.get(size - 1);
            if (item != null)
                item.loadWidget();
        } else {
            gallery.reloadSelected();
        }
    }

    /**
     * Removes and clears the given preview when it is not null, then shows whatever is now on top;
     * with a null argument it only does the reload.
     */
    public void removePreview(lib3c_widgets_preview preview) {
        if (preview != null) {
            previews.remove(preview);
            preview.clearWidget();
        }

        // Open latest preview
        int size = previews.size();
        if (size != 0) {
            lib3c_widgets_preview item = previews.get(size - 1);
            item.loadWidget();
        } else if (gallery != null) {
            gallery.reloadSelected();
        }
    }

    /**
     * Static and shared by all instances; the Integer check is by value, so calling twice with 7
     * leaves one entry.
     */
    public static void queueWidgetId(int widgetId) {
        if (!pendingWidgetIds.contains(widgetId))
            pendingWidgetIds.add(widgetId);
    }

    /**
     * Copies the current widget's settings into the shared preference keys that have no widget
     * suffix, and records savedConfig.
     */
    @SuppressLint("CommitPrefEdits")
    public void saveWidgetPrefs() {
        // Each guard returns before anything is written or savedConfig changes.
        if (widgetId == -1) return;
        SharedPreferences prefs = unnamed.Prefs.getPreferences();
        if (prefs == null) return;
        SharedPreferences.Editor prefs_edit = unnamed.Prefs.getPreferences().edit();
        if (getResources() == null) return;

        // Begins with the full export; the toggle slots appended below make savedConfig longer
        // than a bare exportConfig result.
        StringBuilder config = new StringBuilder(exportConfig(widgetId));

        prefs_edit.putBoolean(getString(AppResourceIds2.PREFSKEY_WIDGET_LABEL_BG), WidgetPrefs.getLabelBackground(context, widgetId));
        prefs_edit.putBoolean(getString(AppResourceIds2.PREFSKEY_WIDGET_PERCENT), WidgetPrefs.getShowPercent(context, widgetId));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_TOGGLE_TYPE), WidgetPrefs.getToggleType(context, widgetId));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_SHORTCUT), String.valueOf(WidgetPrefs.getShortcut(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_BG), String.valueOf(WidgetPrefs.getBackground(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_BOTTOM), String.valueOf(WidgetPrefs.getBottom(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_BOTTOM_RIGHT), String.valueOf(WidgetPrefs.getBottomRight(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_CENTER), String.valueOf(WidgetPrefs.getCenter(context, widgetId)));
        // Colors are stored as eight-digit uppercase hex with alpha; %X prints an int's
        // two's-complement bits, so -16711936 becomes "#FF00FF00".
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_CHARGE_COLOR), String.format("#%08X", WidgetPrefs.getChargeColor(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_DISCHARGE_COLOR), String.format("#%08X", WidgetPrefs.getDischargeColor(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_GRAPH_COLOR), String.format("#%08X", WidgetPrefs.getGraphColor(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_GRAPH2_COLOR), String.format("#%08X", WidgetPrefs.getGraph2Color(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_FONT_SIZE), String.valueOf(WidgetPrefs.getFontSize(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_GFX_TYPE), String.valueOf(WidgetPrefs.getGfxType(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_ICON), String.valueOf(WidgetPrefs.getIcon(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_ICON_TOP), String.valueOf(WidgetPrefs.getIconTop(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_LABEL), String.valueOf(WidgetPrefs.getLabel(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_LABEL_SHORTCUT), String.valueOf(WidgetPrefs.getLabelShortcut(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_LEFT), String.valueOf(WidgetPrefs.getLeft(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_RIGHT), String.valueOf(WidgetPrefs.getRight(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_SCALE), String.valueOf(WidgetPrefs.getScale(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_TEXT_COLOR), String.format("#%08X", WidgetPrefs.getTextColor(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_EST_RT_COLOR), String.format("#%08X", WidgetPrefs.getEstRtColor(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_EST_CUR_COLOR), String.format("#%08X", WidgetPrefs.getEstCurColor(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_EST_AVG_COLOR), String.format("#%08X", WidgetPrefs.getEstAvgColor(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_TOP), String.valueOf(WidgetPrefs.getTop(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_TOP_RIGHT), String.valueOf(WidgetPrefs.getTopRight(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_WIDGET_LABEL_TEXT), WidgetPrefs.getLabelText(context, widgetId));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_TOGGLE_ICON_THEME), String.valueOf(WidgetPrefs.getToggleIconTheme(context, widgetId)));
        prefs_edit.putBoolean(getString(AppResourceIds2.PREFSKEY_WIDGET_GFX_LEGEND), WidgetPrefs.getGfxLegend(context, widgetId));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_SINGLE_WIDGET_ICON_BOTTOM), String.valueOf(WidgetPrefs.getSingleIconBottom(context, widgetId)));
        prefs_edit.putString(getString(AppResourceIds2.PREFSKEY_SINGLE_WIDGET_ICON_TOP), String.valueOf(WidgetPrefs.getSingleIconTop(context, widgetId)));

        // Slot values are appended with no separator, unlike the pipe-separated layout of
        // exportConfig.
        for (int index = 0; index < 10; index++) {
            config.append(WidgetPrefs.getToggleSlot(context, widgetId, index));

            // These keys end in 1 to 10 with no underscore or widget id, unlike the per-widget
            // keys written by saveToggleTypes.
            prefs_edit.putString(getResources().getString(AppResourceIds2.PREFSKEY_TOGGLE_TYPES) + (index + 1), WidgetPrefs.getToggleSlot(context, widgetId, index));
        }

        // Set before the editor is saved, so it changes even if that save does not persist.
        savedConfig = config.toString();

        unnamed.Prefs.save(prefs_edit);
    }

    /**
     * Builds the pipe-separated form that importConfig reads: 27 settings, ten toggle slots, then
     * label text, icon theme and legend, 40 fields in all. Each value is written through its
     * string form with no escaping.
     */
    public String exportConfig(int widgetId) {
        StringBuilder config = new StringBuilder(CommonUtils2.newBuilder("").append(WidgetPrefs.getLabelBackground(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getShowPercent(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getToggleType(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getShortcut(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getBackground(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getBottom(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getBottomRight(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getCenter(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getChargeColor(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getDischargeColor(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getGraphColor(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getGraph2Color(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getFontSize(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getGfxType(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getIcon(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getIconTop(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getLabel(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getLabelShortcut(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getLeft(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getRight(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getScale(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getTextColor(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getEstRtColor(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getEstCurColor(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getEstAvgColor(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getTop(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getTopRight(context, widgetId))
                .append("|")
                .toString());

        // Each slot is followed by a pipe, which keeps slot 0 at index 27 and slot 9 at index 36
        // after a split.
        for (int index = 0; index < 10; index++) {
            config.append(WidgetPrefs.getToggleSlot(context, widgetId, index));
            config.append("|");
        }

        // The last three fields come without a trailing pipe, so the legend sits at index 39, the
        // position importConfig checks with parts.length > 39.
        config.append(WidgetPrefs.getLabelText(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getToggleIconTheme(context, widgetId))
                .append("|")
                .append(WidgetPrefs.getGfxLegend(context, widgetId));

        return config.toString();
    }
}
