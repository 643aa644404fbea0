/*
 * Holds the preview of one home-screen widget inside a horizontal LinearLayout that contains a
 * vertical container. widgetId -1 means no widget: loadWidget then does nothing. setWidgetId
 * reloads only when the id changes, by running a PreviewTask with the application context.
 * clearWidget resets the id and removes every child view. disableFocus walks a whole view tree so
 * the views in it take neither focus nor clicks.
 */
package lib3c.widgets.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.PreviewTask;

@SuppressLint("InlinedApi")
public class lib3c_widgets_preview extends LinearLayout {
	public int widgetId = -1;
	public LinearLayout container;

	public lib3c_widgets_preview(Context context) {
		this(context, null);
	}

	public lib3c_widgets_preview(Context context, AttributeSet attrs) {
		super(context, attrs);

		container = new LinearLayout(context);

		// vertical container, 90dp high
		int minHeight = (int) (90 * getContext().getResources().getDisplayMetrics().density);
		// 90dp turned into pixels; at density 2.0 this is 180 px. Weight 1 and centered gravity
		// apply inside this horizontal layout.
		LinearLayout.LayoutParams args = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, minHeight);
		args.gravity = Gravity.CENTER;
		args.weight = 1;
		container.setOrientation(LinearLayout.VERTICAL);
		this.addView(container, args);
	}

	public static int getWidgetId(lib3c_widgets_preview preview) {
		return preview.widgetId;
	}

	public static LinearLayout getContainer(lib3c_widgets_preview preview) {
		return preview.container;
	}

	public static void disableFocusOf(lib3c_widgets_preview preview, View view) {
		preview.disableFocus(view);
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
		widgetId = -1;
	}

	public void loadWidget() {
		// -1 means no widget is assigned, so there is nothing to load.
		if (widgetId == -1)
			return;

		Context context = getContext().getApplicationContext();

		new PreviewTask(this, context).executeUI();
	}

	public void clearWidget() {
		widgetId = -1;

		// This also removes the container added in the constructor.
		removeAllViews();
	}

    /**
     * Recursive: every descendant of a ViewGroup is also made non-focusable and non-clickable.
     */
    public final void disableFocus(View view) {
        view.setFocusable(false);
        view.setClickable(false);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0 ; i < count ; i++)
            	disableFocus(viewGroup.getChildAt(i));
        }
    }

	public void setWidgetId(int appWidgetId) {
		// Reloads only when the id changes, so setting the same id twice starts one task.
		if (widgetId != appWidgetId) {
			widgetId = appWidgetId;
			loadWidget();
		}
	}
}
