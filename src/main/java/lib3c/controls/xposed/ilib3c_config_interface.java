package lib3c.controls.xposed;

/**
 * Interface for config changes handlers
 */
public interface ilib3c_config_interface {
    /**
     * Handle config changes
     *
     * @param path The name of the config that changed
     */
    void onConfigChanges(String path);
}
