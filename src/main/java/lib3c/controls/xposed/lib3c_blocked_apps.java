/*
 * Block-list API that keeps no state: every query reports nothing controllable or blocked,
 * getBlocked returns an empty array, resetConfig and readConfig report success, and the other
 * methods do nothing.
 */
package lib3c.controls.xposed;

import android.content.Context;

public class lib3c_blocked_apps {
    /**
     * The context argument is not stored.
     */
    public lib3c_blocked_apps(Context context) {

    }

    public boolean isControllable(String comp) {
        return false;
    }

    public boolean resetConfig() {
        return true;
    }

    public boolean readConfig() {
        return true;
    }

    public String[] getBlocked(String comp) {
        return new String[0];
    }

    public void blockApp(String component, String match) {

    }

    public boolean isBlocked(String component, String match) {
        return false;
    }

    public void unblockApp(String component, String match) {

    }

    public void writeConfig() {

    }

    public void restoreAppConfigs() {

    }
}
