/*
 * Defines the SQLite schema of the lib3c_apps.db database at version 1. onCreate builds five
 * tables, four of them keyed by package name. onUpgrade and onOpen do nothing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class AppsDatabaseHelper implements DatabaseSchema {

    @Override
    public String getName() {
        return "lib3c_apps.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql;

        // Create packages properties table
        sql = "create table backups (package text primary key not null, name text not null, version text not null, dest text, code integer, backup_size long, last_mod long);";
        db.execSQL(sql);
        sql = "create table icons (package text primary key not null, icon blob not null);";
        db.execSQL(sql);
        sql = "create table names (package text primary key not null, name text not null);";
        db.execSQL(sql);
        sql = "create table sizes (package text primary key not null, size1 long, size2 long, last_mod long);";
        db.execSQL(sql);

        // App settings table
        sql = "create table app_settings (package text, type int, name text);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
    }
}
