package unnamed;

import android.content.Context;

/**
 * Class to handle using context to get low memory levels titles with automatic internationalization.
 *
 */
public class LowMemoryLevel extends ContextAwareBase {
	/**
     * The memory level thresholds
     */
	public int[] thresholds = null;
	/**
	 * Static tri-state: null means not probed yet, and the probe then runs once for all instances.
	 */
	public static Boolean supported;
	public static String minfreePath = "/sys/module/lowmemorykiller/parameters/minfree";
	
	/**
	 * Standard constructor
	 * 
	 * @param context the host context
	 */
	public LowMemoryLevel(Context context) {
		super(context);
		
		// first run ?
		if (supported == null) {
			boolean avail = FileFactory.createFileFromPath(minfreePath).exists();
			if (avail) {
				String line = FileFactory.readFirstLine(minfreePath);
				// Supported only when minfree exists and its first line can be read.
				supported = (line != null);
			} else {
				supported = false;
			}
		}
	}
	
	/**
	 * Get memory level string for given level
	 * 
	 * @param context the context that holds the resources
	 * @param level the level
	 * @return the descriptive string or null if unknown level
	 */
	public String getLevelText(Context context, int level) {
		int raw_index = -1;
		
		if (thresholds == null) {
			if (supported) {
				thresholds = FileFactory.splitToIntArray("/sys/module/lowmemorykiller/parameters/adj", ',');
				// Values that are too few, or above 19, are turned into ranks by dividing by the
				// second value, e.g. 0,58,117,176,529,1000 becomes 0,1,2,3,9,17.
				if (thresholds.length > 1 && (thresholds.length < 6 || thresholds[1] > 19)) {
					// range is 0 to 19, sometime it's not, so ranking instead
					int factor = thresholds[1];
					int[] temp = new int[thresholds.length];
					int last = -1;
					for (int i=0; i<temp.length; i++) {
						temp[i] = thresholds[i] / factor;
						if (last >= temp[i] || temp[i] > 19) {
							temp = new int[] {0,1,2,4,9,15};
							break;
						}
						last = temp[i];
					}
					thresholds = temp;
				}
			} else {
				// Default ladder used when minfree is unavailable.
				thresholds = new int[] {0,1,2,4,9,15};
			}
		}
		if (thresholds != null) {
			for (int index=0; index<thresholds.length; index++) {
				// Picks the first threshold at or above level, capped at 5. With the default
				// ladder, level 3 gives 3 and level 20 gives 5.
				if (thresholds[index] >= level || index >= 5) {
					raw_index = index;
					break;
				}
			}
		}
		// The rank maps to text_memory_N; with no match (-1), null is returned.
		switch (raw_index) {
			case 5:
	        	return context.getString(ResourceIds3.text_memory_5);
			case 4:
	        	return context.getString(ResourceIds3.text_memory_4);
			case 3:
	        	return context.getString(ResourceIds3.text_memory_3);
			case 2:
				return context.getString(ResourceIds3.text_memory_2);
			case 1:
				return context.getString(ResourceIds3.text_memory_1);
			case 0:
				return context.getString(ResourceIds3.text_memory_0);
		}
		return null;
	}
}
