/*
 * Base activity that wraps every content view in a navigation drawer and wires the drawer toggle
 * into the menu, configuration and lifecycle callbacks. Long-pressing a drawer entry tagged with
 * an ItemSpec stores that entry in pendingTag. The context menu then hides it, restores all hidden
 * entries, or asks before replacing the drawer with a nav bar. Each path that changes the entries
 * rebuilds the drawer, because setupNavDrawer returns the toggle the other callbacks use. A null
 * drawerToggle means there is no drawer, and the callbacks skip drawer work.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;

import lib3c.ui.widgets.lib3c_drawer_layout;

public abstract class BaseDrawerActivity extends BaseActivity2
{
	public ActionBarDrawerToggle drawerToggle;
	/**
	 * Drawer entry under the open context menu; it is cleared once the menu closes or an item is
	 * handled.
	 */
	public ItemSpec pendingTag;

	@Override
	public void applyConfiguration(Configuration newConfig) {
		// After "hide all" the toggle is null, so configuration changes no longer resize the
		// drawer list.
		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(newConfig);
			lib3c_drawer_layout drawerLayout = (lib3c_drawer_layout) findViewById(ViewIds.drawer_layout);
			NavBarAdapter.sizeDrawer(this, (ListView) findViewById(ViewIds.left_drawer));
			drawerLayout.requestLayout();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int i = item.getItemId();
		if (i == ViewIds.menu_hide_item) {
			if (pendingTag != null) {
                AppInfo iaProvider = UiHelper.getInAppsProvider();
                iaProvider.getUnusedKey();
                InAppDialog.isAvailable();

				NavBarAdapter.hideItem(this, pendingTag.iconRes);
				// The drawer is rebuilt so the hidden entry disappears, and the new toggle
				// replaces the old one.
				drawerToggle = NavBarAdapter.setupNavDrawer(this);
				pendingTag = null;
			}
			return true;
		}
		if (i == ViewIds.menu_show_all_items) {
			NavBarAdapter.resetHiddenItems(this);
			pendingTag = null;
			drawerToggle = NavBarAdapter.setupNavDrawer(this);
			return true;
		}
		if (i == ViewIds.menu_hide_all_item) {
			// The nav bar is attached only if the user confirms; dropping the toggle then turns
			// off the drawer handling elsewhere.
			new ConfirmDialog(this, UiResourceIds.text_confirm_remove_nav_bar, (which) -> {
				if (which) {
					NavBarAdapter.attachNavBar(BaseDrawerActivity.this);
					drawerToggle = null;
				}
			});
			return true;
		}
		pendingTag = null;
		return super.onContextItemSelected(item);
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(menu);
		pendingTag = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)  {
		// The theme must be set before super.onCreate, because views created during creation read
		// it.
		setTheme(UiHelper.getThemeId());
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// The mask also includes DISPLAY_USE_LOGO, so that flag is cleared while home-as-up
			// and show-home are set.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		Object tag = v.getTag();
		if (tag instanceof ItemSpec) {
			// A drawer entry keeps super's menu out, so only this class's drawer items handle the
			// selection.
			pendingTag = (ItemSpec) tag;
		}
		else {
			super.onCreateContextMenu(menu, v, menuInfo);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (Prefs.isLightTheme()) {
			getMenuInflater().inflate(MenuIds.at_menu_light, menu);
		}
		else {
			getMenuInflater().inflate(MenuIds.at_menu, menu);
		}
		return true;
	}

	@Override
	@SuppressLint("InlinedApi")
	public boolean onOptionsItemSelected(MenuItem item) {
		if (drawerToggle != null) {
			// The toggle gets the first chance at the item, so a home tap opens or closes the
			// drawer instead of navigating.
			if (drawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
		}

		int i = item.getItemId();
		if (i == android.R.id.home) {
			try {
				Class<?> klass = UiHelper.getActivitiesProvider().getPrimaryClass();
				if (klass != null) {
					Intent intent = new Intent(getApplicationContext(), klass);
					intent.setFlags (Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// Forwards the widget id this activity was started with, or -1 when there was
					// none.
					intent.putExtra("ccc71.at.current_widget_id", getIntent().getIntExtra("ccc71.at.current_widget_id", -1));
					intent.putExtra("ccc71.at.popup", true);
					intent.putExtra("ccc71.at.autoclose", true);
					startActivity(intent);
				}
			}
			catch (Exception ignored) {
			}
			return true;
		}
		if (i == ViewIds.menu_help) {
			String help = "http://www.vendor.example/android/?q=node/456";
			try {
				// If getHelpUrl throws, the fixed help address above is used.
				help = getHelpUrl();
			}
			catch (Exception ignored) {
			}
			UiHelper.openUrl(getApplicationContext(), help);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (drawerToggle != null) {
			// Syncs the indicator with the drawer's restored open or closed state once creation
			// has finished.
			drawerToggle.syncState();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		NavBarAdapter.installDrawerToggle(this);
	}

	@Override
	public void setContentView(int layoutResId) {
		// Inflates without a parent and passes the view on, so layout ids take the same wrapping
		// path as views.
		View view = getLayoutInflater().inflate(layoutResId, null, false);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// Every content view is wrapped with the nav bar or drawer before it is shown, and the
		// toggle is rebuilt for the new layout.
		super.setContentView(NavBarAdapter.wrapWithNavBar(this, view));
		drawerToggle = NavBarAdapter.setupNavDrawer(this);

		ViewGroup vg = (ViewGroup) findViewById(ViewIds.layoutMain);
		if (vg == null) {
			// Layouts may use either id; when neither is found, no shadow background is applied.
			vg = (ViewGroup) findViewById(ViewIds.layoutMainNoAds);
		}
		if (vg != null) {
			vg.setBackgroundResource(UiHelper.resolveAttrResId(this, AttrIds.toolbarShadow));
		}
	}
}
