/*
 * Lists the broadcast receivers declared by the package shown in the hosting task_viewer activity,
 * filtered by the current search query. refresh does all the work, and prepare simply calls it.
 * When the host's package info is not yet available, refresh sets layoutPending so that the next
 * updateQuery runs it again. A receiver matches when its class name contains the query or, failing
 * that, when any action recorded for that class in the manifest reader contains it.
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

import java.util.Locale;

import lib3c.app.task_manager.activities.task_viewer;

public class ReceiversFragment extends PackageDetailsFragment implements Refreshable, Preparable {
    @Override
    public void prepare() {
        refresh();
    }

    @Override
    public void refresh() {
        task_viewer activity = (task_viewer) getActivity();
        // Without an attached activity or its package info there is nothing to show yet, so the
        // work is deferred to updateQuery.
        if (activity != null && activity.packageInfo != null) {
            View pgi = this.rootView.findViewById(ViewIds3.progress_indicator);
            if (pgi != null) {
                pgi.setVisibility(View.GONE);
            }
            TableLayout table = (TableLayout) this.rootView.findViewById(ViewIds3.package_content_receivers);
            if (table != null) {
                // Old rows are removed first so that repeated refreshes do not duplicate entries.
                table.removeAllViews();
            }
            boolean empty = true;
            if (!(activity.packageInfo.receivers == null || activity.packageInfo.receivers.length == 0)) {
                for (ActivityInfo activity2 : activity.packageInfo.receivers) {
                    if (activity2 != null) {
                        // The name is lowercased with the default locale before matching. The
                        // match is case-insensitive only if the query is also held in lower case.
                        if (this.query == null || activity2.name.toLowerCase(Locale.getDefault()).contains(this.query)) {
                            addPackageContent(activity.processInfo, table, this.manifestReader, activity2.name);
                        } else {
                            // No name match: fall back to the entries recorded for this receiver
                            String name = activity2.name;
                            String query2 = this.query;
                            int i = 0;
                            boolean contains2 = false;
                            // Every manifest entry is scanned with no early exit, because several
                            // entries may share the same class name.
                            for (int j = this.manifestReader.manifests.size(); i < j; ) {
                                ApkManifestReader.ManifestInfo mi = this.manifestReader.manifests.get(i);
                                if (mi != null && mi.className != null && mi.className.equals(name)) {
                                    int j2 = 0;
                                    for (int k = mi.actions.size(); j2 < k; ) {
                                        if (mi.actions.get(j2).toLowerCase(Locale.getDefault()).contains(query2)) {
                                            contains2 = true;
                                        }
                                        j2++;
                                    }
                                }
                                i++;
                            }
                            if (contains2) {
                                addPackageContent(activity.processInfo, table, this.manifestReader, activity2.name);
                            }
                        }
                        // empty is cleared for every non-null receiver, even one that was filtered
                        // out. A query that matches nothing therefore leaves an empty table, and
                        // the no-receiver message appears only when the array is null, empty or
                        // all null.
                        empty = false;
                    }
                }
                if (!empty) {
                    return;
                }
            }
            // The table layout is replaced by the generic "nothing" layout, and its text is set to
            // the no-receiver string.
            inflateLayout(LayoutIds3.at_nothing);
            TextView txt = (TextView) this.rootView.findViewById(ViewIds3.text_nothing);
            if (txt != null) {
                txt.setText(StringIds2.text_no_receiver);
                return;
            }
            return;
        }
        this.layoutPending = true;
    }

    @Override
    public int getStatus() {
        // The search hint string resource is returned as this page's status.
        return StringIds2.search_package_hint;
    }

    @Override
    public void updateQuery() {
        super.updateQuery();
        // The pending flag is cleared before refresh runs, and refresh sets it again if the
        // package info is still missing.
        if (this.layoutPending) {
            this.layoutPending = false;
            refresh();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, LayoutIds3.at_process_receivers);
        return this.rootView;
    }
}
