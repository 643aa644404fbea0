/*
 * Touch listener that dismisses the popup of the given lib3c_drop_days when a touch lands outside
 * it, masking the action so pointer bits cannot hide ACTION_OUTSIDE.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import lib3c.ui.widgets.lib3c_drop_days;

public class DropDaysTouchListener implements View.OnTouchListener { 
	public final lib3c_drop_days dropDays;
	
    public DropDaysTouchListener(lib3c_drop_days dropDays) {
		super();
		this.dropDays = dropDays;
	}

	@Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
    	// dismiss the days popup when touching outside of it
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_OUTSIDE && lib3c_drop_days.getPopup(dropDays) != null) {
            lib3c_drop_days.getPopup(dropDays).dismiss();
        }
        // Never consumes the event, so the view's own touch handling still runs.
        return false;
    }
}
