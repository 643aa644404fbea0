/*
 * Provides a widget service stub that returns null views for every widget id and does nothing when
 * asked to update, refresh or clear widgets.
 */
package unnamed;

import android.widget.RemoteViews;

public final class EmptyRemoteViewsFactory extends IWidgetsService.WidgetsServiceStub {
    @Override
    public RemoteViews getRemoteViews(int widgetId) {
        return null;
    }

    @Override
    public void updateWidget(int widgetId) {
    }

    @Override
    public void refreshAll() {
    }

    @Override
    public void clearWidgets() {
    }
}
