/*
 * Shares one open SQLiteDatabase per schema name across all instances, using static maps guarded
 * by LOCK. The constructor bumps the name's count and opens the database when the count was zero.
 * release drops the count and, at zero, closes and forgets the database. For example, two
 * instances for one name raise the count to 2; the first release leaves it at 1 with the database
 * open, and the second brings it to 0 and closes it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;

import lib3c.lib3c_2;

/**
 * Handles reference-counted access to a single shared database.
 */
public class RefCountedDatabase {
    /**
     * Keyed by schema name. It is read and written under LOCK, either directly or through open()
     * called from a locked block.
     */
    public static HashMap<String, SQLiteDatabase> openDatabases = new HashMap<>();
    public final Context appContext;
    public static final Object LOCK = new Object();
    public static HashMap<String, Integer> lockCounts = new HashMap<>();
    public DatabaseHelper helper;
    public DatabaseSchema schema;
    public boolean opened;

    public RefCountedDatabase(@NonNull Context app, DatabaseSchema schema) {
        this.appContext = app.getApplicationContext();
        this.schema = schema;
        synchronized (LOCK) {
            // getLockCount gives -1 for an unknown name, which max turns into 0, so the first
            // instance starts the count at 1.
            int lock_count = Math.max(this.getLockCount(), 0);
            // increment
            lockCounts.put(getDbName(), lock_count + 1);
            if (lock_count == 0) {
                this.open();
            }
            // Marks this instance as holding one count, so its release decrements exactly once.
            this.opened = true;
        }
    }

    public final String getDbName() {
        return this.schema != null ? this.schema.getName() : null;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public void release() {
        // A second release on the same instance is a no-op because opened is already false.
        if (this.opened) {
            this.opened = false;
            synchronized (LOCK) {
                // decrement lock count ...
                int lock_count = this.getLockCount();
                // The count never goes below 0.
                if (lock_count > 0) {
                    --lock_count;
                }
                lockCounts.put(getDbName(), lock_count);
                // ... then close, if needed
                if (lock_count == 0) {
                    // close the helper
                    SQLiteDatabase db = openDatabases.remove(getDbName());
                    if (db != null) {
                        db.close();
                    }
                    // Only an instance that built a helper in open() closes it. Clearing schema
                    // also makes getDbName return null for this instance afterwards.
                    if (this.helper != null) {
                        this.helper.close();
                        this.helper = null;
                        this.schema = null;
                    }
                }
            }
        }
    }

    /**
     * Gets the database Useful for those who need to individually manage the
     * database
     * 
     * @return the database
     */
    public SQLiteDatabase getDatabase() {
        synchronized (LOCK) {
            // Return database.
            SQLiteDatabase ret = openDatabases.get(getDbName());
            if (ret == null) {
                Log.e("3c.db", "Error DB is NULL, lock_count = " + lockCounts.get(getDbName()), new Exception("DB is NULL or closed"));
                // It was closed for some reason, recreate it
                this.open();
            }
            return openDatabases.get(getDbName());
        }
    }

    public int getLockCount() {
        Integer ret = lockCounts.get(getDbName());
        if (ret == null)
            return -1;
        return ret;
    }

    /**
     * Callers must hold LOCK, since this method reads and writes the shared map without locking.
     */
    public final void open() {
        // helper for the database
        if (this.helper == null)
            this.helper = new DatabaseHelper(this.appContext, this.schema);
        try {
            SQLiteDatabase db = openDatabases.get(getDbName());
            if (db == null) {
                db = this.helper.getWritableDatabase();
                openDatabases.put(getDbName(), db);
                // A read-only handle triggers a repair. The app's data directory is given to its
                // own uid with mode 755 through lib3c_2, and the handle is reopened.
                if (db.isReadOnly()) {
                    Log.e("3c.db", "DB is READ-ONLY, attempting to repair");
                    db.close();
                    int uid = this.appContext.getApplicationInfo().uid;
                    String rootDir = this.appContext.getApplicationInfo().dataDir;
                    lib3c_2.chownPathIds(lib3c_2.ensureRoot(), true, uid, uid, rootDir);
                    lib3c_2.chmodPath(lib3c_2.ensureRoot(), true, "755", rootDir);
                    db = this.helper.getWritableDatabase();
                    openDatabases.put(getDbName(), db);
                    if (db.isReadOnly()) {
                        Log.e("3c.db", "Can't open WRITABLE DB");
                    }
                } else if (!db.isOpen()) {
                    Log.e("3c.db", "DB is NOT actually opened, attempting again in 1 second");
                    db.close();
                    SystemClock.sleep(500);
                    this.open();
                }
                // Runs the schema's open hook only on the path that put a new database into the
                // map.
                schema.onOpen(db);
            }
        } catch (Exception e) {
            Log.e("3c.db", "Can't open DB", e);
        }
    }
}
