/*
 * Opens the database described by a DatabaseSchema and hands creation and upgrades to that schema.
 * Any failure is logged and rethrown unchecked, so a failed create or upgrade is not recorded as
 * the new version.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper
{
    public DatabaseSchema schema;

    public DatabaseHelper(Context context, DatabaseSchema schema) {
        // Uses the application context so the helper holds no shorter-lived context; the schema's
        // name and version identify the file and drive upgrades.
        super(context.getApplicationContext(), schema.getName(), null, schema.getVersion());
        this.schema = schema;
    }

    public void onCreate(SQLiteDatabase db) {
        try {
            schema.onCreate(db);
        }
        catch (Exception e) {
            Log.e("app.db", "Failed to create database", e);
            throw new RuntimeException(e);
        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            schema.onUpgrade(db, oldVersion, newVersion);
        }
		catch (Exception e) {
			Log.e("app.db", "Error upgrading database from version " + oldVersion + " to " + newVersion, e);
            // Upgrade failures are also sent to the crash log before being rethrown.
            AppUtils.logCrash(e, true);
            throw new RuntimeException(e);
        }
    }
}
