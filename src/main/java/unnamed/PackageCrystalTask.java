package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import lib3c.controls.xposed.lib3c_xposed_service;
import lib3c.lib3c_2;

/**
 * Crystalizes a package (disables it, so nothing of it can run) when it was stopped, with the
 * intent's force extra set, and thaws it (enables it again) when it is to start. Changing another
 * package's state needs root; without it nothing is changed. The service stops once done.
 */
public class PackageCrystalTask extends BackgroundThread {
    /**
     * Constructor, the thread starts at once. The arguments travel as the payload, which is set
     * before the thread starts.
     * @param service the Xposed service, stopped when done
     * @param intent the service intent holding the force extra
     * @param packageName the package to crystalize or thaw
     * @param context the application context
     */
    public PackageCrystalTask(lib3c_xposed_service service, Intent intent, String packageName, Context context) {
        super(new Object[] { service, packageName, intent.getBooleanExtra(lib3c_xposed_service.forceExtraKey, false), context });
    }

    @Override
    public void runThread() {
        Object[] args = (Object[]) payload;
        lib3c_xposed_service service = (lib3c_xposed_service) args[0];
        String packageName = (String) args[1];
        boolean crystalize = (Boolean) args[2];
        Context context = (Context) args[3];
        try {
            if (!CommandSession.rootAvailable) {
                Log.w("3c.xposed", "Cannot " + (crystalize ? "crystalize " : "thaw ") + packageName + ": no root");
            }
            else if (FileUtilsHelper.getAppInfo(context, packageName) != null) {
                ArrayList<String> ret = lib3c_2.runCommand(true, (crystalize ? "pm disable " : "pm enable ") + AppUtils.escapeShell(packageName));
                if (ret == null) {
                    Log.e("3c.xposed", "Failed to " + (crystalize ? "crystalize " : "thaw ") + packageName);
                }
            }
        } finally {
            service.stopSelf();
        }
    }
}
