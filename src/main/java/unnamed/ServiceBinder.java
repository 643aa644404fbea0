/*
 * Obtains a RecorderInterface for the recorder service. In a merged app it builds the class "rc"
 * by reflection and uses it directly, with no binding. Otherwise it binds to the recorder service,
 * using the local class or a fallback package name, and waits up to 1 s for onServiceConnected. If
 * no connection has arrived by then, it falls back to a NullStateCallback. disconnect unbinds the
 * connection afterward.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.lang.reflect.Constructor;

import lib3c.lib3c_2;

public class ServiceBinder implements ServiceConnection {
    public RecorderInterface service;

    static public ServiceBinder connect(Context context) {
        // check if service was merged, and create it locally
        if (lib3c_2.isMergedApp(context)) {
            // Any reflection failure falls through to the normal binding path.
            try {
                Class<?> cls = Class.forName("rc");
                Constructor<?> cons = cls.getConstructor();
                ServiceBinder serviceBinder = new ServiceBinder();
                serviceBinder.service = (RecorderInterface) cons.newInstance();
                return serviceBinder;
            }
            catch (Exception e) {
                // DO NOTHING
            }
        }

        Intent intent = new Intent("recorder");
        try {
            intent.setClass(context, Class.forName("lib3c.app.task_recorder.services.recorder_service"));
        }
        catch (ClassNotFoundException e) {
            // Used when this app lacks the service class, pointing the intent at a separate
            // package instead.
            intent.setClassName("ccc71.tr", "lib3c.app.task_recorder.services.recorder_service");
        }
        intent.setAction("connect");

        ServiceBinder serviceBinder = new ServiceBinder();
        // A failed bind returns null, so callers must handle a null result.
        if (!FileFactory.bindServiceSafe(context, intent, serviceBinder))
            return null;

        try {
            synchronized (serviceBinder) {
                // If onServiceConnected ran before this wait, its notify is lost, but service is
                // already set and the check after the timeout finds it. Connection callbacks are
                // delivered on the main thread by default, so calling this there makes the wait
                // run its full 1 s and take the fallback.
                serviceBinder.wait(1000);
                if (serviceBinder.service == null) {
                    // Gives callers a non-null service even when no connection arrived in time.
                    serviceBinder.service = new NullStateCallback();
                }
            }
        } catch (InterruptedException e) {
            // Ignore error
        }
        return serviceBinder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iservice) {
        // A local object or a Proxy, depending on which process the service runs in.
        service = RecorderInterface.Stub.asInterface(iservice);
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Holders of this binder see null after the service drops, and must check before use.
        service = null;
        synchronized (this) {
            notify();
        }
    }

    static public void disconnect(Context context, ServiceBinder serviceBinder) {
        // Unbind errors are swallowed, for example when the binder came from the merged path and
        // was never bound.
        if ((context != null) && (serviceBinder != null)) {
            try {
                context.unbindService(serviceBinder);
            } catch (Exception e) {
                // Ignore error
            }
        }
    }

}
