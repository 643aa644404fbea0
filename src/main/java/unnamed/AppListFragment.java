/*
 * Shows apps in a grid, each row with an icon, a label and a checkbox, and writes each checkbox
 * change into the ProcessList configuration. onCreateView shows a loading layout, creates the
 * label and icon cache and starts AppListLoader. The static accessors let other code set apps and
 * grid and refresh the column count. Whenever the filter or the configuration changes, a new
 * AppListAdapter is built from apps, and it keeps only entries that isFilteredOut does not hide.
 * onDestroy drops the grid and the list and releases the cache.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ccc71.pmw2.pro.R;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import lib3c.ui.widgets.lib3c_check_box;

public class AppListFragment extends AppListFragment2 implements Filterable {
    /**
     * An app row plus the state of its checkbox; onCheckedChanged updates checked when the user
     * toggles the box.
     */
    static class AppListItem extends AppEntry {
        public boolean           checked;
    }
    

    /**
     * Binds the filtered app list to rows of icon, label and checkbox. Icons that are not loaded
     * yet are fetched by IconLoadTask, one task per image view.
     */
    static class AppListAdapter extends BaseAdapter implements
            android.widget.CompoundButton.OnCheckedChangeListener {
        public AppLabelIconCache helper;
        public int                 highlightColor;
        public ArrayList<AppListItem> items;
        public int                 textColor;
        /**
         * Held weakly, so the adapter does not keep a context alive; getView and onCheckedChanged
         * stop early once it is gone.
         */
        public WeakReference<Context> contextRef;
        /**
         * Keyed by the row's image view, so a recycled view has at most one live icon task; a new
         * task replaces the old entry instead of adding another.
         */
        public HashMap<View, TaskRunner<Void, Void, Void>> loadTasks = new HashMap<>();

        public AppListAdapter(AppListFragment fragment, ArrayList<AppListItem> items, AppLabelIconCache helper) {
            this.helper = helper;
            contextRef = new WeakReference<>(fragment.ensureAppContext());

            // remove filtered out apps
            this.items = items;
            // A new list is built and the caller's list is left unchanged. Apps for which
            // isFilteredOut returns true (hidden) are left out.
            this.items = new ArrayList<>();
            for (AppListItem app : items) {
                if (!AppListFragment.isFilteredOut(fragment, app))
                    this.items.add(app);
            }

            // get colors
            textColor = Prefs.getTextColor();
            highlightColor = Prefs.getHighlightColor();
        }

        public static AppLabelIconCache getHelper(AppListAdapter adapter) {
            return adapter.helper;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position in the filtered list, so ids change whenever a filter
            // rebuilds the adapter.
            return position;
        }

        @SuppressLint({"InlinedApi", "InflateParams"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = contextRef.get();
            if (context == null) {
                // With no context, the recycled view is returned; without one, a blank View is
                // built from the parent's context, and null is returned when both are null.
                return convertView != null || parent == null ? convertView : new View(parent.getContext());
            }
            AppCompatImageView image;
            TextView name;
            lib3c_check_box cbEnable;
            LinearLayout root;
            
            // Recycled rows are reused as they are; new rows are inflated without being attached
            // to the parent, as AdapterView requires.
            if (convertView != null) {
                root = (LinearLayout)convertView;
                image = root.findViewById(R.id.image);
                name = root.findViewById(R.id.name);
                cbEnable = root.findViewById(R.id.cb_enable);
            } else {
                root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.at_auto_kill_item, parent, false);
                image = root.findViewById(R.id.image);
                name = root.findViewById(R.id.name);
                cbEnable = root.findViewById(R.id.cb_enable);
            }
            final AppListItem app = items.get(position);

            if (app != null) {
                if (app.icon != null)
                    image.setImageDrawable(app.icon);
                else {
                    // The loading image stays until the IconLoadTask for this view delivers the
                    // icon.
                    image.setImageResource(Drawables.loading);

                    // Cancel any icon load still running for this view
                    if (loadTasks.containsKey(image)) {
                        TaskRunner<Void, Void, Void> task = loadTasks.get(image);
                        if (task != null)
                            task.cancel(true);
                    }
                    TaskRunner<Void, Void, Void> task = new IconLoadTask(this, app, image);
                    task.execute();
                    loadTasks.put(image, task);
                }
                name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                name.setText(app.label);
                // The listener is removed before setChecked, so rebinding a recycled row does not
                // fire onCheckedChanged and write the old row's state into the config; the tag
                // then records the new position.
                cbEnable.setOnCheckedChangeListener(null);
                cbEnable.setChecked(items.get(position).checked);
                cbEnable.setOnCheckedChangeListener(this);
                cbEnable.setTag(position);
                cbEnable.setVisibility(View.VISIBLE);

                // store the item in the view
                root.setTag(app);

                // The text colour follows systemApp; the checkbox shows checked.
                if (app.systemApp)
                    name.setTextColor(highlightColor);
                else
                    name.setTextColor(textColor);
            }

            return root;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            // The position comes from the tag set in getView and indexes this adapter's filtered
            // list, not the fragment's full apps list.
            final int position = (Integer) buttonView.getTag();
            final AppListItem entry = items.get(position);
            entry.checked = isChecked;
            
            // Apply to config
            ProcessList pl = new ProcessList(context, null);
            if (isChecked)
                pl.addKnownName(entry.packageName);
            else
                pl.excludeName(entry.packageName);
            pl.release();
        }
    }

    public ArrayList<AppListItem> apps;
    public GridView               grid;
    public AppLabelIconCache      helper = null;

    /**
     * Building a new adapter re-runs isFilteredOut on every app, which is how a changed filter or
     * query reaches the grid.
     */
    @Override
    public void onFilterChanged() {
        // Refresh view with current filter
        if (grid != null)
            grid.setAdapter(new AppListAdapter(this, apps, helper));
    }

    /**
     * @return true if the app is hidden by the current type or search filter
     */
    public static boolean isFilteredOut(AppListFragment fragment, AppEntry app) {
        // The type test is passed when the filter is All, when User meets a non-system app, or
        // when System meets a system app. For example, filter User with a system app leaves hidden
        // true. With query "mail", label "Gmail" and no package name, the lowercased "gmail"
        // contains "mail", so the app is shown.
        boolean hidden = true;
        if (fragment.filter == AppFilter.All
                || (fragment.filter != AppFilter.User || !app.systemApp)
                && (fragment.filter != AppFilter.System || app.systemApp)) {
            String query = fragment.query;
            // A null or empty query, or an app with neither a label nor a package name, passes the
            // search step and is shown.
            if (query != null && query.length() != 0 && (app.label != null || app.packageName != null)) {
                if (app.label == null) {
                    return !app.packageName.toLowerCase(Locale.getDefault()).contains(fragment.query);
                }
                if (app.packageName == null) {
                    return !app.label.toLowerCase(Locale.getDefault()).contains(fragment.query);
                }
                // With both strings present, the app stays visible if either of them contains the
                // query.
                if (!app.label.toLowerCase(Locale.getDefault()).contains(fragment.query)
                        && !app.packageName.toLowerCase(Locale.getDefault()).contains(fragment.query)) {
                    return hidden;
                }
            }
            hidden = false;
        }
        return hidden;
    }
    
    /**
     * Sets the grid's column count from orientation and screen size, then shows header labels 2 to
     * 4 only up to that count.
     */
    public final void updateColumns() {
        int orientation = getResources().getConfiguration().orientation;
        
        // Worked values: portrait normal gives 1, landscape normal 2, portrait large 1.5, cut to
        // 1, landscape large 3, portrait xlarge 2, landscape xlarge 4.
        double columns = orientation == Configuration.ORIENTATION_LANDSCAPE ? 2.0 : 1.0;
        
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE)
            columns *= 2.0;
        else if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE)
            columns *= 1.5;
        
        grid.setNumColumns((int) columns);
        // The first switch hides the labels beyond the column count. The second one falls through
        // from the count downward to show label2 up to that count; one column shows none.
        switch ((int)columns) {
            case 1:
                rootView.findViewById(R.id.label2).setVisibility(View.GONE);
                rootView.findViewById(R.id.label3).setVisibility(View.GONE);
                rootView.findViewById(R.id.label4).setVisibility(View.GONE);
                break;

            case 2:
                rootView.findViewById(R.id.label3).setVisibility(View.GONE);
                rootView.findViewById(R.id.label4).setVisibility(View.GONE);
                break;

            case 3:
                rootView.findViewById(R.id.label4).setVisibility(View.GONE);
                break;
        }
        switch ((int)columns) {
            case 4:
                rootView.findViewById(R.id.label4).setVisibility(View.VISIBLE);
            case 3:
                rootView.findViewById(R.id.label3).setVisibility(View.VISIBLE);
            case 2:
                rootView.findViewById(R.id.label2).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (grid == null) {
            // Fragment not inflated yet, that's ok
            return;
        }
        // Orientation changes alter the column count, so it is recomputed before a new adapter
        // rebinds the rows.
        updateColumns();
        // Refresh view columns too
        grid.setAdapter(new AppListAdapter(this, apps, helper));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The loading layout is shown first; the list is loaded in the background by
        // AppListLoader.
        inflateView(inflater, container, R.layout.at_loading);

        helper = new AppLabelIconCache(ensureAppContext());

        // Start thread
        new AppListLoader(this).executeUI();

        return this.rootView;
    }

    // Field accessors and mutators

    public static ArrayList<AppListItem> getApps(AppListFragment fragment) {
        return fragment.apps;
    }

    /**
     * Stores the list and returns it, so callers can assign and pass on the value in one
     * expression.
     */
    public static ArrayList<AppListItem> setApps(AppListFragment fragment, ArrayList<AppListItem> apps) {
        fragment.apps = apps;
        return apps;
    }

    public static AppLabelIconCache getHelper(AppListFragment fragment) {
        return fragment.helper;
    }

    public static GridView getGrid(AppListFragment fragment) {
        return fragment.grid;
    }

    public static GridView setGrid(AppListFragment fragment, GridView grid) {
        fragment.grid = grid;
        return grid;
    }

    public static void refreshColumns(AppListFragment fragment) {
        fragment.updateColumns();
    }

    /**
     * Releases the cache created in onCreateView and clears the references, so helper, grid and
     * apps are null afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        grid = null;
        apps = null;
        
        helper.release();
        helper = null;
    }
}
