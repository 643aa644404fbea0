/*
 * Limits which preference fragments this settings activity accepts. isValidFragment returns true
 * only for the sixteen listed fragment class names: the task manager, auto kill, usage, recording
 * and recorder item screens, this app's notification fragment, and the widget, theme, help,
 * general and base notification screens. It returns false for any other name. onStart and onStop
 * only pass through to the parent.
 */
package ccc71.pmw2;

import lib3c.app.task_manager.auto_kill_prefs;
import lib3c.app.task_manager.task_manager_prefs;
import lib3c.app.task_manager.usage_prefs;
import lib3c.app.task_recorder.prefs.recorder_items_prefs;
import lib3c.app.task_recorder.prefs.recording_prefs;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.fragments.lib3c_theme_colors_fragment;
import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.widgets.lib3c_widgets_settings;
import lib3c.widgets.prefs.lib3c_widget_colors_prefs;
import lib3c.widgets.prefs.lib3c_widget_content_prefs;
import lib3c.widgets.prefs.lib3c_widget_enable_prefs;
import lib3c.widgets.prefs.lib3c_widget_look_prefs;
import lib3c.widgets.prefs.lib3c_widget_prefs;

public class settings extends lib3c_widgets_settings {

    @Override
    public boolean isValidFragment(String fragmentName) {
        boolean result;

        // Full class names, including the package, are compared. A fragment added to the settings
        // screens must be added here too, or it is rejected.
        if (task_manager_prefs.class.getName().equals(fragmentName)) {
            result = true;
        } else if (auto_kill_prefs.class.getName().equals(fragmentName)) {
            result = true;
        } else if (usage_prefs.class.getName().equals(fragmentName)) {
            result = true;
        } else if (recording_prefs.class.getName().equals(fragmentName)) {
            result = true;
        } else if (recorder_items_prefs.class.getName().equals(fragmentName)) {
            result = true;
        } else if (notification_fragment.class.getName().equals(fragmentName)) {
            result = true;
        } else if (lib3c_widget_enable_prefs.class.getName().equals(fragmentName)) {
            result = true;
        } else if (lib3c_widget_prefs.class.getName().equals(fragmentName)) {
            result = true;
        } else if (lib3c_widget_colors_prefs.class.getName().equals(fragmentName)) {
            result = true;
        } else if (lib3c_widget_content_prefs.class.getName().equals(fragmentName)) {
            result = true;
        } else if (lib3c_widget_look_prefs.class.getName().equals(fragmentName)) {
            result = true;
        } else if (lib3c_theme_fragment.class.getName().equals(fragmentName)) {
            result = true;
        } else if (lib3c_theme_colors_fragment.class.getName().equals(fragmentName)) {
            result = true;
        } else if (lib3c_help_fragment.class.getName().equals(fragmentName)) {
            result = true;
        } else if (lib3c_general_fragment.class.getName().equals(fragmentName)) {
            result = true;
        } else if (lib3c_base_notification_fragment.class.getName().equals(fragmentName)) {
            result = true;
        } else {
            // Unknown names fall through to false, as does null, because equals(null) is false.
            result = false;
        }

        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
