/*
 * Gets a UiService handle so code can show a text message. When lib3c_2.isNotRunningInUiProcess
 * returns false, bind binds ui_service and waits up to 500 ms for onServiceConnected to notify it.
 * Otherwise it wraps a local ReceiverCallback with no binding. On the main thread, sendMessage
 * hands the text to MainThreadMessage instead, because connection callbacks arrive on the main
 * thread and a wait there would always time out. On other threads it binds, calls display once,
 * and unbinds.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import lib3c.lib3c_2;
import lib3c.services.lib3c_ui_receiver;
import lib3c.services.ui_service;

public class UiServiceConnection implements ServiceConnection {
    public UiService remoteService;

    /**
     * Bind to service for display messages from background process
     */
    public static UiServiceConnection bind(Context context) {
        if (!lib3c_2.isNotRunningInUiProcess(context)) {
            Intent i = new Intent("ui");
            i.setClass(context, ui_service.class);
            UiServiceConnection connection = new UiServiceConnection();

            if (!FileFactory.bindServiceSafe(context, i, connection))
                return null;

            try {
                // onServiceConnected sets remoteService before it notifies. So a connection that
                // arrives before the wait starts is still caught by the check after the wait.
                synchronized (connection) {
                    connection.wait(500);
                    if (connection.remoteService != null)
                        return connection;
                    // Unbinds on timeout so the connection is not left bound, and returns null.
                    context.unbindService(connection);
                    return null;
                }
            }
            catch (InterruptedException e) {
                Log.e("3c.services", "Failed to receive remote service " + connection.remoteService, e);
            }
            // an interrupted wait still hands back the bound connection
            return connection;
        } else {
            UiServiceConnection connection = new UiServiceConnection();
            connection.remoteService = new ReceiverCallback();
            return connection;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        remoteService = UiService.Stub.asInterface(service);
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears the handle and wakes a waiting bind, which then unbinds and returns null.
        remoteService = null;
        synchronized (this) {
            notify();
        }
    }

    /**
     * Send a message to UI process via service binding
     */
    public static void sendMessage(Context context, String text, BooleanCallback backgroundProcess) {
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            new MainThreadMessage(context, text, backgroundProcess);
        } else {
            // tag static listener
            lib3c_ui_receiver.listener = backgroundProcess;
            // bind it
            UiServiceConnection connection = UiServiceConnection.bind(context);
            // The static listener set above is shared, so concurrent senders overwrite each
            // other's value. If bind returned null, this call throws and is ignored, so the
            // message is dropped.
            try {
                connection.remoteService.display(text);
            }
            catch (Exception e) {
            }
            if (context != null && connection != null) {
                try {
                    context.unbindService(connection);
                }
                catch (Exception e) {
                }
            }
        }
    }
}
