package lib3c.controls.xposed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import lib3c.lib3c_2;

import unnamed.FileUtilsHelper;
import unnamed.ResultListener;
import unnamed.CommandSession;
import unnamed.FileFactory;
import unnamed.CommonUtils2;
import unnamed.ConfirmDialog;
import unnamed.StorageFile;
import unnamed.XposedCheckTask;

/**
 * @brief Main configuration class for Xposed configs, can add, check, remove, etc...
 */
public class lib3c_controls_xposed {
    public Context context;
    public String configName; // In package-name directories, config file name
    public String configPath; // Full path to this controls configuration
    public String header = null;
    public static boolean xposedOk = false;

    /**
     * Constructor with directory name if we use a subdirectory
     *
     * @param context The context
     * @param dirName The name of the sub-directory
     */
    public lib3c_controls_xposed(Context context, String dirName) {
        this.context = context.getApplicationContext();
        configPath = lib3c_xposed_helper.getXposedConfig(context, null, dirName);
        configName = new File(configPath).getName();
    }

    /**
     * Constructor with directory name if we use a subdirectory
     *
     * @param context The context
     * @param dirName The name of the sub-directory
     * @param header The configuration header to put at the start of the config
     */
    public lib3c_controls_xposed(Context context, String dirName, String header) {
        this(context, dirName);
        this.header = header;
    }

    /**
     * Write all the apps to the config file (will remove any existing value)
     *
     * @param apps the app lines to add to the configuration
     *
     * @return true if written successfully
     */
    private boolean writeConfig(String[] apps) {
        // clean the apps, write them back
        StringBuilder config = new StringBuilder();
        int count = 0;
        for (String app : apps) {
            if (app != null && app.length() != 0) {
                config.append(app);
                config.append("\n");
                count += 1;
            }
        }
        if (header != null) {
            config.insert(0, header + "\n");
        }
        if (config.length() != 0) {
            int uid = context.getApplicationInfo().uid;

            // write config file
            if (lib3c_2.fileExists(configPath))
                lib3c_2.removePath(false, configPath);
            lib3c_2.writeLineToFile(config.toString(), configPath);

            //  set perms on config file
            lib3c_2.chmodPath(true, false, "666", configPath);
            lib3c_2.chownPathIds(true, false, uid, uid, configPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (CommandSession.rootAvailable) {
                    lib3c_2.restoreContext(false, configPath);
                }
            }
            // copy the config to the system configuration folder
            if (CommandSession.rootAvailable) {
                String system_config = lib3c_xposed_helper.getXposedConfig(context, "android", configName);
                lib3c_2.copyPath(false, configPath, system_config);
                lib3c_2.chmodPath(true, false, "644", system_config);
                lib3c_2.chownPathIds(true, false, 1000, 1000, system_config);
            }
        }
        else {
            lib3c_2.removePath(false, configPath);
        }

        // check we have the right number of apps in the configuration
        String[] test = FileFactory.readFileLines(configPath);
        boolean result = test.length == count + (header != null ? 1 : 0);

        // update the Xposed service, if required
        if (result) lib3c_logcat_receiver.updateServiceEnableState(context);

        return result;
    }

    /**
     * @brief Add application to configuration
     *
     * @param apps The names of the application packages
     *
     * @return true if application package was added successfully
     */
    public boolean addApp(String[] apps) {
        return addApp(apps, null);
    }

    /**
     * @brief Add sub-application (process) to configuration
     *
     * @param apps The names of the application packages
     * @param process The name of the process to add to the application (null for all)
     *
     * @return true if application package was added successfully
     */
    @SuppressWarnings("SameParameterValue")
    @SuppressLint("SdCardPath")
    public boolean addApp(String[] apps, String process) {
        if (CommandSession.rootAvailable) {
            for (String app : apps) {
                ApplicationInfo app_info = FileUtilsHelper.getAppInfo(context, app);
                int uid = app_info == null ? 0 : app_info.uid;
                StorageFile dir = FileFactory.createFileFromPath(lib3c_xposed_helper.getXposedConfig(context, app, null));
                if (!dir.exists()) {
                    lib3c_2.makeDirectory(dir.getPath());
                    lib3c_2.chmodPath(true, false, "777", dir.getPath());
                    if (uid != 0)
                        lib3c_2.chownPathIds(true, false, uid, uid, dir.getPath());
                }
                String file = lib3c_xposed_helper.getXposedConfig(context, app, configName);
                String line;
                if (header != null)
                    line = CommonUtils2.appendPair(new StringBuilder(), header, "\n");
                else
                    line = "";
                if (process != null)
                    line += CommonUtils2.concat3(app, ":", process);
                else
                    line += app;
                lib3c_2.writeLineToFile(line, file);
                lib3c_2.chmodPath(true, false, "644", file);
                if (uid != 0)
                    lib3c_2.chownPathIds(true, false, uid, uid, file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    lib3c_2.restoreContext(false, file);
            }
        }

        // remove the lines we're adding
        String[] lines = FileFactory.readFileLines(configPath);

        //  and write the lines to the config
        int len = lines.length;
        int count = apps.length;
        ArrayList<String> result = new ArrayList<>(len + 1 + count);
        for (String app : apps) {
            // search the original lines for that app
            String key = process != null ? CommonUtils2.concat(app, ":") : app;
            boolean add = true;
            for(int i = header != null ? 1 : 0; i < len; i++) {
                if (lines[i] == null)
                    continue;
                if (process == null) {
                    if (lines[i].equals(key)) {
                        add = false;
                        break;
                    }
                }
                else if (lines[i].startsWith(key) || lines[i].equals(app)) {
                    lines[i] = null;
                    break;
                }
            }

            if (add) {
                if (process != null)
                    result.add(key + process);
                else
                    result.add(key);
            }
        }
        for(int i = header != null ? 1 : 0; i < len; i++) {
            if (lines[i] != null)
                result.add(lines[i]);
        }

        return writeConfig(result.toArray(new String[0]));
    }

    /**
     * Remove each array of packages to xposed hooks directories
     *
     * @param apps the app to remove
     *
     * @return true if package was removed successfully
     */
    @SuppressLint("SdCardPath")
    public boolean removeApp(String[] apps) {
        for (String app : apps) {
            // remove files within app-specific folders
            String appFile = lib3c_xposed_helper.getXposedConfig(context, app, configName);
            lib3c_2.removePath(false, appFile);
        }

        StorageFile file_in_config = FileFactory.createFileFromPath(configPath);
        boolean result;
        if (file_in_config.exists()) {
            // read all the apps from the file
            String[] lines = FileFactory.readFileLines(file_in_config.getPath());
            int len = lines.length;
            if (header != null) {
                lines[0] = null;
            }
            for (String app : apps) {
                String forProc = CommonUtils2.concat(app, ":");
                for (int i = header != null ? 1 : 0; i < len; i++) {
                    if (lines[i] == null)
                        continue;
                    if (lines[i].startsWith(forProc) || lines[i].equals(app))
                        lines[i] = null;
                }
            }

            result = writeConfig(lines);
        }
        else {
            result = true;

            // update the Xposed service, if required
            if (result) lib3c_logcat_receiver.updateServiceEnableState(context);
        }

        return result;
    }

    /**
     * Restore all application configs
     */
    public void restoreAppConfigs() {
        StorageFile dir = FileFactory.createFileFromPath(lib3c_xposed_helper.getXposedConfig(context, "android", null));
        if (!dir.exists()) {
            lib3c_2.makeDirectory(dir.getPath());
        }
        lib3c_2.chmodPath(true, false, "777", dir.getPath());

        // copy the config to the system configuration folder
        lib3c_2.copyPath(false, configPath, lib3c_xposed_helper.getXposedConfig(context, "android", configName));
        lib3c_2.chmodPath(true, false, "644", lib3c_xposed_helper.getXposedConfig(context, "android", configName));
        lib3c_2.restoreContext(false, lib3c_xposed_helper.getXposedConfig(context, "android", configName));

        // read all the apps from the file
        String[] lines = FileFactory.readFileLines(configPath);
        if (lines != null && lines.length > 0) {
            // discard header, of any
            if (header != null) {
                lines = Arrays.copyOfRange(lines, 1, lines.length);
            }

            // set read flags on all configs, and chmod right
            for (String line : lines) {
                String app = line.split(":")[0];
                ApplicationInfo app_info = FileUtilsHelper.getAppInfo(context, app);
                int uid = app_info != null ? app_info.uid : 0;
                // set mode to 777 so we can write to the config folder
                StorageFile appDir = FileFactory.createFileFromPath(lib3c_xposed_helper.getXposedConfig(context, app, null));
                if (!appDir.exists()) {
                    lib3c_2.makeDirectory(appDir.getPath());
                }
                lib3c_2.chmodPath(true, false, "777", appDir.getPath());
                if (uid != 0)
                    lib3c_2.chownPathIds(true, false, uid, uid, appDir.getPath());
                String file = lib3c_xposed_helper.getXposedConfig(context, app, configName);
                lib3c_2.writeLineToFile((header != null ? CommonUtils2.appendPair(new StringBuilder(), header, "\n") : "") + line, file);
                // set final mode
                lib3c_2.chmodPath(true, false, "644", file);
                if (uid != 0)
                    lib3c_2.chownPathIds(true, false, uid, uid, file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    lib3c_2.restoreContext(false, file);
                }
            }
        }
    }

    /**
     * Check if an application is controlled by config or not
     *
     * @param app The application package
     * @param includeProc Include process specifiers (i.e. return true if only a process is controlled)
     *
     * @return true if the application is controlled
     */
    public boolean isControlled(String app, boolean includeProc) {
        StorageFile file_in_config = FileFactory.createFileFromPath(configPath);
        if (file_in_config.exists()) {
            String[] lines = FileFactory.readFileLines(file_in_config.getPath());
            if (includeProc)
                app = CommonUtils2.concat(app, ":");
            for (String line : lines) {
                if (line == null)
                    continue;
                if (includeProc) {
                    // search for lines starting with the package and a process specifier
                    if (line.startsWith(app))
                        return true;
                }
                else {
                    // search for apps with that package name
                    if (line.equals(app))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * @brief Check the required Xposed version, also accepting a working logcat service
     */
    public void xposed_min_version_no_log(Activity activity, int version) {
        xposed_min_version(activity, version, true);
    }

    /**
     * @brief Enable Xposed, bring help if not installed (for Xposed classes/functions that likely exist)
     *
     * @param activity The calling activity
     * @param version The version we need to run Xposed
     *
     * @return true if required version of Xposed is installed and enabled
     */
    @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
    public boolean xposed_min_version(Activity activity, int version) {
        return xposed_min_version(activity, version, false);
    }

    /**
     * @brief Check if Xposed is required and show a warning otherwise
     *
     * @param activity The calling activity
     * @param version   The version we need to run Xposed
     * @param allowLogcat true to accept a working logcat service instead of Xposed
     *
     * @return true if no warning was needed
     */
    @SuppressLint("StringFormatInvalid")
    private boolean xposed_min_version(Activity activity, int version, boolean allowLogcat) {
        if (version <= 0) return true;
        if (lib3c_xposed_helper.isXposedEnabled() >= version) return true;
        if (allowLogcat) {
            lib3c_logcat_service log_service = new lib3c_logcat_service();
            if (log_service.logcatOK(activity))
                return true;
        }
        new ConfirmDialog(
                activity,
                activity.getString(R.string.text_enable_xposed_warning, activity.getString(R.string.app_name)),
                null, false, false);
        return false;
    }

    /**
     * @brief Test if Xposed has been installed
     *
     * @return true if Xposed is installed
     */
    public boolean xposed_public_installed() {
        ApplicationInfo info = FileUtilsHelper.getAppInfo(context, "de.robv.android.xposed.installer");
        if (info != null)
            return true;
        info = FileUtilsHelper.getAppInfo(context, "pro.burgerz.wsm.manager");
        if (info != null)
            return true;
        info = FileUtilsHelper.getAppInfo(context, "com.solohsu.android.edxp.manager");
        return info != null;
    }

    public void checkXposedOK(final Activity activity, final ResultListener onXposedResult) {
        checkXposedOK(activity, onXposedResult, false, false);
    }

    public void checkXposedOrLogOK(final Activity activity, final ResultListener onXposedResult) {
        checkXposedOK(activity, onXposedResult, false, true);
    }

    @SuppressLint("StaticFieldLeak")
    public void checkXposedOK(final Activity activity,final ResultListener onXposedResult,
                                     final boolean hidden,final boolean allowLogcat) {
        if (xposedOk) {
            if (onXposedResult != null) {
                onXposedResult.onResult(true);
            }
            return;
        }

        new XposedCheckTask(this, hidden, activity, allowLogcat, onXposedResult).executeUI();
    }
}
