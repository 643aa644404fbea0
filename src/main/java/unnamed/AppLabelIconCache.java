/*
 * Caches app labels and 128x128 app icons, both in memory and in the "names" and "icons" database
 * tables. Labels live in static maps shared by every instance under one lock. They are filled from
 * the database on the first lookup and dropped when the reference count of live instances falls
 * back to zero in release. Icons are cached per instance and looked up in order: memory, then the
 * database blob, then the package manager. The package manager uses the installed app's info or,
 * failing that, the APK archive at a given path. Icons made from the package manager are drawn or
 * scaled to 128x128 and written back to the database as PNG.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import lib3c.lib3c_2;

public class AppLabelIconCache extends RefCountedDatabase implements LabelSource {
    /**
     * Guards labelCache, infoCache and refCount for all instances; getStoredLabel and
     * loadLabelsFromDb nest on it, which Java's reentrant monitors allow.
     */
    public static final Object lock = new Object();
    /**
     * Null until loadLabelsFromDb first runs, and set back to null when the last instance is
     * released, so the next lookup reloads from the database.
     */
    public static HashMap<String, String> labelCache = null;
    public static HashMap<String, Object> infoCache = null;
    /**
     * Counts instances that have been constructed and not yet released; the shared maps are
     * discarded when it reaches zero.
     */
    public static Integer refCount = 0;

    /**
     * Per-instance icon cache keyed by package name and guarded by synchronizing on the map
     * itself. A failed load stores null, and get then returns null, so the load is simply retried
     * on the next call.
     */
    public final HashMap<Object, android.graphics.drawable.BitmapDrawable> drawableCache = new HashMap<>();


    public AppLabelIconCache(Context context) {
        super(context, new AppsDatabaseHelper());
        synchronized (lock) {
            refCount++;
        }
    }

    @Override
    public void release() {
        // The refCount > 0 check keeps extra release calls from driving the count negative and
        // clearing maps another instance still uses.
        super.release();
        synchronized (lock) {
            if (refCount > 0) {
                refCount--;
                if (refCount == 0) {
                    if (labelCache != null) {
                        labelCache.clear();
                        labelCache = null;
                    }
                    if (infoCache != null) {
                        infoCache.clear();
                        infoCache = null;
                    }
                }
            }
        }
    }

    public Drawable getIcon(ApplicationInfo info) {
        return getDrawable(info.packageName, FileUtilsHelper.getApkPath(info));
    }

    /**
     * Falls back from the stored label to the package manager's label, then info.name, then the
     * package name, so a non-null info always yields a non-null label.
     */
    public String getAppLabel(ApplicationInfo info) {
        if (info == null) return "";

        String label = getStoredLabel(info.packageName);
        if (label == null) {
            CharSequence appName = appContext.getPackageManager().getApplicationLabel(info);
            if (appName != null) {
                label = appName.toString();
            }
            if (label == null) {
                if (info.name != null) {
                    label = info.name;
                } else {
                    label = info.packageName;
                }
            }

            // store
            String packageFinal = info.packageName;
            synchronized (lock) {
                if (labelCache != null) {
                    // If another thread stored this package first, the local label is returned
                    // without a second database insert; if labelCache was released meanwhile, the
                    // row is still inserted.
                    if (labelCache.containsKey(packageFinal)) return label;
                    labelCache.put(packageFinal, label);
                }
            }
            try {
                ContentValues values = new ContentValues();
                values.put("package", packageFinal);
                values.put("name", label);
                // A failed insert is only logged; the caller still gets the label, and it stays in
                // memory if the map exists.
                getDatabase().insert("names", null, values);
            } catch (Exception e) {
                Log.e("lib3c.apps", "Failed to set name to DB", e);
            }
        }
        return label;
    }

    /**
     * Only the first call after a reset reads the table; later calls see a non-null map and return
     * at once.
     */
    public final void loadLabelsFromDb() {
        synchronized (lock) {
            if (labelCache == null) {
                labelCache = new HashMap<>(500);
                try {
                    // set cache list
                    Cursor curCSR = getDatabase().query("names", new String[]{"package", "name"}, null, null, null, null, null);
                    if (curCSR != null) {
                        while (curCSR.moveToNext()) {
                            labelCache.put(curCSR.getString(curCSR.getColumnIndex("package")), curCSR.getString(curCSR.getColumnIndex("name")));
                        }
                        curCSR.close();
                    }
                } catch (Exception e) {
                    Log.e("lib3c.apps", "Failed to get names from DB", e);
                    // On any read error, rows already read are discarded and an empty map is kept,
                    // so the database is not retried until the maps are reset.
                    labelCache = new HashMap<>(500);
                }
            }
        }
    }

    /**
     * The lock is released during loadDrawable, so two threads may load the same icon at once; the
     * last put wins.
     */
    public BitmapDrawable getDrawable(String packageName, String sourceDir) {
        synchronized (drawableCache) {
            BitmapDrawable drawable = drawableCache.get(packageName);
            if (drawable != null) return drawable;
        }

        BitmapDrawable drawable = loadDrawable(packageName, sourceDir);

        synchronized (drawableCache) {
            drawableCache.put(packageName, drawable);
        }
        return drawable;
    }

    /**
     * Unwraps a StateListDrawable to its current state, scales bitmaps and renders any other
     * drawable onto a 128x128 canvas, then persists the result through storeIcon. Throwable is
     * caught so that an OutOfMemoryError while decoding ends in a logged null result after a gc
     * request.
     */
    public final BitmapDrawable loadIcon(ApplicationInfo info) {
        try {
            Drawable drawable = appContext.getPackageManager().getApplicationIcon(info);
            BitmapDrawable scaled;
            if (drawable instanceof StateListDrawable) {
                drawable = ((StateListDrawable) drawable).getCurrent();
            }
            if (drawable instanceof BitmapDrawable) {
                scaled = FileUtilsHelper.scaleDrawable((BitmapDrawable) drawable, 128, 128);
            } else {
                Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, 128, 128);
                drawable.draw(canvas);
                scaled = new BitmapDrawable(appContext.getResources(), bitmap);
            }
            storeIcon(info.packageName, scaled);
            return scaled;
        } catch (Throwable e) {
            Log.e("lib3c.apps", "Failed to create drawable from APK " + info.packageName + " in DB", e);
            System.gc();
        }
        return null;
    }

    public final String getStoredLabel(String packageName) {
        synchronized (lock) {
            loadLabelsFromDb();
            return labelCache.get(packageName);
        }
    }

    /**
     * Tries the database first, then installed app info, and only if the package is not installed,
     * the archive at sourceDir; null means every source failed.
     */
    public BitmapDrawable loadDrawable(String packageName, String sourceDir) {
        try {
            ApplicationInfo info;
            BitmapDrawable cachedValue = loadIconFromDb(packageName);
            if (cachedValue == null) {
                info = FileUtilsHelper.getAppInfo(appContext, packageName);
                if (info == null && sourceDir != null) {
                    // make the APK on an asec mount readable
                    if (sourceDir.startsWith("/mnt/asec/")) {
                        lib3c_2.chmodPath(true, false, "666", sourceDir);
                    }
                    if (FileFactory.createFileFromPath(sourceDir).canRead()) {
                        PackageInfo info2 = appContext.getPackageManager().getPackageArchiveInfo(sourceDir, 0);
                        if (info2 != null && info2.applicationInfo != null) {
                            // Pointing both source paths at the archive lets the package manager
                            // read the archive's resources when loadIcon asks for its icon.
                            info2.applicationInfo.sourceDir = sourceDir;
                            info2.applicationInfo.publicSourceDir = sourceDir;
                            info = info2.applicationInfo;
                        } else {
                            Log.e("lib3c.apps", "No package info from archive " + sourceDir);
                        }
                    }
                }
                if (info != null) {
                    cachedValue = loadIcon(info);
                }
            }
            return cachedValue;
        } catch (Exception e) {
            Log.e("lib3c.apps", "Failed to retrieve icon", e);
        }
        return null;
    }

    /**
     * Returns the first matching row's icon or null when there is none. Any error also yields
     * null, so loadDrawable falls through to the package manager. The cursor is closed in every
     * case.
     */
    public final BitmapDrawable loadIconFromDb(String packageName) {
        Cursor curCSR = null;
        try {
            curCSR = getDatabase().query("icons", new String[]{"icon"}, "package = ?", new String[]{packageName}, null, null, null);
            if (curCSR != null && curCSR.moveToFirst()) {
                byte[] data = curCSR.getBlob(curCSR.getColumnIndex("icon"));
                return new BitmapDrawable(appContext.getResources(), BitmapFactory.decodeByteArray(data, 0, data.length));
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (curCSR != null) {
                try {
                    curCSR.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void storeIcon(String packageName, Drawable drawable) {
        try {
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Non-bitmap drawables are rendered at 128x128 so the stored blob always comes
                // from a bitmap.
                bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, 128, 128);
                drawable.draw(canvas);
            }
            if (bitmap != null) {
                Bitmap scaled = FileUtilsHelper.scaleBitmap(bitmap, 128, 128);
                if (scaled != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    scaled.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    byte[] data = bos.toByteArray();
                    ContentValues values = new ContentValues();
                    values.put("package", packageName);
                    values.put("icon", data);
                    // replace rather than insert lets a conflicting row for the same package be
                    // overwritten.
                    getDatabase().replace("icons", null, values);
                    // The scaled copy is recycled only when scaleBitmap made a new bitmap; the
                    // same object still backs the drawable.
                    if (scaled != bitmap) scaled.recycle();
                }
                // Only a bitmap drawn here is recycled; a BitmapDrawable's own bitmap is still in
                // use by that drawable.
                if (!(drawable instanceof BitmapDrawable)) bitmap.recycle();
            }
        } catch (Exception e) {
            Log.e("lib3c.apps", "Failed to set icon to DB for " + packageName, e);
        }
    }
}
