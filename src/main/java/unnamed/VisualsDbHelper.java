package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * This is schema version 1 of the visuals cache. onUpgrade leaves existing tables unchanged.
 */
public class VisualsDbHelper implements DatabaseSchema {
	@Override
  public void onCreate(SQLiteDatabase db) {
		// table bitmaps: name as key, blob with bitmap as value
		db.execSQL("create table bitmaps (name text primary key not null, icon blob not null);");
		// table names: package name as key, text as value
		db.execSQL("create table names (package text primary key not null, name text not null);");
	}

	@Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
  public void onOpen(SQLiteDatabase db) {
	}

	@Override
  public String getName() {
		return "lib3c_visuals.db";
	}

	@Override
  public int getVersion() {
		return 1;
	}
}
