package unnamed;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import lib3c.controls.xposed.lib3c_xposed_enabled;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * Xposed hook on lib3c_xposed_helper.isXposedEnabled() in the app's own process. The method
 * itself answers 0 (not enabled); once the module is active, the hook makes it answer the
 * running Xposed version instead.
 */
public class XposedStatusHook extends XC_MethodHook {
    public final lib3c_xposed_enabled owner;
    public final XC_LoadPackage.LoadPackageParam loadParam;

    public XposedStatusHook(lib3c_xposed_enabled owner, XC_LoadPackage.LoadPackageParam loadParam) {
        this.owner = owner;
        this.loadParam = loadParam;
    }

    @Override
    public void afterHookedMethod(MethodHookParam param) {
        param.setResult(lib3c_xposed_helper.getXposedVersion());
    }
}
