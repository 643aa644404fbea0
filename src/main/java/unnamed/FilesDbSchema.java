/*
 * Describes the SQLite database behind the file store activities: its file name, its version, and
 * the tables it creates. onCreate builds three tables, one each for favourites, network folders
 * and storage links. The upgrade and open hooks do nothing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * FilesDbSchema defines the schema of the database of the file store activities
 */
public class FilesDbSchema implements DatabaseSchema {
    @Override
    public String getName() {
        return "lib3c_files.db";
    }

    @Override
    public int getVersion() {
        // onUpgrade is empty, so raising this number leaves existing tables unchanged.
        return 1;
    }

    /**
     * Each table has a primary key on name or path, so inserting a duplicate key fails.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // explorer_favs
        db.execSQL("create table explorer_favs (name text primary key, path text);");
        // explorer_net_folders
        db.execSQL("create table explorer_net_folders (name name primary key, type int, domain text, user text, password text, server text, path text);");
        // sd_links
        db.execSQL("create table sd_links (path text primary key, destination text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    }
}
