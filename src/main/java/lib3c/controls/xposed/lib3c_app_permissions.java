/*
 * Hook handler that never applies: isRequired always returns false, hook returns null, which the
 * interface defines as failure, and getPermissions yields an empty array.
 */
package lib3c.controls.xposed;

import de.robv.android.xposed.XC_MethodHook;

import java.util.HashMap;
import java.util.Set;

/**
 * Code to harvest permissions used by a package
 */
public class lib3c_app_permissions implements ilib3c_hook_interface {

    public lib3c_app_permissions() {
        new HashMap<>();
    }

    public String[] getPermissions() {
        return new String[0];
    }

    @Override
    public boolean isRequired(String config_dir, String packageName) {
        return false;
    }

    @Override
    public Set<XC_MethodHook.Unhook> hook() {
        return null;
    }

    @Override
    public boolean rehook() {
        return false;
    }

    @Override
    public void unhook() {
    }
}
