/*
 * Checks in the background whether the package ccc71.pmw2 is installed, then shows a confirmation
 * dialog whose message depends on that result. The dialog's action switches off the widget
 * providers, the ccc71.tm.main component and the shortcut creator. It then enables the pro_key
 * component if the other package is absent, or disables it and broadcasts "recreate" to that
 * package's UI receiver if it is present. The action ends by finishing the activity. The
 * proInstalled field carries the result from doInBackground to onPostExecute.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import ccc71.at.widgets.at_widget_data_1x1;
import ccc71.at.widgets.at_widget_data_2x1;
import ccc71.at.widgets.at_widget_graph_2x1;
import ccc71.at.widgets.at_widget_graph_3x1;
import ccc71.at.widgets.at_widget_graph_4x1;
import ccc71.at.widgets.at_widget_graph_4x2;
import ccc71.at.widgets.at_widget_graph_5x1;
import ccc71.at.widgets.at_widget_graph_5x2;
import ccc71.at.widgets.at_widget_single;
import ccc71.pmw2.pro.R;
import ccc71.pmw2.pro_key;

import lib3c.ui.shortcuts.lib3c_shortcut_create;

public final class ProVersionTask extends TaskRunner<Void, Void, Void> {
	public final Context context;
	public final Activity activity;
	/**
	 * Written by doInBackground and read by onPostExecute; it picks both the dialog text and
	 * whether pro_key ends up enabled or disabled.
	 */
	public boolean proInstalled;
	
	public ProVersionTask(Context context, Activity activity) {
		super( 10 );
		this.context = context;
		this.activity = activity;
	}

	@Override
	public Void doInBackground(Void... params) {
		// Any non-null result from FileUtilsHelper.getAppInfo counts as installed; a null result
		// counts as not installed.
		if (FileUtilsHelper.getAppInfo(context, "ccc71.pmw2") != null)
			proInstalled = true;
		else
			proInstalled = false;
		
		return null;
	}
	
	@Override
	public void onPostExecute(Void result) {
		// The action never reads its confirmed argument, so it runs the same steps whenever the
		// dialog invokes it. Each setComponentEnabledSetting call passes DONT_KILL_APP, so the app
		// process is not killed when a component's state changes and the steps below still run.
		ConfirmDialog.ConfirmListener confirmAction = confirmed -> {
			ComponentName componentName = new ComponentName(context, at_widget_data_1x1.class);
			context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			
			componentName = new ComponentName(context, at_widget_data_2x1.class);
			context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

			componentName = new ComponentName(context, at_widget_graph_2x1.class);
			context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			
			componentName = new ComponentName(context, at_widget_graph_3x1.class);
			context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			
			componentName = new ComponentName(context, at_widget_graph_4x1.class);
			context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			
			componentName = new ComponentName(context, at_widget_graph_5x1.class);
			context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			
			componentName = new ComponentName(context, at_widget_graph_4x2.class);
			context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			
			componentName = new ComponentName(context, at_widget_graph_5x2.class);
			context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			
			componentName = new ComponentName(context, at_widget_single.class);
			context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			
			// This component is named by a class-name string rather than a class literal, so
			// renaming that class would not be caught at compile time.
			componentName = new ComponentName(context, "ccc71.tm.main");
			context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			
			componentName = new ComponentName(context, lib3c_shortcut_create.class);
			context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			
			// The two branches differ only in pro_key's final state and in whether the other
			// package's UI receiver gets the recreate broadcast.
			if (!proInstalled) {
				componentName = new ComponentName(context, pro_key.class);
				context.getPackageManager().setComponentEnabledSetting(componentName,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			} else {
				componentName = new ComponentName(context, pro_key.class);
				context.getPackageManager().setComponentEnabledSetting(componentName,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				
				// ask the UI receiver to recreate
				context.sendBroadcast(new Intent("recreate").setClassName("ccc71.pmw2", "lib3c.services.lib3c_ui_receiver"));
			}
			
			// Reached on both branches, so the activity closes after the component changes have
			// been requested.
			activity.finish();
		};
		
		// Both dialogs share confirmAction; only the message differs. The not-installed text is
		// formatted with the app name and the text_free_url string, the installed text with the
		// app name alone.
		if (!proInstalled)
			new ConfirmDialog(activity,
				context.getString(R.string.text_install_free_unlocked,
					context.getString(R.string.app_name),
					this.context.getString(R.string.text_free_url)),
				confirmAction, false, true);
		else
			new ConfirmDialog(activity,
				context.getString(R.string.text_free_unlocked,
					context.getString(R.string.app_name)),
				confirmAction, false, true);
	}
}
