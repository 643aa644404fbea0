/*
 * Counts a process list's items and how many of them are not excluded by path, giving a kept/total
 * summary and a whole-number percentage; isEnabled always reports false.
 */
package unnamed;

import android.content.Context;

public class PackageStatsTask extends ModuleCache {
	public int           percent = 0;
	public String        summary = null;
	public ProcessList   processList = null;
	@Override
    public void init(Context context) {
		// The list is built once and refreshed on every init call.
		if (processList == null)
			processList = new ProcessList(context, null);
        
        processList.refresh(false, false, false, false );

	    // count all items
	    processList.sortKey = processList.size();
        int excluded = 0;
        for (ItemInfo info : processList) {
            if (ProcessList.isExcluded(info.path))
                excluded++;
        }
        // The list's sortKey and sortMode fields are reused to hold the total and the non-excluded
        // counts. Example: 40 items with 10 excluded give the summary 30/40 and a percent of 75,
        // and an empty list gives 0 instead of dividing by zero.
        processList.sortMode = processList.sortKey - excluded;
	    
	    // update summary
	    summary = Integer.toString(processList.sortMode) + "/" + Integer.toString(processList.sortKey);
	    
	    // update progress
	    percent = (processList.sortKey == 0) ? 0 : (processList.sortMode * 100) / processList.sortKey;
	}
	
	@Override
	public void finalize () throws Throwable {
	    super.finalize();
	    processList.release();
	}

    @Override
    public boolean isEnabled() {
        return false;
    }
}
