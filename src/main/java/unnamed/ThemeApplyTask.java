package unnamed;

import android.content.Context;
import android.content.Intent;

import lib3c.application.lib3c_application;
import lib3c.lib3c_2;
import lib3c.ui.settings.lib3c_shortcut_service;

/**
 * Theme apply background thread
 */
public class ThemeApplyTask extends BackgroundThread {
    public final lib3c_application application;

    public ThemeApplyTask(lib3c_application app, int priority) {
        // Also handed over as the payload: the thread starts before this constructor's body runs.
        super(priority, app);
        application = app;
    }

    @Override
    public void runThread() {
        final lib3c_application application = (lib3c_application) payload;
        // Get a context if possible
        Context applicationContext = application.getApplicationContext();
        // Falls back to the application itself when no application context is returned.
        // onInitialize is called at the end in every process, whether or not a theme was applied.
        if (applicationContext == null) applicationContext = application;

        // Get UI process status
        boolean inUiProcess = lib3c_2.isRunningInUiProcess(applicationContext);

        // Get the shortcuts
        UiHelper.loadShortcuts(applicationContext);

        // Apply theme if we are in the main UI process
        if (inUiProcess) {
            // The theme is set on every context that may inflate views: the application, its
            // application context if distinct, its base context and the core app context.
            final int theme = UiHelper.getThemeId();

            application.setTheme(theme);
            if (applicationContext != application) {
                applicationContext.setTheme(theme);
            }
            application.getBaseContext().setTheme(theme);
            lib3c_2.requireAppContext().setTheme(theme);

            // Start the service :)
            if (Prefs.getShortcutLevel(applicationContext) != -1) {
                Intent serviceIntent = new Intent(applicationContext, lib3c_shortcut_service.class);
                AppUtils.startServiceSafely(applicationContext, serviceIntent);
            }
        }

        // Done !
        application.onInitialize();
    }
}
