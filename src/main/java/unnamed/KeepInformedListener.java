/*
 * Single shared checkbox listener that stores the inverse of the checkbox in lib3c_versioning's
 * keep-informed setting: checked turns it off, unchecked turns it on.
 */
package unnamed;

import android.widget.CompoundButton;

import lib3c.ui.settings.activities.lib3c_versioning;

public final class KeepInformedListener implements CompoundButton.OnCheckedChangeListener {
    public static final KeepInformedListener INSTANCE;

    private KeepInformedListener() {
    }

    static {
        INSTANCE = new KeepInformedListener();
    }

    @Override
    public final void onCheckedChanged(CompoundButton killAll, boolean isChecked) {
        lib3c_versioning.setKeepInformed(!isChecked);
    }
}
