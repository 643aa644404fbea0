/*
 * Obtains an IBatteryService for the caller in one of two ways. Outside the UI process it
 * constructs a service class reflectively; otherwise it binds the service and waits for the
 * connection callback. The binder callbacks store the interface and notify any thread waiting on
 * this object. A null return means no service was obtained; callers pass a returned connection to
 * disconnect when done.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Constructor;

import lib3c.lib3c_2;

public class RemoteServiceConnection implements ServiceConnection {
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IBatteryService.Stub.asInterface(binder);
		synchronized (RemoteServiceConnection.this) {
			RemoteServiceConnection.this.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
		synchronized (RemoteServiceConnection.this) {
			RemoteServiceConnection.this.notify();
		}
	}

	public IBatteryService service = null;

	public static RemoteServiceConnection connect(Context context) {
		// Outside the UI process, create the remote service directly
		if (lib3c_2.isNotRunningInUiProcess(context)) {
			try {
				Class<?> centralClass = Class.forName("ccc71.at.receivers.at_service_remote");
				Constructor<?> centralConstructor = centralClass.getConstructor(Context.class);
				RemoteServiceConnection connection = new RemoteServiceConnection();
				// Any reflection failure falls through to binding.
				connection.service = (IBatteryService) centralConstructor.newInstance(context);
				return connection;
			} catch (Exception ignored) {
			}
		}

		// otherwise, bind the service in the background
        Intent intent = new Intent("battery");
		try {
			Class<?> serviceClass = Class.forName("ccc71.at.services.at_service");
			intent.setClass(context, serviceClass);
        } catch (ClassNotFoundException e) {
			// Without the class in this app, the intent names the component in another package
			// explicitly.
			intent.setClassName("ccc71.bmw.pro", "ccc71.at.services.at_service");
		}
		RemoteServiceConnection connection = new RemoteServiceConnection();
		if (!FileFactory.bindServiceSafe(context, intent, connection)) {
			return null;
		}

		// now wait for the service to be informed
        try {
			synchronized (connection) {
                // Waits at most one second. service is checked afterwards, so a callback that ran
                // before the wait began is still seen.
                connection.wait(1000);
				if (connection.service != null) {
					return connection;
				}
			}
			// On timeout the binding is dropped, so nothing stays bound.
			disconnect(context, connection);
			return null;
		} catch (InterruptedException e) {
			Log.e("3c.services", "Failed to receive remote service "+connection.service, e);
		}
		if (connection.service != null) {
			return connection;
		}
		disconnect(context, connection);
		return null;
	}

	public static void disconnect(Context context, RemoteServiceConnection connection) {
		if (context != null && connection != null) {
			// unbindService throws IllegalArgumentException for a connection that is not bound;
			// that and any other failure are ignored.
			try {
				context.unbindService(connection);
			} catch (Exception ignored) {
			}
		}
	}
}
