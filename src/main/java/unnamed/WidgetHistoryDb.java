package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * This class stores and maintains the information of 3c widgets of all types
 * This data is persisted in a SQLite database and 
 * is used by the graphs in the graphics widgets.
 *
 */
public class WidgetHistoryDb extends RefCountedDatabase {
	/**
	 * This is the first column of the last row read by loadHistory. When a table is empty it keeps
	 * the value from the previous call.
	 */
	public long lastTimestamp = 0;
	
	/**
	 * Constructor
	 * 
	 * @param ctx current context
	 */
	public WidgetHistoryDb(Context ctx) {
		super(ctx, new WidgetDatabaseHelper());
	}
	
	/**
	 * Add a history sample to the database
	 * @param widget the 3c widget id (from bundle)
	 * @param now the time of the sample
	 * @param value1 the first value to save
	 * @param value2 the second value to save
	 */
	public void addSample(int widget, long now, int value1, int value2) {
		// A null key selects the plain table WIDGET_GFX_<widget>.
		saveSample(widget, null, now, value1, value2);
	}
	
	/**
	 * Loads all history samples for the requested widget
	 * @param widget the widget to load history for
	 * @return a list of IntPairs of all samples
	 */
	public ArrayList<IntPair> loadHistory(int widget) {
		ArrayList<IntPair> values;
		// get all samples
		try {
			// A null projection returns the table's own column order. Any exception, including a
			// missing table, lands in the catch below.
			Cursor cursor = getDatabase().query("WIDGET_GFX_" + widget, null, null, null, null, null, null);
			if (cursor == null) return new ArrayList<IntPair>();
			try {
			
			cursor.moveToFirst();
			// parse the arrays into the list
			int rows = cursor.getCount();
			values = new ArrayList<IntPair>();
			for (int index = 0; index < rows; index++) {
				IntPair value = new IntPair();
				long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
				value.first = cursor.getInt(cursor.getColumnIndex("val"));
				value.second = cursor.getInt(cursor.getColumnIndex("val2"));
				values.add(value);
				// Column 0 is timestamp in tables created by saveSample.
				lastTimestamp = cursor.getLong(0);
				cursor.moveToNext();
			}
			} finally {
				cursor.close();
			}
		} catch (Exception ex) {
			// Any read error drops the whole table, so the history starts again empty.
			try {
				// Corrupted table, remove it for good
				clearHistory(widget);
			} catch (Exception ex2) {}
			values = new ArrayList<IntPair>();
		}
		
		return values;
	}
	
	/**
	 * Persist a sample in the databse
	 * @param widget the widget to save sample for
	 * @param key optional sub-key of the widget table
	 * @param time the time of the sample
	 * @param value1 the first value to save
	 * @param value2 the second value to save
	 */
	public void saveSample(int widget, String key, long time, int value1, int value2) {
		try {
			ContentValues maps = new ContentValues();
			maps.put("timestamp", time);
			maps.put("val", value1);
			maps.put("val2", value2);
			// The key becomes a suffix, e.g. widget 12 with key "a" uses WIDGET_GFX_12_a. An
			// insert result of -1 is treated as a missing table.
			long result = getDatabase().insert("WIDGET_GFX_" + widget + (key != null ? "_" + key : ""), null, maps);
			if (result == -1) {
				String query = "create table WIDGET_GFX_" + widget + (key != null ? "_" + key : "") + " (timestamp long not null, val integer not null, val2 integer not null);";
				try {
					// If the table already exists, create throws SQLException and the table is
					// rebuilt instead.
					getDatabase().execSQL(query);
					Log.d("3c.widgets", "Created history table for widget id " + widget + (key != null ? " key " + key : ""));
	
					// insert stuff into new table
					saveSample(widget, key, time, value1, value2);
				} catch (SQLException ex3) {
					try {
						// we're stuck with a bad table version, change it
						String key_clause = (key != null ? "_" + key : "");
						// The table is rebuilt in the current layout, keeping the timestamp, val
						// and val2 columns, and then the insert is retried.
						recreateTable(getDatabase(), query, "WIDGET_GFX_" + widget + key_clause, "timestamp, val, val2");
	
						// insert stuff into new table
						saveSample(widget, key, time, value1, value2);
					} catch (SQLException ex4) {
						Log.e("3c.widgets", "Error adding to widget history " + widget + " - " + ex4.getMessage());
					}
				}
			}
		} catch (Exception ex2) {
			Log.e("3c.widgets", "Cannot save history for widget id " + widget + (key != null ? CommonUtils2.concat(" key ", key) : ""));
		}
	}
	
	/**
	 * Delete a number of rows from a widget's history table
	 * @param widget the widget to delete history for
	 * @param count number of rows to delete
	 */
	public void trimHistory(int widget, int count) {
		// trim history data as neccessary
		try {
			// Rows are deleted when their timestamp matches one of the first count rows, with no
			// ordering. Rows sharing such a timestamp go too, so more than count rows can be
			// removed. Only the unkeyed table is affected.
			getDatabase().execSQL("delete from WIDGET_GFX_" + widget + " where timestamp in (select timestamp from WIDGET_GFX_" + widget + " limit " + count + ")");
		} catch (Exception ex) {
			Log.e("3c.widgets", "Error regulating widget history " + widget + " - " + ex.getMessage());
		}
	}
	
	/**
	 * Delete all history and WIGET_GFX table for a widget 
	 * @param widget the widget to purge entries for
	 */
	public void clearHistory(int widget) {
		// drop the whole table
		try {
			// Only the unkeyed table is dropped; tables with a key suffix remain.
			getDatabase().execSQL("DROP TABLE WIDGET_GFX_" + widget + ";");
			Log.v("3c.widgets", "Cleared widget history " + widget);
		} catch (Exception ex) {
			Log.e("3c.widgets", "Error clearing widget history " + widget + " - " + ex.getMessage());
		}
	}
	
	/**
	 * Recreate a database table from the contents of an earlier table
	 * 
	 * @param db database for conversion
	 * @param query query to run
	 * @param table table to convert
	 * @param columns columns to copy
	 */
	public final void recreateTable(SQLiteDatabase db, String query, String table, String columns) {
		// The order matters: rename, create, copy, drop. The listed columns must exist in both
		// tables.
		db.execSQL("ALTER TABLE " + table + " RENAME TO " + table + "_old;");
		db.execSQL(query);
		db.execSQL("INSERT INTO " + table + "(" + columns + ") SELECT " + columns + " FROM " + table + "_old;");
		db.execSQL("DROP TABLE " + table + "_old;");
	}

}
