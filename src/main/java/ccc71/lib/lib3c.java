package ccc71.lib;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class lib3c {

    public static String suVersion = null;
    private static boolean rootDenied = false;
    private static int rootAttemptsLeft = 5;

    static {

        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                System.loadLibrary("selinux");
            }
            System.loadLibrary("lib3c");
        }
        catch (Throwable ex) {
            Log.w("3CLIB", "Cannot load 3C library", ex);
        }
    }

    /**
     * Check if the library is correctly loaded.
     *
     * @return true if the library is OK.
     */
    @SuppressWarnings("ConstantConditions")
    public static boolean isLibOk() {
        try {
            if (iamok() == 0) return true;
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Library is not ok");
        }
        return false;
    }

    /**
     * Request root access.
     *
     * @param ctx the calling context to get the app install location.
     * @return true if we have root access.
     */
    public static synchronized boolean requestRoot(Context ctx) {
        if (ctx == null)
            return true; // use this to bypass because of clashes in widgets using this in onUpdate

        /*
         * If the lib is not OK, then we'll not get any root.
         */

        if (!isLibOk()) return false;

        /*
         * Check if we already have root access
         */

        try {
            boolean rc = (rootok() == 0);
            if ((!rc || suVersion == null) && rootAttemptsLeft-- > 0) {
                if (LibApplication.debug)
                    Log.w("3CLIB", "Trying to gain root access, remaining attempts: " + rootAttemptsLeft, new Exception());
                String binary = findBinary("su");
                String basedir = ctx.getApplicationInfo().nativeLibraryDir;
                String libfinder = "liblib3c.so";
                int sdk = Build.VERSION.SDK_INT;
                startRootShell(binary, basedir, libfinder, sdk);
                rc = (rootok() == 0);
                if (rc) {
                    ArrayList<String> data = runmulti("run " + findBinary("su") + " -v");
                    if (data == null || data.size() == 0) {
                        if (LibApplication.debug)
                            Log.e("3CLIB", "SU failed to report version");
                        suVersion = "Unavailable";
                        rootDenied = true;
                    }
                    else {
                        int ii = 0;
                        while (data.get(ii).contains("WARNING") && data.size() > ii + 1)
                            ii++;
                        suVersion = data.get(ii);
                        if (LibApplication.debug)
                            Log.v("3CLIB", "SU version: " + suVersion);
                        if (suVersion.contains("Permission denied") || suVersion.contains("Segmentation fault"))
                            rootDenied = true;
                    }
                    rc = (rootok() == 0);
                    if (rc) {
                        // Reset our attempt rate on success
                        rootAttemptsLeft = 5;
                        if (LibApplication.debug) Log.w("3CLIB", "Got root access, resetting attemps");
                    }
                }
            }
            return rc;
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Library is not ok");
        }
        return false;
    }

    /**
     * Get real path of a file.
     *
     * @param ctx        the calling context to get the app install location.
     * @param needsRoot  true if we definitely need to get root access to get the real path.
     * @param filePath   the path of the file.
     * @return the real path of the file.
     */
    public static String getRealPath(Context ctx, boolean needsRoot, String filePath) throws IOException {
        if (filePath == null) return null;

        String out = null;

        if (needsRoot && requestRoot(ctx)) {
            /*
             * Resolve the path through the root shell.
             */

            try {
                out = run("realpath " + filePath);
                if (out != null && out.length() == 0) return filePath;
            }
            catch (Throwable ex) {
                if (LibApplication.debug)
                    Log.w("3CLIB", "Failed to get realpath of " + filePath, ex);
            }
        }
        else {
            try {
                out = nativereadlink(filePath);
            }
            catch (Throwable ex) {
                if (LibApplication.debug)
                    Log.w("3CLIB", "Failed to get realpath of " + filePath, ex);
                out = new File(filePath).getCanonicalPath();
            }
        }

        return out;
    }

    /**
     * Native chmod.
     *
     * @param recursive  1 to apply recursively, 0 otherwise.
     * @param mode       the octal string of the mode to apply.
     * @param pathname   the path to modify.
     * @return the result of the operation.
     */
    private static native int nativechmod(int recursive,  String mode, String pathname);


    /**
     * Change file access permissions.
     * This function by default tries to avoid needing root, starting a shell, etc.
     * The "needsRoot" boolean can be used to make sure the worst case scenario
     * is used though.
     *
     * @param ctx        the calling context to get the app install location.
     * @param needsRoot  if true, will force the use of a root shell.
     * @param recursive  if true will propagate attributes to all files and folders under path
     * @param mode       the octal string of the mode to apply.
     * @param pathname   the path to modify.
     * @return true on success.
     */
    public static boolean chmod(Context ctx, boolean needsRoot, boolean recursive, String mode, String pathname) {
        try {
            if (needsRoot && requestRoot(ctx)) {
                String cmd = "chmod " + (recursive ? "r" : "") + mode + " " + pathname;
                String res = run(cmd);
                return (res != null && res.length() > 0 && res.charAt(0) == '1');
            }
            else {
                int rc = nativechmod((recursive ? 1 : 0), mode, pathname);
                return (rc != 0);
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to rootChmod " + pathname, ex);
        }
        return false;
    }

    /**
     * Chown by UID and GID, always requires root.
     *
     * @param ctx      the calling context to get the app install location.
     * @param uid      the chown user.
     * @param gid      the chown group.
     * @param pathname the path to modify.
     * @return true on success.
     */
    public static boolean chownIds(Context ctx, int uid, int gid, String pathname) {
        return chown(ctx, true, false, String.valueOf(uid), String.valueOf(gid), pathname);
    }


    /**
     * Native chown 
     *
     * @param recurse  1 to chown recursively, 0 otherwise.
     * @param user     the chown user.
     * @param group    the chown group.
     * @param pathname the path to modify.
     * @return the result of the operation.
     */
    private static native int nativechown(int recurse, String user, String group, String pathname);

    /**
     * Change file user and group ownership.
     * This function by default tries to avoid needing root, starting a shell, etc.
     * The "needsRoot" boolean can be used to make sure the worst case scenario
     * is used though.
     *
     * @param ctx        the calling context to get the app install location.
     * @param needsRoot  if true, will force the use of a root shell.
     * @param recursive  if true will propagate attributes to all files and folders under path
     * @param user       the chown user.
     * @param group      the chown group.
     * @param pathname   the path to modify.
     * @return true on success.
     */
    public static boolean chown(Context ctx, boolean needsRoot, boolean recursive, String user, String group, String pathname) {
        if (needsRoot && requestRoot(ctx)) {
            try {
                String cmd = "chown " + (recursive ? "r " : "") + user + " " + group + " " + pathname;
                String res = run(cmd);
                return (res != null && res.length() > 0 && res.charAt(0) == '1');
            }
            catch (Throwable ex) {
                if (LibApplication.debug)
                    Log.w("3CLIB", "Failed to rootChmod " + pathname, ex);
            }
        }
        else {
            int r = (recursive ? 1 : 0);
            try {
                int rc = nativechown(r, user, group, pathname);
                return (rc != 0);
            }
            catch (Throwable ex) {
                if (LibApplication.debug)
                    Log.w("3CLIB", "Failed to chown " + pathname, ex);
            }
        }
        return false;
    }

    /**
     * Native list folder.
     *
     * @param recurse true to recursively parse folders.
     * @param path the directory path to parse.
     * @return a list with one line per file.
     */
    private static synchronized native ArrayList nativels(boolean recurse, String path);

    /**
     * List folder contents.
     *
     * @param ctx        the calling context to get the app install location.
     * @param needsRoot  if true, will use a root shell.
     * @param path the directory path to parse.
     * @return a list with one line per file.
     */
    public static ArrayList listDir(Context ctx, boolean needsRoot, String path) {
        try {
            if (needsRoot && requestRoot(ctx)) {
                ArrayList out = runmulti("ls " + path);
                return out;
            }
            else {
                return nativels(false, path);
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to get ls of " + path, ex);
        }
        return null;
    }

    /**
     * Reboot the device, always requires root access.
     *
     * @param ctx the calling context to get the app install location.
     * @param reason the reason for the device to restart, blank for default reasons.
     * @return true on success.
     */
    public static boolean reboot(Context ctx, String reason) {
        try {
            if (requestRoot(ctx)) {
                if (reason == null) reason = "";
                String res = run("reboot " + reason);
                return (parseLong(res, 1) == 0);
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to reboot " + reason, ex);
        }
        return false;
    }

    /**
     * Change SE Linux label for a file.
     *
     * @param ctx       the calling context to get the app install location.
     * @param recursive the recurse into folders option.
     * @param label the SE-Linux label to apply.
     * @param file  the path to modify.
     * @return true on success.
     */
    public static boolean chcon(Context ctx, boolean recursive, String label, String file) {
        try {
            if (requestRoot(ctx)) {
                String cmd = "chcon " + (recursive ? "r " : "") + label + " " + file;
                String res = run(cmd);
                return (res != null && res.length() > 0  && res.charAt(0) == '0');
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to root chcon " + file, ex);
        }
        return false;
    }

    /**
     * Fix the SE-Linux label of a file.
     *
     * @param ctx  the calling context to get the app install location.
     * @param file the path to modify.
     * @return true on success.
     */
    public static boolean restorecon(Context ctx, String file) {
        try {
            if (requestRoot(ctx)) {
                String cmd = "restorecon " + file;
                ArrayList<String> res = runmulti(cmd);
                return (res != null && res.size() > 0 && res.get(res.size() - 1).length() != 0 && res.get(res.size() - 1).charAt(0) == '0');
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to root restorecon " + file, ex);
        }
        return false;
    }

    /**
     * Make a directory.
     *
     * @param ctx  the calling context to get the app install location.
     * @param file the path to create.
     * @return true on success.
     */
    public static boolean mkdir(Context ctx, String file) {
        try {
            if (requestRoot(ctx)) {
                String cmd = "mkdir " + file;
                String res = run(cmd);
                return (res != null && res.length() > 0 && res.charAt(0) == '0');
            }
            else {
                return (new File(file)).mkdir();
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to mkdir " + file, ex);
        }
        return false;
    }

    /**
     * Read the contents of a file.
     *
     * @param ctx  the calling context to get the app install location.
     * @param file the path of the file to read.
     * @return a list of strings containing the read contents, or null.
     */
    public static ArrayList readFile(Context ctx, String file) {
        try {
            if (requestRoot(ctx)) {
                String cmd = "cat " + file;
                ArrayList<String> contents = runmulti(cmd);
                return contents;
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to root restorecon " + file, ex);
        }
        return null;
    }

    /**
     * Native MV implementation.
     *
     * @param oldPath the original file path.
     * @param newPath the new file path.
     * @return the result of the operation.
     */
    public static native int nativemv(String oldPath, String newPath);

    /**
     * Move a file to another location.
     *
     * @param ctx      the calling context to get the app install location.
     * @param fileFrom the original file path.
     * @param fileTo   the new file path.
     * @return true on success.
     */
    public static boolean move(Context ctx, String fileFrom, String fileTo) {
        try {
            if (requestRoot(ctx)) {
                String cmd = "mv " + fileFrom + " " + fileTo;
                String res = run(cmd);
                return (res != null && res.length() > 0  && res.charAt(0) == '0');
            }
            else {
                int rc = nativemv(fileFrom, fileTo);
                return (rc == 0);
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to root mv " + fileFrom + " to " + fileTo, ex);
        }
        return false;
    }


    /**
     * Kill a process.
     * @param ctx the calling context to get the app install location.
     * @param pid the pid of the process to kill.
     * @return true on success.
     */
    public static boolean kill(Context ctx, int pid) {
        try {
            if (requestRoot(ctx)) {
                String res = run("kill " + pid);
                return (res != null && res.length() > 0 && res.charAt(0) == '0');
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to root kill " + pid, ex);
        }
        return false;
    }

    /**
     * Setup the priority of a process, always requires root.
     *
     * @param ctx       the calling context to get the app install location.
     * @param pid       the pid of the process to reprioritize.
     * @param priority  the new priority to give to the process.
     * @return true on success.
     */
    public static boolean renice(Context ctx, int pid, int priority) {
        try {
            if (requestRoot(ctx)) {
                String res = run("renice " + pid + " " + priority);
                return (res != null && res.length() > 0  && res.charAt(0) == '0');
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to root renice " + pid + " to " + priority, ex);
        }
        return false;
    }



    static final HashMap<String, Integer> mountRefCounts = new HashMap<>();

    /**
     * Remount the device contents, requires root access
     *
     * @param ctx        	the calling context to get the app install location.
     * @param mountPoint 	The mount point to operate on, ie: /system
     * @param rw 			True for READ/WRITE, false for READ/ONLY
     * @return 				true on success.
     */
    public static boolean remountFs(Context ctx, String mountPoint, boolean rw) {
        try {
            if (requestRoot(ctx)) {
                String cmd;

                /*
                 * Only keep the first component of the mount point
                 */
                int idx = mountPoint.indexOf('/', 1);
                if (idx != -1) {
                    mountPoint = mountPoint.substring(0, idx);
                }

                /*
                 * Keep a count per file-system of read/write requests, only
                 * remount read/write on the first request and only return to
                 * read/only once all requests have been released.
                 */
                Integer refs = mountRefCounts.get(mountPoint);
                if (refs == null) refs = 0;
                refs += (rw ? 1 : -1);
                if (refs < 0) refs = 0;
                // Store the new count
                mountRefCounts.put(mountPoint, refs);
                // Check if we should do anything
                if (refs == 1 && rw) {
                    cmd = "mountRW " + mountPoint;
                }
                else if (refs <= 0 && !rw) {
                    cmd = "mountRO " + mountPoint;
                }
                else {
                    cmd = null;
                }

                if (cmd != null) {
                    String res = run(cmd);
                    return (res != null && res.length() > 0 && res.charAt(0) == '0');
                }
                return true;
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to remount file-system " + mountPoint, ex);
        }
        return false;
    }

    private static final int MAX_CMD_SIZE = 8000;

    /**
     * Write contents to a file.
     *
     * @param ctx      the calling context to get the app install location.
     * @param contents the contents to write to the file.
     * @param file     the file to write to.
     * @return true on success.
     */
    public static boolean writeFile(Context ctx, String contents, String file) {
        try {
            if (requestRoot(ctx)) {

                boolean first = true;
                while (contents.length() > MAX_CMD_SIZE) {
                    String part = contents.substring(0, MAX_CMD_SIZE);
                    contents = contents.substring(MAX_CMD_SIZE);
                    String cmd = "echo \"" + part + "\" " + (first ? "t " : "") + file;
                    String res = run(cmd);
                    if (res == null || res.length() <= 0 || res.charAt(0) != '0') return false;
                    first = false;
                }

                String cmd = "echo \"" + contents + "\" " + (first ? "t " : "") + file;
                // Check the result of the last write
                String res = run(cmd);
                return (res != null && res.length() > 0 && res.charAt(0) == '0');
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to root restorecon " + file, ex);
        }
        return false;
    }

    @SuppressWarnings("SameParameterValue")
    private static long parseLong(String value, long defaultValue) {
        try {
            defaultValue =  Long.parseLong(value);
        }
        catch (NumberFormatException e) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to get long of " + value, e);
        }
        return defaultValue;
    }

    /**
     * Run a shell script.
     *
     * @param ctx    the calling context to get the app install location.
     * @param script the script string (multiple lines, separated with "\n").
     * @return the result of the script, if any.
     */
    public static ArrayList runScript(Context ctx, String script) {

        script = script.replace("#!/system/bin/sh\n", "");
        return runCommands(ctx, "run", "\"" + script + "\"");
    }

    /**
     * Native copy file
     *
     * @param recurse   recursively copy directories.
     * @param oldPath   copy from path
     * @param newPath   copy to path
     * @return 0 on success
     */
    public static native int nativecp(boolean recurse, String oldPath, String newPath);

    /**
     * Copy a file.
     * @param ctx the calling context to get the app install location.
     * @param fileFrom the original file name.
     * @param fileTo the destination file name.
     * @return true on success.
     */
    public static boolean copy(Context ctx, String fileFrom, String fileTo) {
        try {
            if (requestRoot(ctx)) {
                String cmd = "cp " + fileFrom + " " + fileTo;
                String res = run(cmd);
                return (res != null && res.length() > 0 && res.charAt(0) == '0');
            }
            else {
                int rc = nativecp(false, fileFrom, fileTo);
                return (rc == 0);
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to root cp " + fileFrom + " to " + fileTo, ex);
        }
        return false;
    }

    /**
     * Native delete a file.
     *
     * @param file the file path to delete.
     * @return 0 on success
     */
    public static native int nativerm(String file);


    /**
     * Delete a file.
     *
     * @param ctx     the calling context to get the app install location.
     * @param oldPath the file path to delete.
     * @return true on success.
     */
    public static boolean delete(Context ctx, String oldPath) {
        try {
            if (requestRoot(ctx)) {

                String cmd = "rm " + oldPath;
                String res = run(cmd);
                return (res != null && res.length() > 0 && res.charAt(0) == '0');
            }
            else {
                int rc = nativerm(oldPath);
                return (rc == 0);
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to root restorecon " + oldPath, ex);
        }
        return false;
    }

    /**
     * Native stat implementation.
     *
     * @param file the file path to get the stats for.
     * @return the stats, as a list of lines.
     */
    private static synchronized native ArrayList nativegetinfo(String file);

    /**
     * Get file stat info.
     *
     * @param ctx      the calling context to get the app install location.
     * @param filename the file path to get the stats for.
     * @return the stats, as a list of strings.
     */
    public static String[] getInfo(Context ctx, String filename) {
        ArrayList<String> lines = null;
        try {
            if (requestRoot(ctx)) {
                lines = runmulti("getinfo " + filename);
            }
            else {
                lines = nativegetinfo(filename);
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to getinfo " + filename, ex);
            lines = null;
        }

        return (lines != null ? lines.toArray(new String[lines.size()]) : null);
    }


    /**
     * Get private memory.
     *
     * @param pid the pid to parse.
     * @return the amount of memory used by the process.
     */
    private static native long nativegetprv(int pid);

    /**
     * Get private memory.
     *
     * @param ctx the calling context to get the app install location.
     * @param pid the pid to parse.
     * @return the amount of memory used by the process.
     */
    public static long getPrivateMemory(Context ctx, int pid) {
        long out = 0;
        try {
            if (requestRoot(ctx)) {
                out = parseLong(run("getprv " + pid), 0);
            }
            else {
                out = nativegetprv(pid);
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to root getprv " + pid, ex);
        }
        return out;
    }

    /**
     * Native grep implementation
     *
     * @param filter  the text to search for.
     * @param exclude the text to exclude from the search.
     * @return an array with all selected lines.
     */
    private static synchronized native ArrayList nativegrep(String filter, String exclude);

    /**
     * Get info from various files.
     *
     * @param ctx the calling context to get the app install location.
     * @param filter the  text to search for.
     * @return an array of lines.
     */
    public static ArrayList grep(Context ctx, String filter) {
        ArrayList lines = null;
        String exclude = null;

        try {
            if (requestRoot(ctx)) {
                String cmd = "grep " + filter + " " + (exclude != null ? exclude : "");
                lines = runmulti(cmd);
            }
            else {
                lines = nativegrep(filter, exclude);
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug)
                Log.w("3CLIB", "Failed to root grep " + exclude + " in " + filter, ex);
        }
        return lines;
    }


    /**
     * Run a shell script.
     *
     * @param ctx the calling context to get the app install location.
     * @param cmd the command to run.
     * @param args the parameters to use for the command.
     * @return a list of lines returned by the commands.
     */
    private static ArrayList runCommands(Context ctx, String cmd, String args) {

        if (rootDenied) return null;

        String script = cmd + " " + args;
        try {
            if (requestRoot(ctx)) {

                if (LibApplication.debug)
                {
                    if (cmd.startsWith("run")) {
                        Log.e("3CLIB", "Running multi command (" + script.length() + ") " + script, new Exception());
                    }
                    else {
                        Log.i("3CLIB", "Running multi command (" + script.length() + ") " + script);
                    }
                }
                ArrayList<String> out;
                if (script.length() > MAX_CMD_SIZE) {
                    // Too long for a single command: run it from a temporary script file
                    try {
                        File temp = new File(ctx.getCacheDir() + "/at_fw.tmp");
                        BufferedWriter fos = new BufferedWriter(new FileWriter(temp), 256);
                        fos.write("#!/system/bin/sh\n");
                        fos.write(script);
                        fos.close();

                        chmod(ctx, false, false, "777", temp.getPath());

                        out = runmulti("sh " + temp.getPath());
                    }
                    catch (IOException ex) {
                        // Fall back to running each line on its own
                        String[] cmds = script.split("\n");
                        out = new ArrayList<>();
                        for (String current : cmds) {
                            ArrayList<String> res = runmulti(current);
                            if (res != null) out.addAll(res);
                        }
                    }
                }
                else {
                    out = runmulti(script);
                }
                if (out == null) return null;

                /*
                 * Check if we got a permission denied or an error.
                 */
                if (out.size() != 0) {
                    if (LibApplication.debug && !script.contains(" dummy")) {
                        Log.w("3CLIB", "First result out of " + out.size() + ": " + out.get(0));
                    }
                    if (out.get(0).contains("Permission denied")) {
                        rootDenied = true;
                        return null;
                    }
                    else if (out.get(0).contains("error") || out.get(0).contains("Unknown option")) {
                        return null;
                    }
                }

                return out;
            }
        }
        catch (Throwable ex) {
            if (LibApplication.debug) Log.w("3CLIB", "Failed to root run script " + script, ex);
        }

        return null;
    }

    private static String findBinary(String binaryName) {
        String ret = null;
        String paths = System.getenv("PATH");
        if (paths == null) {
            paths = "/system/bin:/system/xbin";
        }
        String[] pathList = paths.split(":");
        for (String path : pathList) {
            File file = new File(path + "/" + binaryName);
            if (file.exists()) {
                ret = file.getAbsolutePath();
                if (!ret.startsWith("/sbin")) break;
            }
        }
        if (ret == null) ret = binaryName;
        return ret;
    }


    /**
     * Native method to start a root shell.
     *
     * @param binary The path to the su binary to use as root shell
     * @param libpath The path where the library to load is located (the app nativeLibraryDir)
     * @param libname The name of the library to load, usually \"liblib3c.so\"
     * @param sdk the version of the Android SDK
     * @return the result of the operation.
     */
    @SuppressWarnings("SameReturnValue")
    private static synchronized native int startRootShell(String binary, String libpath, String libname, int sdk);

    /**
     * Native method to test if root access is available.
     *
     * @return 0 if we have root access.
     */
    private static native int rootok();

    /**
     * Native method to run a command and return its output.
     *
     * @param cmd the command to run.
     * @return the output of the command.
     */
    private static synchronized native String run(String cmd);

    /**
     * Native method to run a command and return its output.
     *
     * @param cmd the command to run.
     * @return the output of the command as an array of lines.
     */
    private static synchronized native ArrayList runmulti(String cmd);


    /**
     * Native method to check that the library is working.
     *
     * @return 0 if the library is OK.
     */
    private static native int iamok();

    /**
     * Native method to get real path of file.
     *
     * @param file the path to the file to check, without links.
     * @return file path without symlinks
     */
    private static native String nativereadlink(String file);

}
