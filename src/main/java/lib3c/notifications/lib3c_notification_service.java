package lib3c.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import unnamed.AppUtils;
import unnamed.FileFactory;
import unnamed.Prefs;
import unnamed.ScreenMonitor;

/**
 * A service exclusively reserved for the notification icon handling
 * Once it's started, it will stay (START_STICKY) and exit immediately if there
 * is no icon pack selected, and if there is an icon pack, it will relaunch itself
 * using an alarm when killed
 */
public class lib3c_notification_service extends Service {
    /**
     * Check if notifications module is available and enabled (icon pack selected)
     *
     * @param context the context we're testing with
     *
     * @return true if the icon pack is selected
     */
    public static boolean isEnabled(Context context) {
        return FileFactory.hasIconPackSelected(context);
    }

    /**
     * Starts or stops the notification monitoring
     *
     * @param context the context we're calling from
     *
     * @return TRUE if the monitoring was started, FALSE if it was stopped (or not started)
     */
    public static boolean toggle(Context context) {
        // The receiver is started or stopped depending on the icon pack. The service is started
        // either way, and onStartCommand stops it again when no pack is selected.
        boolean started = false;
        if (FileFactory.hasIconPackSelected(context)) {
            lib3c_notification_receiver receiver = new lib3c_notification_receiver();
            receiver.start(context);
            started = true;
        }
        else {
            lib3c_notification_receiver receiver = new lib3c_notification_receiver();
            receiver.stop(context);
        }

        // Start the service
        Intent serviceIntent = new Intent(context, lib3c_notification_service.class);
        AppUtils.startServiceSafely(context, serviceIntent);
        return started;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only relaunch if we're still active and monitoring
        if (FileFactory.hasIconPackSelected(this)) {
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Request code 1 and no flags. The alarm wakes the device and restarts this service
            // one second after it is destroyed, but only while a pack is still selected.
            PendingIntent pintent = PendingIntent.getService(this, 1, new Intent(this, lib3c_notification_service.class), 0);
            mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, pintent);
        }
    }

    /**
     * Preferences are reloaded before the check so that a pack deselected elsewhere is seen here,
     * and the service then stops instead of staying sticky.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // make sure we have the latest preferences loaded
        Prefs.load(this);

        // refresh monitoring
        ScreenMonitor.refreshMonitoring(this);

        // Only run if we still have a valid icon pack selected
        if (FileFactory.hasIconPackSelected(this)) {
            return START_STICKY; // continue running until service is stopped
        }
        else {
            // no icon pack selected... die right here and now
            stopSelf();
        }

        // Reached only after stopSelf, so the system must not recreate the service.
        return START_NOT_STICKY; // don't relaunch automatically
    }
}
