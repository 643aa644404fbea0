/*
 * Shows one widget preview per entry of the shared widget id list in a horizontal gallery, and
 * tracks which widget id is selected. The constructor makes sure lib3c_widget_base is initialized,
 * takes its id list, and starts a GalleryPreviewLoader with the list size. In the layout editor it
 * uses an empty list and loads nothing. Selection moved by the user goes through onItemSelected,
 * which tells the OnWidgetChangeListener only when the id really changes. setWidgetId moves the
 * selection from code with item selection callbacks detached.
 */
package lib3c.widgets.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;

import lib3c.widgets.lib3c_widget_base;

import unnamed.GalleryPreviewLoader;
import unnamed.WidgetGalleryAdapter;

@SuppressLint("InlinedApi")
public class lib3c_widgets_gallery extends Gallery implements AdapterView.OnItemSelectedListener {
	/**
	 * Preview views held by this gallery; releaseViews clears each one and then empties the list.
	 */
	public final ArrayList<lib3c_widgets_preview> previews = new ArrayList<>();
	public SpinnerAdapter widgetAdapter = new WidgetGalleryAdapter(this);
	/**
	 * Same list object as lib3c_widget_base.widgetIds, because only the reference is assigned, so
	 * changes made there are seen here; empty in edit mode.
	 */
	public final ArrayList<Integer> widgetIds;

	/**
	 * Last widget id seen as selected or set from code; starts at 0.
	 */
	public int widgetId;
	public Context widgetContext;
	public OnWidgetChangeListener widgetListener;


	public lib3c_widgets_gallery(Context context) {
		this(context, null, 0);
	}
	
	public lib3c_widgets_gallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    @SuppressWarnings("unchecked")
	public lib3c_widgets_gallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.widgetContext = context;

		previews.clear();
		if (isInEditMode()) {
			widgetIds = new ArrayList<>();
			return;
		}
		
		// make sure we know the widgets
		lib3c_widget_base.ensureInitialized(context);
		// ensureInitialized has to run first so this static list is ready before it is read.
		widgetIds = lib3c_widget_base.widgetIds;

		int count = widgetIds.size();
		new GalleryPreviewLoader(this, count, context).executeParallel();
	}

	public static ArrayList<lib3c_widgets_preview> getPreviews(lib3c_widgets_gallery gallery) {
		return gallery.previews;
	}

	public static SpinnerAdapter getWidgetAdapter(lib3c_widgets_gallery gallery) {
		return gallery.widgetAdapter;
	}

	public static int getCurrentWidgetId(lib3c_widgets_gallery gallery) {
		return gallery.widgetId;
	}

	public static ArrayList<Integer> getWidgetIds(lib3c_widgets_gallery gallery) {
		return gallery.widgetIds;
	}

	public static Context getWidgetContext(lib3c_widgets_gallery gallery) {
		return gallery.widgetContext;
	}
	
	public int getCurrentWidget() {
		try {
			// The selected item id is used as an index into widgetIds; any exception, such as an
			// index out of range, gives 0 instead.
			return widgetIds.get((int) getSelectedItemId());
		} catch (Exception e) {
			return 0;
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Example: with widgetIds [12, 40], selecting item 1 while widgetId is 12 stores 40 and
		// notifies the listener with 40; selecting the same item again does nothing.
		if (widgetId != getCurrentWidget()) {
			widgetId = getCurrentWidget();

			if (widgetListener != null)
				widgetListener.onWidgetChanged(this, getCurrentWidget());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public void setCurrentWidget(int widgetId) {
		// -1 is ignored and leaves the stored id and the selection unchanged.
		if (widgetId == -1)
			return;
		// The id is stored even when it is not in the list and the selection does not move.
		this.widgetId = widgetId;
		int size = widgetIds.size();
		if (size == 0)
			return;
		int i;
		// Linear search; the int operand unboxes the Integer, so ids are compared by value.
		// Example: for 40 in [12, 40], i becomes 1.
		for (i = 0; i < size; i += 1)
			if (widgetIds.get(i) == this.widgetId)
				break;
		if (i >= size)
			return;
		// Moves the selection only when it differs, with animation.
		if (getSelectedItemPosition() != i)
			setSelection(i, true);
	}
	
	public void releaseViews() {
		// The adapter is detached first so the gallery stops using the previews before their
		// widgets are cleared; null entries are skipped.
		setAdapter(null);
		for (lib3c_widgets_preview prev : previews)
			if (prev != null)
				prev.clearWidget();
		previews.clear();
	}

	public void reloadSelected() {
		// Assumes the selected view is a lib3c_widgets_preview; with no selection nothing is
		// reloaded.
		final lib3c_widgets_preview current = (lib3c_widgets_preview) getSelectedView();
		if (current != null)
			current.loadWidget();
	}
	
	public interface OnWidgetChangeListener {
		void onWidgetChanged(View parent, int widgetId);
	}

	public void setOnWidgetChangeListener(OnWidgetChangeListener listener) {
		widgetListener = listener;
	}

	public void setWidgetId(int appWidgetId) {
		if (this.widgetId != appWidgetId) {
			widgetId = appWidgetId;
			// The item selection listener is removed while the selection moves, then set back to
			// this gallery, even if another listener was set before.
			setOnItemSelectedListener(null);
			setCurrentWidget(widgetId);
			setOnItemSelectedListener(this);
		}
	}
}
