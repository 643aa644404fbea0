/*
 * Spinner adapter over the gallery's widget ids, one row per id, with each row's item and id equal
 * to its position. A given convertView is returned as it is; otherwise the preview cached at that
 * position is used, or a new one is made and stored in that slot, and the view is then bound to
 * that position's widget id.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import lib3c.widgets.prefs.lib3c_widgets_gallery;
import lib3c.widgets.prefs.lib3c_widgets_preview;

public class WidgetGalleryAdapter implements SpinnerAdapter {
   public final lib3c_widgets_gallery gallery;

   public WidgetGalleryAdapter(lib3c_widgets_gallery gallery) {
      this.gallery = gallery;
   }

   @Override
   public void registerDataSetObserver(DataSetObserver observer) {
      // NOP don't care
   }

   @Override
   public void unregisterDataSetObserver(DataSetObserver observer) {
      // NOP don't care
   }

   @Override
   public int getCount() {
      return lib3c_widgets_gallery.getWidgetIds(gallery).size();
   }

   @Override
   public Object getItem(int position) {
      return position;
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public boolean hasStableIds() {
      return true;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      lib3c_widgets_preview view;
      if (convertView != null)
         view = (lib3c_widgets_preview) convertView;
      else {
         // The gallery's preview list is read and written under its own lock; the size checks keep
         // get and set inside it, and set only fills an existing slot, never growing the list.
         synchronized (lib3c_widgets_gallery.getPreviews(gallery)) {
            try {
               view = null;
               if (lib3c_widgets_gallery.getPreviews(gallery).size() > position) {
                  view = lib3c_widgets_gallery.getPreviews(gallery).get(position);
               }

               // A cached preview has its alpha reset to fully opaque; a new one is stored only if
               // its slot exists.
               if (view == null) {
                  view = new lib3c_widgets_preview(lib3c_widgets_gallery.getWidgetContext(gallery), null);
                  if (lib3c_widgets_gallery.getPreviews(gallery).size() > position) {
                     lib3c_widgets_gallery.getPreviews(gallery).set(position, view);
                  }
               }
               else
                  view.setAlpha(1.0F);
            }
            catch (Exception e) {
               // On any exception a new preview is used without being cached.
               view = new lib3c_widgets_preview(lib3c_widgets_gallery.getWidgetContext(gallery), null);
            }
         }
      }

      // Only views not taken from convertView are bound here, so a recycled view keeps the widget
      // id it already had.
      if (position >= 0 && position < lib3c_widgets_gallery.getWidgetIds(gallery).size() && convertView == null) {
         view.setWidgetId((lib3c_widgets_gallery.getWidgetIds(gallery).get(position)));
      }
      return view;
   }

   @Override
   public int getItemViewType(int position) {
      return IGNORE_ITEM_VIEW_TYPE;
   }

   @Override
   public int getViewTypeCount() {
      return 1;
   }

   @Override
   public boolean isEmpty() {
      return false;
   }

   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      return null;
   }
}
