/*
 * Measures storage space with StatFs and keeps the results in three kilobyte pairs. measurePath
 * fills the general pair, measureSdCard the SD pair and measureDataPartition the data pair. Each
 * pair stays 0 until its method succeeds, and keeps its old values when StatFs throws
 * IllegalArgumentException. getFreePercent works from the general pair only, and finalize
 * unregisters the receiver's mount receiver if one is set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.HashMap;

public class StorageStats {
	/**
	 * All six totals and free values are in kilobytes.
	 */
	public long totalKb = 0;
	public long freeKb = 0;

	/**
	 * Filled only by measureSdCard.
	 */
	public long totalSdKb = 0;
	public long freeSdKb = 0;

	/**
	 * Filled only by measureDataPartition.
	 */
	public long totalDataKb = 0;
	public long freeDataKb = 0;
	
	public StorageVolumes receiver = null;
	public Context context;
	public String path = null;

    @SuppressLint("SdCardPath")
	public StorageStats(Context context) {
        new Object();
        new HashMap<>();
        // Only the application context is kept, so this object does not hold an activity; a null
        // context leaves the field null.
        if (context != null)
        	this.context = context.getApplicationContext();
        
        File sd = StorageVolumes.getStorageDir(context);
        if (sd != null)
        	sd.getPath();
	}
	
	public void measurePath(String path) {
		if (path != null) {
			// A null path skips measuring, and StatFs rejecting the path is swallowed; both leave
			// totalKb and freeKb unchanged.
			try {
				StatFs stat = new StatFs(path);
				long blockSize, availableBlocks, totalBlocks;
				// From API 18 the long getters are used. Older releases use the int getters, whose
				// results widen to long before the multiplication below.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					blockSize = stat.getBlockSizeLong();
					totalBlocks = stat.getBlockCountLong();
					availableBlocks = stat.getAvailableBlocksLong();
				}
				else {
					blockSize = stat.getBlockSize();
					totalBlocks = stat.getBlockCount();
					availableBlocks = stat.getAvailableBlocks();
				}
				// The size in bytes is blocks times block size, then divided by 1024; 1000 blocks
				// of 4096 bytes give 4096000 bytes, which is 4000 KB.
				totalKb = (totalBlocks * blockSize) / 1024;
				freeKb = (availableBlocks * blockSize) / 1024;
			}
			catch (IllegalArgumentException e) {
				
			}
		}
	}
	
	public void measureDataPartition() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // This method uses the int getters at every API level.
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();

            totalDataKb = (totalBlocks * blockSize) / 1024;
            freeDataKb = (availableBlocks * blockSize) / 1024;
        } catch (IllegalArgumentException e) {

        }
	}
	
	public void measureSdCard() {
        try {
        	File sd = StorageVolumes.getStorageDir(context);
        	// With no storage directory the SD fields keep their earlier values.
        	if (sd == null)
        		return;
            StatFs stat = new StatFs(sd.getPath());
            long blockSize, availableBlocks, totalBlocks;
            
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				blockSize = stat.getBlockSizeLong();
				totalBlocks = stat.getBlockCountLong();
				availableBlocks = stat.getAvailableBlocksLong();
			}
			else {
				blockSize = stat.getBlockSize();
				totalBlocks = stat.getBlockCount();
				availableBlocks = stat.getAvailableBlocks();
				
			}

            totalSdKb = (totalBlocks * blockSize) / 1024;
            freeSdKb = (availableBlocks * blockSize) / 1024;
        } catch (IllegalArgumentException e) {

        }
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
		// The mount receiver is unregistered from the application context only when both it and
		// the context are set, and it is then cleared along with the holder.
		if (receiver != null) {
			if (receiver.mountReceiver != null && context != null) {
				context.getApplicationContext().unregisterReceiver(receiver.mountReceiver);
				receiver.mountReceiver = null;
			}
			receiver = null;
		}
	}

	public int getFreePercent() {
		int percent = 0;
        // Before any measurement totalKb is 0, so this returns 0 instead of dividing by zero.
        if (totalKb != 0){
        	// Multiplying by 100 before dividing keeps integer precision: 250 free of 1000 gives
        	// 25, and the result truncates, so 999 of 1000 gives 99.
        	percent = (int) (freeKb * 100 / totalKb);
        }
        return percent; 
	}
}
