/*
 * Implements the lifecycle hooks as no-ops: enabling, disabling, refreshing and resetting do
 * nothing, and isActive reports false for any context.
 */
package lib3c.ui;

import android.content.Context;

import unnamed.AppLifecycleHandler;

public class lib3c_boot implements AppLifecycleHandler {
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
