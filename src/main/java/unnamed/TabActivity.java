/*
 * Hosts tab fragments in a view pager, with an optional title strip, and lets the user hide tabs
 * or show them all again from a long-press context menu. Hidden tags come from a preference list
 * whose key subclasses supply, and refreshHiddenTabs copies that list onto each TabInfo's hidden
 * flag. TabPagerAdapter shows only visible tabs, and getOriginalIndex maps a pager position back
 * to an index in tabs. setContentView triggers setupViews, which finds the pager and strip;
 * setupPagerAdapter must run before tabs can be paged, and addTab needs pager already set. Resume
 * and pause are forwarded to the fragment of the current tab.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_drawer_layout;
import lib3c.ui.widgets.lib3c_pager_tab_strip;
import lib3c.ui.widgets.lib3c_view_pager;

@SuppressLint("InlinedApi")
public abstract class TabActivity extends BaseDrawerActivity implements ViewPager.OnPageChangeListener, View.OnLongClickListener, QueryProvider
{
	/**
	 * Every added tab, hidden or not, in add order; contextTabPosition and getOriginalIndex
	 * results index into this list.
	 */
	public ArrayList<TabInfo>         tabs                   = new ArrayList<>();

	/**
	 * Loaded in onCreate before super.onCreate, so addTab and refreshHiddenTabs can read it from
	 * then on.
	 */
	public String[]                   hiddenTabs        ;
	public lib3c_view_pager           pager                  = null;
	public lib3c_pager_tab_strip      tabStrip               = null;
	// position of the tab whose context menu is open, -1 otherwise
	public int                        contextTabPosition     = -1;

	@Override
	public void applyConfiguration(Configuration newConfig) {
		/** NO SUPERCLASS CALL */
		if (drawerToggle != null) {
			// Pass any configuration change to the drawer toggles
			drawerToggle.onConfigurationChanged(newConfig);

			// adjust size
			lib3c_drawer_layout mDrawerLayout = findViewById(ViewIds.drawer_layout);
			NavBarAdapter.sizeDrawer(this, (ListView) findViewById(ViewIds.left_drawer));
			mDrawerLayout.requestLayout();
		}
		if (tabStrip != null) {
			tabStrip.refresh();
		}
	}

	/**
	 * Rewrites every tab's hidden flag from hiddenTabs, so a tab whose tag left the list becomes
	 * visible again; with no tabs it returns at once.
	 */
	public final void refreshHiddenTabs() {
		if (tabs.size() == 0)
			return;

		int nbtabs = tabs.size();
		for (int i = 0; i < nbtabs; i++) {
			// get the tab at the position
			TabInfo tab = tabs.get(i);
			// see if the tab is in the list
			boolean hidden = false;
			for (String cand : hiddenTabs)
				if (cand.equals(tab.tag)) {
					tab.hidden = true;
					hidden = true;
					break;
				}
			if (!hidden)
				tab.hidden = false;
		}
	}

	public ArrayList<TabInfo> getTabs() {
		return tabs;
	}

	public final void setupViews() {
		// Only the first call sees a null pager, since pager is assigned next; later calls (one
		// per setContentView) re-read the strip but skip the resume.
		boolean firstTime = (pager == null);

		pager = (lib3c_view_pager) super.findViewById(ViewIds.realtabcontent);

		// check pref
		Context context = getApplicationContext();
		// Style 2 picks no strip, leaving tabStrip as it was (null on first run); 0 picks the top
		// strip; any other value picks the bottom strip's view, but only 1 sets the bottom flag. A
		// non-numeric value makes parseInt throw.
		int style = Integer.parseInt(Prefs.get().getString(context.getString(StringResIds2.PREFSKEY_TAB_STYLE), "0"));
		if (style != 2) {
			int idStrip = style == 0 ? ViewIds.pager_title_strip : ViewIds.pager_title_strip_bottom;
			tabStrip = (lib3c_pager_tab_strip) super.findViewById(idStrip);
			if (tabStrip != null) {
				if (style == 1)
					tabStrip.setBottomStrip(true);
				tabStrip.setBackgroundColor(Prefs.getTabColor());
			}
		}

		if (firstTime && pager != null) {
			resumeCurrentTab();
		}
	}

	public void setupPagerAdapter() {
		// The limit starts at 1 and is raised to getOffscreenPageLimit() after 500 ms, unless the
		// activity is finishing; any exception from that call is ignored.
		pager.setAdapter(new TabPagerAdapter(this, tabs));
		pager.setOffscreenPageLimit(1);

		// Long clicks are only wired through the strip, so without a strip the tab context menu
		// can never be opened.
		if (tabStrip != null) {
			tabStrip.setViewPager(pager);
			tabStrip.setOnPageChangeListener(this);
			tabStrip.setOnLongClickListener(this);
		}
		else
			pager.addOnPageChangeListener(this);

		new Handler().postDelayed(() -> {
			if (!TabActivity.this.isFinishing()) {
				try {
					pager.setOffscreenPageLimit(getOffscreenPageLimit());
				}
				catch (Exception e) {
				}
			}
		}, 500);

	}

	/**
	 * Without an adapter the raw pager position is used as the tabs index; a fragment whose view
	 * does not exist yet is flagged needsReload instead of being queried.
	 */
	public final void resumeCurrentTab() {
		// tell the current tab to update
		if (pager != null) {
			int position = pager.getCurrentItem();
			TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
			if (adapter != null) {
				position = adapter.getOriginalIndex(position);
			}
			if (position >= 0 && position < tabs.size()) {
				AppListFragment2 fragment = tabs.get(position).fragment;
				if (fragment != null) {
					if (fragment.rootView != null)
						fragment.updateQuery();
					else
						fragment.needsReload = true;
				}
			}
		}
	}

	/**
	 * @return the key of the preference that holds the hidden tabs' tags
	 */
	public abstract String getHiddenTabsKey();

	/**
	 * Returns 3 by default; the value is applied 500 ms after setupPagerAdapter.
	 */
	public int getOffscreenPageLimit() {
		return 3;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Appends the tag to the '|'-joined preference string, e.g. "a|b" plus tag "c" gives
		// "a|b|c", saves it, reloads hiddenTabs from the preference and reapplies every hidden
		// flag before the adapter rebuilds its visible list.
		if (itemId == ViewIds.menu_hide_tab) {
			// trigger an IAP check and show dialog
			UiHelper.getInAppsProvider().getUnusedKey();
			InAppDialog.isAvailable();

			// get sate
			String pk = getHiddenTabsKey();
			String tag = tabs.get(contextTabPosition).tag;
			String prefs = Prefs.get().getString(pk, "", false);

			// remove tab
			if (prefs.length() != 0) {
				prefs = CommonUtils2.concat3(prefs, "|", tag);
			}
			else
				prefs = String.valueOf(tag);

			// save
			SharedPreferences.Editor editor = Prefs.get().edit();
			editor.putString(pk, prefs);
			Prefs.save(editor);
			hiddenTabs = FileFactory.getPrefList(pk);
			refreshHiddenTabs();
			TabPagerAdapter adapter =(TabPagerAdapter) pager.getAdapter();
			if (adapter != null) {
				tabs.get(contextTabPosition).hidden = true;
				int deletedTabPosition = contextTabPosition;
				adapter.rebuildVisibleTabs();
				adapter.notifyDataSetChanged();
				// adapt current item
				int saveIndex = pager.getCurrentItem();
				// scroll back to the position of the deleted tab
				int fixedPosition = adapter.visibleIndices.size();
				int vitabs = adapter.visibleIndices.size();
				for (int i = 0; i < vitabs; i++) {
					if (adapter.visibleIndices.get(i) >= deletedTabPosition) {
						fixedPosition = i;
						break;
					}
				}
				if (fixedPosition < saveIndex && saveIndex > 0) {
					// scroll back one tab when deleted tab before current tab
					pager.setCurrentItem(saveIndex - 1);
				}
			}
			if (tabStrip != null)
				tabStrip.rebuildTabs();

			return true;
		}

		// Clears the preference and hiddenTabs, so refreshHiddenTabs marks every tab visible
		// before the adapter and strip are rebuilt.
		if (itemId == ViewIds.menu_show_all_tabs) {
			// get sate
			String pk = getHiddenTabsKey();
			SharedPreferences.Editor editor = Prefs.get().edit();
			editor.putString(pk, "");
			Prefs.save(editor);
			hiddenTabs = new String[0];
			refreshHiddenTabs();
			TabPagerAdapter adapter =(TabPagerAdapter) pager.getAdapter();
			if (adapter != null) {
				int ntabs = tabs.size();
				for (int i = 0; i < ntabs; i++) {
					if (tabs.get(i).hidden)
						continue;
					tabs.get(i).hidden = false;
					adapter.rebuildVisibleTabs();
				}
				adapter.notifyDataSetChanged();
			}
			if (tabStrip != null)
				tabStrip.rebuildTabs();

			return true;
		}
		
		return super.onContextItemSelected(item);
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(menu);

		// Reset so a context menu not started from the strip goes to the superclass.
		contextTabPosition = -1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// refreshHiddenTabs does nothing here unless tabs were added before onCreate.
		hiddenTabs = FileFactory.getPrefList(getHiddenTabsKey());
		refreshHiddenTabs();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// A non-negative position means onLongClick on the strip opened this menu. "Show all" is
		// dropped when nothing is hidden; "hide" is dropped when only one tab would stay visible,
		// e.g. four tabs with three hidden.
		if (contextTabPosition != -1) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(MenuIds.at_menu_tabs, menu);
			if (hiddenTabs.length == 0) {
				menu.removeItem(ViewIds.menu_show_all_tabs);
			}
			else if (hiddenTabs.length == tabs.size() - 1 || tabs.size() == 1) {
				menu.removeItem(ViewIds.menu_hide_tab);
			}
		}
		else {
			super.onCreateContextMenu(menu, v, menuInfo);
		}
	}

	@Override
	public void onDestroy() {
		// These are static fields on AppListFragment2, so their query state is cleared for every
		// instance.
		AppListFragment2.globalQuery = null;
		AppListFragment2.queriesByGroup.clear();
		if (pager != null)
			pager.removeOnPageChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onLongClick(View v) {
		// tabStrip
		if (tabStrip != null) {
			// The view's index in the strip is taken as a visible position and mapped to a tabs
			// index; with one visible tab or fewer the click is not consumed and no menu opens.
			contextTabPosition = tabStrip.indexOfChild(v);
			TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
			if (adapter != null && adapter.visibleTabs.size() > 1) {
				// get the visible tab position if we're hiding some
				contextTabPosition = adapter.getOriginalIndex(contextTabPosition);

				// show the context menu
				UiHelper.showContextMenu(this, v);

				// consume the long click
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The default help page is replaced by getHelpUrl when the current fragment's activity
		// implements ButtonIconProvider; a failure there keeps the default. The page opens only if
		// the current tab has a fragment, otherwise handling falls to the superclass.
		if (item.getItemId() == ViewIds.menu_help) {
			String url = "http://www.apphelp.example/android/?q=node/456";
			
			// get fragment
			if (pager != null) {
				int position = pager.getCurrentItem();
				TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
				if (adapter != null) {
					position = adapter.getOriginalIndex(position);
				}
				Fragment fragment = (position != -1 && position < tabs.size())
								  ? tabs.get(position).fragment
								  : null;

				if (fragment != null) {
					try {
						FragmentActivity act = fragment.getActivity();
						if (act instanceof ButtonIconProvider) {
							url = ((ButtonIconProvider) act).getHelpUrl();
						}
					} catch (Exception e) {
						// irrelevant
					}
					
					UiHelper.openUrl(getApplicationContext(), url);
					return true;
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// tell the current fragment
		if (pager != null) {
			// Runs after super.onPause; the current tab is found the same way as in
			// resumeCurrentTab and its search is cleared.
			int position = pager.getCurrentItem();
			TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
			if (adapter != null) {
				position = adapter.getOriginalIndex(position);
			}
			if (position >= 0 && position < tabs.size()) {
				AppListFragment2 fragment = tabs.get(position).fragment;
				if (fragment != null) {
					fragment.clearSearch();
				}
			}
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onResume() {
		super.onResume();

		if (pager != null) {
			resumeCurrentTab();
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Puts one fixed key/value pair into outState without calling the superclass method, so
		// the bundle is never empty.
		String KEY = "WORKAROUND_FOR_BUG_19917_KEY";
		String VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
		outState.putString(KEY, VALUE);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent, then passed to the View overload, which itself runs
		// setupViews; setupViews therefore runs twice per call here.
		View view = getLayoutInflater().inflate(layoutResID, null, false);
		setContentView(view);
		setupViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		setupViews();
	}

	/**
	 * The hidden flag comes from the first matching tag in hiddenTabs. pager must already be set,
	 * so setContentView has to come first.
	 */
	public void addTab(String tag , String title , Class<?> clazz , Bundle args) {
		TabInfo info = new TabInfo(tag, title, clazz, args);
		tabs.add(info);

		for (String cand : hiddenTabs)
			if (cand.equals(tag)) {
				info.hidden = true;
				break;
			}

		// if the adapter is already set, register the new tab with it
		TabPagerAdapter adapter =(TabPagerAdapter) pager.getAdapter();
		// Once the adapter exists, the tab is added to its list and its fragment is built at once,
		// attached in the child fragment manager of the parent fragment if parentRef holds one,
		// else in the activity's manager, and committed allowing state loss.
		if (adapter != null) {
			adapter.allTabs.add(info);
			adapter.rebuildVisibleTabs();

			BaseActivity2 activity = (BaseActivity2) adapter.activityRef.get();
			FragmentManager fm;
			WeakReference<AppListFragment2> parentRef = adapter.parentRef;
			AppListFragment2 parent = parentRef != null ? parentRef.get() : null;
			if (parent != null)
				fm = parent.getChildFragmentManager();
			else
				fm = activity.getSupportFragmentManager();

			if (activity != null && info.fragment == null) {
				// get the fragment ourselves and shove into visibility
				FragmentTransaction xactTabCreate = fm.beginTransaction();
				// Create the fragment at once in the activity
				if (info.args != null)
					info.fragment = (AppListFragment2) Fragment.instantiate(activity, info.clazz.getName(), info.args);
				else
					info.fragment = (AppListFragment2) Fragment.instantiate(activity, info.clazz.getName());
				xactTabCreate.attach(info.fragment);
				xactTabCreate.commitAllowingStateLoss();
			}
			adapter.notifyDataSetChanged();
		}
	}

	// Marks the tab's layout as pending and refreshes it if its view is ready
	public void showTab(String tag) {
		// this is the tabs list (whole list) not the visibleTabs unless no tab is hidden
		ArrayList<TabInfo> tabs = getTabs();
		if (tabs != null) {
			int tabItemCount = tabs.size();
			for (int i = 0; i < tabItemCount; i++) {
				TabInfo tab = tabs.get(i);
				// Only the first tab with a matching tag is handled, and the method returns even
				// when that tab has no fragment; refresh is posted to the UI thread only for a
				// Refreshable fragment whose view is ready.
				if (tab.tag.equals(tag)) {
					if (tab.fragment != null) {
						// Tell it to make sure to reactivate the layout on next show
						tab.fragment.layoutPending = true;
						// ask the fragment being activated to lazy update content when set visible
						if (tab.fragment.viewReady) {
							if (tab.fragment instanceof Refreshable) {
								Refreshable fragment = (Refreshable) tab.fragment;
								runOnUiThread(fragment::refresh);
							}
						}
					}
					return;
				}
			}
		}

		// could not find fragment through container stored in tab, try to find it in our fragment manager
		AppListFragment2 saveFrag = (AppListFragment2) getSupportFragmentManager().findFragmentByTag(tag);
		if (saveFrag != null) {
			// Tell it to make sure to reactivate the layout on next show
			saveFrag.layoutPending = true;
			if (saveFrag.viewReady) {
				if (saveFrag instanceof Refreshable) {
					Refreshable fragment = (Refreshable) saveFrag;
					runOnUiThread(fragment::refresh);
				}
			}
		}
	}
}
