/*
 * Lists the activities of the package open in the host task_viewer screen as rows in a table,
 * filtered by the search query. refresh reads the package info from the host activity. If the
 * activity or its package info is not there yet, refresh sets layoutPending and returns, and the
 * next updateQuery runs it again once. prepare simply refreshes. When the package has no non-null
 * activity, the nothing layout with a no-activity message is shown instead of the table.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ccc71.pmw2.pro.R;
import java.util.Locale;

import lib3c.app.task_manager.activities.task_viewer;

public class ActivityListFragment extends PackageDetailsFragment implements Refreshable, Preparable {
    @Override
    public int getStatus() {
        return StringIds2.search_package_hint;
    }

    @Override
    public void prepare() {
        refresh();
    }

    @Override
    public void refresh() {
    	task_viewer tv = (task_viewer) getActivity();
    	// Package info is not ready yet. The refresh is deferred to the next updateQuery.
    	if (null == tv || null == tv.packageInfo) {
    		layoutPending = true;
    		return;
    	}
        View progress = rootView.findViewById(R.id.progress_indicator);
        if (progress != null)
        	progress.setVisibility(View.GONE);
        boolean ok = false;
        // The table is emptied before refilling, so repeated refreshes, for example one per query
        // change, do not stack duplicate rows.
        TableLayout table = (TableLayout) rootView.findViewById(R.id.package_content_activities);
        if (table != null)
			table.removeAllViews();
        // ok turns true at the first non-null activity even when the query then hides it, so the
        // nothing view appears only for packages with no activities at all.
        if (table != null && tv.packageInfo.activities != null &&
        		tv.packageInfo.activities.length != 0) {
            for (int i=0; i<tv.packageInfo.activities.length; i++) {
            	if (tv.packageInfo.activities[i] == null)
            		continue;
            	ok = true;
               	// A null query lists every activity; otherwise the name, lowercased with the
               	// default locale, must contain the query as it is stored.
               	if (query == null || tv.packageInfo.activities[i].name.toLowerCase(Locale.getDefault()).contains(query))
               		addPackageContent(tv.processInfo, table, manifestReader, tv.packageInfo.activities[i].name);
            }
        } 
        if (!ok) {
            inflateLayout(R.layout.at_nothing);
            TextView no_act = (TextView) rootView.findViewById(R.id.text_nothing);
            if (no_act != null) {
                no_act.setText(StringIds2.text_no_activity);
            }
        }
    }

    @Override
    public void updateQuery() {
        super.updateQuery();
        // The flag is cleared before refresh runs, so one deferred request leads to one refresh,
        // unless package info is still missing and refresh sets it again.
        if (layoutPending) {
            layoutPending = false;
            refresh();
        }
    }

    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_process_activities);
        return this.rootView;
    }
}
