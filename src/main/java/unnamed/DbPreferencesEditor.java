package unnamed;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A SharedPreferences Editor, using the preferences database for storage
 */
public class DbPreferencesEditor implements SharedPreferences.Editor {

    public PreferencesDatabase store;

    /**
     * Static, so pending values are shared by every editor. Main-thread writes wait here until
     * commit.
     */
    public static ConcurrentHashMap<String, String> pendingValues = new ConcurrentHashMap<>();

    /**
     * Constructor
     *
     * @param store the preferences database to use
     */
    public DbPreferencesEditor(PreferencesDatabase store) {
        this.store = store;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        writeValue(key, String.valueOf(value));
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        writeValue(key, String.valueOf(value));
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        writeValue(key, String.valueOf(value));
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        writeValue(key, String.valueOf(value));
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        writeValue(key, value);
        return this;
    }

    @Override
    public void apply() {
        // On the main thread the database write moves to a background CommitTask; on any other
        // thread it runs inline.
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // defer commiting to the background
            (new CommitTask(this, -1)).executeParallel(new Void[0]);
        } else {
            commit();
        }
    }

    @Override
    public boolean commit() {
        // Commits run one at a time: a snapshot never lands after a newer one.
        synchronized (pendingValues) {
            // Snapshot, then remove only what was taken: a write made during the snapshot or the
            // commit waits for the next one.
            HashMap<String, String> items = new HashMap<>(pendingValues);
            items.forEach(pendingValues::remove);
            if (items.size() == 0) {
                return true;
            }

            // Without a database nothing is written and false is returned; the snapshot entries are
            // already gone from pendingValues.
            if (store.getDatabase() != null) {
                for (String key : items.keySet()) {
                    writeWithRetry(key, items.get(key), 5);
                }
                items.clear();
                return true;
            }

            Log.e("3c.settings", "Could not commit " + items.size() + " shared preferences");
            return false;
        }
    }

    @Override
    public Editor putStringSet(String key, Set<String> values) {
        return this;
    }

    @Override
    public Editor remove(String key) {
        if (store.getDatabase() != null) {
            store.getDatabase().delete("shared_prefs", "key = ?", new String[]{String.valueOf(key)});
            store.cache.remove(key);
        }
        return this;
    }

    @Override
    public Editor clear() {
        if (store.getDatabase() != null) {
            store.getDatabase().delete("shared_prefs", null, null);
            store.cache.clear();
        }
        return this;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * A null value deletes the key, and a value equal to the cached one is skipped. Off the main
     * thread it is written at once. On the main thread it is queued, and the cache is updated
     * right away so reads see it before commit.
     */
    public void writeValue(String key, String value) {
        if (store.getDatabase() == null || key == null) {
            return;
        }

        if (value == null) {
            // remove key
            if (store.getDatabase() != null) {
                store.getDatabase().delete("shared_prefs", "key = ?", new String[]{key});
                store.cache.remove(key);
            }
            return;
        }

        // use cache to avoid writing what has not changed
        String cache = store.cache.get(key);
        // Identity check is a fast path ahead of equals.
        if (cache == value) {
            return;
        }
        if (cache != null && cache.equals(value)) {
            return;
        }

        if (Looper.getMainLooper() == null || Looper.getMainLooper().getThread() != Thread.currentThread()) {
            // write to database now
            writeWithRetry(key, value, 5);
        } else {
            // defer write to commit time
            pendingValues.put(key, value);
            store.cache.put(key, value);
        }
    }

    /**
     * A cached key tries update first and inserts if no row matched; an uncached key tries replace
     * first, then update. Exceptions retry after 100 ms, so tries 5 allows up to 6 attempts. A
     * plain failure is only logged. The cache changes only on success, and not over a newer pending
     * value.
     */
    public final void writeWithRetry(String key, String value, int tries) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        try {
            int updated;
            if (store.cache.containsKey(key)) {
                updated = store.getDatabase().update("shared_prefs", values, "key = ?", new String[]{String.valueOf(key)});
                if (updated == 0) {
                    updated = store.getDatabase().insert("shared_prefs", null, values) != -1 ? 1 : 0;
                }
            } else {
                updated = store.getDatabase().replace("shared_prefs", null, values) != -1 ? 1 : 0;
                if (updated == 0) {
                    updated = store.getDatabase().update("shared_prefs", values, "key = ?", new String[]{String.valueOf(key)});
                }
            }
            if (updated >= 1) {
                // a newer value that waits for its commit stays in the cache
                if (!pendingValues.containsKey(key))
                    store.cache.put(key, value);
            } else {
                Log.e("3c.settings", "Failed to save shared preference " + key + " = " + value);
            }
        } catch (Exception e) {
            if (tries > 0) {
                SystemClock.sleep(100);
                writeWithRetry(key, value, tries - 1);
            } else {
                Log.e("3c.settings", "Failed to save shared preference " + key + " = " + value, e);
            }
        }
    }
}
