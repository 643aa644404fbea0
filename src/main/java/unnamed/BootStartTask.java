package unnamed;

import android.content.Context;

import lib3c.service.boot.lib3c_boot_service;

/**
 * Enables the handler's features after boot off the main thread, then stops the boot service.
 */
public class BootStartTask extends TaskRunner<Void, Void, Void> {
    public final lib3c_boot_service service;
    public final AppLifecycleHandler handler;
    public final Context context;

    public BootStartTask(lib3c_boot_service service, int priority, AppLifecycleHandler handler, Context context) {
        super(priority);
        this.service = service;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public Void doInBackground(Void... params) {
        handler.onEnable(context);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // Also reached when onEnable threw, so the service never stays running.
        service.stopSelf();
    }
}
