/*
 * Schema for a single-version search history database with one table of autoincrement row id,
 * group id text and search text. Opening and upgrading do nothing, so the table stays as first
 * created.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class SearchHistoryDatabase implements DatabaseSchema {
    @Override
    public String getName() {
        return "lib3c_searches.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Nothing.
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table search_history (_id integer primary key autoincrement, group_id text, search_string text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

}
