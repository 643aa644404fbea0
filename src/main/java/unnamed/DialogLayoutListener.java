/*
 * One-shot global-layout listener for a dialog's decor view. On the first layout pass it resizes
 * the window through ScalableDialogBuilder and unregisters itself. When a height ratio is set, it
 * also makes the list view and all its ancestors wrap their content, then asks for a new layout.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final ScalableDialogBuilder owner;
	public final Context context;
	public final AlertDialog dialog;

	public DialogLayoutListener(ScalableDialogBuilder owner, Context context, AlertDialog dialog) {
		this.owner = owner;
		this.context = context;
		this.dialog = dialog;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(16)
	@Override
	public void onGlobalLayout() {
		ScalableDialogBuilder.resizeWindowFor(owner, context, dialog);
		// Removing itself right after the resize makes it run once, not on every later layout
		// pass. Before API 16 only the older, deprecated method name exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			dialog.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
		else
			dialog.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
		View v = dialog.getListView();
		if ((v != null) && (ScalableDialogBuilder.getHeightRatio(owner) != 0.0f)) {
			// Climbs the parent chain until a parent is no longer a View, which ends the walk at
			// the view root.
			while (v != null) {
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				if (v.getParent() instanceof View) {
					v = (View) v.getParent();
				} else {
					v = null;
				}
			}
			dialog.getListView().requestLayout();
		}
	}
}
