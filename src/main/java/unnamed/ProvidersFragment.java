/*
 * Fills a table with the content providers of the package held by the hosting task_viewer, keeping
 * those whose lower-cased name contains the query. If the activity or its package info is not
 * there yet, refresh sets layoutPending and returns, and the next updateQuery retries it. prepare
 * simply runs refresh.
 */
package unnamed;

import android.content.pm.ProviderInfo;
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

/**
 * Lists the content providers of the package shown in task_viewer, filtered by the search query.
 */
public class ProvidersFragment extends PackageDetailsFragment implements Refreshable, Preparable {
    @Override
    public int getStatus() {
        return StringIds2.search_package_hint;
    }

    @Override
    public void prepare() {
        refresh();
    }

    @Override
    public void updateQuery() {
        super.updateQuery();
        // The flag is cleared before the retry, and refresh sets it again if the package info is
        // still missing, so each query update retries at most once.
        if (layoutPending) {
            layoutPending = false;
            refresh();
        }
    }

    @Override
    public void refresh() {
        task_viewer activity = (task_viewer) getActivity();
        if (activity == null || activity.packageInfo == null) {
            layoutPending = true;
            return;
        }

        View progress = rootView.findViewById(R.id.progress_indicator);
        if (progress != null)
            progress.setVisibility(View.GONE);
        // The table is emptied on every refresh, so rows from an earlier query do not pile up.
        TableLayout table = (TableLayout) rootView.findViewById(R.id.package_content_providers);
        if (table != null)
            table.removeAllViews();

        // Set for any non-null provider, even one the query hides, so the empty message appears
        // only when the package declares no providers.
        boolean added = false;
        ProviderInfo[] providers = activity.packageInfo.providers;
        if (table != null && providers != null) {
            for (ProviderInfo provider : providers) {
                if (provider == null)
                    continue;
                added = true;
                // The query is already lower-case; names are lower-cased before matching.
                if (query == null || provider.name.toLowerCase(Locale.getDefault()).contains(query))
                    addPackageContent(activity.processInfo, table, manifestReader, provider.name);
            }
        }

        // This is also reached when the table view is not found or the providers array is null,
        // since added then stays false.
        if (!added) {
            inflateLayout(R.layout.at_nothing);
            TextView nothing = (TextView) rootView.findViewById(R.id.text_nothing);
            if (nothing != null)
                nothing.setText(StringIds2.text_no_provider);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_process_providers);
        return rootView;
    }
}
