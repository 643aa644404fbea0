/*
 * Takes a map of bitmap drawables and, on a background thread, detaches each drawable's callback,
 * hands its bitmap to DrawableUtils.recycleBitmapIfNotDefault, empties the map and then requests a
 * garbage collection.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

public class BitmapCacheCleaner extends BackgroundThread {

    public final IconCache pool;

    public BitmapCacheCleaner(IconCache pool, Object payload) {
        super(1, payload);
        this.pool = pool;
    }

    @Override
    public void runThread() {
        // The payload must be a HashMap of String to BitmapDrawable, or this cast fails.
        HashMap<String, BitmapDrawable> oldValues = (HashMap<String, BitmapDrawable>) payload;

        // An empty map skips the loop and the clear, but System.gc() still runs.
        if (oldValues.size() != 0) {
            for(BitmapDrawable drawable : oldValues.values()) {
                if (drawable == null) {
                    continue;
                }
                drawable.setCallback(null);
                Bitmap bmp = drawable.getBitmap();
                if (bmp != null) {
                    DrawableUtils.recycleBitmapIfNotDefault(pool.appContext, bmp);
                }
            }

            oldValues.clear();
        }

        System.gc();
    }
}
