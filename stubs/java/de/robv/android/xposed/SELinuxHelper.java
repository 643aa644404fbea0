package de.robv.android.xposed;

import de.robv.android.xposed.services.BaseService;

/**
 * Stand-in for the Xposed framework API (outside code that cannot be had here), written from the
 * module's callers only. There is no SELinux policy between the module and the app data here, so
 * the data file service reads files directly.
 */
public final class SELinuxHelper {
	private static final BaseService appDataFileService = new BaseService();

	private SELinuxHelper() {
	}

	/**
	 * The service through which app data files are read.
	 */
	public static BaseService getAppDataFileService() {
		return appDataFileService;
	}
}
