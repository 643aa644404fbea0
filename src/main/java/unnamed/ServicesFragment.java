/*
 * Fills a table with the services of the package held by the hosting task_viewer, filtered by the
 * search query. If the activity or its packageInfo is not ready, refresh sets layoutPending and
 * returns. The next updateQuery clears the flag and runs refresh again. prepare simply refreshes.
 */
package unnamed;

import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Locale;

import lib3c.app.task_manager.activities.task_viewer;

public class ServicesFragment extends PackageDetailsFragment implements Refreshable, Preparable {

    @Override
    public int getStatus() {
        // Returns the search hint string id as the status.
        return StringIds2.search_package_hint;
    }

    @Override
    public void prepare() {
        refresh();
    }

    @Override
    public void updateQuery() {
        super.updateQuery();
        // Retries a refresh that was deferred because package data was missing.
        if (layoutPending) {
            layoutPending = false;
            refresh();
        }
    }

    @Override
    public void refresh() {
        task_viewer activity = (task_viewer) getActivity();
        // The table cannot be built without package data, so the flag records that work is owed.
        if (activity == null || activity.packageInfo == null) {
            layoutPending = true;
            return;
        }

        // refresh the content of the services
        View progress = rootView.findViewById(ViewIds3.progress_indicator);
        if (progress != null)
            progress.setVisibility(View.GONE);
        TableLayout group = (TableLayout) rootView.findViewById(ViewIds3.package_content_services);

        // clean up the group of its rows
        if (group != null)
            group.removeAllViews();

        // add the services
        boolean added = false;
        ServiceInfo[] services = activity.packageInfo.services;
        if (services != null) {
            int len = services.length;
            for (int i = 0; i < len; i++) {
                // Null entries in the services array are skipped.
                if (activity.packageInfo.services[i] != null) {
                    // contains is case-sensitive, so matching ignores case only when query is
                    // itself lower case.
                    if (query == null || activity.packageInfo.services[i].name.toLowerCase(Locale.getDefault()).contains(query))
                        addPackageContent(activity.processInfo, group, manifestReader, activity.packageInfo.services[i].name);
                    // This is set for every non-null service, including ones the filter hides, so
                    // the empty message shows only when the package has no services at all.
                    added = true;
                }
            }
        }

        // Replaces the view with a message layout instead of leaving an empty table.
        if (!added) {
            // show a message when there are no services
            inflateLayout(LayoutIds3.at_nothing);
            TextView nothing = (TextView) rootView.findViewById(ViewIds3.text_nothing);
            if (nothing != null)
                nothing.setText(StringIds2.text_no_service);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, LayoutIds3.at_process_services);
        return rootView;
    }
}
