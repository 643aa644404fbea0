/*
 * Stores icon images as PNG blobs in a bitmaps table, using a reference-counted database built
 * from VisualsDbHelper. getIcon looks a row up by name and decodes it into a BitmapDrawable.
 * putIcon rasterizes, scales, compresses and stores a drawable. pendingIcons holds drawables that
 * have not been written yet. When release brings the lock count to zero, flushPending hands a
 * snapshot of them to a BitmapCacheCleaner.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class IconCache extends RefCountedDatabase {

    /**
     * flushPending locks on this map itself to copy and clear it.
     */
    public final HashMap<String, BitmapDrawable> pendingIcons = new HashMap<>();

    public IconCache(Context context) {
        super(context, new VisualsDbHelper());
    }

    public final void flushPending() {
        HashMap<String, BitmapDrawable> items;
        // copy and clear under lock
        synchronized (pendingIcons) {
            // The map is copied and cleared under the lock, so entries added afterwards wait for
            // the next flush. The cleaner then works on the copy outside the lock.
            items = new HashMap<>(pendingIcons);
            pendingIcons.clear();
        }

        if (items.size() != 0) {
            // The cleaner is only constructed and no reference to it is kept; an empty snapshot
            // creates nothing.
            new BitmapCacheCleaner(this, items);
        }
    }

    @Override
    public void release() {
        super.release();

        // The check comes after super.release, so the flush happens only once the last holder lets
        // go.
        if (getLockCount() == 0) {
            flushPending();
        }
    }

    public BitmapDrawable getIcon(String path) {
        Cursor cursor = null;
        try {
            // Any exception here is swallowed and the method returns null. A row whose blob is
            // null fails on blob.length and ends the same way.
            cursor = getDatabase().query("bitmaps", new String[]{
                    "icon"
            }, "name = ?", new String[]{String.valueOf(path)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("icon"));
                Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                BitmapDrawable drawable = new BitmapDrawable(appContext.getResources(), bitmap);

                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
                return drawable;
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    public void putIcon(String path, Drawable icon, int width, int height) {
        try {
            Bitmap bitmap = null;
            // A BitmapDrawable's own bitmap is used directly. Any other drawable is drawn into a
            // new ARGB_8888 bitmap of the requested size, so a 48 by 48 request gives a 48 by 48
            // canvas.
            if (icon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) icon).getBitmap();
            } else {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, width, height);
                icon.draw(canvas);
            }
            if (bitmap != null) {
                Bitmap scaled = FileUtilsHelper.scaleBitmap(bitmap, width, height);
                if (scaled != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    scaled.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] blob = byteArrayOutputStream.toByteArray();
                    ContentValues values = new ContentValues();
                    values.put("name", path);
                    values.put("icon", blob);

                    // replace inserts a new row, or deletes and rewrites one that conflicts on a
                    // unique key.
                    getDatabase().replace("bitmaps", null, values);
                    // The scaled copy is recycled only when scaling made a new bitmap, since
                    // otherwise it is the source bitmap.
                    if (scaled != bitmap) {
                        scaled.recycle();
                    }
                }
                // Only the bitmap created above is recycled here. A BitmapDrawable's bitmap still
                // backs the caller's drawable.
                if (!(icon instanceof BitmapDrawable)) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            Log.e("3c.ui.utils", "Failed to set icon to DB for " + path, e);
        }
    }
}
