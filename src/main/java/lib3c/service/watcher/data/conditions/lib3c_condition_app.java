/*
 * Holds when the foreground package in the static running_app matches one of the packages in data.
 * data has the form packages:label, with packages joined by '+'. Without a colon, the whole string
 * is both the single package and the label. Example: "a.b+c.d:Foo" gives packages a.b and c.d and
 * a summary ending in Foo.
 */
package lib3c.service.watcher.data.conditions;

import android.content.Context;

import unnamed.AppUtils;
import unnamed.StringResources;

@SuppressWarnings("unused")
public class lib3c_condition_app extends lib3c_condition_string
{
    /**
     * Package name of the app currently in foreground.
     */
    public static String running_app = null;

    @Override
    public boolean isTrue() {
        // While running_app is unset the condition is false.
        if (running_app == null) return false;

        String[] packageNames = getPackageNames();
        if (packageNames == null) return false;

        for (String app2 : packageNames) {
            if (running_app.equals(app2)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getName(Context context) {
        return context.getString(StringResources.text_current_app);
    }

    public String getAppName(Context context) {
        // The label is the text after the first colon, or the whole of data when there is no
        // colon.
        if (data == null) return context.getString(StringResources.text_n_a);
        int pos = data.indexOf(":");
        if (pos == -1) return data;
        return data.substring(pos + 1);
    }

    @Override
    public String getSummary(Context context) {
        return getName(context) + ": " + getAppName(context);
    }

    @Override
    public boolean onBattery() {
        return false;
    }

    @Override
    public boolean onApp() {
        return true;
    }

    /**
     * Get package names to filter on
     * @return the package names
     */
    public String [] getPackageNames() {
        if (data == null) return null;
        int pos = data.indexOf(":");
        if (pos == -1) return new String[] { data };
        return AppUtils.split(data.substring(0, pos), '+');
    }
}
