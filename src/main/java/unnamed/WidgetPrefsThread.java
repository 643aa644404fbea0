package unnamed;

import lib3c.widgets.prefs.lib3c_widget_prefs;

public class WidgetPrefsThread extends BackgroundThread {
    public final lib3c_widget_prefs prefs;

    public WidgetPrefsThread(lib3c_widget_prefs prefs) {
        // Also handed over as the payload: the thread starts before this constructor's body runs.
        super(prefs);
        this.prefs = prefs;
    }

    @Override
    public void runThread() {
        final lib3c_widget_prefs prefs = (lib3c_widget_prefs) payload;
        // Any exception is dropped, so a failed reset ends silently.
        try {
            // reset application widgets
            WidgetManager mgmt = WidgetManager.getInstance(prefs.getActivity());
            // If getInstance returns null, widgets are not cleared, but release still runs.
            if (mgmt != null) {
                IWidgetsService host = mgmt.service;
                if (host != null) {
                    host.clearWidgets();
                }
            }
            WidgetManager.release(prefs.getActivity(), mgmt);
        } catch (Exception e) {
        }
    }
}
