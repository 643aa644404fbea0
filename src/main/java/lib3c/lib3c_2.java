package lib3c;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CommandSession;

/**
 * 3C native libs (compiled binaries) encapsulation
 */
public class lib3c_2 {
	// shell header, useful for scripts
	public static String shellHeader = "#!/system/bin/sh\n";

    // file type enumeration
    public enum FileType {
        Undefined,
        Directory,
        File,
        Block,
        Char,
        Pipe,
        Socket
    }

	// the context
	@SuppressLint("StaticFieldLeak")
	public static Context appContext;
	public static boolean samsungDevice;
	public static Boolean uiProcess;
	public static int rootAttempts;
	public static boolean rootDisabled;
	public static String suVersion;

	static {
		try {
			System.loadLibrary("lib3c");

            samsungDevice = Build.MANUFACTURER.contains("samsung");
		} catch (Throwable e) {
			Log.w("3c.lib", "Cannot load 3C library", e);
		}
		rootAttempts = 2;
		rootDisabled = false;
	}

	/**
     * Get current device identifier
     * @return the device manufacturer followed by the device serial number
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceSerial() {
        return Build.MANUFACTURER + Build.SERIAL;
    }

	/**
	 * Returns the current application context
	 *
	 * @return the application context
	 */
	@NonNull
	public static Context getAppContext() {
		Context ctx = appContext;
		if (ctx == null) {
			throw new IllegalStateException("Call lib3c.setAppContext() from Application.onCreate()");
		}
		return ctx;
	}

	/**
	 * Returns the current application context, which must have been set
	 *
	 * @return the application context
	 */
	@NonNull
	public static Context requireAppContext() {
		return getAppContext();
	}

	/**
	 * Checks whether the device offers home screen widgets
	 * @param ctx the context
	 * @return true if the app widget service is available
	 */
	public static boolean hasWidgetSupport(Context ctx) {
		return AppWidgetManager.getInstance(ctx) != null;
	}

	/**
	 * Checks whether the task recorder was merged into this app, i.e. its class "rc" is part of it
	 * @param ctx the context
	 * @return true if the recorder can be created in-process
	 */
	public static boolean isMergedApp(Context ctx) {
		try {
			Class.forName("rc", false, ctx.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Checks whether the current process is the ":ui" process
	 * @param ctx the context
	 * @return true if running in the ":ui" process
	 */
	public static boolean isRunningInUiProcess(Context ctx) {
		if (uiProcess == null) {
			int myPid = android.os.Process.myPid();
			ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
				if (processes != null) {
					for (ActivityManager.RunningAppProcessInfo info : processes) {
						// head on
						if (info.pid == myPid) {
							uiProcess = info.processName.contains(":ui") ;
							return uiProcess;
						}
					}
				}
			}
			// fall back to the process command line
			String cmdline = readFileAsString(false, "/proc/" + myPid + "/cmdline");
			if (cmdline == null)
				cmdline = "";
			else
				cmdline = cmdline.trim();
			int index = cmdline.indexOf(0);
			if (index != -1)
				cmdline = cmdline.substring(0, index);
			uiProcess = cmdline.contains(":ui");
		}
		return uiProcess;
	}

	/**
	 * Checks whether the current process is not the ":ui" process
	 * @param ctx the context
	 * @return true if not running in the ":ui" process
	 */
	public static boolean isNotRunningInUiProcess(Context ctx) {
		return !isRunningInUiProcess(ctx);
	}

	/**
	 * Stores the current application context
	 *
	 * @param ctx the context
	 */
	public static void setAppContext(Context ctx) {
		if (ctx != null) {
			try {
				appContext = ctx.getApplicationContext();
			} catch (Exception e) {
				// beep
			}
		}
	}

	/**
	 * Set UI process state
	 *
	 * @param uiProcess
	 */
	public static void setUiProcess(boolean uiProcess) {
		lib3c_2.uiProcess = uiProcess;
	}

	/**
	 * Get the native hash from signature
	 * @param ctx
	 * @return the hash as String
	 */
	public static String getAppSignature(Context ctx) {
		String result;

		try {
			result = getSignature(ctx);
		} catch (Error e) {
			result = null;
		}

		return result;
	}

	/**
	 * Try mounting the /system (or another) partition as Read/Write or Read/Only<br>
	 * This method uses and modifies a mount count, so effectively reference counted
	 * @param part the partition (or a path in it), null for /system
	 * @param rw true to mount Read/Write, false to mount Read/Only
	 * @return true if command succeeded
	 */
	@SuppressWarnings("SameParameterValue")
	public static boolean mountPartition(String part, boolean rw) {
		boolean result = false;

		try {
			if (ensureRoot()) {
				if (part == null)
					part = "/system";
				else {
					int index = part.indexOf('/', 1);
					if (index != -1) {
						part = part.substring(0, index);
					}
				}

				// /data is ALWAYS rw
				if (part.equals("/data")) {
					return true;
				}

				Integer count = mountCounts.get(part);
				if (count == null) {
					count = 0;
				}
				// increase or decrease current mount count
				count += (rw ? 1 : -1);
				mountCounts.put(part, count);

				// get run value
				String res = "0";
				if (count == 1 && rw) {
					res = run("mountRW " + part);
				} else if (count <= 0 && !rw) {
					res = run("mountRO " + part);
				}

				// parse response
				if (res != null && res.length() >= 1) result = res.charAt(0) == '0';
			}
		} catch (Throwable e) {
			result = false;
		}

		return result;
	}

	/**
	 * Make a directory, trying "mkdir" as root, native function as non-root.<br>
	 *
	 * @param path      The name of the directory
	 * @return true for success, false for failure
	 */
	public static boolean makeDirectory(String path) {
		boolean result = false;
		try {
			if (!ensureRoot()) {
				File f = new File(path);
				result = f.mkdir();
			} else {
				String res = run("mkdir " + path);
				if (res != null && res.length() >= 1) result = res.charAt(0) == '0';
			}
		} catch (Throwable e) {
			result = false;
		}
		return result;
	}

	/**
	 * chmod a path/file, trying chmod when root,
	 * or native function when no root.<br>
	 * WARNING : files accessible by process' UID only will be updated
	 *
	 * @param root      true if command should be run as root
	 * @param recursive true if path needs to be recursively changed
	 * @param mode      (as a string)
	 * @param path      absolute path, without ending slash
	 * @return true for successful chmod, false otherwise
	 */
	public static boolean chmodPath(boolean root, boolean recursive, String mode, String path) {
		boolean result = false;
		try {
			if (root && ensureRoot()) {
				String res = run("chmod " + (recursive ? "r" : "") + mode + " " + path);
				if (res != null && res.length() >= 1) result = res.charAt(0) == '0';
			} else {
				result = nativechmod(recursive ? 1 : 0, mode, path) == 0;
			}
		} catch (Throwable e) {
			result = false;
		}
		return result;
	}

	/**
	 * chmod a path/file, same as {@link #chmodPath(boolean, boolean, String, String)}
	 *
	 * @param root      true if command should be run as root
	 * @param recursive true if path needs to be recursively changed
	 * @param mode      (as a string)
	 * @param path      absolute path, without ending slash
	 * @return true for successful chmod, false otherwise
	 */
	public static boolean chmod(boolean root, boolean recursive, String mode, String path) {
		return chmodPath(root, recursive, mode, path);
	}

    /**
     * chown a path/file, trying chown when root, or native function when no root<br>
     * WARNING : files accessible by process' UID only will be updated
     *
     * @param root        true if command should be run as root
     * @param recursive true if path needs to be recursively changed
     * @param user      (as a string or an id)
     * @param group     (as a string or a gid)
     * @param path      absolute path, without ending slash
     * @return true for successful chown, false otherwise
     */
    public static boolean chownPath(boolean root, boolean recursive, String user, String group, String path) {
        boolean result;
        try {
            if (!root || !ensureRoot()) {
                result = nativechown(recursive ? 1 : 0, user, group, path) == 0;
            } else {
                String res = run("chown " + (recursive ? "r " : "") + user + " " + group + " " + path);
                if (res != null && res.length() >= 1) result = res.charAt(0) == '0';
                else result = false;
            }
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    /**
     * chown a path/file, trying chown when root,
     * or native function when no root<br />
     * WARNING : files accessible by process' UID only will be updated
     *
     * @param root      true if command should be run as root
     * @param recursive true if path needs to be recursively changed
     * @param user      user id to set
     * @param group     group id to set
     * @param path      absolute path, without ending slash
     * @return true for successful chown, false otherwise
     */
    public static boolean chownPathIds(boolean root, boolean recursive, int user, int group, String path) {
        return chownPath(root, recursive, String.valueOf(user), String.valueOf(group), path);
    }

    /**
     * chown a path/file to ids, same as {@link #chownPathIds(boolean, boolean, int, int, String)}
     *
     * @param root      true if command should be run as root
     * @param recursive true if path needs to be recursively changed
     * @param user      user id to set
     * @param group     group id to set
     * @param path      absolute path, without ending slash
     * @return true for successful chown, false otherwise
     */
    public static boolean chown(boolean root, boolean recursive, int user, int group, String path) {
        return chownPathIds(root, recursive, user, group, path);
    }

    /**
     * Copy file/directory to another location, using cp when root,
     * or native function when no root.<br>
     * WARNING : files accessible by process' UID only will be updated
     *
     * @param recursive true if path needs to be recursively copied
     * @param src       source absolute path
     * @param dest      destination absolute path
     * @return true for successful copy, false otherwise
     */
    public static boolean copyPath(boolean recursive, String src, String dest) {
        try {
            boolean res;
            if (ensureRoot()) {
                res = false;

                if (src.contains(" ")) src = '"' + src + '"';
                if (dest.contains(" ")) dest = '"' + dest + '"';

                String result = run("cp " + (recursive ? "r " : "") + src + " " + dest);
                if (result != null && result.length() >= 1) res = result.charAt(0) == '0';
            } else {
                res = nativecp(recursive, src, dest) == 0;
            }
            return res;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Delete a path, trying rm when root,
     * or native function when no root<br>
     * WARNING : files accessible by process' UID only will be deleted
     *
     * @param recursive true if path needs to be recursively removed
     * @param path      absolute path, without ending slash
     * @return true for successful deletion, false otherwise
     */
    public static boolean removePath(boolean recursive, String path) {
        boolean result = false;
        try {
            if (ensureRoot()) {
                String res = run("rm " + (recursive ? "r " : "") + path);
                if (res != null && res.length() >= 1) result = res.charAt(0) == '0';
            } else {
                result = nativerm(recursive, path) == 0;
            }
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    /**
     * Move a path, trying mv when root, or native function when no root<br>
     * WARNING : files accessible by process' UID only will be moved
     *
     * @param src  absolute source path, without ending slash
     * @param dest absolute destination path, without ending slash
     * @return true for successful move, false otherwise
     */
    public static boolean movePath(String src, String dest) {
        boolean result = false;
        try {
            if (ensureRoot()) {
                String res = run("mv " + src + " " + dest);
                if (res != null && res.length() >= 1) result = res.charAt(0) == '0';
            } else {
                result = nativemv(src, dest) == 0;
            }
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    /**
     * Check whether a path exists, trying exists when root,
     * or native function when no root
     *
     * @param path absolute path, without ending slash
     * @return true if the path exists, false otherwise
     */
    public static boolean fileExists(String path) {
        boolean result = false;
        try {
            if (ensureRoot()) {
                String res = run("exists " + path);
                if (res != null && res.length() >= 1 && res.charAt(0) == '0') return true;
            } else if (nativeexists(path) == 0) {
                result = true;
            }
        } catch (Throwable e) {
            // beep
        }
        return result;
    }

    /**
     * Change the priority of a process as root
     *
     * @param pid      the process id
     * @param priority the new priority
     * @return true if command succeeded
     */
    public static boolean reniceProcess(int pid, int priority) {
        try {
            if (ensureRoot()) {
                String res = run("renice " + pid + " " + priority);
                if (res != null && res.length() >= 1 && res.charAt(0) == '0') return true;
            }
        } catch (Throwable e) {
            // beep
        }
        return false;
    }

    /**
     * Kill a process, trying kill as root, then falling back to a "kill -9" shell command
     *
     * @param pid the process id
     * @return true if the root kill succeeded
     */
    public static boolean killProcess(int pid) {
        try {
            if (ensureRoot()) {
                String res = run("kill " + pid);
                if (res != null && res.length() >= 1 && res.charAt(0) == '0') return true;
            }
        } catch (Throwable e) {
            // beep
        }
        new CommandSession("kill -9 " + pid, true).run(CommandSession.defaultTimeout);
        return false;
    }

    /**
     * Get existing directory contents, trying ls / lsr when root,
     * or native function when no root<br>
     * WARNING : files accessible by process' UID only will be listed
     *
     * @param root      true if command should be run as root
     * @param recursive true if path needs to be recursively listed
     * @param path      absolute path, without ending slash
     * @return array of items
     */
    public static ArrayList<String> listPath(boolean root, boolean recursive, String path) {
        ArrayList<String> list = null;
        try {
            if (root && ensureRoot()) {
                list = runmulti((recursive ? "lsr " : "ls ") + path);
            } else {
                list = nativels(recursive, path);
            }
        } catch (Throwable e) {
            // beep
        }
        return list;
    }

    /**
     * Search partial directory contents through grep,
     * using grep when root,
     * or native method when no root<br>
     * WARNING : files accessible by process' UID only will be listed
     *
     * @param search the string to search
     * @param path   the absolute path to start search from
     * @return array of items
     */
    public static ArrayList<String> grepFile(String search, String path) {
        try {
            if (ensureRoot()) {
                return runmulti("grep " + search + " " + (path == null ? "" : path));
            } else return nativegrep(search, path);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Gets file type of a given path, using gettype when root,
     * or native method when no root
     *
     * @param path Absolute path, without ending slash
     * @return the file type, or null on failure
     */
    public static FileType getFileType(String path) {
        try {
            String res;
            if (ensureRoot()) {
                res = run("gettype " + path);
            } else {
                res = "" + (char) nativegettype(path);
            }
            if (res.length() > 0) {
                switch (res.charAt(0)) {
                    case '-':
                        return FileType.File;
                    case 'd':
                        return FileType.Directory;
                    case 'b':
                        return FileType.Block;
                    case 'c':
                        return FileType.Char;
                    case 'p':
                        return FileType.Pipe;
                    case 's':
                        return FileType.Socket;
                }
            }
            res = findDirEntry(path);
            if (res != null) {
                switch (res.charAt(0)) {
                    case '-':
                        return FileType.File;
                    case 'd':
                        return FileType.Directory;
                    case 'b':
                        return FileType.Block;
                    case 'c':
                        return FileType.Char;
                    case 'p':
                        return FileType.Pipe;
                    case 's':
                        return FileType.Socket;
                }
            }
            return FileType.Undefined;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Run an iptables command (add, change or remove) as root
     *
     * @param cmd iptables command arguments, e.g. "-A FORWARD -p tcp --dport 81 -j ACCEPT"
     * @return array of result items (mostly empty)
     */
    public static ArrayList<String> runIptables(String cmd) {
        ArrayList<String> list = null;
        try {
            if (ensureRoot()) {
                list = runmulti("iptables " + cmd);
            }
        } catch (Throwable e) {
            // beep
        }
        return list;
    }

    /**
     * Run a simple command
     *
     * @param root true to run as root
     * @param cmd  command line
     * @return result command output
     */
    public static ArrayList<String> runCommand(boolean root, String cmd) {
        return runScript(root, cmd, CommandSession.defaultTimeout);
    }

    /**
     * Run a shell-like script
     *
     * @param root    true to run as root
     * @param cmd     multiline command script
     * @param timeout the wait timeout
     * @return Result output
     */
    @SuppressWarnings("SameParameterValue")
    public static ArrayList<String> runScript(boolean root, String cmd, int timeout) {
        // Remove mandatory header for files (in case it was generated in a different way)
        String singleLineCmd = cmd.replace(shellHeader, "");

        ArrayList<String> list = null;

        // Samsung devices always go through the command session when running as root
        if (!samsungDevice || !root) {
            try {
                File script = null;

                // if less than 8kB script, we should pass it as such
                String[] lines = null;
                if (singleLineCmd.length() > 8000) {
                    // create script
                    try {
                        script = new File(getAppContext().getCacheDir() + "/script.tmp");
                        BufferedWriter bwr = new BufferedWriter(new FileWriter(script), 256);
                        try {
                            bwr.write(shellHeader);
                            bwr.write(singleLineCmd);
                        } finally {
                            bwr.close();
                        }
                        chmodPath(false, false, "700", script.getPath());
                    } catch (IOException e) {
                        // split by lines
                        lines = singleLineCmd.split("\n");
                    }
                }

                if (root && ensureRoot()) {
                    if (lines == null) {
                        if (script != null)
                            list = runmulti("run sh " + script.getPath());
                        else
                            list = runmulti("run \"" + singleLineCmd + "\"");
                    } else {
                        ArrayList<String> l = new ArrayList<>();
                        for (String line : lines) {
                            ArrayList<String> n = runmulti("run " + line);
                            if (n != null)
                                l.addAll(n);
                        }
                        list = l;
                    }
                } else {
                    if (lines == null) {
                        if (script != null)
                            list = nativerun("sh " + script.getPath());
                        else
                            list = nativerun(singleLineCmd);
                    } else {
                        ArrayList<String> l = new ArrayList<>();
                        for (String line : lines) {
                            ArrayList<String> n = nativerun(line);
                            if (n != null)
                                l.addAll(n);
                        }
                        list = l;
                    }
                }
                if (script != null) {
                    script.delete();
                }
                // check for error results
                if (list != null && list.size() != 0) {
                    String line = list.get(0).toLowerCase();
                    if (line.contains("error") || line.contains("failed") || line.contains("unknown option")) {
                        list = null;
                    }
                }

                // if success, return
                if (list != null)
                    return list;
            } catch (Throwable e) {
                // invalid list will go to legacy
                list = null;
            }
        }

        CommandSession session = new CommandSession(singleLineCmd.replace("$", "\\$"), root);
        session.broken = true;
        return session.run(timeout).getOutput();
    }

    /**
     * Get stats of a given path, using getinfo when root,
     * or native method when no root<br>
     *
     * @param path Absolute path, without ending slash
     * @return Stats, or null if failure
     */
    public static String[] getFileInfo(String path) {
        try {
            ArrayList<String> ret = null;
            if (ensureRoot()) {
                ret = runmulti("getinfo " + path);
            } else {
                ret = nativegetinfo(path);
            }
            if (ret != null)
                return ret.toArray(new String[0]);
        } catch (Throwable e) {
            // beep
        }
        return null;
    }

    /**
     * Reads a whole file/link into a small String using cat when root,
     * or native method when no root<br>
     *
     * @param root read as root
     * @param path Absolute path, without ending slash
     * @return Result line
     */
    public static String readFileAsString(boolean root, String path) {
        ArrayList<String> l = readFileLines(root, path);

        StringBuilder result = new StringBuilder();
        if (l != null) {
            for (String s : l) {
                result.append(s);
                result.append('\n');
            }
            if (result.length() != 0)
                result.deleteCharAt(result.length() - 1);
            return result.toString();
        }
        return null;
    }

    /**
     * Reads a whole file/link into a small String array using cat when root,
     * or native method when no root<br>
     * WARNING : files accessible by process' UID only will be read
     *
     * @param root read as root
     * @param path Absolute path, without ending slash
     * @return array of String (lines)
     */
    public static ArrayList<String> readFileLines(boolean root, String path) {
        try {
            if (root && ensureRoot()) {
                return runmulti("cat " + path);
            } else {
                return nativecat(path);
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Resolve a file path that is a link<br>
     * Trying realpath when root,
     * or native function when no root
     *
     * @param root true to resolve as root
     * @param path link's path
     * @return the realpath
     * @throws IOException
     */
    public static String resolveLink(boolean root, String path) throws IOException {
        if (path == null)
            return null;

        if (root && ensureRoot()) {
            String realpath = null;
            try {
                realpath = run("realpath " + path);
                if (realpath != null && realpath.length() == 0)
                    realpath = path;
            } catch (Throwable e) {
                // beep
            }
            return realpath;
        } else {
            try {
                return nativereadlink(path);
            } catch (Throwable th) {
                // fall back to the canonical path
            }
            return new File(path).getCanonicalPath();
        }
    }

    public static String findDirEntry(String filePath) {
        File file = new File(filePath);

        final String fileName = file.getName();
        if (filePath.contains("/0000-0000/"))
            file = file.getParentFile();

        ArrayList<String> list = listPath(ensureRoot(), false, file.getPath());
        if (list != null && list.size() == 1 && list.get(0).equals("No such file or directory")
                && !filePath.contains("/0000-0000/")) {
            file = file.getParentFile();
            list = listPath(ensureRoot(), false, file.getPath());
        }
        if (list != null && list.size() >= 1 && list.get(0) != null) {
            for (String line : list) {
                if (line.contains(fileName)) {
                    return line;
                }
            }
        }
        return null;
    }

	/**
	 * Fix SELinux labels
	 *
	 * @param recursive true if path needs to be recursively changed
	 * @param path  Absolute path, without ending slash
	 * @return always true
	 */
	public static boolean restoreContext(boolean recursive, String path) {
		if (recursive) {
			(new CommandSession("restorecon -R " + AppUtils.escapeShell(path), true)).run(CommandSession.defaultTimeout);
		} else {
			(new CommandSession("restorecon " + AppUtils.escapeShell(path), true)).run(CommandSession.defaultTimeout);
		}
		return true;
	}

	/**
	 * Set SELinux labels
	 *
	 * @param recursive true if path needs to be recursively changed
	 * @param source the label to set
	 * @param target path  Absolute path, without ending slash
	 * @return true if command succeeded
	 */
	public static boolean setSeLabel(boolean recursive, String source, String target) {
		boolean result = false;
		try {
			if (ensureRoot()) {
				String res = run("chcon " + (recursive ? "r " : "") + source + " " + target);
				if (res != null && res.length() >= 1) result = res.charAt(0) == '0';
			}
		} catch (Throwable e) {
			// beep
		}
		return result;
	}

	/**
	 * Find an executable in the PATH, preferring locations outside /sbin
	 *
	 * @param name the executable name
	 * @return the absolute path of the executable, or the name itself if not found
	 */
	public static String findExecutable(String name) {
		String envPath = System.getenv("PATH");
		String[] dirs = (envPath == null ? "/system/bin:/system/xbin" : envPath).split(":");
		String sbinPath = null;
		for (String dir : dirs) {
			File file = new File(dir + "/" + name);
			if (file.exists()) {
				if (!file.getAbsolutePath().startsWith("/sbin")) {
					return file.getAbsolutePath();
				}
				sbinPath = file.getAbsolutePath();
			}
		}
		if (sbinPath != null) {
			return sbinPath;
		}
		return name;
	}

	/**
	 * Set up root shell
	 */
	public static void startRootShellProcess() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			final String arch = (!System.getProperty("os.arch").contains("x86")) ? "arm" : "x86";
			final String appProcess = getAppContext().getApplicationInfo().dataDir + "/binaries/" + arch + "/run_pie";
			startRootShell(findExecutable("su"), getAppContext().getApplicationInfo().nativeLibraryDir, "liblib3c.so", appProcess, Build.VERSION.SDK_INT);
		} else {
			startRootShell(findExecutable("su"), getAppContext().getApplicationInfo().nativeLibraryDir, "liblib3c.so", null, Build.VERSION.SDK_INT);
		}
	}

	/**
	 * Prepare for the commands that follow by checking root access once
	 */
	public static void prepare() {
		ensureRoot();
	}

	/**
	 * Check whether root has been setup or not, try setting it up otherwise
	 *
	 * @return true if root access
	 */
	public static synchronized boolean ensureRoot() {
		if (rootDisabled) {
			return false;
		}
		if (appContext == null) {
			return true;
		}
		if (!hasNativeRoot()) {
			return false;
		}

		boolean rootOK;
		try {
			rootOK = rootok() == 0;

			if ((!rootOK || suVersion == null) && rootAttempts-- > 0) {
				Log.w("3c.lib", "Trying to gain root access, remaining attempts: " + rootAttempts);

				startRootShellProcess();

				boolean gained = rootok() == 0;

				if (gained) {
					ArrayList<String> result = runmulti("run " + findExecutable("su") + " -v");
					if (result != null && result.size() != 0) {
						// skip leading warning lines
						int i = 0;
						while (result.get(i).contains("WARNING") && result.size() > i + 1) i++;
						suVersion = result.get(i);
						if (suVersion.contains("Permission denied") || suVersion.contains("Segmentation fault")) {
							samsungDevice = true;
						}
					} else {
						suVersion = "Unavailable";
						samsungDevice = true;
					}

					gained = rootok() == 0;

					if (gained) {
						// make sure retry count is at about right level
						rootAttempts = 2;
					}
				}
				return gained;
			}
		} catch (Throwable th) {
			rootOK = false;
		}
		CommandSession.rootAvailable = rootOK;
		return rootOK;
	}

    /**
     * Get current private memory of a process
     *
     * @param pid the process id
     * @return private memory, 0 if failure
     */
    @SuppressWarnings("unused")
    public static long getProcessPrivateMemory(int pid) {
        long result = 0;
        try {
            if (!ensureRoot()) {
                result = nativegetprv(pid);
            } else {
                String val = run("getprv " + pid);
                try {
                    result = Long.parseLong(val);
                } catch (NumberFormatException e) {
                    // ignore
                }
                result = (int) result;
            }
        } catch (Throwable e) {
            // beep
        }
        return result;
    }

    /**
     * Start the root shell
     *
     * @param suBinary      Path to the su binary
     * @param libraryDir    Path to the native library directory
     * @param binaryName    The library binary name, e.g : liblib3c.so
     * @param appProcessPath The modified app_process path. Only needed for API Level 15 and lower
     * @param sdkVersion    the SDK version used
     * @return the native result code
     */
    public static synchronized native int startRootShell(String suBinary, String libraryDir, String binaryName, String appProcessPath, int sdkVersion);

    public static synchronized native ArrayList<String> nativecat(String path);

    public static synchronized native ArrayList<String> nativels(boolean recursive, String path);

    public static synchronized native ArrayList<String> nativegrep(String search, String path);

    public static synchronized native int nativerm(boolean recursive, String path);

    public static synchronized native int nativemv(String source, String dest);

    public static synchronized native int nativecp(boolean recursive, String source, String dest);

    public static synchronized native int nativechmod(int recursive, String chmod, String dest);

    public static synchronized native int nativechown(int recursive, String uid, String gid, String dest);

    public static synchronized native int nativegettype(String path);

    public static synchronized native ArrayList<String> nativegetinfo(String path);

    public static synchronized native long nativegetprv(int pid);

    public static synchronized native int nativeexists(String path);

    public static synchronized native String nativereadlink(String filePath);

    public static synchronized native int nativeecho(String text, String path, boolean append);

    /**
     * Get local process "run" results
     *
     * @param prog example "/system/xbin/su -n -v"
     * @return array of items or null on failure (file not found, permission, etc...)
     */
    public static synchronized native ArrayList<String> nativerun(String prog);

    /**
     * Get a single string root shell "run" result
     *
     * @param prog the command
     * @return the output or null on failure
     */
    public static synchronized native String run(String prog);

    /**
     * Get local root access process "run" results
     *
     * @param prog example "ls -l /dev"
     * @return array of items or null on failure (file not found, permission, etc...)
     */
    public static synchronized native ArrayList<String> runmulti(String prog);

    public static native int rootok();

    public static native String getSignature(Context ctx);

    public static native int iamok();

    public static final HashMap<String, Integer> mountCounts = new HashMap<>();

    static public boolean writeLineToFile(String text, String path) {
        return writeToFile(text, path, true);
    }

    static public boolean writeToFile(String text, String path, boolean newline) {
        try {
            if (ensureRoot()) {
                // Due to System command line limitations (input buffer size)
                // we have to split writings
                text = text.replace("\"", "\\\"");
                if (newline && !text.endsWith("\n"))
                    text += "\n";

                boolean first = true;
                while (text.length() > 8000) {
                    String subtext = text.substring(0, 8000);
                    text = text.substring(8000);
                    // Fix possible end of line backslash encoding
                    if (subtext.endsWith("\\") && text.startsWith("\"")) {
                        subtext += '"';
                        text = text.substring(1);
                    }

                    String res = run("echo \"" + subtext + "\" " + (first ? "t " : "") + path);
                    if (res == null || res.length() < 1 || res.charAt(0) != '0') {
                        return false;
                    }
                    first = false;
                }
                String res = run("echo \"" + text + "\" " + (first ? "t " : "") + path);
                if (res != null && res.length() >= 1) return res.charAt(0) == '0';
            } else return nativeecho(newline ? (text.endsWith("\n") ? text : text + "\n") : text, path, newline) == 0;
        } catch (Throwable e) {
            // beep
        }

        return false;
    }

    public static boolean hasNativeRoot() {
        try {
            return iamok() == 0;
        } catch (Throwable th) {
            // beep
        }
        return false;
    }

}
