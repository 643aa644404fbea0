/*
 * Xposed entry point that, when the fixed package loads, hooks isXposedEnabled of the helper class
 * through that package's class loader with an XposedStatusHook.
 */
package lib3c.controls.xposed;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import unnamed.XposedStatusHook;

public class lib3c_xposed_enabled implements IXposedHookLoadPackage
{
	public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
    	if (lpparam.packageName.equals("ccc71.tm")) {
    		XposedHelpers.findAndHookMethod("lib3c.controls.xposed.lib3c_xposed_helper", lpparam.classLoader, 
    			"isXposedEnabled", new XposedStatusHook(this, lpparam));
    	}
	}
}
