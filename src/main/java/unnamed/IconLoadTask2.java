/*
 * Loads the icon for the activity named by item.summary in the background and shows it when done.
 * The cache is tried first, under "hue." plus summary. On a miss, the icon comes from the package
 * manager, is tinted when the owner's icon mode is 3 or more, and is cached under that key.
 * onPostExecute sets the drawable only if the view's tag is still this same item object, so a view
 * reused for another item keeps its own icon.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import lib3c.ui.widgets.lib3c_image_view;

public class IconLoadTask2 extends TaskRunner {
    public final lib3c_image_view iconView;
    public final ItemSpec item;
    public final Context context;
    public final NavBarAdapter owner;
    public Drawable icon;

    public IconLoadTask2(NavBarAdapter owner, ItemSpec item, Context context, lib3c_image_view iconView) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.owner = owner;
        this.item = item;
        this.context = context;
        this.iconView = iconView;
    }

    @Override
    public Object doInBackground(Object[] params) {
        IconCache cache = new IconCache(NavBarAdapter.getContext(owner));
        icon = cache.getIcon("hue." + item.summary);

        // load unknown icon
        if (icon == null) {
            // summary must read "package/class" and is split at the first slash: "a.b/a.b.Main"
            // gives package "a.b" and class "a.b.Main". Without a slash, no lookup is made.
            int pos = item.summary.indexOf('/');
            if (pos != -1) {
                String pkg = item.summary.substring(0, pos);
                String cls = item.summary.substring(pos + 1);
                try {
                    icon = context.getPackageManager().getActivityIcon(new ComponentName(pkg, cls));
                    if (NavBarAdapter.getIconMode(owner) >= 3)
                        icon = HueDrawables.tintDrawable(context, icon, NavBarAdapter.getIconTint(owner), this);
                }
                catch (PackageManager.NameNotFoundException e) {
                }
            }

            // An unknown component leaves icon null here, so nothing is cached and onPostExecute
            // sets a null drawable.
            if (icon != null)
                cache.putIcon("hue." + item.summary, icon, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        cache.release();
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (iconView.getTag() == item)
            iconView.setImageDrawable(icon);
    }
}
