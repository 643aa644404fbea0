/*
 * Keeps named directory shortcuts in the explorer_favs table of a ref-counted database and mirrors
 * them in a TreeMap ordered by a collator. The map is filled lazily: each accessor reloads from
 * the database whenever the map is empty. Loading also makes sure there is a Root entry for "/",
 * and adds an "SD:" favorite for each storage volume not already listed in the sd_links table of a
 * separate FilesDatabase. Errors from the query, insert and delete calls are swallowed, so the
 * in-memory map changes even when the database does not.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

public class FavoritesStore extends RefCountedDatabase {
    /**
     * Keys are display names and values are paths. Names that the collator compares as equal
     * collapse into one entry.
     */
    public TreeMap<String, String> favorites = new TreeMap<>(FormatUtils.collator);

    public FavoritesStore(Context ctx) {
        super(ctx, new FilesDbSchema());
    }

    public void saveFavorite(String name, String path) {
        // The stored set is loaded first, so the new entry joins it instead of being the only one
        // held in memory.
        if (this.favorites.size() == 0) {
            loadFavorites();
        }
        addFavorite(name, path);
    }

    public String[] getNames() {
        if (this.favorites.size() == 0) {
            loadFavorites();
        }
        return this.favorites.keySet().toArray(new String[0]);
    }

    public String[] getPaths() {
        if (this.favorites.size() == 0) {
            loadFavorites();
        }
        return this.favorites.values().toArray(new String[0]);
    }

    public void loadFavorites() {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query("explorer_favs", null, null, null, null, null, null);
        } catch (Exception ex) {
        }
        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            // The map is cleared only after a query has succeeded. If the query failed, the cursor
            // is null and the existing entries survive.
            this.favorites.clear();
            for (int i = 0; i < count; i++) {
                // Column 0 is read as the name and column 1 as the path, so this relies on the
                // table's column order.
                this.favorites.put(cursor.getString(0), cursor.getString(1));
                cursor.moveToNext();
            }
            cursor.close();
        }
        // Root is added only when neither the name Root nor the path "/" is present. addFavorite
        // also writes it to the database.
        if (!this.favorites.containsKey("Root") && !this.favorites.values().contains("/")) {
            addFavorite("Root", "/");
        }
        // A second database is opened just to read sd_links and is released right after the read.
        RefCountedDatabase sdlinks = new FilesDatabase(this.appContext);
        Cursor cursor2 = sdlinks.getDatabase().query("sd_links", null, null, null, null, null, "path");
        ArrayList<String[]> list = new ArrayList<>();
        if (cursor2 != null) {
            if (cursor2.moveToFirst()) {
                do {
                    list.add(new String[]{cursor2.getString(cursor2.getColumnIndex("path")), cursor2.getString(cursor2.getColumnIndex("destination"))});
                } while (cursor2.moveToNext());
            }
            cursor2.close();
        }
        sdlinks.release();
        int count2 = list.size();
        ArrayList<String> dirs_to_ignore = new ArrayList<>();
        for (int i2 = 0; i2 < count2; i2++) {
            dirs_to_ignore.add(list.get(i2)[0]);
        }
        // Storage volumes that are not linked yet get their own favorite
        StorageVolumes volumes = new StorageVolumes(this.appContext);
        for (String path : volumes.getEntries()) {
            File sdcard = new File(path);
            // Volumes that appear as a link path in sd_links are skipped. For example, a volume at
            // /storage/ABCD becomes the favorite "SD:ABCD".
            if (!dirs_to_ignore.contains(sdcard.getPath())) {
                StringBuilder sb = CommonUtils2.newBuilder("SD:");
                sb.append(sdcard.getName());
                String name = sb.toString();
                if (!this.favorites.containsKey(name) && !this.favorites.values().contains(sdcard.getPath())) {
                    addFavorite(name, sdcard.getPath());
                }
            }
        }
    }

    public final void addFavorite(String name, String path) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("path", path);
        try {
            getDatabase().insert("explorer_favs", null, cv);
        } catch (Exception ex) {
        }
        this.favorites.put(name, path);
    }

    public void removeFavorite(String name) {
        try {
            getDatabase().delete("explorer_favs", "name=?", new String[]{name});
        } catch (Exception ex) {
        }
        // When the map is empty, the remaining favorites are reloaded first. The row has already
        // been deleted, so it does not come back.
        if (this.favorites.size() == 0) {
            loadFavorites();
        }
        this.favorites.remove(name);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        this.favorites.clear();
    }
}
