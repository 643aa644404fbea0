/*
 * Xposed hook that passes each call's parameters to the app-nicer's renice method after the hooked
 * method returns.
 */
package unnamed;

import android.annotation.SuppressLint;

import de.robv.android.xposed.XC_MethodHook;

import lib3c.controls.xposed.lib3c_app_nicer;

public class AppNicerHook extends XC_MethodHook {
    public final lib3c_app_nicer appNicer;

    public AppNicerHook(lib3c_app_nicer appNicer) {
        this.appNicer = appNicer;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void afterHookedMethod(MethodHookParam param) {
        appNicer.renice(param);
    }
}
