package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * Stand-in for the Xposed framework API (outside code that cannot be had here), written from the
 * module's callers only. A module class that implements it is told about each package the
 * framework loads.
 */
public interface IXposedHookLoadPackage {
	/**
	 * Called once for each package loaded in a process, before its own code runs.
	 *
	 * @param lpparam the package name, process name and class loader of the loaded package
	 */
	void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam);
}
