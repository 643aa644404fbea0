package unnamed;

import java.util.Comparator;

/**
 * K must be ItemInfo, or the casts throw. Null items sort last. sortMode 0 sorts by pid, highest
 * first. Otherwise each set bit adds a key, in the fixed order below, and group then path break
 * ties.
 */
public class ProcessComparator<K> implements Comparator<K> {
	public long   referenceTime = 0L;
	public int    sortMode      = 0;

	@Override
	public int compare(final K lhs, final K rhs) {
		final ItemInfo lApp = (ItemInfo) lhs;
		final ItemInfo rApp = (ItemInfo) rhs;
		
		if (lApp == null && rApp == null)
			return 0;

		// null items goes to the end!
		if (lApp == null) {
			return 1;
		} else if (rApp == null) {
			return -1;
		}
		
		int diff = 0;
		
		// Rank (default)
		if (sortMode == 0)
			return rApp.pid - lApp.pid;
		
		// Free size
		if ((sortMode & 1) != 0) {
			diff = Long.signum(rApp.cpuTimeDelta - lApp.cpuTimeDelta);
			if (diff != 0)
				return diff;
		}

		// Used size
		if ((sortMode & 8) != 0) {
			diff = Long.signum(rApp.cpuTime - lApp.cpuTime);
			if (diff != 0)
				return diff;
		}

		// Disk size
		if ((sortMode & 0x10) != 0) {
			// Disk size sorts smallest first, while the other size keys sort largest first.
			diff = Long.signum(lApp.startTime - rApp.startTime);
			if (diff != 0)
				return diff;
		}

		// Disk size percentage
		if ((sortMode & 0x20) != 0) {
			// The guard avoids dividing by zero. The result is in hundredths of a percent.
			// Example: referenceTime 1000, size 200, used 400 gives 10000*400/800 = 5000, that is
			// 50.00%.
			if (referenceTime != lApp.startTime && referenceTime != rApp.startTime) {
				final int lUse = (int) (10000L * lApp.cpuTime / (referenceTime - lApp.startTime));
				final int rUse = (int) (10000L * rApp.cpuTime / (referenceTime - rApp.startTime));
				diff = rUse - lUse;
				if (diff != 0)
					return diff;
			}
		}

		// Running size
		if ((sortMode & 0x40) != 0) {
			diff = Long.signum(rApp.memoryKb - lApp.memoryKb);
			if (diff != 0)
				return diff;
		}
		
		// End time
		if ((sortMode & 0x100) != 0) {
			final long lEnd = rApp.netDeltaBytes - lApp.netDeltaBytes;
			if (lEnd != 0)
				return Long.signum(lEnd);
		}

		// Start time
		if ((sortMode & 0x200) != 0) {
			final long lStart = rApp.netTotalBytes - lApp.netTotalBytes;
			if (lStart != 0)
				return Long.signum(lStart);
		}

		// Group
		diff = FormatUtils.collator.compare(lApp.group, rApp.group);
		if (diff != 0)
			return diff;

		// Path
		return lApp.path.compareTo(rApp.path);
	}
}
