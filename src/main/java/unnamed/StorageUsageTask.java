/*
 * Measures free space on up to three storage areas chosen by its flags and stores each as a whole
 * percentage. init creates the StorageStats once, registering a mount receiver when external
 * scanning is on. It then measures every flagged area on each call.
 */
package unnamed;

import android.content.Context;

public class StorageUsageTask extends ModuleCache {
	public boolean measurePrimary = false;
	public boolean measureSecondary = false;
	public boolean scanExternal = false;

	public StorageStats storage = null;

	public int primaryPercent;
	public int secondaryPercent;
	public int externalPercent;

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public void init(Context context) {
		if (storage == null) {
			storage = new StorageStats(context);
			if (scanExternal) {
				if (storage.receiver == null)
					storage.receiver = new StorageVolumes(storage.context);
				storage.receiver.registerMountReceiver(storage.context, null);
			}
		}
		if (measurePrimary) {
			storage.measureDataPartition();
			// The free share is rounded down, and a zero total gives 0. For example, 1,500,000 KB
			// free of 4,000,000 KB gives 37.
			primaryPercent = storage.totalDataKb != 0 ? (int) (storage.freeDataKb * 100L / storage.totalDataKb) : 0;
		}
		if (measureSecondary) {
			storage.measureSdCard();
			secondaryPercent = storage.totalSdKb != 0 ? (int) (storage.freeSdKb * 100L / storage.totalSdKb) : 0;
		}
		if (scanExternal) {
			// The external path is chosen once and then reused. With one path entry or none it
			// stays null, and null is what gets passed to measurePath.
			if (storage.path == null) {
				if (storage.receiver == null)
					storage.receiver = new StorageVolumes(storage.context);
				String[] paths = storage.receiver.getEntries();
				if (paths != null && paths.length > 1) {
					// pick the first storage path that is not the primary one
					String primary = StorageVolumes.getStorageDir(storage.context).getPath();
					for (String candidate : paths) {
						// A candidate is skipped if it equals the primary directory, or that
						// directory with /legacy replaced by /0.
						if (!candidate.equals(primary) && !candidate.equals(primary.replace("/legacy", "/0"))) {
							storage.path = candidate;
							break;
						}
					}
				}
			}
			storage.measurePath(storage.path);
			externalPercent = storage.getFreePercent();
		}
	}

	/**
	 * Only storageId 1 changes anything, and it sets all three flags. Any other id leaves the
	 * flags as they were.
	 */
	public void requestMeasure(int storageId) {
		if (storageId == 1) {
			scanExternal = true;
		}
		if (storageId == 1) {
			measureSecondary = true;
		}
		if (storageId == 1) {
			measurePrimary = true;
		}
	}
}
