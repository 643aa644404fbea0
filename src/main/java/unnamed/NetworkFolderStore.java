package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.TreeMap;

/**
 * The local store of network folders
 */
public class NetworkFolderStore extends RefCountedDatabase {
    /**
     * Folders are kept by name, sorted with FormatUtils.collator. An empty map counts as not
     * loaded, so with nothing saved every read queries again.
     */
    public TreeMap<String, ConnectionConfig> folders = new TreeMap<>(FormatUtils.collator);

    /**
     * Constructor
     *
     * @param context a context to access the store
     */
    public NetworkFolderStore(Context context) {
        super(context, new FilesDbSchema());
    }

    /**
     * Removes a network folder
     *
     * @param name the name of the network folder
     */
    public void remove(String name) {
        // Database errors are ignored, and the cache below is updated either way.
        try {
            SQLiteDatabase db = getDatabase();
            db.delete("explorer_net_folders", "name=?", new String[]{name});
        } catch (Exception ignored) {
        }
        // update the cache
        if (folders.size() == 0) {
            load();
        } else {
            folders.remove(name);
        }
    }

    /**
     * Gets the names of the network folders
     *
     * @return all names currently saved
     */
    public String[] getNames() {
        if (folders.size() == 0) {
            load();
        }
        return folders.keySet().toArray(new String[0]);
    }

    /**
     * Gets the details to the network folders
     *
     * @return all folders currently saved
     */
    public ConnectionConfig[] getFolders() {
        if (folders.size() == 0) {
            load();
        }
        return folders.values().toArray(new ConnectionConfig[0]);
    }

    public final void load() {
        Cursor ret = null;
        try {
            SQLiteDatabase db = getDatabase();
            ret = db.query("explorer_net_folders", null, null, null, null, null, null);
        } catch (Exception ignored) {
        }
        // If the query failed, the cached folders stay as they were.
        if (ret != null) {
            ret.moveToFirst();
            int count = ret.getCount();
            folders.clear();
            for (int i = 0; i < count; i++) {
                ConnectionConfig cfg = new ConnectionConfig();
                cfg.name = ret.getString(ret.getColumnIndex("name"));
                // The type column is an ordinal into Protocol.values(), so reordering that enum
                // changes the protocol of stored folders, and an out-of-range value throws.
                cfg.protocol = ConnectionConfig.Protocol.values()[ret.getInt(ret.getColumnIndex("type"))];
                cfg.domain = ret.getString(ret.getColumnIndex("domain"));
                cfg.username = ret.getString(ret.getColumnIndex("user"));
                cfg.password = ret.getString(ret.getColumnIndex("password"));
                cfg.server = ret.getString(ret.getColumnIndex("server"));
                cfg.path = ret.getString(ret.getColumnIndex("path"));
                folders.put(cfg.name, cfg);
                ret.moveToNext();
            }
            ret.close();
        }
    }
}
