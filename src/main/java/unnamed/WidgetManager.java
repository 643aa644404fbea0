package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib3c.widgets.lib3c_widgets_service;

/**
 * Connection to the widgets service. getInstance binds the service and waits for it, so it must
 * run off the UI thread; release unbinds the manager.
 */
public class WidgetManager implements ServiceConnection {
    public IWidgetsService service;
    public Context context;
    public final CountDownLatch connected = new CountDownLatch(1);

    /**
     * Returns a manager whose service is bound, or null when the service could not be bound
     * within 5 seconds.
     */
    public static WidgetManager getInstance(Context context) {
        if (context == null) return null;

        WidgetManager manager = new WidgetManager();
        manager.context = context.getApplicationContext();
        try {
            if (manager.context.bindService(new Intent(manager.context, lib3c_widgets_service.class), manager, Context.BIND_AUTO_CREATE)) {
                if (manager.connected.await(5, TimeUnit.SECONDS) && manager.service != null) {
                    return manager;
                }
            }
            Log.w("3c.widgets", "Widgets service not bound");
        } catch (Exception e) {
            Log.e("3c.widgets", "Failed to bind widgets service", e);
        }
        release(context, manager);
        return null;
    }

    /**
     * Unbinds the manager's service; a null manager is ignored.
     */
    public static void release(Context context, WidgetManager manager) {
        if (manager == null) return;

        try {
            manager.context.unbindService(manager);
        } catch (Exception e) {
            // not bound
        }
        manager.service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = IWidgetsService.WidgetsServiceStub.asInterface(binder);
        connected.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
