/*
 * Starts a force-stop run for one package and links it with lib3c_force_stop_accessibility through
 * static fields. Starting or binding with the package extra sets targetPackage and opens the
 * system app details screen for that package in a new task, kept out of recents and history.
 * Binding also returns a Messenger whose handler stores each sender's replyTo in replyMessenger,
 * which the accessibility service uses to report the run's end. AccessibilityConnection is the
 * client side: once bound, it sends targetPackage with its own reply Messenger and sets connected
 * when a reply arrives.
 */
package lib3c.service.auto_kill;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Nullable;

import unnamed.AppUtils;

public class lib3c_force_stop_service extends Service {
    /**
     * Shared with the accessibility service: null means idle, a package name means a stop is
     * pending, and "" means the dialog was confirmed.
     */
    public static String targetPackage;
    public static String packageExtraKey = "package_name";
    /**
     * Set by ReplyHandler from the latest incoming message and used by the accessibility service
     * to signal completion; it may be null.
     */
    public static Messenger replyMessenger;

    public lib3c_force_stop_service() {
    }

    /**
     * The secure setting lists enabled services as package/class entries, and a substring check
     * finds this app's entry.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        final String myService = context.getPackageName() + "/" + lib3c_force_stop_accessibility.class.getName();
        final String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return (value != null && value.contains(myService));
    }

    public static class AccessibilityConnection implements ServiceConnection {
        /**
         * Stays false until the bound service sends a reply to the AckHandler.
         */
        public boolean connected = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Messenger activityMessenger = new Messenger(service);
            try {
                Message msg = Message.obtain(null, 0);
                Bundle data = new Bundle();
                data.putString(packageExtraKey, targetPackage);
                msg.setData(data);
                // Handler() binds to the current thread's Looper, here the main thread that runs
                // ServiceConnection callbacks.
                Messenger myMessenger = new Messenger(new AckHandler(this));
                msg.replyTo = myMessenger;
                activityMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e("3c.auto_kill", "Accessibility service could not send message to system app", e);
            }
        }

        private static class AckHandler extends Handler {
            public AccessibilityConnection connection;

            public AckHandler(AccessibilityConnection conn) {
                super();
                connection = conn;
            }

            @Override
            public void handleMessage(Message msg) {
                // Only the first reply counts; dropping the connection reference makes later
                // replies do nothing.
                if (connection != null) {
                    connection.connected = true;
                    msg.replyTo = null;
                    connection = null;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    @Nullable
    public IBinder onBind(Intent intent) {
        // Each bind replaces any earlier target, and a null intent clears it.
        if (intent != null)
            targetPackage = intent.getStringExtra(packageExtraKey);
        else
            targetPackage = null;

        if (targetPackage != null) {
            Intent appIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appIntent.setData(Uri.fromParts("package", targetPackage, null));
            // NEW_TASK is required to start an activity from a service; the other flags keep the
            // Settings screen out of history and recents and without animation.
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(appIntent);
        }

        Messenger activityMessenger = new Messenger(new ReplyHandler());
        return activityMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Same as the bind path, but a failure to start the Settings screen is logged instead of
        // thrown.
        Bundle extras = intent != null ? intent.getExtras() : null;
        targetPackage = extras != null ? extras.getString(packageExtraKey) : null;

        if (targetPackage != null) {
            try {
                Intent appIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appIntent.setData(Uri.fromParts("package", targetPackage, null));
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(appIntent);
            } catch (Exception e) {
                AppUtils.logCrash(e, true);
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Every message replaces replyMessenger with its replyTo, so the latest sender receives the
     * completion message.
     */
    private static class ReplyHandler extends Handler {
        public ReplyHandler() {
            super();
        }

        @Override
        public void handleMessage(Message message) {
            Bundle data = message.getData();
            if (data != null) {
                data.getString(packageExtraKey);
            }
            // keep sender for later replies
            replyMessenger = message.replyTo;
        }
    }
}
