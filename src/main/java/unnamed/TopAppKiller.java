package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import lib3c.service.auto_kill.lib3c_auto_kill_service;

public class TopAppKiller extends BackgroundThread {
    private final lib3c_auto_kill_service service;
    private final Context context;
    private final boolean stopOnly;

    public TopAppKiller(lib3c_auto_kill_service this_, Context c, boolean stop) {
        // The thread starts in the superclass constructor, so its data goes in as the payload.
        super(new Object[] { this_, c, stop });
        service = this_;
        context = c;
        stopOnly = stop;
    }

    @Override
    public void runThread() {
        final lib3c_auto_kill_service service = (lib3c_auto_kill_service) ((Object[]) payload)[0];
        final Context context = (Context) ((Object[]) payload)[1];
        final boolean stopOnly = (Boolean) ((Object[]) payload)[2];
        // Kill top app
        ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        // packages[0] is taken as the top app; with no package nothing is killed.
        String packages[] = FileUtilsHelper.getRunningPackages(context, am, 10);
        if (packages != null && packages.length > 0) {
            ServiceBinder binder = ServiceBinder.connect(context);

            String app_name = packages[0];
            // Stop mode force-stops the package and never builds a process list.
            if (stopOnly) {
                FileFactory.forceStopPackage(context, app_name);
            } else {
                // build & refresh process list
                ProcessList list = new ProcessList(context, null);
                list.refresh(false, false, false, false);

                // find our top app
                ItemInfo topApp = list.findByName(app_name);
                // The matched entry gets the package name as its path before it is killed.
                topApp.path = app_name;

                // and release the resources used to build our process list
                list.release();

                if (binder != null && binder.service != null) {
                    try {
                        // The interval comes from the app's pid. Errors are ignored so that the
                        // kill still runs.
                        binder.service.setInterval(topApp.pid);
                    } catch (Exception e) {
                        // ignore
                    }
                }

                topApp.selected = true;
                FileFactory.killProcess(context, topApp, false);

            }
            // The binder is disconnected in both modes.
            ServiceBinder.disconnect(context, binder);
        }

        // kill myself
        service.stopSelf();
    }
}
