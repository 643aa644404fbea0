package unnamed;

import android.content.Context;

/**
 * Lifecycle handler used when the app has no lib3c.ui.lib3c_boot: there is no feature to run at
 * boot, so it reports inactive and its hooks have nothing to do.
 */
public class DefaultBootHandler implements AppLifecycleHandler {
    @Override
    public void onEnable(Context context) {
    }

    @Override
    public void onDisable(Context context) {
    }

    @Override
    public void onRefresh(Context context) {
    }

    @Override
    public boolean isActive(Context context) {
        return false;
    }

    @Override
    public void onReset(Context context) {
    }
}
