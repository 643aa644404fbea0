package de.robv.android.xposed.callbacks;

/**
 * Stand-in for the Xposed framework API (outside code that cannot be had here), written from the
 * module's callers only: the package-load callback and the parameters it hands to the module.
 */
public final class XC_LoadPackage {
	private XC_LoadPackage() {
	}

	/**
	 * What the framework knows about a package being loaded. The caller playing the framework's
	 * part fills the fields.
	 */
	public static class LoadPackageParam {
		/** Name of the package being loaded. */
		public String packageName;
		/** Name of the process it is loaded in. */
		public String processName;
		/** Class loader of the package's code. */
		public ClassLoader classLoader;
	}
}
