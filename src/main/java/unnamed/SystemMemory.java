package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Class used to store system memory information.
 * The constructor reads the stats; call refreshMemoryInfo
 * to update the available memory.
 */
public class SystemMemory extends Object {
	/**
	 * Activity manager
	 */
	public ActivityManager activityManager;
	/**
	 * Memory stats
	 */
	public ActivityManager.MemoryInfo memoryInfo;
	/**
	 * Total RAM in this phone, in kB
	 */
	public long totalMemory;
	/**
	 * Available RAM in this phone, in kB
	 */
	public long availableMemory;
	
	public SystemMemory(Context context) {
		super();
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		memoryInfo = new ActivityManager.MemoryInfo();
		refreshMemoryInfo();
		
    	// Check RAM amount using /proc/meminfo
        BufferedReader reader = null;
		try {
			// The first line of /proc/meminfo is expected to be the total, split on runs of
			// spaces; "MemTotal:   3842512 kB" gives parts[1] = "3842512", in kB.
			reader = new BufferedReader(new FileReader("/proc/meminfo"), 100);
		    String line = reader.readLine();
			String[] parts = line.split(" +");
			this.totalMemory = Long.parseLong(parts[1]);
		} catch (Exception e) {
			Log.e("lib3c.apps", "Failed to get memory information:" + e.getMessage());
			// A total of 1 rather than 0 keeps any ratio against totalMemory defined; this also
			// discards the available value set by refreshMemoryInfo.
			this.totalMemory = 1;
			this.availableMemory = 0;
		} catch (Error e) {
			Log.e("lib3c.apps", "Error getting memory information:" + e.getMessage());
			this.totalMemory = 1;
			this.availableMemory = 0;
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (Exception e) {}
		}
	}

	/**
	 * Read the stats.
	 */
	public void refreshMemoryInfo() {
		// Read current system memory data
		this.activityManager.getMemoryInfo(this.memoryInfo);
		
		// Get available RAM in this phone
		this.availableMemory = this.memoryInfo.availMem/1024;
	}
}
