package unnamed;

import lib3c.widgets.prefs.lib3c_widget_prefs;

public class WidgetPrefsCleanupTask extends BackgroundThread {
    public final lib3c_widget_prefs prefs;

    public WidgetPrefsCleanupTask(final lib3c_widget_prefs prefs) {
        // Also handed over as the payload: the thread starts before this constructor's body runs.
        super(prefs);
        this.prefs = prefs;
    }

    @Override
    public void runThread() {
        final lib3c_widget_prefs prefs = (lib3c_widget_prefs) payload;
        try {
            // Clears the service's widgets when a manager exists, then releases the manager,
            // even if it is null.
            final WidgetManager manager = WidgetManager.getInstance(prefs.getActivity());
            if (manager != null && manager.service != null) {
                manager.service.clearWidgets();
            }
            WidgetManager.release(prefs.getActivity(), manager);
        } catch (Exception ignored) {
        }
    }
}
