/*
 * Creates a SystemMemory on the first init and refreshes it on later calls, then stores available
 * memory as a whole percent of total.
 */
package unnamed;

import android.content.Context;

public class UsageStatsUpdater extends ModuleCache {
	public SystemMemory usageStats;
	public int usagePercent;

	@Override
	public void init(Context context) {
 		if (usageStats == null) {
			usageStats = new SystemMemory(context);
		}
        else {
            usageStats.refreshMemoryInfo();
		}
		// For example, 1,500 available of 4,000 gives 150,000 / 4,000 = 37; a total of 0 gives 0.
		usagePercent = (int) (usageStats.totalMemory == 0 ? 0 : (usageStats.availableMemory * 100L) / usageStats.totalMemory);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
