package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import lib3c.notifications.activities.lib3c_notification_packs;

/**
 * Highlights an icon pack row while it is pressed. The touch is not consumed, so the row's
 * click listener still gets the click.
 */
public class PackTouchListener implements View.OnTouchListener {
    public final lib3c_notification_packs packs;

    public PackTouchListener(lib3c_notification_packs packs) {
        this.packs = packs;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Same highlighted look as the selected drawer entry
                v.setBackgroundColor(0x80808080);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        return false;
    }
}
