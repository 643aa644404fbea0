/*
 * Keeps one Xposed hook in line with configuration changes for the hooked package. onConfigChanges
 * looks the hook up by name and asks whether it is needed for its config path and the package. It
 * then hooks or unhooks accordingly. A hook counts as installed while its unhooks array is
 * non-null, and unhook clears that field so a later hook call installs it again.
 */
package unnamed;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import lib3c.controls.xposed.ilib3c_config_interface;
import lib3c.controls.xposed.lib3c_apps;
import lib3c.controls.xposed.lib3c_hook;

public class HookManager implements ilib3c_config_interface {
    public HookManager(lib3c_apps this_) {
    }

    private void hook(lib3c_hook hook) {
        if (hook.unhooks == null) {
            XposedBridge.log("Hooking: " + lib3c_apps.hookedPackage + " from " + hook.configPath);
            hook.unhooks = hook.hookInterface.hook();
        } else {
            if (hook.hookInterface.rehook()) {
                // already hooked: hook again only when the hook asks for it
                unhook(hook);
                // unhook has just set unhooks to null, so this call takes the first branch and the
                // recursion stops after one level.
                hook(hook);
            }
        }
    }

    private void unhook(lib3c_hook hook) {
        if (hook.unhooks != null) {
            XposedBridge.log("Unhooking: " + lib3c_apps.hookedPackage + " from " + hook.configPath);
            for (XC_MethodHook.Unhook unhook : hook.unhooks) {
                unhook.unhook();
            }
            hook.hookInterface.unhook();
            hook.unhooks = null;
        }
    }

    @Override
    public void onConfigChanges(String name) {
        lib3c_hook hook = lib3c_apps.hooks.get(name);
        if (lib3c_apps.hookedPackage.equals("android")) {
            XposedBridge.log("Package " + lib3c_apps.hookedPackage + " observer onConfigChanges (startProcessLocked) - hook = " + hook + " (" + name + ", " + lib3c_apps.hooks.size() + ")!!!");
        }

        // Names with no registered hook are ignored, apart from the log line above for the android
        // package.
        if (hook != null) {
            XposedBridge.log("Checking package " + lib3c_apps.hookedPackage + " from " + hook.configPath);

            if (hook.hookInterface.isRequired(hook.configPath, lib3c_apps.hookedPackage))
                hook(hook);
            else
                unhook(hook);
        }
    }
}
