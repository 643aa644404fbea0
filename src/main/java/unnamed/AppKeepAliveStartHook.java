package unnamed;

import android.annotation.SuppressLint;

import de.robv.android.xposed.XC_MethodHook;

import lib3c.controls.xposed.lib3c_app_keep_alive;

/**
 * Xposed hook on an activity's start that hands each completed call to the keep-alive, so the
 * process is kept alive again whenever one of its screens comes back.
 */
public class AppKeepAliveStartHook extends XC_MethodHook {
    public final lib3c_app_keep_alive keepAlive;

    public AppKeepAliveStartHook(lib3c_app_keep_alive keepAlive) {
        this.keepAlive = keepAlive;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void afterHookedMethod(MethodHookParam param) {
        keepAlive.sendKeepAlive(param);
    }
}
