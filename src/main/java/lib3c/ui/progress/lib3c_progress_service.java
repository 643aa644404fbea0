/*
 * Tracks background progress tasks in one static list and shows them through a foreground
 * notification and a bound progress screen. Callers add an entry and keep the returned id to
 * update or remove it later; each change restarts the service, and onStartCommand then rebuilds
 * the notification through refreshForeground. A bound client talks to the service through a
 * Messenger whose handler always acts on the newest entry, while the service pushes state back to
 * the client's Messenger. Every read or change of the list is meant to happen under a lock on the
 * list itself.
 */
package lib3c.ui.progress;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Date;

import unnamed.ForegroundTask;
import unnamed.FormatUtils;
import unnamed.Prefs;
import unnamed.ProgressTask;
import unnamed.UiHelper;
import unnamed.UiResourceIds;
import unnamed.AppUtils;

public class lib3c_progress_service extends Service {

    /**
     * Shared by every instance and by the handler; the newest entry sits at index 0 because
     * addEntry inserts there, and all access should be synchronized on this list.
     */
    public static final ArrayList<ProgressEntry> entries = new ArrayList<>();

    /**
     * Handles messages from bound clients; it never matches an entry by id and always acts on
     * entries.get(0), the most recently added entry.
     */
    private static class ServiceHandler extends Handler {
        public Context appContext;
        public Class<?> serviceClass;

        public ServiceHandler(Context context, Class<?> service) {
            // Keeps the application context rather than the service, so the handler does not hold
            // on to the service instance.
            appContext = context.getApplicationContext();
            serviceClass = service;
        }

        @Override
        public void handleMessage(Message msg) {
            ProgressEntry entry = null;
            synchronized (entries) {
                if (entries.size() != 0)
                    entry = entries.get(0);
            }

            // With no entry left, the sender is told with what=1 that nothing is running, and the
            // service stops itself if the list is still empty.
            if (entry == null) {
                try {
                    Message reply = Message.obtain(null, 1);
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    // Do nothing
                }
                if (entries.size() == 0) {
                    appContext.getApplicationContext().stopService(new Intent(appContext.getApplicationContext(), serviceClass));
                }
                return;
            }
            // 0: client attaches, 1: cancel the task, 2: client detaches
            switch (msg.what) {
                // Cancel request: the client is detached first so no further state is pushed, then
                // the task is cancelled with cancel(false).
                case 1:
                    entry.client = null;
                    entry.task.cancel(false);
                    break;
                // Attach: records the client's reply Messenger and pushes the current state at
                // once. The restart reruns refreshForeground, which skips attached entries, so
                // this entry leaves the notification.
                case 0:
                    entry.client = msg.replyTo;
                    entry.clientAttached = true;
                    sendStateToClient(entry);
                    AppUtils.startServiceSafely(appContext, new Intent(appContext.getApplicationContext(), serviceClass));
                    break;
                // Detach: clears the client and restarts the service so refreshForeground can pick
                // this entry for the notification again.
                case 2:
                    entry.client = null;
                    entry.clientAttached = false;
                    AppUtils.startServiceSafely(appContext, new Intent(appContext.getApplicationContext(), serviceClass));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dropping the Messenger makes the next onBind build a fresh handler. Returning false means
     * onRebind is not called for later bindings.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        messenger = null;
        synchronized (entries) {
            if (entries.size() == 0)
                stopSelf();
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // One Messenger is created lazily and shared by every binding until the last client
        // unbinds.
        if (messenger == null)
            messenger = new Messenger(new ServiceHandler(this, getClass()));
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    /**
     * Every startService call from addEntry, updateEntry, removeEntry and the handler ends here;
     * START_STICKY asks the system to recreate the service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshForeground();
        return START_STICKY;
    }

    public Messenger messenger;

    /**
     * One tracked task. percent is always derived in updateEntry (0 to 100 for in-range input),
     * while the primary and secondary fields hold the raw values passed by the caller.
     */
    public static class ProgressEntry {
        public ProgressTask task;
        public Messenger client;
        public int percent;
        public Date startTime;
        public String message;
        public String title;
        public int icon;
        public int primaryProgress;
        public int primaryMax;
        public int primaryType;
        public int secondaryProgress;
        public int secondaryMax;
        public int secondaryType;
        public boolean cancellable;
        public boolean clientAttached;
        public boolean indeterminate;
    }

    // Builds the notification of the given service for one entry
    public static Notification createNotification(lib3c_progress_service service, ProgressEntry entry, int count) {
        return service.buildNotification(entry, count);
    }

    /**
     * Inserts the entry at the front, so it becomes the target of handler messages. The returned
     * id is the entry's Object.hashCode, since ProgressEntry does not override it. When attached
     * is true, the progress activity is opened right away, and NEW_TASK lets it start from a
     * non-activity context.
     */
    public int addEntry(ProgressTask task, Context context, String title, String msg, int icon, int percent, boolean indeterminate, boolean cancellable, boolean attached) {
        synchronized (entries) {
            ProgressEntry entry = new ProgressEntry();
            entries.add(0, entry);
            entry.task = task;
            entry.message = msg;
            entry.title = title;
            entry.icon = icon;
            entry.cancellable = cancellable;
            entry.indeterminate = indeterminate;
            entry.percent = percent;
            entry.clientAttached = attached;
            entry.startTime = new Date();
            // Starting the service runs refreshForeground, which shows this entry in the
            // notification only if it has no attached client.
            AppUtils.startServiceSafely(context, new Intent(context.getApplicationContext(), getServiceClass()));
            if (entry.clientAttached) {
                Intent intent = new Intent(context.getApplicationContext(), lib3c_ui_progress.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ccc71.progress.cancellable", cancellable);
                intent.putExtra("ccc71.progress.icon", icon);
                intent.putExtra("ccc71.progress.title", title);
                intent.putExtra("ccc71.progress.msg", msg);
                intent.putExtra("ccc71.progress.ui", shouldShowUi());
                intent.putExtra("ccc71.progress.indeterminate", indeterminate);
                context.startActivity(intent);
            }
            // Lookups by id take the first entry in list order whose hash equals the id.
            return entry.hashCode();
        }
    }

    public Class<?> getServiceClass() {
        return lib3c_progress_service.class;
    }

    /**
     * An empty list or unknown id does nothing. With an attached client, the client gets what=1
     * with the id in arg1, and the service stops if this was the last entry. Otherwise the service
     * stops when empty or restarts so the notification moves to another entry.
     */
    public void removeEntry(Context context, int id) {
        synchronized (entries) {
            if (entries.size() == 0)
                return;
            int matchIndex;
            boolean done = false;
            ProgressEntry oldEntry = null;
            for (matchIndex = 0; matchIndex < entries.size(); matchIndex++) {
                oldEntry = entries.get(matchIndex);
                if (oldEntry.hashCode() == id) {
                    entries.remove(matchIndex);
                    done = true;
                    break;
                }
            }
            if (!done)
                return;

            int count = entries.size();

            if (oldEntry.clientAttached && oldEntry.client != null) {
                if (oldEntry.client != null) {
                    Message msg = Message.obtain(null, 1);
                    msg.arg1 = oldEntry.hashCode();
                    try {
                        oldEntry.client.send(msg);
                    } catch (RemoteException e) {
                        Log.e("3c.lib", "Failed to send update message", e);
                    }
                }
                if (count == 0) {
                    context.getApplicationContext().stopService(new Intent(context.getApplicationContext(), getServiceClass()));
                }
                return;
            }
            if (count == 0) {
                context.getApplicationContext().stopService(new Intent(context.getApplicationContext(), getServiceClass()));
            } else {
                AppUtils.startServiceSafely(context, new Intent(context.getApplicationContext(), getServiceClass()));
            }
        }
    }

    /**
     * Raw progress values are always stored; message, icon and title reach the entry early only
     * for an attached client, so the pushed state is current.
     */
    public void updateEntry(Context context, int id, String title, String msg, int icon, int progress, int max, int type, int progress2, int max2, int type2) {
        synchronized (entries) {
            ProgressEntry oldEntry = null;

            if (entries.size() == 0)
                return;
            boolean done = false;
            for (int matchIndex = 0; matchIndex < entries.size(); matchIndex++) {
                oldEntry = entries.get(matchIndex);
                if (oldEntry.hashCode() == id) {
                    done = true;
                    break;
                }
            }

            if (!done || oldEntry == null)
                return;

            oldEntry.primaryProgress = progress;
            oldEntry.primaryMax = max;
            oldEntry.primaryType = type;
            oldEntry.secondaryProgress = progress2;
            oldEntry.secondaryMax = max2;
            oldEntry.secondaryType = type2;

            if (oldEntry.clientAttached) {
                oldEntry.message = msg;
                oldEntry.icon = icon;
                if (title != null) {
                    oldEntry.title = title;
                }
                sendStateToClient(oldEntry);
            }

            // The secondary pair wins when max2 > 1: progress2=3, max2=4 gives 75. Otherwise the
            // primary pair is used: 50 of 200 gives 25. A max of 0 gives 100. The long multiply
            // keeps progress*100 from overflowing int, for example at progress 30,000,000.
            int percent;
            if (max2 > 1) {
                percent = (int) (progress2 * 100L / max2);
            } else if (max != 0) {
                percent = (int) (progress * 100L / max);
            } else {
                percent = 100;
            }

            // Skips the restart when nothing shown in the notification changed. A stored null
            // title or message counts as unchanged, and for attached entries message, icon and
            // title were already written above, so only a new percent gets past this check.
            if (oldEntry.percent == percent &&
                    (oldEntry.title == null || oldEntry.title.equals(title)) &&
                    (oldEntry.message == null || oldEntry.message.equals(msg)) &&
                    oldEntry.icon == icon) {
                return;
            }

            oldEntry.message = msg;
            oldEntry.icon = icon;
            oldEntry.percent = percent;
            if (title != null) {
                oldEntry.title = title;
            }
            // The restart reruns refreshForeground, which rebuilds the notification with the new
            // percent.
            AppUtils.startServiceSafely(context, new Intent(context.getApplicationContext(), getServiceClass()));
        }
    }

    /**
     * The small icon depends on the platform level and the alternate-icon preference. The badge
     * number appears only when more than one entry exists, and the bar is always drawn as a
     * determinate percent out of 100, even for indeterminate entries.
     */
    @SuppressLint({"InlinedApi", "WrongConstant"})
    public final Notification buildNotification(ProgressEntry entry, int count) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), (String) null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(UiHelper.getButtonResource(getApplicationContext(), entry.icon, false));
        } else {
            if (Prefs.useAlternateIcons()) {
                builder.setSmallIcon(UiHelper.getButtonResId(getApplicationContext(), entry.icon));
            } else {
                builder.setSmallIcon(entry.icon);
            }
        }

        builder.setContentTitle(entry.title);
        builder.setTicker(entry.title);
        builder.setWhen(entry.startTime.getTime());
        builder.setOngoing(true);
        if (count > 1) {
            builder.setNumber(count);
        }
        builder.setOnlyAlertOnce(true);
        // Uses the derived percent, so a bar shown before the first update shows the percent given
        // to addEntry.
        builder.setProgress(100, entry.percent, false);
        Intent intent = new Intent(getApplicationContext(), lib3c_ui_progress.class);
        intent.putExtra("ccc71.background.activity_id", entry.hashCode());
        intent.setAction("background");
        intent.putExtra("ccc71.progress.cancellable", entry.cancellable);
        intent.putExtra("ccc71.progress.icon", entry.icon);
        intent.putExtra("ccc71.progress.title", entry.title);
        intent.putExtra("ccc71.progress.msg", entry.message);
        intent.putExtra("ccc71.progress.ui", shouldShowUi());
        intent.putExtra("ccc71.progress.indeterminate", entry.indeterminate);
        // setFlags replaces any flags set before. NO_HISTORY keeps the activity out of the back
        // stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every build reuse one PendingIntent and
        // replace its extras, so a tap opens the entry built last.
        PendingIntent pending = PendingIntent.getActivity(getApplicationContext(),
                1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pending);

        builder.setContentText(FormatUtils.formatPlainPercent(entry.percent));

        // The builder was created with a null channel; setupChannel supplies the channel id on
        // Android O and later.
        setupChannel(getApplicationContext(), builder, "progress");

        return builder.build();
    }

    /**
     * An empty list stops the service. Otherwise the first entry with neither an attached flag nor
     * a client Messenger is chosen. If every entry has a client, the notification is removed but
     * the service keeps running. count includes attached entries and feeds the badge number.
     */
    public final void refreshForeground() {
        int count;

        ProgressEntry entry = null;
        synchronized (entries) {
            count = entries.size();
            if (count == 0) {
                stopForeground(true);
                stopService(new Intent(getApplicationContext(), getServiceClass()));
                return;
            }
            // pick the first entry without an attached client
            for (int i = 0; i < count; ++i) {
                entry = entries.get(i);
                if (entry.clientAttached || entry.client != null) {
                    entry = null;
                    continue;
                }
                break;
            }
        }

        if (entry == null) {
            stopForeground(true);
        } else {
            // The entry is handed off after the lock is released, so building and posting the
            // notification runs without holding the list.
            ForegroundTask task = new ForegroundTask(this);
            task.execute(entry, count);
        }
    }

    /**
     * Sent with every activity intent as the ui extra; subclasses can override it, and
     * getServiceClass too, so start and stop intents target the subclass.
     */
    public boolean shouldShowUi() {
        return false;
    }

    /**
     * Runs only on Android O and later. It creates the channel or renames an existing one, with
     * vibration off. An existing channel keeps the importance it already has, because only name
     * and description are set on it. The builder gets the channel id even when the notification
     * manager is unavailable.
     */
    public void setupChannel(Context context, NotificationCompat.Builder builder, String CHANNEL_ID) {
        final int level = Build.VERSION.SDK_INT;
        if (level >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Create the NotificationChannel
                CharSequence name = context.getString(UiResourceIds.notification_channel_progress_title);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
                if (mChannel == null) {
                    mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                    // Configure the notification channel
                    mChannel.setDescription(context.getString(UiResourceIds.notification_channel_progress));
                } else {
                    mChannel.setName(name);
                    mChannel.setDescription(context.getString(UiResourceIds.notification_channel_progress));
                }
                mChannel.enableVibration(false);
                mChannel.setVibrationPattern(null);

                // Register the channel with the system; you can't change the importance or other notification behaviors after this
                notificationManager.createNotificationChannel(mChannel);
            }
            if (builder != null) {
                builder.setChannelId(CHANNEL_ID);
            }
        }
    }

    /**
     * Sends what=3 with the id in arg1 and a bundle with the title, message, icon and both
     * progress, max and type triples. It does nothing without a client, and a failed send is only
     * logged, leaving the client set.
     */
    public static void sendStateToClient(ProgressEntry entry) {
        if (entry.client != null) {
            Message msg = Message.obtain(null, 3);
            msg.arg1 = entry.hashCode();
            Bundle data = new Bundle();
            data.putString("ccc71.progress.title", entry.title);
            data.putString("ccc71.progress.msg", entry.message);
            data.putInt("ccc71.progress.icon", entry.icon);
            data.putInt("ccc71.progress.1.max", entry.primaryMax);
            data.putInt("ccc71.progress.1.progress", entry.primaryProgress);
            data.putInt("ccc71.progress.1.type", entry.primaryType);
            data.putInt("ccc71.progress.2.max", entry.secondaryMax);
            data.putInt("ccc71.progress.2.progress", entry.secondaryProgress);
            data.putInt("ccc71.progress.2.type", entry.secondaryType);
            msg.setData(data);
            try {
                entry.client.send(msg);
            } catch (RemoteException e) {
                Log.e("3c.lib", "Failed to send update message", e);
            }
        }
    }
}
