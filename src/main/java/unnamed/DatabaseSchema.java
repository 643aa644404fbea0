/*
 * Callbacks and identity a database helper needs: a name, a version, and create, upgrade and open
 * hooks.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseSchema {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void onOpen(SQLiteDatabase db);

    String getName();

    int getVersion();
}
