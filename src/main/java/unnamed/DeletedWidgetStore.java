/*
 * Keeps a process-wide list of app widget ids marked as deleted, backed by the deleted_widgets
 * table of a RefCountedDatabase. isWidgetDeleted loads the list once through loadDeletedWidgets
 * and answers from memory. deleteWidget and undeleteWidget update the list at once and start
 * background threads for the table side. On KitKat and later those three entry points do nothing,
 * and isWidgetDeleted answers false.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

public class DeletedWidgetStore extends RefCountedDatabase {
    /**
     * Shared cache of deleted ids. It stays null until a query succeeds, and while it is null each
     * isWidgetDeleted call tries the read again.
     */
    public static ArrayList<Integer> deletedIds;

    public DeletedWidgetStore(final Context context) {
        super(context, new WidgetDatabaseHelper());
    }

    public static void insertDeletedWidget(final DeletedWidgetStore store, final int appWidgetId) {
        store.insertDeletedWidgetRow(appWidgetId);
    }

    public static void removeDeletedWidget(final DeletedWidgetStore store, final int appWidgetId) {
        store.deleteDeletedWidgetRow(appWidgetId);
    }

    public static void undeleteWidget(final Context context, final int appWidgetId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) return;
        // Integer.valueOf makes remove drop the element equal to the id, not the element at that
        // index.
        if (deletedIds != null) deletedIds.remove(Integer.valueOf(appWidgetId));
        new UndeleteWidgetTask(5, context, appWidgetId);
    }

    public final void readDeletedWidgets() {
        try {
            final Cursor cursor = this.getDatabase().query("deleted_widgets", null, null, null, null, null, null);
            if (cursor != null) {
                // The list is assigned before the loop, so a failure midway leaves it holding the
                // rows read so far.
                deletedIds = new ArrayList<>();
                if (cursor.moveToFirst()) do {
                    deletedIds.add(cursor.getInt(cursor.getColumnIndex("id")));
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("3c.widgets", "Failed to read deleted widgets");
        }
    }

    public synchronized static void loadDeletedWidgets(final Context context) {
        if (deletedIds == null) {
            final DeletedWidgetStore store = new DeletedWidgetStore(context);
            store.readDeletedWidgets();
            // The store is released right after the read; the static cache outlives it.
            store.release();
        }
    }

    public static void deleteWidget(final Context context, final int appWidgetId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) return;
        if (deletedIds != null) deletedIds.add(appWidgetId);
        new StatsCleanupThread(5, context, appWidgetId);
    }

    public final void deleteDeletedWidgetRow(final int appWidgetId) {
        try {
            this.getDatabase().delete("deleted_widgets", "id = '" + appWidgetId + "'", null);
        } catch (Exception e) {
            Log.e("3c.widgets", "Failed to undelete widget " + appWidgetId);
        }
    }

    public static boolean isWidgetDeleted(final Context ctx, final int appWidgetId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) return false;
        loadDeletedWidgets(ctx);
        return deletedIds != null && deletedIds.contains(appWidgetId);
    }

    public final void insertDeletedWidgetRow(final int appWidgetId) {
        try {
            final ContentValues values = new ContentValues();
            values.put("id", appWidgetId);
            this.getDatabase().insert("deleted_widgets", null, values);
        } catch (Exception e) {
            Log.e("3c.widgets", "Failed to add widget " + appWidgetId);
        }
    }
}
