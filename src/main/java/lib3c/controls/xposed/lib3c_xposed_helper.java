/*
 * Static helpers shared by the hooks and the app: the package name, the framework version, a
 * status method for the module to hook, config paths and config reading. getXposedConfig resolves
 * the xposed directory under a package's data folder and, where it can, creates it world-readable.
 * readConfig loads a config file as lines inside hooked processes, using the framework's data-file
 * service when available.
 */
package lib3c.controls.xposed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;

import de.robv.android.xposed.SELinuxHelper;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.services.BaseService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import lib3c.lib3c_2;

import unnamed.CommandSession;
import unnamed.CommonUtils2;

public class lib3c_xposed_helper
{
	public static String getPackageName()
	{
		return "ccc71.tm";
	}
	
	public static int getXposedVersion() {
		try {
			// The bridge call can throw where the framework is not active; the fallback returns
			// the bridge's version constant instead.
			return XposedBridge.getXposedVersion();
		}
		catch (Throwable ex) {
			return XposedBridge.XPOSED_BRIDGE_VERSION;
		}
	}
	
	public static int isXposedEnabled() {
		// Returns 0 as written; lib3c_xposed_enabled hooks this method inside the app's process.
		return 0;
	}
	
	public static String getXposedConfig(Context ctx, String packageName, String config) {
		String path;
		// There are three cases. An explicit package name resolves under the system data
		// directory, a context resolves under the caller's own data directory, and with neither
		// the path is fixed under the module's data directory. The first two create a missing
		// directory, and root-backed creation, chmod 755 and restorecon run only when a context is
		// given.
		if (packageName != null) {
			path = CommonUtils2.concat3(Environment.getDataDirectory() + "/data/", packageName, "/xposed");
			File xposedDir = new File(path);
			if (!xposedDir.exists()) {
				if (!xposedDir.mkdirs()) {
					if (ctx != null) {
						lib3c_2.makeDirectory(xposedDir.getPath());
						lib3c_2.chmodPath(true, false, "755", xposedDir.getPath());
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
							new CommandSession("restorecon " + xposedDir.getPath(), true).run(CommandSession.defaultTimeout);
					}
				}
			}
			else if (ctx != null) {
				lib3c_2.chmodPath(true, false, "755", xposedDir.getPath());
				lib3c_2.chmodPath(true, false, "755", xposedDir.getParent());
			}
			if (config == null)
				return path;
			else
				return CommonUtils2.concat3(path, "/", config);
		}
		if (ctx != null) {
			if (config == null)
				path = ctx.getApplicationInfo().dataDir+"/xposed";
			else
				path = ctx.getApplicationInfo().dataDir+"/xposed/"+config;
			File pathOnly = new File(path);
			File xposedDir = pathOnly.getParentFile();
			if (!xposedDir.exists()) {
				// Create the directory
				xposedDir.mkdirs();
				// Make it readable to the whole world
				if (!lib3c_2.chmodPath(CommandSession.rootAvailable, false, "755", xposedDir.getPath()))
					new CommandSession("chmod 755 " + xposedDir.getPath(), CommandSession.rootAvailable).run(CommandSession.defaultTimeout);
			}
			return path;
		}

		return CommonUtils2.concat("/data/data/lib3c.controls.xposed/xposed/", config);
	}
	
	public static String[] readConfig(File config) {
		String[] lines = null;
		if (config.exists()) {
			int attemps = 2;
			while (attemps-- > 0) {
				// Each of the two passes tries the data-file service on version 60 or above, then
				// the plain reader only if no lines are read yet. Each failure is logged and
				// followed by a 100 ms pause.
				boolean datafile = getXposedVersion() >= 60;
				if (datafile) {
					BaseService data = SELinuxHelper.getAppDataFileService();
					try {
						// Lines from the data-file service keep interior empty lines, while the
						// reader below drops every empty line.
						lines = new String(data.readFile(config.getPath())).split("\n");
					} catch (IOException e) {
						XposedBridge.log("Cannot access data file " + config.getPath() + ": " + e.getMessage());
						SystemClock.sleep(100);
					}
				}
				if (lines == null) {
					BufferedReader br = null;
					try {
						br = new BufferedReader(new FileReader(config), 20);
						String line;
						ArrayList<String> configList = new ArrayList<>();

						while ((line = br.readLine()) != null)
							if (line.length() != 0)
								configList.add(line);

						lines = configList.toArray(new String[0]);
					} catch (IOException e) {
						XposedBridge.log("Cannot load file " + config.getPath() + ": " + e.getMessage());
						SystemClock.sleep(100);
						lines = null;
					} finally {
						if (br != null) {
							try {
								br.close();
							} catch (Exception e) {
								// ignore close failures
							}
						}
					}
				}
			}
			// A missing or unreadable file yields an empty array, never null, so callers can
			// iterate the result directly.
			if (lines == null) {
				XposedBridge.log("Cannot load xposed configuration from file " + config.getPath());
				lines = new String[0];
			}
		}
		else {
			XposedBridge.log("No xposed configuration file " + config.getPath());
			lines = new String[0];
		}
		return lines;
	}
}
