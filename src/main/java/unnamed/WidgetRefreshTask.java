/*
 * Works in the background over a snapshot of lib3c_widget_base.widgetIds. A first pass loads each
 * widget's state, removing null ids and dropping the state of ids whose loading throws; then
 * at_widget_data_1x1.refresh() runs, and a second pass redraws the widgets that match the
 * constructor's filter. A null widgetClass selects every non-toggle widget, WidgetData.class
 * selects any widget with a data type or items, and another class selects widgets whose data type
 * or individual items are instances of it. onPostExecute clears managerChanged.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import ccc71.at.widgets.at_widget_data_1x1;
import ccc71.at.widgets.at_widget_graph_2x1;

import java.util.ArrayList;

import lib3c.service.screen.lib3c_screen_receiver;
import lib3c.widgets.lib3c_widget_base;

public final class WidgetRefreshTask extends TaskRunner<Void, Void, Void> {
    public final Class widgetClass;
    public final boolean requireEnabled;
    public final boolean showLabel;
    public final boolean showIcon;
    public final Context context;

    public WidgetRefreshTask(Context context, Class widgetClass, boolean requireEnabled, boolean showLabel, boolean showIcon) {
        // The work runs at THREAD_PRIORITY_BACKGROUND.
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.context = context;
        this.widgetClass = widgetClass;
        this.requireEnabled = requireEnabled;
        this.showLabel = showLabel;
        this.showIcon = showIcon;
    }

    /**
     * An index of -1 redraws the whole widget, while j redraws for item j. With the screen off,
     * only at_widget_graph_2x1 providers are updated, using this task's context. Any Throwable is
     * logged and reported, so one failing widget does not stop the loop.
     */
    public final void renderWidget(WidgetConfig widget, int index) {
        try {
            if (lib3c_screen_receiver.screenOn) {
                if (widget != null) {
                    widget.widgetProvider.updateViews(widget, context.getApplicationContext(), showLabel, showIcon, index);
                }
            } else {
                if (widget != null && widget.widgetProvider instanceof at_widget_graph_2x1) {
                    widget.widgetProvider.updateViews(widget, context, showLabel, showIcon, index);
                }
            }
        }
        catch (Throwable e) {
            if (widget != null)
                Log.e("3c.widgets", "Failed to render widget " + widget.appWidgetId + " type " + widget.widgetProvider.getClass().getSimpleName() + " toggle " + index, e);
            else
                Log.e("3c.widgets", "Failed to render widget null toggle " + index, e);
            AppUtils.logCrash(e, true);
        }
    }

    @Override
    public void onPostExecute(Void result) {
        lib3c_widget_base.managerChanged = false;
    }

    @Override
    public Void doInBackground(Void... params) {
        // Initialize all widgets
        ArrayList<Integer> widgets = new ArrayList<>(lib3c_widget_base.widgetIds);

        final int widgetCount = widgets.size();
        for (int i=0; i<widgetCount; i++) {
            try {
                if (widgets.get(i) != null) {
                    // Initialize the widget
                    lib3c_widget_base.getWidgetState(context, widgets.get(i));
                } else {
                    AppUtils.logInformation("Cannot initialize widget #" + i + " of " + widgetCount + " declared - removing");
                    lib3c_widget_base.widgetIds.remove(i);
                }
            } catch (Exception pme) {
                lib3c_widget_base.widgetStates.remove((Integer) widgets.get(i));
            }
        }

        at_widget_data_1x1.refresh();

        for (int i=0; i<widgetCount; i++) {
            WidgetConfig widget = lib3c_widget_base.getWidgetState(context, widgets.get(i));
            if (widget == null || widget.widgetProvider == null)
                continue;

            if (widgetClass == null) {
                String pn = widget.widgetProvider.getClass().getSimpleName();
                // Toggle widgets are recognised by the end of the provider's simple class name and
                // are skipped only when no class is given. With requireEnabled, other widgets are
                // drawn only if visible is set.
                if (pn.endsWith("at_widget_toggle_1x1") ||
                        pn.endsWith("at_widget_toggle_4x1") ||
                        pn.endsWith("at_widget_toggle_1x4")) {
                    // Ignore these toggle widgets
                } else if (!requireEnabled || widget.visible) {
                    renderWidget(widget, -1);
                }
            } else if (widgetClass == WidgetData.class) {
                if (widget.dataType != null || widget.items != null) {
                    renderWidget(widget, -1);
                }
            } else if (widget.dataType != null && widgetClass.isInstance(widget.dataType)) {
                renderWidget(widget, -1);
            } else if (widget.items != null) {
                // A dirty widget is redrawn whole rather than item by item.
                if (widget.dirty) {
                    // Force refresh if dirty
                    renderWidget(widget, -1);
                } else {
                    // Holds the items list's monitor while reading its size and entries, so each
                    // index j passed to renderWidget is read under the same lock.
                    synchronized (widget.items) {
                        final int size3 = widget.items.size();
                        for (int j = 0; j < size3; j++) {
                            if (widgetClass.isInstance(widget.items.get(j))) {
                                renderWidget(widget, j);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
