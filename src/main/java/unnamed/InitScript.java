package unnamed;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import lib3c.lib3c_2;

/**
 * An abstract class for init scripts, that is, scripts that
 * will be durably installed in the system init.d directory.
 *
 */
public abstract class InitScript {
	/**
	 * The file system path to the installed script file
	 */
	public String scriptPath;
	/**
	 * The context to use 
	 */
	public Context context;
	
	/**
	 * Determines if the root has a proper su folder
	 */
	public static Boolean isSu = false;
	
	/**
	 * Determines the init.d full path
	 */
	public static String scriptDir = null;
	
	/**
	 * Class to lock script file accesss
	 */
	public static final Object LOCK = new Object();

	/**
	 * Constructor of InitScripts, mainly stores context
	 */
	public InitScript(Context context) {
		// store the caller context for later
		this.context = context;
		
		// store the full path to the script
		scriptPath = getScriptDir() + "99_at_fw";
	}
	
	/**
	 * Get install dir for init scripts ending with /
	 * @return init script dir
	 */
	public static String getScriptDir() {
		// Decided once on first call and then cached in statics for the whole process.
		if (scriptDir == null) {
			// The presence of su.d sets isSu, which makes install skip the system remounts.
			if (FileFactory.createFileFromPath("/su/su.d").exists()) {
				scriptDir = "/su/su.d/";
				isSu = true;
			}
			else {
				scriptDir = "/system/etc/init.d/";
				isSu = false;
			}
		}
		
		return scriptDir;
	}
	
	/**
	 * Determines if this init script is installed.
	 * 
	 * @return <code>true</code> if installed, <code>false</code> otherwise.
	 */
	public boolean isInstalled() {
		// LOCK is static because every instance uses the same script path.
		synchronized (LOCK) {
			return new File(scriptPath).exists();
		}
	}

	/**
	 * Writes the subclass specified contents for the init script to the
	 * file system and makes it executable.
	 * @return Whether or not the script exists afterwards and root is available.
	 */
	public boolean install() {
		// get the contents of the current script
		String content = getScriptContent();

		// if available, write the contents of the script to disk
		if (content != null) {
			synchronized (LOCK) {
				try {
					// write to a temp file first
					File tempScriptFile = new File(context.getApplicationInfo().dataDir + "/at_script.tmp");
					BufferedWriter out = new BufferedWriter(new FileWriter(tempScriptFile), 256);
					try {
						out.write(content);
					} finally {
						out.close();
					}

					// set system writeable
					if (!isSu) {
						// Only the system partition is remounted writable, and it is remounted
						// read-only again after the copy.
						lib3c_2.mountPartition(scriptPath, true);						
					}
		
					// copy the file to the system
					lib3c_2.copyPath(false, tempScriptFile.getAbsolutePath(), scriptPath);

					// chmod 755 to the file
					lib3c_2.chmodPath(false, true, "755", scriptPath);

					// delete source file
					lib3c_2.removePath(false, tempScriptFile.getAbsolutePath());
		
					// set system read only
					if (!isSu) {
						lib3c_2.mountPartition(scriptPath, false);
					}
							
				} catch (IOException e) {}
			}
		}
		
		// ok, did we mess this up perhaps?
		if (FileFactory.createFileFromPath(scriptPath).exists() && CommandSession.rootAvailable)
			return true;
		// no or not root
		return false;
	}

	/**
	 * A virtual method that returns the file contents for the string
	 * @return script file contents
	 */
	public abstract String getScriptContent();
}
