/*
 * Builds a settings screen of switches, one for each home-screen widget class, that show and
 * change whether that widget's component is enabled in the package manager. onCreate loads the
 * screen from XML and passes each known switch, with a widget class name, to initSwitchPreference.
 * That method reads the component's current state into the switch, trims a leading app name or "3C
 * " from its title, and attaches a WidgetEnablePrefListener for that class. Switches flagged is3X
 * are also restricted behind the pro-widgets key. setComponentEnabled is the static helper that
 * writes an enabled or disabled state for a class name.
 */
package lib3c.widgets.prefs;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import ccc71.at.widgets.at_widget_data_1x1;
import ccc71.at.widgets.at_widget_data_2x1;
import ccc71.at.widgets.at_widget_graph_2x1;
import ccc71.at.widgets.at_widget_graph_3x1;
import ccc71.at.widgets.at_widget_graph_4x1;
import ccc71.at.widgets.at_widget_graph_4x2;
import ccc71.at.widgets.at_widget_graph_5x1;
import ccc71.at.widgets.at_widget_graph_5x2;
import ccc71.at.widgets.at_widget_single;

import lib3c.ui.settings.prefs.lib3c_switch_preference;

import unnamed.WidgetEnablePrefListener;
import unnamed.UiHelper;
import unnamed.PrefsActivity;
import unnamed.AppResourceIds2;
import unnamed.WidgetResIds;

public class lib3c_widget_enable_prefs extends lib3c_widget_base_prefs {
	public void initSwitchPreference(lib3c_switch_preference pref, String clazz, boolean is3X) {
		// A key that is absent from the loaded XML yields a null switch, which is skipped here, so
		// a missing entry only drops that one widget from the screen.
		if (pref == null) 
			return;
		Context context = pref.getContext();
		ComponentName component = new ComponentName(context, clazz);
		int state = context.getPackageManager().getComponentEnabledSetting(component);
		// A component that was never explicitly set reports COMPONENT_ENABLED_STATE_DEFAULT and is
		// shown as checked, so only an explicit disable unchecks the switch.
		boolean enabled = (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
		if (enabled)  pref.setChecked(true);
		else          pref.setChecked(false);
		String title = pref.getTitle().toString();
		String appName = getString(AppResourceIds2.app_name);
		// Drops the app name plus one separator character, so a title of the app name, a space and
		// "Graph" becomes "Graph"; the title must be longer than the app name for the substring to
		// succeed.
		if (title.startsWith(appName)) {
			title = title.substring(appName.length() + 1);
			pref.setTitle(title);
		} else if (title.startsWith("3C ")) {
			// Removes exactly the three characters of "3C ".
			title = title.substring(3);
			pref.setTitle(title);
		}
		pref.setOnPreferenceChangeListener(new WidgetEnablePrefListener(context, clazz));
		// Only switches created with is3X set get the pro-widgets restriction; in onCreate that is
		// every switch except single, data 1x1 and toggle 1x1.
		if (is3X)
			((PrefsActivity)getActivity()).restrictPreference(pref, UiHelper.getInAppsProvider().getProWidgetsKey());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(WidgetResIds.at_hcs_widgets_enable);

		// When the fragment has no activity yet, the screen is still loaded from XML but no switch
		// gets its state, title trim or listener.
		PrefsActivity activity = (PrefsActivity) getActivity();
		if (activity != null) {
			PreferenceScreen root = getPreferenceScreen();
			
			lib3c_switch_preference pref;
			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_SINGLE));
			initSwitchPreference(pref, at_widget_single.class.getName(), false);
			
			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_DATA_1x1));
			initSwitchPreference(pref, at_widget_data_1x1.class.getName(), false);
			
			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_TOGGLE_1x1));
			// Only the class name reaches ComponentName, so a name string works the same way as a
			// class literal's getName().
			initSwitchPreference(pref, "ccc71.at.widgets.at_widget_toggle_1x1", false);

			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_SUMMARY));
			initSwitchPreference(pref, "ccc71.at.widgets.at_widget_summary_4x4", true);

			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_DATA_2x1));
			initSwitchPreference(pref, at_widget_data_2x1.class.getName(), true);
			
			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_GRAPH_2x1));
			initSwitchPreference(pref, at_widget_graph_2x1.class.getName(), true);
			
			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_GRAPH_3x1));
			initSwitchPreference(pref, at_widget_graph_3x1.class.getName(), true);
			
			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_GRAPH_4x1));
			initSwitchPreference(pref, at_widget_graph_4x1.class.getName(), true);
			
			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_GRAPH_4x2));
			initSwitchPreference(pref, at_widget_graph_4x2.class.getName(), true);
			
			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_GRAPH_5x1));
			initSwitchPreference(pref, at_widget_graph_5x1.class.getName(), true);
			
			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_GRAPH_5x2));
			initSwitchPreference(pref, at_widget_graph_5x2.class.getName(), true);
			
			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_TOGGLE_1x4));
			initSwitchPreference(pref, "ccc71.at.widgets.at_widget_toggle_1x4", true);
			
			pref = (lib3c_switch_preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_ENABLE_TOGGLE_4x1));
			initSwitchPreference(pref, "ccc71.at.widgets.at_widget_toggle_4x1", true);
		}
	}
	
	/**
	 * newValue must be a Boolean, since the cast fails on any other type; the preference argument
	 * is not read. DONT_KILL_APP leaves the app process running while the component state changes.
	 */
	public static boolean setComponentEnabled(Context context, String clazz, Preference preference, Object newValue) {
		boolean enabled = (Boolean) newValue;
		ComponentName component = new ComponentName(context, clazz);
		if (enabled) {
			context.getPackageManager().setComponentEnabledSetting(component,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		} else {
			// disable your app's widgets
			context.getPackageManager().setComponentEnabledSetting(component,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}
		
		// Always returns true, so the preference framework accepts the new switch value whichever
		// branch ran.
		return true;
	}
}
