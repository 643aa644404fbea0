/*
 * Names the settings activity class as the service class and the preference headers XML as the
 * type; launch ignores its arguments and does nothing.
 */
package lib3c.ui;

import android.content.Context;

import ccc71.pmw2.pro.R;
import ccc71.pmw2.settings;

import unnamed.Marker3;
import unnamed.ReceiverSpec;
import unnamed.ReportMailer;

public class lib3c_ui_settings implements ReceiverSpec {
    @Override
    public Class<?> getServiceClass() {
        return settings.class;
    }

    @Override
    public int getType() {
        return R.xml.at_hcs_headers;
    }

    @Override
    public void launch(Context context, ReportMailer mailer, String message, Marker3 log) {
    }
}
