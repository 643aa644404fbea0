package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

/**
 * Search history per search group, stored in the search_history table of SearchHistoryDatabase.
 * Each search string is kept once per group; the newest comes first.
 */
public class SearchDatabase extends RefCountedDatabase {

    public SearchDatabase(Context context) {
        super(context, new SearchHistoryDatabase());
    }

    /**
     * Same as release(): this instance no longer uses the shared database.
     */
    public void close() {
        release();
    }

    /**
     * Drops the earlier rows holding this search in the group, so that the row added next is the
     * only and the newest one.
     */
    public void removeSearch(String group, String search) {
        if (search == null)
            return;
        try {
            if (group == null)
                getDatabase().delete("search_history", "group_id is null and search_string = ?", new String[]{search});
            else
                getDatabase().delete("search_history", "group_id = ? and search_string = ?", new String[]{group, search});
        } catch (Exception e) {
            Log.e("3c.search", "Failed to update search history", e);
        }
    }

    /**
     * Records a search in the group's history, as its newest entry.
     */
    public void addSearch(String group, String search) {
        if (search == null || search.length() == 0)
            return;
        removeSearch(group, search);
        ContentValues values = new ContentValues();
        values.put("group_id", group);
        values.put("search_string", search);
        try {
            getDatabase().insert("search_history", null, values);
        } catch (Exception e) {
            Log.e("3c.search", "Failed to add search history", e);
        }
    }

    /**
     * Returns the group's searches (columns _id and search_string), newest first, keeping only
     * those containing filter (case ignored); an empty or null filter keeps them all. Empty
     * searches are left out. Returns null if the database cannot be read.
     */
    public Cursor querySearches(String group, String filter) {
        StringBuilder where = new StringBuilder("search_string is not null and search_string <> ''");
        ArrayList<String> args = new ArrayList<>();
        if (group == null) {
            where.append(" and group_id is null");
        } else {
            where.append(" and group_id = ?");
            args.add(group);
        }
        if (filter != null && filter.length() != 0) {
            where.append(" and search_string like ? escape '\\'");
            args.add("%" + filter.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
        }
        try {
            Cursor cursor = getDatabase().query("search_history", new String[]{"_id", "search_string"},
                    where.toString(), args.toArray(new String[0]), null, null, "_id desc");
            if (cursor != null) {
                // Fill the cursor now, so that it stays readable after this instance is released.
                cursor.getCount();
            }
            return cursor;
        } catch (Exception e) {
            Log.e("3c.search", "Failed to read search history", e);
            return null;
        }
    }

    /**
     * The suggestions shown for a group: its searches containing filter, newest first.
     */
    public Cursor getHistoryCursor(String group, String filter) {
        return querySearches(group, filter);
    }
}
