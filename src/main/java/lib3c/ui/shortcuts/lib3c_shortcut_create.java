package lib3c.ui.shortcuts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

import unnamed.ColorPickerDialog;
import unnamed.DialogActivity;
import unnamed.DrawableUtils;
import unnamed.HueDrawables;
import unnamed.ItemSpec;
import unnamed.NavBarAdapter;
import unnamed.PageHandler;
import unnamed.Prefs;
import unnamed.ShortcutLoader;
import unnamed.UiHelper;

/**
 * Picks one of the app's shortcuts (the items of lib3c.ui.lib3c_shortcuts).
 * <p>
 * Started by the launcher with CREATE_SHORTCUT, it returns a launcher shortcut: the shortcut's
 * intent, name and icon, drawn in the chosen icon mode. Started by the app's own screens with
 * "no.input", it only returns the chosen shortcut's id ("ccc71.shortcut.ID"); the action
 * "ccc71.at.get.notif.shortcut" asks for the notification's shortcut. Extras: "ccc71.shortcut.ID"
 * the shortcut set now, "no.theming" hides the icon mode chooser, "title" a string id for the
 * title.
 * <p>
 * The icon mode (theme index) is the one NavBarAdapter draws with: 0 and 1 the Android icons for
 * a dark or a light background, 2 the 3D icons, 3 the Android icons tinted and 4 the 3D icons
 * hued with the shortcut colour (kept under "shortcut.icon.theme").
 */
public class lib3c_shortcut_create extends DialogActivity implements lib3c_drop_down.OnItemSelectedListener,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /** The action with which the notification settings ask for the notification's shortcut */
    public static final String ACTION_NOTIFICATION_SHORTCUT = "ccc71.at.get.notif.shortcut";

    public ExpandableListView listView;
    public AppCompatImageView editButton;
    /** Icon mode the list and the launcher shortcut's icon are drawn with */
    public int themeIndex = 2;
    /** Colour of the tinted and hued icon modes */
    public int iconColor;
    public boolean customMode;
    public boolean themeChooser;
    public boolean notificationShortcut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        customMode = intent.getBooleanExtra("no.input", false);
        themeChooser = !intent.getBooleanExtra("no.theming", false);
        notificationShortcut = ACTION_NOTIFICATION_SHORTCUT.equals(intent.getAction());

        // Load the shortcuts in background; the loader builds the screen
        new ShortcutLoader(this).executeUI();
    }

    /**
     * The edit button picks the colour of the tinted and hued icon modes.
     */
    @Override
    public void onClick(View v) {
        if (v != null && v == editButton) {
            new ColorPickerDialog(this, color -> {
                iconColor = color;
                Prefs.putInt("shortcut.icon.theme", color);
                refreshIcons();
            }, iconColor).show();
        }
        else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemSelected(lib3c_drop_down dropDown, int position) {
        themeIndex = position;
        // Only the tinted and hued modes use the colour
        if (editButton != null) {
            editButton.setVisibility(position == 3 || position == 4 ? View.VISIBLE : View.GONE);
        }
        refreshIcons();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ItemSpec item = (ItemSpec) parent.getExpandableListAdapter().getGroup(groupPosition);
        // A group without a target (a separator) only folds and unfolds
        if (item == null || item.iconRes == -1) return false;
        selectShortcut(item);
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ItemSpec item = (ItemSpec) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        if (item == null || item.iconRes == -1) return false;
        selectShortcut(item);
        return true;
    }

    /**
     * Returns the chosen shortcut and closes. The launcher also gets the shortcut's intent, name
     * and icon.
     */
    public final void selectShortcut(ItemSpec item) {
        Intent result = new Intent();
        result.putExtra("ccc71.shortcut.ID", item.iconRes);

        if (!customMode) {
            Context context = getApplicationContext();
            result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, UiHelper.createLaunchIntent(context, item));
            result.putExtra(Intent.EXTRA_SHORTCUT_NAME, item.title != null ? item.title : item.subtitle);
            Bitmap icon = createIcon(context, item);
            if (icon != null) {
                result.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            }
            else {
                int res = getIconResource(item);
                if (res != 0) {
                    result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, res));
                }
            }
        }

        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The icon resource of an item in the current mode, as NavBarAdapter shows it.
     */
    public final int getIconResource(ItemSpec item) {
        switch (themeIndex) {
            case 1:
                return item.extraB;
            case 2:
            case 4:
                return item.requestCode;
            default:
                return item.extraA;
        }
    }

    /**
     * Icons the launcher cannot take as a resource: another app's activity icon, and the tinted
     * and hued modes. Null when the resource is enough.
     */
    public final Bitmap createIcon(Context context, ItemSpec item) {
        Drawable drawable = null;
        try {
            if (item.targetClass == null && item.summary != null) {
                int p = item.summary.indexOf('/');
                if (p != -1) {
                    drawable = context.getPackageManager().getActivityIcon(new ComponentName(item.summary.substring(0, p), item.summary.substring(p + 1)));
                }
            }
            else if (themeIndex == 3 && item.extraA != 0) {
                drawable = DrawableUtils.loadTintedDrawable(context, item.extraA, iconColor);
            }
            else if (themeIndex == 4 && item.requestCode != 0) {
                drawable = HueDrawables.getHueDrawable(context, item.requestCode, iconColor);
            }
        }
        catch (Exception e) {
            return null;
        }
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Redraws the list's icons in the current mode and colour.
     */
    public final void refreshIcons() {
        if (listView != null && listView.getExpandableListAdapter() instanceof NavBarAdapter) {
            NavBarAdapter adapter = (NavBarAdapter) listView.getExpandableListAdapter();
            adapter.iconMode = themeIndex;
            adapter.iconTint = iconColor;
            adapter.notifyDataSetChanged();
        }
    }

    // Field accessors and mutators

    public static boolean isCustomMode(lib3c_shortcut_create activity) {
        return activity.customMode;
    }

    public static boolean hasThemeChooser(lib3c_shortcut_create activity) {
        return activity.themeChooser;
    }

    public static boolean isNotificationShortcut(lib3c_shortcut_create activity) {
        return activity.notificationShortcut;
    }

    public static ExpandableListView getListView(lib3c_shortcut_create activity) {
        return activity.listView;
    }

    public static lib3c_expandable_list_view setListView(lib3c_shortcut_create activity, lib3c_expandable_list_view value) {
        activity.listView = value;
        return value;
    }

    public static AppCompatImageView getEditButton(lib3c_shortcut_create activity) {
        return activity.editButton;
    }

    public static AppCompatImageView setEditButton(lib3c_shortcut_create activity, AppCompatImageView value) {
        activity.editButton = value;
        return value;
    }

    /**
     * The icon mode the list draws with (the theme index).
     */
    public static int getThemeIndex(lib3c_shortcut_create activity) {
        return activity.themeIndex;
    }

    public static int setThemeIndex(lib3c_shortcut_create activity, int value) {
        activity.themeIndex = value;
        return value;
    }

    /**
     * The colour of the tinted and hued icon modes.
     */
    public static int getIconColor(lib3c_shortcut_create activity) {
        return activity.iconColor;
    }

    public static int setIconColor(lib3c_shortcut_create activity, int value) {
        activity.iconColor = value;
        return value;
    }

    /**
     * The shortcuts this device can run, as UiHelper.loadShortcuts kept them.
     */
    public static ItemSpec[] getShortcuts(lib3c_shortcut_create activity) {
        return UiHelper.entries;
    }

    /**
     * Every shortcut the provider declares, labelled, including those this device cannot run now
     * (e.g. without root); only other apps' entries that are not installed are left out.
     */
    public static ItemSpec[] getAllShortcuts(lib3c_shortcut_create activity) {
        Context context = activity.getApplicationContext();
        PageHandler provider = UiHelper.getShortcutsProvider();
        ArrayList<ItemSpec> list = new ArrayList<>();
        for (ItemSpec entry : provider.getItems()) {
            if (entry.sortOrder != 0) {
                entry.title = context.getString(entry.sortOrder).replace("3C ", "");
            }
            if (entry.maxVersion != 0) {
                entry.subtitle = context.getString(entry.maxVersion).replace("3C ", "");
            }
            if (entry.targetClass == null && entry.summary != null) {
                int p = entry.summary.indexOf('/');
                try {
                    context.getPackageManager().getApplicationInfo(p != -1 ? entry.summary.substring(0, p) : entry.summary, 0);
                }
                catch (Exception e) {
                    continue;
                }
            }
            list.add(entry);
        }
        return list.toArray(new ItemSpec[0]);
    }

    /**
     * All shortcuts are offered when the shortcut set now is not one this device can run, so
     * that it still shows as the current choice.
     */
    public static boolean showsAllShortcuts(lib3c_shortcut_create activity) {
        int current = activity.getIntent().getIntExtra("ccc71.shortcut.ID", -1);
        if (current == -1) return false;
        for (ItemSpec entry : UiHelper.entries) {
            if (entry.iconRes == current) return false;
        }
        return true;
    }

    /**
     * The list position of a shortcut, with every group open; 0 when it is not listed.
     */
    public static int getPositionOf(lib3c_shortcut_create activity, int shortcutId) {
        ExpandableListView list = activity.listView;
        ExpandableListAdapter adapter = list != null ? list.getExpandableListAdapter() : null;
        if (adapter == null || shortcutId == -1) return 0;
        for (int g = 0, groups = adapter.getGroupCount(); g < groups; g++) {
            ItemSpec group = (ItemSpec) adapter.getGroup(g);
            if (group != null && group.iconRes == shortcutId) {
                return list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
            }
            for (int c = 0, children = adapter.getChildrenCount(g); c < children; c++) {
                ItemSpec child = (ItemSpec) adapter.getChild(g, c);
                if (child != null && child.iconRes == shortcutId) {
                    return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                }
            }
        }
        return 0;
    }
}
