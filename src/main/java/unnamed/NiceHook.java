/*
 * Xposed method hook that passes each call's parameters to lib3c_app_nicer.renice after the hooked
 * method has run.
 */
package unnamed;

import android.annotation.SuppressLint;

import de.robv.android.xposed.XC_MethodHook;

import lib3c.controls.xposed.lib3c_app_nicer;

public class NiceHook extends XC_MethodHook {
    private final lib3c_app_nicer nicer;

    public NiceHook(lib3c_app_nicer app_nicer) {
        nicer = app_nicer;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void afterHookedMethod(MethodHookParam param) {
        nicer.renice(param);
    }
}
