/*
 * Keeps auto-kill running in the background. onStartCommand checks the three auto-kill modes: if
 * none is on, it drops the screen receiver, disables the manifest auto_kill_receiver and stops.
 * Otherwise it enables that component, registers a fresh receiver for the screen-on and screen-off
 * broadcasts that are enabled, and asks to be restarted if killed. A low-memory callback starts a
 * LowMemoryKillTask. When the service is destroyed or its task is removed, an alarm restarts it
 * one second later if auto-kill is still on.
 */
package lib3c.app.task_manager;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import unnamed.AppSettings;
import unnamed.FileFactory;
import unnamed.LowMemoryKillTask;
import unnamed.StringIds2;

public class auto_kill_service extends Service {
    public auto_kill_receiver receiver;

    /**
     * Returns true if low-memory, screen-off or screen-on auto-kill is enabled; the low-memory and
     * screen-on settings default to false.
     */
    public boolean isAutoKillEnabled(Context context) {
        return AppSettings.getPreferences().getBoolean(context.getString(StringIds2.PREFSKEY_AUTOKILL_LOWMEMORY), false) ||
               FileFactory.isAutoKillOnScreenOffEnabled(context) ||
               AppSettings.getPreferences().getBoolean(context.getString(StringIds2.PREFSKEY_AUTOKILL_SCREENON), false);
    }

    public final void unregisterScreenReceiver() {
        if (receiver != null) {
            try {
                // Unregistering a receiver that was never registered throws, which happens when
                // neither screen option was on; that exception is ignored and the field is cleared
                // regardless.
                unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
            receiver = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onDestroy() {
        super.onDestroy();
        scheduleAutoKill();
    }

    @Override
    public void onLowMemory() {
        new LowMemoryKillTask(this);

        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppSettings.init(this);

        if (!isAutoKillEnabled(this)) {
            unregisterScreenReceiver();
            // DONT_KILL_APP changes the component state without killing the app process.
            getPackageManager().setComponentEnabledSetting(new ComponentName(this, auto_kill_receiver.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            stopSelf();
            return START_NOT_STICKY;
        }

        // Make sure the receiver is enabled
        getPackageManager().setComponentEnabledSetting(new ComponentName(this, auto_kill_receiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // The previous receiver is dropped before a new one is made, so repeated start commands do
        // not leave old registrations behind.
        unregisterScreenReceiver();
        receiver = new auto_kill_receiver();

        // Only register screen broadcasts if kill on screen on is enabled
        if (AppSettings.getPreferences().getBoolean(getString(StringIds2.PREFSKEY_AUTOKILL_SCREENON), false))
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));

        // Only register screen broadcasts if kill on screen off is enabled
        if (FileFactory.isAutoKillOnScreenOffEnabled(this))
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service does not allow binding.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        scheduleAutoKill();
    }

    public final void scheduleAutoKill() {
        // Kill any current receiver (will be recreated by onStartCommand, maybe)
        unregisterScreenReceiver();

        if (!isAutoKillEnabled(this))
            return;

        // Restart this service shortly
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        int id = 1;
        PendingIntent pendingIntent = PendingIntent.getService(this, id, new Intent(this, auto_kill_service.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        // Fires 1000 ms after now on the elapsed-time clock, waking the device. The fixed request
        // code 1 means every schedule targets the same PendingIntent.
        alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, pendingIntent);
    }
}
