/*
 * Opens a RefCountedDatabase backed by an AppsDatabaseHelper.
 */
package unnamed;

import android.content.Context;

public class ChartLoader extends RefCountedDatabase {

    public ChartLoader(Context context) {
        super(context, new AppsDatabaseHelper());
    }
}
