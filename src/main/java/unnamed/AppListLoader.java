package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the installed applications in the background and shows them in the
 * fragment's grid once done.
 */
public class AppListLoader extends TaskRunner<Void, Void, Void> {
	public final AppListFragment owner;

	/**
	 * Constructor specifying the fragment to fill.
	 * 
	 * @param owner
	 *                   The fragment to load the list for
	 */
	public AppListLoader(AppListFragment owner) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.owner = owner;
	}

	@Override
	public Void doInBackground(Void... params) {
		Context context = owner.ensureAppContext();
		ProcessList pl = new ProcessList(context, null);

		List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
		// setup the length of the array
		int count = packages.size();
		// The list is replaced before it is filled and sized to the full package count. The app's
		// own package is skipped, so it ends up one entry short of that capacity.
		AppListFragment.setApps(owner, new ArrayList<>(count));
		for (int i = 0; i < count; i++) {
			// do not include ourselves
			if (!packages.get(i).packageName.equals(context
					.getApplicationInfo().packageName)) {
				AppListFragment.AppListItem app = new AppListFragment.AppListItem();
				app.applicationInfo = packages.get(i);
				// flag system apps
				app.systemApp = FileUtilsHelper.isSystemApp(app.applicationInfo);

				// get a label for this app
				app.label = AppListFragment.getHelper(owner).getAppLabel(app.applicationInfo);
				app.packageName = app.applicationInfo.packageName;
				// System apps that ProcessList does not know are added to its exclusions and shown
				// unchecked. Every other app takes its state from the exclusion list.
				if (app.systemApp && !ProcessList.isKnown(app.packageName)) {
					pl.excludeName(app.packageName);
					app.checked = false;
				}
				else
					app.checked = !ProcessList.isExcluded(app.packageName);

				// add it to the list.
				AppListFragment.getApps(owner).add(app);
			}
		}
		// Called once, after the loop, so every exclusion added above goes through the same
		// ProcessList.
		pl.release();

		// sort the list
		Collections.sort(AppListFragment.getApps(owner));

		return null;
	}

	@Override
	public void onPostExecute(Void result) {
		// When the fragment is closing or no app was found, the grid gets no adapter at all.
		if (owner.isActivityGone() || AppListFragment.getApps(owner) == null || AppListFragment.getApps(owner).size() == 0)
			return;

		owner.inflateLayout(ResIds.at_auto_kill_configuration);

		// The grid is looked up on the main thread, after the configuration layout is shown and
		// before the columns are set.
		AppListFragment.setGrid(owner, (GridView) owner.rootView.findViewById(ViewIds.gv_list));
		AppListFragment.refreshColumns(owner);
		AppListFragment.getGrid(owner).setAdapter(new AppListFragment.AppListAdapter(owner, AppListFragment.getApps(owner), AppListFragment
				.getHelper(owner)));
	}
}
