package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import lib3c.ui.widgets.lib3c_search_view;

/**
 * Base fragment for app lists. It shares a search query across fragments and keeps an
 * All/User/System app filter persisted in Prefs.
 */
public class AppListFragment2 extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener,
		SearchView.OnSuggestionListener, ButtonIconProvider {

	@Override
	public boolean onQueryTextChange(String query) {
		return false;
	}

	/**
	 * The current layout container
	 */
	public ViewGroup rootView;

	/**
	 * Whether the view is shown and ready
	 */
	public boolean viewReady = false;

	/**
	 * Set when a layout has been inflated
	 */
	public boolean layoutPending = true;

	/**
	 * The query applied to this fragment
	 */
	public String query = null;

	/**
	 * Last query per search group
	 */
	public static HashMap<String, String> queriesByGroup = new HashMap<String, String>();

	/**
	 * The last query shared by all fragments
	 */
	public static String globalQuery = null;

	/**
	 * App filter type for package manager apps
	 */
	public enum AppFilter {
		/**
		 * The ordinal is saved under "appFilter" and read back through values(), so reordering
		 * these constants changes what saved settings mean.
		 */
		All, User, System,
	}

	/**
	 * Saved (persisted) package manager app filter setting
	 */
	public AppFilter filter = AppFilter.User;

	/**
	 * Pending tasks
	 */
	public ArrayList<TaskRunner<?, ?, ?>> tasks = new ArrayList<TaskRunner<?, ?, ?>>();

	/**
	 * Application context
	 */
	public Context appContext;

	@Override
	public String getHelpUrl() {
		FragmentActivity activity = getActivity();
		// A help URL from the activity takes precedence over the default.
		if (activity instanceof ButtonIconProvider)
			return ((ButtonIconProvider) activity).getHelpUrl();
		return "http://www.help-site.example/android/?q=node/456"; //$NON-NLS-1$
	}

	/**
	 * Get (and cache) app context
	 *
	 * @return the application context
	 */
	public Context ensureAppContext() {
		// Falls back to the activity only when onAttach has not set appContext yet. The result
		// stays null while no activity is attached.
		if (appContext == null) {
			appContext = getActivity();
			if (appContext != null)
				appContext = appContext.getApplicationContext();
		}
		return appContext;
	}

	public void onFilterChanged() {
		// Do nothing
	}

	public void inflateLayout(int layoutId) {
		Activity activity = getActivity();
		if (activity == null)
			return;

		// root is null before the view exists or after it is destroyed. In that case only the menu
		// is refreshed.
		ViewGroup root = (ViewGroup) getView();
		if (root != null) {
			// Inflate layout
			root.removeAllViews();
			// With attachToRoot true, inflate returns root itself, so rootView becomes the
			// fragment's root view.
			rootView = (ViewGroup) activity.getLayoutInflater().inflate(layoutId, root, true);

			UiHelper.applyThemeScaled(activity, rootView, false);
			if (Prefs.useButtonIcons())
				UiHelper.applyButtonIcons(activity, rootView, null);

			layoutPending = true;
		}

		// Need to update menu, since now they make sense
		refreshOptionsMenu();
	}

	public void refreshOptionsMenu() {
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			activity.invalidateOptionsMenu();
		}
	}

	public boolean isActivityGone() {
		Activity activity = getActivity();
		// True both when detached and when the activity is finishing.
		return (activity == null || activity.isFinishing());
	}

	// Marks the view as inactive and drops the search focus (the page is left or paused)
	public void clearSearch() {
		viewReady = false;
		if (searchView != null) {
			searchView.clearFocus();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PurchaseManager.handleActivityResult(getActivity(), requestCode, resultCode, data)) {
			Activity activity = getActivity();
			if (activity != null && !activity.isFinishing())
				new ConfirmDialog(activity, UiResourceIds.thank_you, null, false, false);
		}
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);

		appContext = context.getApplicationContext();
	}

	@Override
	public boolean onClose() {
		// Clear search query
		if (globalQuery != null) {
			// Runs only when a global query exists. It clears that query, this fragment's query
			// and the query stored for the activity's search group, then prepares the list again.
			globalQuery = null;
			query = null;

			FragmentActivity activity = getActivity();
			if (activity instanceof QueryProvider) {
				String zone = ((QueryProvider) activity).getSearchGroup();
				if (zone != null)
					queriesByGroup.put(zone, null);
			}

			if (this instanceof Preparable)
				((Preparable) this).prepare();
		}

		// Returning false keeps SearchView's default close behaviour.
		return false;
	}

	@Override
	public final boolean onContextItemSelected(@NonNull MenuItem item) {
		return false;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get app context
		Context context = ensureAppContext();

		// Get persisted filter settings
		int filterVal = Prefs.getInt("appFilter", 1);
		// The default 1 maps to User. The stored value must be 0 to 2 to index values().
		filter = AppFilter.values()[filterVal];

		// Common settings
		String loc = Prefs.getLanguage(context);
		UiHelper.setLocale(context, loc);

		// Without this call, onCreateOptionsMenu is never invoked.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		if (this instanceof Preparable) {

			Preparable preparable = (Preparable) this;

			inflater.inflate(MenuIds.at_process_menu, menu);

			// SINGLE MENUS
			MenuItem item = menu.findItem(ViewIds.menu_filter);

			ensureAppContext();

			// Remove previous if existing
			if (this.searchView != null) {
				// Releases the previous search view before the menu rebuild replaces it.
				this.searchView.releaseResources();
			}

			// Change the list of suggestions
			this.searchView = FileFactory
					.setupSearchView(getActivity(), null, preparable.getStatus(), globalQuery, item, this, this, this);
		}

		if (this instanceof Filterable) {

			inflater.inflate(MenuIds.at_menu_filter, menu);

			MenuItem item = menu.findItem(ViewIds.menu_filter_app);

			// Tinting the icon drawable needs API 21. Tooltips need API 26, so older versions show
			// the label as the item title instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				switch (filter) {
					case All:
						// A null tint list clears any tint left from the User or System state.
						item.getIcon().setTintList(null);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
							item.setTooltipText(getString(UiResourceIds.button_select_all));
						else
							item.setTitle(UiResourceIds.button_select_all);

						break;
					case User:
						item.getIcon().setTint(Prefs.getUserAppColor());
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
							item.setTooltipText(getString(UiResourceIds.button_select_user));
						else
							item.setTitle(UiResourceIds.button_select_user);
						break;
					case System:
						item.getIcon().setTint(Prefs.getSystemAppColor());
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
							item.setTooltipText(getString(UiResourceIds.text_system));
						else
							item.setTitle(UiResourceIds.text_system);
						break;
				}
			}

		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle subState) {
		// Returns the layout built earlier by inflateView. If none exists, this is null and the
		// fragment has no view.
		return this.rootView;
	}

	@Override
	public void onDestroy() {
		// Clears the list before cancelling, working from a copy. Null and finished tasks are
		// skipped, and cancel(false) does not interrupt work already running.
		ArrayList<TaskRunner<?, ?, ?>> tasksCopy = new ArrayList<TaskRunner<?, ?, ?>>(tasks);
		tasks.clear();
		for (int i = 0, size = tasksCopy.size(); i < size; ++i) {
			TaskRunner<?, ?, ?> t = tasksCopy.get(i);
			if (t != null && t.getStatus() != TaskRunner.Status.FINISHED) {
				t.cancel(false);
			}
		}
		// super.onDestroy runs only while an activity is attached, and any exception it throws is
		// dropped.
		if (getActivity() != null) {
			try {
				super.onDestroy();
			}
			catch (Exception e) {
				// ignored
			}
		}
	}

	@Override
	public void onDestroyView() {
		if (this.searchView != null) {
			this.searchView.releaseResources();
		}

		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		int id = item.getItemId();

		if (id == ViewIds.menu_filter_app) {
			// Cycle to the next filter
			switch (filter) {
				case All:
					filter = AppFilter.User;
					break;
				case User:
					filter = AppFilter.System;
					break;
				case System:
					filter = AppFilter.All;
					break;
			}

			// Save filter state
			Prefs.putInt("appFilter", filter.ordinal());

			// Rebuilds the menu so the filter icon's tint and label match the new filter.
			refreshOptionsMenu();

			onFilterChanged();

			return true;

		} else {
			return false;
		}
	}

	// SearchView class implementations

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Get text to filter against
		if (query.length() == 0) {
			// Empty text clears the filter; otherwise the text is lower-cased with the default
			// locale. This assigns the parameter, not the field.
			query = null;
		} else {
			query = query.toLowerCase(Locale.getDefault());
		}

		// Update search filter
		AppListFragment2.globalQuery = query;
		this.query = query;

		// Get zone for custom queries
		FragmentActivity activity = getActivity();
		if (activity instanceof QueryProvider) {
			String zone = ((QueryProvider) activity).getSearchGroup();

			if (zone != null){

				// Keeps the query for this group in memory and in SearchDatabase, then adds a
				// search_history row. A failed insert is ignored.
				queriesByGroup.put(zone, globalQuery);
				SearchDatabase sdb = new SearchDatabase(this.ensureAppContext());
				sdb.removeSearch(zone, globalQuery);
				// add to database
				ContentValues cv = new ContentValues();
				cv.put("group_id", zone);
				cv.put("search_string", globalQuery);
				try {
					sdb.getDatabase().insert("search_history", null, cv);
				} catch (Exception e) {
					// ignored
				}
				sdb.close();

				// update visible suggestions
				searchView.updateSuggestions(zone);

			}


		}

		// Let handle query change
		if (this instanceof Preparable)
			((Preparable) this).prepare();

		// Close the soft input
		if (searchView != null) {
			searchView.clearFocus();
		}

		return true;
	}
	public lib3c_search_view searchView;
	@Override
	public boolean onSuggestionClick(int position) {

		// The cast requires the suggestions adapter to be a SearchSuggestionAdapter.
		SearchSuggestionAdapter adapter = (SearchSuggestionAdapter) searchView.getSuggestionsAdapter();
		String query = adapter.getSearchStringAt(position);
		// Passing true submits the suggestion, which goes through onQueryTextSubmit.
		searchView.setQuery(query, true);
		return true;

	}

	@Override
	public boolean onSuggestionSelect(int position) {

		SearchSuggestionAdapter adapter = (SearchSuggestionAdapter) searchView.getSuggestionsAdapter();
		String query = adapter.getSearchStringAt(position);
		// Passing false only fills in the text without submitting it.
		searchView.setQuery(query, false);
		return true;

	}

	@Override
	public void onResume() {
		Fragment fragment = getParentFragment();
		// While the parent pager is not ready, only the default resume runs.
		if ((fragment instanceof PagerFragment) && (!((PagerFragment) fragment).viewReady)) {
			super.onResume();
			return;
		}
		// Reloads only when an earlier updateQuery was deferred.
		if (!viewReady && needsReload) {
			updateQuery();
		}

		super.onResume();
	}

	/**
	 * Set when the query must be applied again on resume
	 */
	public boolean needsReload = false;

	public void updateQuery() {
		// Without a layout or activity the update is deferred, and needsReload makes onResume
		// retry it.
		if (rootView == null || getActivity() == null) {
			needsReload = true;
		} else {
			viewReady = true;
			needsReload = false;
		}

		// Update the query
		FragmentActivity activity = getActivity();
		if (activity instanceof QueryProvider) {
			String zone = ((QueryProvider) activity).getSearchGroup();
			if (zone != null) {
				// The group's stored query replaces globalQuery. A group with no entry yields
				// null.
				globalQuery = AppListFragment2.queriesByGroup.get(zone);
			}
		}
		// This is a reference comparison, so prepare also runs for a new but equal string.
		if (query != globalQuery) {
			query = globalQuery;

			// Let handle query change
			if (this instanceof Preparable)
				((Preparable) this).prepare();
		}

		// Needed for prepare changing query in preparable/
		if (this instanceof Preparable) {
			refreshOptionsMenu();
		}
	}

	public void inflateView(LayoutInflater inflater, ViewGroup viewgroup, int layout) {
		Activity activity = getActivity();
		LayoutInflater activityInflater = activity != null ? activity.getLayoutInflater() : inflater;
		// attachToRoot is false, so rootView is the new layout itself, later returned by
		// onCreateView.
		rootView = (ViewGroup) activityInflater.inflate(layout, viewgroup, false);
		Context context = ensureAppContext();
		UiHelper.applyThemeScaled(context, rootView, false);

		if (Prefs.useButtonIcons())
			UiHelper.applyButtonIcons(context, rootView, null);

		// A view that was ready must apply its query again on the next resume, because its layout
		// has been replaced.
		if (viewReady) {
			needsReload = true;
			viewReady = false;
		}

		layoutPending = true;

		// Need to update menu, since now they make sense
		refreshOptionsMenu();
	}
}
