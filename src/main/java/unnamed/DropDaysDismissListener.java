/*
 * Clears the popup held by the given lib3c_drop_days, setting it to null, once its popup window is
 * dismissed.
 */
package unnamed;

import android.widget.PopupWindow;

import lib3c.ui.widgets.lib3c_drop_days;

public class DropDaysDismissListener implements PopupWindow.OnDismissListener {
    public final lib3c_drop_days dropDays;

    public DropDaysDismissListener(lib3c_drop_days dropDays) {
        this.dropDays = dropDays;
    }

    @Override
    public void onDismiss() {
        lib3c_drop_days.setPopup(this.dropDays, null);
    }
}
