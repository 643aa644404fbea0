/*
 * Renders a live preview of a widget inside a preferences container. doInBackground commits
 * pending settings, has the widget service update the preview's widget id and return its
 * RemoteViews, then releases the manager; any exception leaves views null. onPostExecute inflates
 * those views into the container, replacing its children. It sizes them from a 90dp base that
 * depends on the widget type.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RemoteViews;

import lib3c.widgets.prefs.lib3c_widgets_preview;

public class PreviewTask extends TaskRunner<Void, Void, Void> {
    private final lib3c_widgets_preview preview;
    private final Context context;
    private RemoteViews views;

    public PreviewTask(lib3c_widgets_preview p, Context c) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        preview = p;
        context = c;
    }

    @Override
    public Void doInBackground(Void... out) {
        try {
            // Pending setting edits are committed before the widget is rendered.
            AppSettings.getEditor().apply();
            WidgetManager manager = WidgetManager.getInstance(context);
            manager.service.updateWidget(lib3c_widgets_preview.getWidgetId(preview));
            views = manager.service.getRemoteViews(lib3c_widgets_preview.getWidgetId(preview));
            WidgetManager.release(context, manager);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onPostExecute(Void nothing) {
        if (views != null) {
            View view = views.apply(context, lib3c_widgets_preview.getContainer(preview));
            lib3c_widgets_preview.disableFocusOf(preview, view);
            LayoutParams params;
            lib3c_widgets_preview.getContainer(preview).removeAllViews();
            float density = preview.getContext().getResources().getDisplayMetrics().density;
            // The 90dp base in pixels. At density 2.0 this is 180, giving 180x180 for the square
            // types and 360x180 for type 2.
            int size = (int) (90.0f * density);
            // Default layout: full width, one base size tall.
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
            // square or double-width preview depending on the widget type
            switch (WidgetPrefs.getWidgetType(context, lib3c_widgets_preview.getWidgetId(preview)).ordinal()) {
                case 1:
                case 4:
                case 7:
                    params = new LayoutParams(size, size);
                    break;
                case 2:
                    params = new LayoutParams(size * 2, size);
                    break;
                default:
                    break;
            }
            params.gravity = Gravity.CENTER;
            lib3c_widgets_preview.getContainer(preview).addView(view, params);
            preview.requestLayout();
        }
    }

}
