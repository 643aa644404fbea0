package lib3c.controls.xposed;

import de.robv.android.xposed.XC_MethodHook;

import java.util.Set;

/**
 * Interface with necessary methods to hook methods in packages
 */
public interface ilib3c_hook_interface {
    /**
     * Check if package hook required, based on a simple config match for example
     * This function may also read the app configuration to see if we need to do something
     *
     * @param config_dir The path of the config file to read
     * @param package_name The name of the package (already known) in case it can be multiple packages
     *
     * @return true if required, or false if not even needed (no use to read the resources or the code of that app)
     */
    boolean isRequired(String config_dir, String package_name);

    /**
     * Hook the content (called when we know it was required)
     *
     * @return Set of unhooks for the hook, or null if failed, or empty set if nothing hooked
     */
    Set<XC_MethodHook.Unhook> hook();

    /**
     * Try re-hooking using alternate method (called when no hook occurred with default hook)
     *
     * @return true if rehook OK
     */
    boolean rehook();

    /**
     * Unhook using cached Unhooks from previous hooks
     */
    void unhook();
}
