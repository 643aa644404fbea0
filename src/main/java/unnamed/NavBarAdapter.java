/*
 * Builds and drives a two-level navigation drawer. A flat array of item specs is split into
 * groups, one per checkable item, each holding the non-checkable items that follow it; the
 * children are filtered by user-hidden ids and a version flag and served to an expandable list.
 * Drawer state lives in preferences: a '_'-separated list of negated icon ids for hidden items, a
 * comma-separated list of expanded group indexes, a packed scroll and check position, and a "_*"
 * suffix that turns the drawer off. Static helpers wrap an activity's content in the drawer
 * layout, size the drawer and attach the group, child, long-press and context-menu listeners. Each
 * launch path calls FileFactory.launchShortcut with the item's iconRes, drops transition
 * animations, saves the position and closes the drawer.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib3c.ui.widgets.lib3c_drawer_layout;
import lib3c.ui.widgets.lib3c_image_view;

public class NavBarAdapter extends ExpandableNavAdapter implements View.OnClickListener {
    /**
     * Group headers in input order, one per checkable item; an index here is the group position
     * the list uses.
     */
    public ItemSpec[] groups;
    /**
     * Children per header; the constructor gives every header an entry, an empty array when no
     * child survives filtering.
     */
    public HashMap<ItemSpec, ItemSpec[]> childrenByGroup;
    /**
     * Weak references are read on each use, and handlers return early once the activity is gone.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Null when the shorter constructor is used.
     */
    public WeakReference<ExpandableListView> listViewRef;
    /**
     * Makes loadLabel prefer the title over the subtitle.
     */
    public boolean useAltLabels;
    /**
     * Turns on hidden-item filtering, the group indicator and click handling on header rows.
     */
    public boolean editable;
    /**
     * A header whose iconRes equals this value is drawn with the highlight colour.
     */
    public int selectedId;
    /**
     * Chooses which resource field loadIcon shows, from 0 to 4.
     */
    public int iconMode;
    /**
     * Colour used by icon mode 3 as a filter and by mode 4 as the hue.
     */
    public int iconTint;

    /**
     * Delegates to the full constructor with no list view.
     */
    public NavBarAdapter(Activity activity, ItemSpec[] items, int selectedId, boolean all, boolean useAltLabels, boolean editable,
                         int iconMode, int iconTint) {
        this(activity, null, items, selectedId, all, useAltLabels, editable, iconMode, iconTint);
    }

    /**
     * Static accessors expose the context inherited from the base adapter and the two icon
     * settings.
     */
    public static Context getContext(NavBarAdapter adapter) {
        return adapter.context;
    }

    public static int getIconMode(NavBarAdapter adapter) {
        return adapter.iconMode;
    }

    public static int getIconTint(NavBarAdapter adapter) {
        return adapter.iconTint;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A group with no map entry reports no child; the constructor normally prevents that case.
        ItemSpec[] items = childrenByGroup.get(groups[groupPosition]);
        return items != null ? items[childPosition] : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        ItemSpec[] items = childrenByGroup.get(groups[groupPosition]);
        // A child's id is its item's hash code, and 0 when the group has no entry.
        return items != null ? items[childPosition].hashCode() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ItemSpec[] items = childrenByGroup.get(groups[groupPosition]);
        return items != null ? items.length : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    /**
     * Click handler for header rows; createGroupContent attaches it only in editable mode and only
     * to launchable rows.
     */
    @Override
    public void onClick(View v) {
        Activity activity = activityRef.get();
        if (activity == null) return;
        ExpandableListView listView = listViewRef.get();
        ItemSpec f = (ItemSpec) v.getTag();
        // An iconRes of -1 marks an entry that launches nothing.
        if (f != null && f.iconRes != -1) {
            FileFactory.launchShortcut(activity, f.iconRes);
            // Zeroing the window animations and the pending transition makes the switch to the
            // launched screen immediate.
            activity.getWindow().setWindowAnimations(0);
            activity.overridePendingTransition(0, 0);
            saveNavState(activity);

            final lib3c_drawer_layout dl = activity.findViewById(ViewIds.drawer_layout);
            if (dl != null) {
                dl.closeDrawer(listView);
            }
        }
    }

    /**
     * Builds the groups and their filtered children once, from items and the stored preferences;
     * later changes to those preferences only show up in a new adapter.
     */
    public NavBarAdapter(Activity activity, ExpandableListView listView, ItemSpec[] items, int selectedId, boolean all, boolean useAltLabels,
                         boolean editable, int iconMode, int iconTint) {
        // The base adapter gets the application context rather than the activity itself.
        super(activity.getApplicationContext(), false);
        this.activityRef = new WeakReference<>(activity);
        this.listViewRef = new WeakReference<>(listView);
        this.useAltLabels = useAltLabels;
        this.editable = editable;
        // The expand indicator is shown only in editable mode.
        this.showIndicator = this.editable;
        this.selectedId = selectedId;
        this.iconMode = iconMode;
        this.iconTint = iconTint;

        // Get hidden items list
        int hidden[];
        // Hidden items are stored as negated icon ids joined by '_'; for example "-5_-12_abc_7"
        // yields [-5, -12], which hides the items with iconRes 5 and 12.
        String txt = Prefs.getString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
        if (txt == null || txt.length() == 0)
            hidden = new int[0];
        else {
            String parts[] = AppUtils.split(txt, '_');
            List<Integer> list = new ArrayList<>();
            for (String str : parts) {
                try {
                    int i = Integer.parseInt(str);
                    // Only negative numbers are kept, since hideItem stores each id negated;
                    // positive or unparsable pieces, such as those of the "_*" marker, hide
                    // nothing.
                    if (i < 0)
                        list.add(i);
                } catch (NumberFormatException ignored) {
                }
            }
            hidden = new int[list.size()];
            for (int i = 0; i < hidden.length; i++)
                hidden[i] = list.get(i);
        }

        // Count how many groups to display
        int nb = 0;
        // Every checkable item becomes a group, so the count sizes the groups array exactly.
        for (ItemSpec item : items) {
            if (item != null && item.checkable) {
                nb++;
            }
        }

        // List of expanded groups
        txt = Prefs.getString("PREFS.NAV.BAR.HIDDEN.EXPANDED", null);
        int grouptable[];
        if (txt == null || txt.length() == 0)
            grouptable = new int[0];
        else {
            // The expanded list holds group indexes such as "0,3".
            String parts[] = AppUtils.split(txt, ',');
            grouptable = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                try {
                    grouptable[i] = Integer.parseInt(parts[i]);
                } catch (NumberFormatException ignored) {
                    // An unparsable piece becomes -1, which matches no group because group indexes
                    // start at 0.
                    grouptable[i] = -1;
                }
            }
        }

        groups = new ItemSpec[nb];
        HashMap<ItemSpec, ArrayList<ItemSpec>> contents = new HashMap<>();
        childrenByGroup = new HashMap<>();

        // Split items into groups and the children of the current group
        int g = -1;
        for (ItemSpec item : items) {
            if (item == null) continue;
            if (item.checkable) {
                groups[++g] = item;
                // A group listed as expanded gets visible set to true; groups not listed keep
                // whatever visible value they already had.
                for (int id : grouptable) {
                    if (id == g) {
                        item.visible = true;
                        break;
                    }
                }
            } else if (g >= 0) {
                ArrayList<ItemSpec> arrayList = contents.get(groups[g]);
                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                    contents.put(groups[g], arrayList);
                }

                // Check if user has removed item
                boolean isHidden = false;
                // User-hidden items are filtered out only in editable mode.
                if (editable) {
                    for (int id : hidden) {
                        if (-id == item.iconRes) {
                            isHidden = true;
                            break;
                        }
                    }
                }

                // all bypasses both filters; otherwise an item is kept only if it is not hidden
                // and the low bit of minVersion is clear, so minVersion 3 is dropped (3 & 1 = 1)
                // while 2 is kept.
                if (all || (!isHidden && (item.minVersion & 1) == 0))
                    arrayList.add(item);
            }
        }

        // Turn table of items into array
        for (ItemSpec group : groups) {
            ArrayList<ItemSpec> items0 = contents.get(group);
            if (items0 != null)
                childrenByGroup.put(group, items0.toArray(new ItemSpec[0]));
            else
                childrenByGroup.put(group, new ItemSpec[0]);
        }
    }

    /**
     * Packs the drawer's first visible row into the upper 16 bits and its checked row into the
     * lower 16; first row 3 with row 7 checked stores (3 << 16) + 7 = 196615.
     */
    public static void saveNavState(Activity activity) {
        if (activity != null) {
            ListView listView = activity.findViewById(ViewIds.left_drawer);
            if (listView != null) {
                int pos1 = listView.getFirstVisiblePosition();
                // No visible row means nothing is saved, and the previous value stays.
                if (pos1 == -1) {
                    return;
                }
                int pos2 = listView.getCheckedItemPosition();

                Prefs.setInt("PREFS.NAV.BAR.ITEM.POSITIONS", (pos1 << 16) + pos2);
            }
        }
    }

    /**
     * Clears every user-hidden item, including the "_*" marker, then records the drawer position.
     */
    public static void resetHiddenItems(Activity activity) {
        Prefs.setString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);

        saveNavState(activity);
    }

    /**
     * Entries that have a target class or no summary use a static resource: mode 0 uses extraA,
     * mode 1 extraB, mode 2 requestCode, mode 3 extraA tinted with iconTint, and mode 4
     * requestCode hue-shifted by HueDrawables. A zero resource clears both the background and the
     * image.
     */
    public final void loadIcon(Context context, lib3c_image_view iconView, ItemSpec f) {
        if (f.targetClass != null || f.summary == null) {
            switch (iconMode) {
                case 0:
                    if (f.extraA != 0)
                        iconView.setImageResource(f.extraA);
                    else {
                        iconView.setBackgroundResource(0);
                        iconView.setImageResource(0);
                    }
                    break;
                case 4:
                    if (f.requestCode != 0)
                        HueDrawables.applyHue(context, iconView, f.requestCode, iconTint);
                    else {
                        iconView.setBackgroundResource(0);
                        iconView.setImageResource(0);
                    }
                    break;
                case 1:
                    if (f.extraB != 0)
                        iconView.setImageResource(f.extraB);
                    else {
                        iconView.setBackgroundResource(0);
                        iconView.setImageResource(0);
                    }
                    break;
                case 2:
                    if (f.requestCode != 0)
                        iconView.setImageResource(f.requestCode);
                    else {
                        iconView.setBackgroundResource(0);
                        iconView.setImageResource(0);
                    }
                    break;
                case 3:
                    if (f.extraA != 0) {
                        iconView.setImageResource(f.extraA);
                        iconView.setColorFilter(iconTint);
                    } else {
                        iconView.setBackgroundResource(0);
                        iconView.setImageResource(0);
                    }
                    break;
            }
            // The view is made visible even when its image was cleared or the mode matched no
            // case.
            iconView.setVisibility(View.VISIBLE);
        } else {
            // Entries with a summary and no target class are cleared first, so a recycled view
            // shows no stale icon while IconLoadTask2 fetches one.
            iconView.setBackgroundResource(0);
            iconView.setImageResource(0);
            // Icon is loaded in the background
            (new IconLoadTask2(this, f, context, iconView)).execute();
        }
    }

    /**
     * Returns null when the layout has no drawer list; otherwise sizes it, gives it a background
     * matching the theme and returns whatever createDrawerToggle builds.
     */
    public static ActionBarDrawerToggle setupNavDrawer(AppCompatActivity activity) {
        lib3c_drawer_layout drawerLayout = activity.findViewById(ViewIds.drawer_layout);
        ExpandableListView drawerList = activity.findViewById(ViewIds.left_drawer);
        if (drawerList != null) {
            sizeDrawer(activity.getApplicationContext(), drawerList);
            if (Prefs.isLightTheme()) {
                drawerList.setBackgroundColor(Color.WHITE);
            } else {
                drawerList.setBackgroundColor(Color.BLACK);
            }

            return createDrawerToggle(activity, drawerLayout, drawerList);
        }
        return null;
    }

    /**
     * Uses the same test as loadIcon: entries with a summary and no target class reuse a subtitle
     * already set, and otherwise start LabelLoadTask to fill the view.
     */
    public final void loadLabel(Context context, TextView textView, ItemSpec f) {
        if (f.summary != null && f.targetClass == null) {
            if (f.subtitle != null)
                textView.setText(f.subtitle);
            else
                (new LabelLoadTask(this, f, context, textView)).execute();
            textView.setTextSize(16);
        } else {
            // Only this branch checks for a null text view.
            if (textView != null) {
                textView.setPadding(5, 2, 5, 2);
                // With alternate labels the title wins and the subtitle is the fallback; without
                // them the order is reversed.
                if (useAltLabels) {
                    if (f.title != null)
                        textView.setText(f.title);
                    else
                        textView.setText(f.subtitle);
                } else {
                    if (f.subtitle != null)
                        textView.setText(f.subtitle);
                    else
                        textView.setText(f.title);
                }
                textView.setTextSize(16);
            }
        }
    }

    /**
     * Builds or reuses a header row and binds one group's label, icon, tag, highlight and click
     * behaviour to it.
     */
    @Override
    public View createGroupContent(int groupPosition, View convertView, ViewGroup parent) {
        Activity activity = activityRef.get();
        ItemSpec f = groups[groupPosition];
        // With the activity gone or no group spec, the row is returned unbound, or as a blank View
        // when there is none to reuse and a parent exists.
        if (activity == null || f == null) {
            if (convertView == null && parent != null)
                convertView = new View(parent.getContext());
            return convertView;
        }
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // The header layout is inflated only when there is no recycled view to reuse.
            convertView = inflater.inflate(LayoutIds.at_nav_bar_header, parent, false);
            convertView.setPadding(5, 2, 5, 2);
        }

        // Fill text view with title
        TextView textView = convertView.findViewById(ViewIds.text);
        loadLabel(activity, textView, f);
        // The spec is set as the tag on the text, the icon and the row; the click handlers, the
        // group listener and the context menu all read the entry back through getTag.
        textView.setTag(f);

        // Fill image view with icon
        lib3c_image_view iconView = convertView.findViewById(ViewIds.img);
        iconView.setTag(f);
        loadIcon(activity, iconView, f);

        convertView.setTag(f);

        // Entries with iconRes -1 are drawn disabled and never highlighted.
        if (f.iconRes == -1) {
            convertView.setEnabled(false);
            convertView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            convertView.setEnabled(true);
            if (f.iconRes == selectedId)
                // Highlighted look
                convertView.setBackgroundColor(0x80808080);
            else
                convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Only editable, launchable rows get this adapter as their click listener; every other row
        // is made non-focusable and non-clickable.
        if (f.iconRes == -1 || (!editable)) {
            convertView.setOnClickListener(null);
            convertView.setFocusable(false);
            convertView.setClickable(false);
        } else
            convertView.setOnClickListener(this);

        return convertView;
    }

    /**
     * Stable ids are declared; group ids are simply the positions.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Appends the negated icon id to the hidden list, joining with '_' after the first one; hiding
     * 12 when "-5" is stored gives "-5_-12".
     */
    public static void hideItem(Activity activity, int iconId) {
        String txt = Prefs.getString("PREFS.NAV.BAR.HIDDEN.ITEMS", "");
        if (txt.length() == 0)
            txt = CommonUtils2.newBuilder(txt).append(-iconId).toString();
        else
            txt = CommonUtils2.newBuilderWith(txt, "_").append(-iconId).toString();
        Prefs.setString("PREFS.NAV.BAR.HIDDEN.ITEMS", txt);

        saveNavState(activity);
    }

    /**
     * Does nothing unless UiHelper.entries is set; otherwise it writes the "_*" no-drawer marker,
     * removes the drawer list from the drawer layout and adjusts the action bar.
     */
    public static void attachNavBar(Activity activity) {
        // Mark the nav bar as hidden and remove the drawer
        if (UiHelper.entries != null) {
            Prefs.setString("PREFS.NAV.BAR.HIDDEN.ITEMS", "_*");
            ViewGroup drawer = activity.findViewById(ViewIds.drawer_layout);
            if (drawer != null) {
                View navBar = activity.findViewById(ViewIds.left_drawer);
                if (navBar != null) {
                    drawer.removeView(navBar);
                }
            }
            if (activity instanceof AppCompatActivity) {
                Class cls = UiHelper.getActivitiesProvider().getPrimaryClass();
                if (cls != null && cls.isInstance(activity)) {
                    ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                    if (actionBar != null) {
                        // setDisplayOptions(0, mask) clears the logo, home and up flags, leaving
                        // no home affordance on the primary activity.
                        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
                    }
                } else {
                    ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                    if (actionBar != null) {
                        // Other activities keep the home icon but lose the logo and up arrow.
                        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
                    }
                }
            }
        }
    }

    /**
     * Resets the hidden items and the saved position in a single editor.
     */
    public static void clearNavPrefs() {
        SharedPreferences.Editor prefs = Prefs.edit();
        prefs.putString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
        prefs.putInt("PREFS.NAV.BAR.ITEM.POSITIONS", 0);
        Prefs.applyEditor(prefs);
    }

    /**
     * Wraps an activity's content in the drawer layout unless the activity is excluded or the
     * drawer is turned off; returns either the wrapper or the original view.
     */
    @SuppressLint("InflateParams")
    public static View wrapWithNavBar(AppCompatActivity activity, View content) {
        Class cls = UiHelper.getActivitiesProvider().getSecondaryClass();
        // not for fragment based activities
        if (activity == null || (cls != null && cls.isInstance(activity)) || activity instanceof FragmentHostActivity)
            return content;

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // The mask lists all four flags, so home and title are set while the logo and up arrow
            // are cleared.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
        }
        // Check if "No nav bar" is used
        String hidden = Prefs.getString("PREFS.NAV.BAR.HIDDEN.ITEMS", "");
        // A hidden list ending in "_*", as written by attachNavBar, means no drawer, so the
        // content comes back unwrapped and the home icon is cleared too.
        if (hidden.endsWith("_*")) {
            if (actionBar != null) {
                // back button as well
                actionBar.setDisplayOptions(0, ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            }
            return content;
        }

        View actualContent = content;

        // BaseDrawerActivity gets the plain navigation layout; other activities get the variant
        // with a shadow. Both are inflated without a parent because the result becomes the new
        // root.
        if (activity instanceof BaseDrawerActivity) {
            // Layout inflater
            LayoutInflater inflater = activity.getLayoutInflater();

            // Get base view
            content = inflater.inflate(LayoutIds.at_navigation_bar, null, false);
        } else {
            // Layout inflater
            LayoutInflater inflater = activity.getLayoutInflater();

            // Get base view
            content = inflater.inflate(LayoutIds.at_navigation_bar_with_shadow, null, false);
        }

        FrameLayout frameLayout = content.findViewById(ViewIds.content_frame);
        if (frameLayout != null) {
            // Put view inside of it
            frameLayout.addView(actualContent, 0);
            return content;
        }

        // If the layout has no content frame, the unwrapped content is returned.
        return actualContent;
    }

    /**
     * Passing no drawer layout means no toggle or listeners are created; only the expanded-state
     * task runs.
     */
    public static void installDrawerToggle(AppCompatActivity activity) {
        createDrawerToggle(activity, null, (ExpandableListView) activity.findViewById(ViewIds.left_drawer));
    }

    /**
     * Sets the drawer width to a share of the screen width that depends on size class and
     * orientation: large screens 35% landscape or 60% portrait, extra-large 30% or 40%, all others
     * 40% or 80%. A normal 1080-pixel portrait screen gives 864 pixels.
     */
    public static void sizeDrawer(Context context, ListView drawerList) {
        // Set the drawer width to a percentage of the screen width
        int width = context.getResources().getDisplayMetrics().widthPixels;
        Double perc;
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    perc = width * 0.35;
                else
                    perc = width * 0.6;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    perc = width * 0.3;
                else
                    perc = width * 0.4;
                break;
            default:
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    perc = width * 0.4;
                else
                    perc = width * 0.8;
                break;
        }
        width = perc.intValue();

        ViewGroup.LayoutParams layoutParams = drawerList.getLayoutParams();
        // The existing layout params object is changed in place, without a call to
        // setLayoutParams.
        layoutParams.width = width;
    }

    /**
     * A toggle and listeners are created only when both the layout and the list exist, and null is
     * returned otherwise; the expanded-state task runs whenever the list exists.
     */
    public static ActionBarDrawerToggle createDrawerToggle(AppCompatActivity activity, lib3c_drawer_layout drawerLayout, ExpandableListView drawerList) {
        Context context = activity.getApplicationContext();

        // Every listener reads the activity through this reference and does nothing once it has
        // been collected.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);

        // Create the nav drawer toggle
        final ActionBarDrawerToggle drawerToggle;
        if (drawerLayout != null && drawerList != null) {
            drawerToggle = new NavDrawerToggle(activity, drawerLayout, UiResourceIds.text_open_navbar, UiResourceIds.text_close_navbar, drawerList, activityRef);
            // Replaces whatever the activity's own handler adds with the nav bar item menu. The
            // tag read here is the one handleLongClick copied onto the list.
            drawerList.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
                Activity activity1 = activityRef.get();
                if (activity1 == null) return;

                activity1.onCreateContextMenu(menu, (ListView) v, menuInfo);
                menu.clear();
                MenuInflater inflater = activity1.getMenuInflater();
                inflater.inflate(MenuIds.at_menu_nav_bar_item, menu);
                ItemSpec f = (ItemSpec) v.getTag();
                // Entries that launch nothing cannot be hidden, so their menu has no hide item.
                if (f != null && f.iconRes == -1) {
                    menu.removeItem(ViewIds.menu_hide_item);
                }
            });
            drawerList.setOnItemLongClickListener(NavBarAdapter::handleLongClick);
            // Returning true consumes the click, so expand and collapse are blocked in
            // non-editable mode; returning false lets the list expand or collapse the group as
            // usual.
            drawerList.setOnGroupClickListener((parent, v, groupPosition, id) -> {
                Activity activity1 = activityRef.get();
                if (activity1 == null)
                    return false;

                NavBarAdapter adapter = (NavBarAdapter) parent.getExpandableListAdapter();
                if (adapter != null && !adapter.editable) return true;

                ItemSpec f = (ItemSpec) v.getTag();
                if (f != null && f.iconRes != -1) {
                    if (adapter != null) {
                        ItemSpec[] items = adapter.childrenByGroup.get(adapter.groups[groupPosition]);
                        int nb = items != null ? items.length : 0;
                        // A launchable group with no children acts like a leaf: it launches,
                        // becomes the selected group and closes the drawer.
                        if (nb == 0) {
                            parent.getExpandableListAdapter();
                            FileFactory.launchShortcut(activity1, f.iconRes);
                            activity1.getWindow().setWindowAnimations(0);
                            activity1.overridePendingTransition(0, 0);
                            saveNavState(activity1);

                            drawerList.setSelectedGroup(groupPosition);
                            drawerLayout.closeDrawer(drawerList);
                            return false;
                        }
                    }
                }

                // Checkable headers toggle their expanded flag and record the change in the
                // expanded-group preference.
                if (f != null && f.checkable) {
                    // Toggle visibility
                    f.visible = !f.visible;

                    // Update list of visible groups
                    String txt = Prefs.getString("PREFS.NAV.BAR.HIDDEN.EXPANDED", "");
                    if (f.visible) {
                        if (txt.length() != 0)
                            txt = CommonUtils2.concat(txt, ",");
                        txt = CommonUtils2.concatInt(txt, groupPosition);
                    } else {
                        // Collapsing removes only this group's index, so collapsing 3 turns
                        // "0,3,5" into "0,5"; a list without a comma is cleared outright.
                        if (txt.contains(","))
                        {
                            StringBuilder sb = new StringBuilder();
                            for (String part : AppUtils.split(txt, ',')) {
                                if (!part.equals(String.valueOf(groupPosition))) {
                                    if (sb.length() != 0) sb.append(',');
                                    sb.append(part);
                                }
                            }
                            txt = sb.toString();
                        }
                        else
                            txt = "";
                    }
                    Prefs.setString("PREFS.NAV.BAR.HIDDEN.EXPANDED", txt);
                }
                return false;
            });
            // Launchable children launch, become the selected child and close the drawer;
            // returning true marks the click as handled.
            drawerList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                Activity activity1 = activityRef.get();
                if (activity1 == null)
                    return false;

                ItemSpec f = (ItemSpec) v.getTag();
                if (f != null && f.iconRes != -1) {
                    FileFactory.launchShortcut(activity1, f.iconRes);
                    activity1.getWindow().setWindowAnimations(0);
                    activity1.overridePendingTransition(0, 0);
                    saveNavState(activity1);

                    drawerList.setSelectedChild(groupPosition, childPosition, true);
                    drawerLayout.closeDrawer(drawerList);

                    return true;
                }
                return false;
            });

            // Set the drawer toggle as the DrawerListener
            drawerLayout.setDrawerListener(drawerToggle);
        } else {
            drawerToggle = null;
        }

        // Runs for every drawer list, even when no toggle was built.
        if (drawerList != null) {
            ExpandedListTask task = new ExpandedListTask(context, activityRef, drawerList);
            task.executeUI();
        }

        return drawerToggle;
    }

    /**
     * Checks only the long-pressed row and copies its tag onto the list, so the context menu can
     * find the entry. Returning false leaves the long press unhandled, so the list goes on to show
     * its context menu.
     */
    public static boolean handleLongClick(AdapterView parent, View v, int position, long id) {
        ListView list = (ListView) parent;
        if (list != null) {
            list.clearChoices();
            list.setItemChecked(position, true);
            list.setTag(v.getTag());
        }
        return false;
    }
}
