package lib3c.controls.xposed;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.util.HashMap;

import unnamed.CommandSession;
import unnamed.CommonUtils2;
import unnamed.HookManager;

/**
 * Main class to run in all apps, this will check package name against configuration
 * and load the rules as needed
 */
public class lib3c_apps implements IXposedHookLoadPackage {
    public static String hookedPackage = null;
    public static lib3c_config_observer configObserver = null;

    /**
     * Keys used to identify hooks or groups of hooks:
     * (we can only pass one key to hook method, but for each given key
     *  we can have any number of underlying hooks).
     *
     * To add new modules to enable, this map must be configured
     */
    public static HashMap<String, lib3c_hook> hooks = new HashMap<>();
    private static final String at_nice_apps = "at_nice_apps";

    /**
     * Handle each package as it is loaded in the system, and call apps hook on them
     *
     * @param lpparam The package load parameter that has package name and class loader
     */
    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        if (lpparam.packageName == null)
            return;

        CommandSession.rootAvailable = false;

        XposedBridge.log(CommonUtils2.newBuilder("Loading package ").append(lpparam.packageName).append(" in process ").append(lpparam.processName).toString());

        if (hookedPackage == null) {
            // get package and process name
            hookedPackage = lpparam.packageName;
            ClassLoader loader = lpparam.classLoader;

            // Note: excluding system apps before adding the hooks
            if (hookedPackage.equals("android") || hookedPackage.equals("system")) {
            }
            else {
                // Add package-specific hooks
                hooks.put(at_nice_apps, new lib3c_hook(lpparam.packageName, new lib3c_app_nicer(), at_nice_apps));
            }

            // The configuration change observer handles all config hooks (the folder)
            configObserver = new lib3c_config_observer(lib3c_xposed_helper.getXposedConfig(null, lpparam.packageName, null), new HookManager(this));
            configObserver.process(hooks.keySet().toArray(new String[0]));
        } else {
            XposedBridge.log(CommonUtils2.appendPair(CommonUtils2.newBuilder("Package "), lpparam.packageName, " hook already loaded, skipping"));
        }
    }
}
