/*
 * Defines the lib3c_widgets.db database at version 1, with one table, deleted_widgets, keyed by
 * integer id. The upgrade and open hooks do nothing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class WidgetDatabaseHelper implements DatabaseSchema {
    @Override
    public void onCreate(SQLiteDatabase db) {
        String SQL = "create table deleted_widgets (id integer primary key);";
        db.execSQL(SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {

    }

    @Override
    public String getName() {
        return "lib3c_widgets.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }

}
