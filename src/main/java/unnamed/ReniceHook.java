package unnamed;

import android.annotation.SuppressLint;

import de.robv.android.xposed.XC_MethodHook;

import lib3c.controls.xposed.lib3c_app_keep_alive;

/**
 * Xposed hook that hands each completed call of the hooked method to owner.sendKeepAlive.
 */
public class ReniceHook extends XC_MethodHook {
    public final lib3c_app_keep_alive owner;

    /**
     * Instantiates a new Renice hook.
     *
     * @param keepAlive the keep alive
     */
    public ReniceHook(lib3c_app_keep_alive keepAlive) {
        super();
        owner = keepAlive;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void afterHookedMethod(MethodHookParam param) {
        // Runs after the original method returned, so param already carries its result.
        owner.sendKeepAlive(param);
    }
}
