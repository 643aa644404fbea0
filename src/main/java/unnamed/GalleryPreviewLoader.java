/*
 * Builds count preview views for a widget gallery off the UI thread and adds each one to the
 * gallery's preview list. Once all are in place, it installs the gallery's adapter and selects the
 * current widget.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;

import lib3c.widgets.prefs.lib3c_widgets_gallery;
import lib3c.widgets.prefs.lib3c_widgets_preview;

public class GalleryPreviewLoader extends TaskRunner {
    public final lib3c_widgets_gallery gallery;
    public final int count;
    public final Context context;

    public GalleryPreviewLoader(lib3c_widgets_gallery gallery, int count, Context context) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.gallery = gallery;
        this.count = count;
        this.context = context;
    }

    @Override
    public Object doInBackground(Object[] params) {
        int value = 0;
        // Adds exactly count previews; a count of zero or less adds none.
        while (count > value) {
            lib3c_widgets_preview v = new lib3c_widgets_preview(context, null);
            v.setLayoutParams(new Gallery.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * gallery.getContext().getResources().getDisplayMetrics().density)));
            lib3c_widgets_gallery.getPreviews(gallery).add(v);
            value++;
        }
        return null;
    }

    @Override
    public void onPostExecute(Object param) {
        // The adapter is set only after the loop has filled the preview list.
        gallery.setAdapter(lib3c_widgets_gallery.getWidgetAdapter(gallery));
        gallery.setCurrentWidget(lib3c_widgets_gallery.getCurrentWidgetId(gallery));
    }
}
