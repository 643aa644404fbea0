/*
 * Implements the SharedPreferences read side on top of one SQLite table of key and text value
 * pairs, held in memory in a string map. The constructor opens the database through the nested
 * schema helper and then runs loadAll, which fills the map from the table and, if the table gave
 * nothing, seeds it from the app's default preferences file. Typed getters parse the cached
 * strings and fall back to the caller's default; only loadValue with force goes back to the table.
 * Writes go through DbPreferencesEditor, both from edit() and when a watched SharedPreferences
 * reports a change.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Shared preferences stored in a database table.
 */
public class PreferencesDatabase extends RefCountedDatabase implements SharedPreferences, SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Key to stored string value, filled by loadAll and refreshed one key at a time by a forced
     * loadValue; every typed getter reads from here, not from the table.
     */
    public HashMap<String, String> cache = new HashMap<>();
    /**
     * Static, so it is shared by every instance; set at the start of the helper's onCreate, ahead
     * of the create statement.
     */
    public static boolean tableCreated;

    /**
     * Schema for the preferences database: it names the file, sets version 2, creates the table
     * and migrates data from version 1.
     */
    private static class DatabaseHelper implements DatabaseSchema {
        /**
         * Kept so onUpgrade can reach the default preferences of this context.
         */
        public Context context;

        public DatabaseHelper(Context context) {
            this.context = context;
        }

        @Override
        public String getName() {
            return "at_prefs.db";
        }

        @Override
        public int getVersion() {
            return 2;
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // Nothing.
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            tableCreated = true;
            try {
                // The column order, key then value, is what the index-based getString(0) and
                // getString(1) reads rely on, since every query here passes a null projection.
                database.execSQL("create table shared_prefs (`key` text primary key, value text);");
            } catch (Exception e) {
                Log.e("3c.settings", "Failed to create database");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Only value strings exactly "true" or "false" are copied, as booleans; rows with
            // other or null values are left out, and the shared_prefs table itself is not changed.
            if (oldVersion < 2) {
                // copy stored boolean values into the default preferences
                try {
                    Cursor cursor = database.query("shared_prefs", null, null, null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // One editor collects every row and is applied once after the loop.
                            SharedPreferences.Editor myeditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            do {
                                String name = cursor.getString(0);
                                String value = cursor.getString(1);
                                if (value != null) {
                                    if (value.equals("false")) {
                                        myeditor.putBoolean(name, false);
                                    } else if (value.equals("true")) {
                                        myeditor.putBoolean(name, true);
                                    }
                                }
                            } while (cursor.moveToNext());
                            myeditor.apply();
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    Log.e("3c.settings", "Failed to get shared preferences", e);
                }
            }
        }
    };

    /**
     * Create the preferences
     * @param context the wrapper application context
     */
    public PreferencesDatabase(Context context) {
        super(context, new DatabaseHelper(context));
        // Runs after the base constructor has taken the schema, so the first getter already sees
        // the filled cache.
        loadAll();
    }

    /**
     * Returns the cached string for key, or def when the key is absent or was stored as null. With
     * force the row is read again first: a found row replaces the cached value, and a missing row
     * leaves the old one in place. Example: the cache holds a as "1" and the table now holds "2";
     * loadValue(a, x, true) returns "2", while a non-forced call before it returned "1".
     */
    public @NonNull String loadValue(String key, String def, boolean force) {
        if (force)
        {
            try {
                // SQLite matches column names without regard to case, so KEY here is the `key`
                // column.
                Cursor cursor = getDatabase().query("shared_prefs", null, "KEY = ?", new String[]{key}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String value = cursor.getString(1);
                        cache.put(key, value);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                // A failed read is only logged; the cached value, or def, is still returned below.
                Log.e("3c.settings", "Failed to update shared preferences KEY", e);
            }
        }
        String res = cache.get(key);
        return (res == null ? def : res);
    }
    
    @Override
    public boolean contains(String key)
    {
        // Checks the cache only, so a key stored with a null value counts as present even though
        // getString returns the default for it.
        return cache.containsKey(key);
    }

    @Override
    public Editor edit()
    {
        return new DbPreferencesEditor(this);
    }

    public void loadAll() {
        try {
            Cursor cursor = getDatabase().query("shared_prefs", null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String key = cursor.getString(0);
                        String val = cursor.getString(1);
                        cache.put(key, val);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("3c.settings", "Failed to get shared preferences", e);
        }

        // Seeding happens only when the table gave no rows or the read failed. The package name
        // plus _preferences is the file Android uses for default preferences, and String.valueOf
        // turns Boolean true into "true" and Integer 5 into "5", the forms the typed getters parse
        // back.
        if (cache.size() == 0) {
            // copy the default preferences into the empty table
            Map<String, ?> prefs = this.appContext.getSharedPreferences(this.appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE).getAll();
            DbPreferencesEditor editor = new DbPreferencesEditor(this);
            for (String name : prefs.keySet())
            {
                Object value = prefs.get(name);
                editor.writeValue(name, value == null ? null : String.valueOf(value));
            }
            editor.apply();
        }
    }

    @Override
    public Map<String, ?> getAll()
    {
        return cache;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue)
    {
        try {
            String val = cache.get(key);
            if (val == null)
                return defValue;
            // parseBoolean does not throw: "TRUE" gives true, and any other non-null text, such as
            // "1", gives false.
            return Boolean.parseBoolean(val);
        } catch (Exception e) {
            return defValue;
        }
    }

    @Override
    public float getFloat(String key, float defValue)
    {
        try {
            String val = cache.get(key);
            if (val == null)
                return defValue;
            // Text that is not a float, such as "abc", throws NumberFormatException, which is
            // caught below and gives defValue.
            return Float.parseFloat(val);
        } catch (Exception e) {
            return defValue;
        }
    }

    @Override
    public int getInt(String key, int defValue)
    {
        try {
            String val = cache.get(key);
            if (val == null)
                return defValue;
            // A value such as "12.5" fails parseInt and gives defValue rather than 12.
            return Integer.parseInt(val);
        } catch (Exception e) {
            return defValue;
        }
    }

    @Override
    public long getLong(String key, long defValue)
    {
        try {
            String val = cache.get(key);
            if (val == null)
                return defValue;
            return Long.parseLong(val);
        } catch (Exception e) {
            return defValue;
        }
    }

    @Override
    public @NonNull String getString(String key, String defValue)
    {
        return loadValue(key, defValue, false);
    }

    /**
     * With force the value is read again from the table first.
     */
    public String getString(String key, String defValue, boolean force)
    {
        return loadValue(key, defValue, force);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues)
    {
        return null;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reads the new value from the sender's full map; a removed key yields null, which is
        // written through as a null value.
        Object newValue = sharedPreferences.getAll().get(key);
        DbPreferencesEditor editor = new DbPreferencesEditor(this);
        editor.writeValue(key, newValue == null ? null : String.valueOf(newValue));
        editor.apply();
    }
}
