package unnamed;

import android.annotation.SuppressLint;

import de.robv.android.xposed.XC_MethodHook;

import lib3c.controls.xposed.lib3c_app_keep_alive;

/**
 * Xposed hook that hands each call's parameters to the keep-alive broadcast once the hooked method
 * returns.
 */
public class AppKeepAliveHook extends XC_MethodHook {
    public final lib3c_app_keep_alive keepAlive;

    public AppKeepAliveHook(lib3c_app_keep_alive keepAlive) {
        this.keepAlive = keepAlive;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void afterHookedMethod(MethodHookParam param) {
        keepAlive.sendKeepAlive(param);
    }
}
