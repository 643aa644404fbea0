/*
 * Serves widget requests through the widgets service stub, using static widget state held by
 * lib3c_widget_base. Every call except refreshAll first reloads settings from the context.
 * updateWidget drops the cached state for the id, registers the id, rebuilds the state and redraws
 * the widget. getRemoteViews builds views from the cached state and returns null when there is
 * none or when building fails twice. clearWidgets restarts the scheduler.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.widget.RemoteViews;

import ccc71.at.widgets.at_widget_data_1x1;

import lib3c.widgets.lib3c_widget_base;
import lib3c.widgets.lib3c_widgets_scheduler;

public class WidgetBinder extends IWidgetsService.WidgetsServiceStub {
    private Context context;

    public WidgetBinder(Context c) {
        context = c;
    }

    @Override
    public RemoteViews getRemoteViews(int id) {
        AppSettings.loadFrom(context);

        if (lib3c_widget_base.widgetStates != null) {
            WidgetConfig ws = lib3c_widget_base.widgetStates.get(id);
            if (ws != null && ws.widgetProvider != null) {
                // mark the manager as changed
                lib3c_widget_base.managerChanged = true;
                // get views
                try {
                    // If building throws, it is tried once more after 50 ms; a second failure
                    // returns null, as does missing state.
                    return ws.widgetProvider.createRemoteViews(ws, context, false, false, -1);
                } catch (Exception e) {
                    // retry once after a short pause
                    try {
                        SystemClock.sleep(50);
                        return ws.widgetProvider.createRemoteViews(ws, context, false, false, -1);
                    } catch (Exception e1) {
                        return null;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void updateWidget(int id) {
        AppSettings.loadFrom(context);

        synchronized (lib3c_widget_base.widgetStates) {
            lib3c_widget_base.widgetStates.remove(id);
        }

        // Checked first so each id is listed only once.
        if (!lib3c_widget_base.widgetIds.contains(id))
            lib3c_widget_base.widgetIds.add(id);

        try {
            WidgetConfig ws = lib3c_widget_base.getWidgetState(context, id);
            ws.widgetProvider.refreshState(ws, context);

            at_widget_data_1x1.resetData();
            ws.widgetProvider.updateViews(ws, context.getApplicationContext(), false, false, -1);
        } catch (Exception e) {
        }
    }

    @Override
    public void refreshAll() {
        at_widget_data_1x1.updateWidgets(context);
    }

    @Override
    public void clearWidgets() {
        AppSettings.loadFrom(context);

        lib3c_widgets_scheduler.restart(context, false);
    }
}
