/*
 * Flips whether a package's components are disabled and records the change in the app_settings
 * table, then reports the outcome on a toggle. doInBackground acts only if the current state
 * equals initialState. It either enables the components and deletes the row, or disables them and
 * inserts a row with type 2. onPostExecute reads the state again to tell success from failure.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Log;
import android.widget.CompoundButton;

public class FavoriteToggleTask extends TaskRunner<Void, Void, Void> {
    public final PackageDetailsFragment host;
    public final String packageName;
    public final String components;
    public final boolean initialState;
    public final CompoundButton toggle;
    /**
     * Set only when doInBackground made a change; without it onPostExecute shows nothing.
     */
    public boolean updated = false;
    /**
     * The state read before the change; onPostExecute compares it with a fresh read.
     */
    public boolean componentsDisabled;
    
    public FavoriteToggleTask(final PackageDetailsFragment host, final String packageName, final String components,
                              final boolean initialState, final CompoundButton toggle) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.host = host;
        this.packageName = packageName;
        this.components = components;
        this.initialState = initialState;
        this.toggle = toggle;
    }
    
    @Override
    public Void doInBackground(final Void... params) {
        final TabActivity activity = (TabActivity) host.getActivity();
        if (activity != null) {
            componentsDisabled = FileUtilsHelper.areComponentsDisabled(activity, packageName, components);
            // If the state already differs from initialState, nothing is done and updated stays
            // false. Example: initialState true and the components found disabled, so they are
            // enabled and the row is deleted.
            if (componentsDisabled == initialState) {
                ChartLoader database = new ChartLoader(activity);
                updated = true;
                if (componentsDisabled) {
                    FileUtilsHelper.enableComponents(packageName, components);
                    try {
                        // A failed delete or insert is only logged, and the component change above
                        // has already been made.
                        database.getDatabase().delete("app_settings", "package=? AND name=?", new String[] {packageName, components});
                    } catch (Exception e) {
                        Log.e("lib3c.apps", "Failed to delete fav", e);
                    }
                } else {
                    FileUtilsHelper.disableComponents(packageName, components);
                    ContentValues values = new ContentValues();
                    values.put("package", packageName);
                    values.put("name", components);
                    values.put("type", Integer.valueOf(2));
                    try {
                        database.getDatabase().insert("app_settings", null, values);
                    } catch (Exception e) {
                        Log.e("lib3c.apps", "Failed to store fav", e);
                    }
                }
                // Reached on both branches, since the database exceptions are caught.
                database.release();
            }
        }
        return null;
    }
    
    @Override
    public void onPostExecute(final Void result) {
        // The host may be detached by now; a null or finishing activity skips all UI updates.
        final Activity activity = (TabActivity) host.getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (updated) {
                // The state is read again after the change. If it differs from componentsDisabled, the
                // change took effect. If not, the failure message is shown and the toggle is set
                // to !initialState.
                boolean disabledNow = FileUtilsHelper.areComponentsDisabled(activity, packageName, components);
                if (componentsDisabled != disabledNow) {
                    FileFactory.showSnackbar(toggle, disabledNow ? StringIds2.text_startup_disable_ok : StringIds2.text_startup_enable_ok, false);
                } else {
                    // A failure reverses the toggle, so it matches the state found before the
                    // task.
                    FileFactory.showSnackbar(toggle, !disabledNow ? StringIds2.text_startup_disable_ko : StringIds2.text_startup_enable_ko, false);
                    toggle.setChecked(!initialState);
                }
            }
        }
    }
}
