/*
 * Pairs one hook handler with the config path built from the hooked package and key; unhooks stays
 * null until assigned.
 */
package lib3c.controls.xposed;

import de.robv.android.xposed.XC_MethodHook;

import java.util.Set;

public class lib3c_hook {
    public lib3c_hook(String hookedPackage, ilib3c_hook_interface hookInterface, String key) {
        this.hookInterface = hookInterface;
        configPath = lib3c_xposed_helper.getXposedConfig(null, hookedPackage, key);
    }

    public String configPath;
    public ilib3c_hook_interface hookInterface;
    public Set<XC_MethodHook.Unhook> unhooks;
}
