package lib3c.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import lib3c.widgets.prefs.lib3c_widget_base_prefs;
import lib3c.widgets.prefs.lib3c_widget_prefs;

import unnamed.AppSettings;
import unnamed.DeletedWidgetStore;
import unnamed.IdRes;
import unnamed.UiHelper;
import unnamed.MenuResources;
import unnamed.PrefsActivity;

public class lib3c_widgets_settings extends PrefsActivity
{
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// For request 11021, the child's result code is passed on with the widget id and this
		// activity finishes. The id falls back to the current widgetId when the intent has no
		// "appWidgetId" extra.
		if (requestCode == 11021) {
			Intent resultValue = new Intent();
			resultValue.putExtra("appWidgetId", getIntent().getIntExtra("appWidgetId", lib3c_widget_base_prefs.widgetId));
			setResult(resultCode, resultValue);
			finish();
		}
	}

	/*
	 * Called when activity is displayed
	 */
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		Class<?> widgetClass = UiHelper.getUiSettingsProvider().getServiceClass();

		// get components
		Intent intent = getIntent();
		if (intent == null || widgetClass == null) {
			return;
		}

		// Find desired widget
		lib3c_widget_base_prefs.widgetId = intent.getIntExtra("ccc71.at.current_widget_id", -1);
		// Id -200 is added to widgetIds even though it comes from the custom extra. Further down,
		// it is also the one id kept when the widget manager has no info for it.
		if (lib3c_widget_base_prefs.widgetId == -200 && !lib3c_widget_base.widgetIds.contains(-200)) lib3c_widget_base.widgetIds.add(-200);
		// The standard widget id extra overrides the custom one when both are present.
		lib3c_widget_base_prefs.widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, lib3c_widget_base_prefs.widgetId);

		if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(intent.getAction())
				&& lib3c_widget_base_prefs.widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			configureMode = true;
			intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, lib3c_widget_prefs.class.getName());
			// the screen is already built from the intent: open the widget settings on it now
			switchToHeader(lib3c_widget_prefs.class.getName(), null);
			// Set the result to indicate success and OK response
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, lib3c_widget_base_prefs.widgetId);
			setResult(RESULT_OK, resultValue);
		}
		else {
			configureMode = false;
		}

		// When another activity class handles the settings, the same intent is forwarded to it. In
		// configure mode this activity then finishes with its OK result already set. If the start
		// throws, it stays open.
		if (widgetClass != getClass()) {
			intent = intent.setClass(this, widgetClass);
			// Clearing FLAG_ACTIVITY_NEW_TASK keeps the forwarded activity in the current task.
			intent = intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("ccc71.at.current_widget_id", lib3c_widget_base_prefs.widgetId);
			intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, lib3c_widget_prefs.class.getName());

			try {
				startActivity(intent);
				if (configureMode) {
					finish();
				}
			}
			catch (Exception e) {
				// stay on this activity if the settings one cannot be started
			}
		}

		// Get the id of the current widget (or set the default one)
		if (lib3c_widget_base_prefs.widgetId == -1) {
			// if not present, use the first one
			lib3c_widget_base.ensureInitialized(this);
			// With no known widgets, widgetId stays -1.
			if (lib3c_widget_base.widgetIds.size() >= 1) {
				lib3c_widget_base_prefs.widgetId = lib3c_widget_base.widgetIds.get(0);
				intent.putExtra("ccc71.at.current_widget_id", lib3c_widget_base_prefs.widgetId);
			}
		}
		else {
			AppWidgetManager awm = AppWidgetManager.getInstance(getApplicationContext());
			AppWidgetProviderInfo appWidgetInfo = awm.getAppWidgetInfo(lib3c_widget_base_prefs.widgetId);
			if (appWidgetInfo == null) {
				// An id with no provider info falls back to -1, except -200.
				if (lib3c_widget_base_prefs.widgetId != -200) lib3c_widget_base_prefs.widgetId = -1;
			}
			else {
				// Add it to widget Ids if not already there (just a safety check)
				if (!lib3c_widget_base.widgetIds.contains(lib3c_widget_base_prefs.widgetId)) lib3c_widget_base.widgetIds.add(lib3c_widget_base_prefs.widgetId);
				// Also undelete if deleted
				DeletedWidgetStore.undeleteWidget(this, lib3c_widget_base_prefs.widgetId);
				// The shared editor is committed right after the undelete.
				AppSettings.getEditor().commit();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The extra menu item is shown only while configuring a valid widget id.
		if (configureMode && lib3c_widget_base_prefs.widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			super.onCreateOptionsMenu(menu);
			getMenuInflater().inflate(MenuResources.at_new_item, menu);
			return true;
		}
		else {
			return super.onCreateOptionsMenu(menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId == IdRes.menu_new) {
			// Set the result to indicate success and OK response
			Intent resultValue = new Intent();
			// Returns the intent's own widget id if present, otherwise the current widgetId.
			resultValue.putExtra("appWidgetId", getIntent().getIntExtra("appWidgetId", lib3c_widget_base_prefs.widgetId));
			setResult(RESULT_OK, resultValue);
			finish();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
