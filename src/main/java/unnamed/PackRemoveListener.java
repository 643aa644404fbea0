/*
 * Click handler for a pack row. It drops the clicked view from the alternate pack table and looks
 * up the pack by the Integer index stored in the view's tag. It then removes that pack's shortcuts
 * and rewrites the saved entries only when removeShortcutOf reports a change.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import lib3c.notifications.activities.lib3c_notification_packs;

/**
 * PackRemoveListener removes the clicked icon pack row and the shortcuts using that pack.
 */
public class PackRemoveListener implements View.OnClickListener {
	public final lib3c_notification_packs activity;

	public PackRemoveListener(lib3c_notification_packs activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ViewGroup packTableAlt = lib3c_notification_packs.getPackTableAlt(activity);
		packTableAlt.removeView(v);
		int id = (Integer) v.getTag();
		String packageName = lib3c_notification_packs.getIconPacks(activity).get(id).packageName;
		if (lib3c_notification_packs.removeShortcutOf(activity, lib3c_notification_packs.getShortcuts(activity), packageName)) {
			// Save the remaining shortcuts
			FileFactory.saveNotificationEntries(activity, lib3c_notification_packs.getShortcuts(activity));
		}
	}
}
