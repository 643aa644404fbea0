package unnamed;

import lib3c.widgets.prefs.lib3c_widget_prefs;

public class WidgetPrefsRunner extends BackgroundThread {
    public final lib3c_widget_prefs prefs;
    
    public WidgetPrefsRunner(lib3c_widget_prefs preference) {
        // Also handed over as the payload: the thread starts before this constructor's body runs.
        super(preference);
        prefs = preference;
    }
    @Override
    public void runThread() {
        final lib3c_widget_prefs prefs = (lib3c_widget_prefs) payload;
        // Every exception is swallowed, so a failed clear goes unreported.
        try {
            WidgetManager manager = WidgetManager.getInstance(prefs.getActivity());
            if (manager != null) {
                IWidgetsService widgetService = manager.service;
                if (widgetService != null) {
                    widgetService.clearWidgets();
                }
            }
            // The manager is released, also when none was found.
            WidgetManager.release(prefs.getActivity(), manager);
        } catch (Exception e) {
        }
    }
}
