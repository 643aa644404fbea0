/*
 * Looks up one app item's icon through the adapter's helper, keyed by package name and APK path,
 * and stores it on the item. It then puts that icon into the given image view.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Application manager async task to reload specific icon.
 *
 */
public class IconLoadTask extends TaskRunner<Void, Void, Void> {
	public final AppListFragment.AppListItem item;
	public final AppCompatImageView iconView;
	public final AppListFragment.AppListAdapter adapter;

	public IconLoadTask(AppListFragment.AppListAdapter adapter, AppListFragment.AppListItem item, AppCompatImageView iconView) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.adapter = adapter;
		this.item = item;
		this.iconView = iconView;
	}

	@Override
	public Void doInBackground(Void... params) {
		// get icon
		if (AppListFragment.AppListAdapter.getHelper(adapter) != null) {
			item.icon = AppListFragment.AppListAdapter.getHelper(adapter).getDrawable(item.applicationInfo.packageName, FileUtilsHelper.getApkPath(item.applicationInfo));
		}
		
		return null;
	}
	
	@Override
	public void onPostExecute(Void result) {
		iconView.setImageDrawable(item.icon);
	}
}
