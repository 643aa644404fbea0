/*
 * Handles a tap on a notification icon pack row: the row's tag holds its index in the owner's pack
 * list. A pack that is not already a shortcut is added as a new key, saved, and shown as a themed
 * row appended to the alternate table.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import lib3c.notifications.activities.lib3c_notification_packs;

public class NotificationPackClickListener implements View.OnClickListener  {

    public final lib3c_notification_packs owner;

    public NotificationPackClickListener(lib3c_notification_packs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int p = (int) v.getTag();

        v.setBackgroundColor(Color.TRANSPARENT);

        // An index past the end of the pack list is ignored.
        if (lib3c_notification_packs.getIconPacks(owner).size() <= p) {
            return;
        }

        String host = lib3c_notification_packs.getIconPacks(owner).get(p).packageName;

        // A pack already present as a shortcut is left alone, so repeated taps add nothing.
        if (!lib3c_notification_packs.hasShortcutOf(owner, lib3c_notification_packs.getShortcuts(owner), host)) {
            // Remember the selected pack
            CacheKey key = new CacheKey();
            key.host = host;

            // Add to shortcuts list
            lib3c_notification_packs.getShortcuts(owner).add(key);
            FileFactory.saveNotificationEntries(owner, lib3c_notification_packs.getShortcuts(owner));

            // Add to scrolling table
            PackageManager pm = owner.getPackageManager();
            View row = lib3c_notification_packs.createRowOf(owner, pm, p, true);
            UiHelper.applyTheme(owner, (ViewGroup) row);
            lib3c_notification_packs.getPackTableAlt(owner).addView(row);
        }
    }
}
