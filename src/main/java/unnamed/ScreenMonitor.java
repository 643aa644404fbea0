/*
 * Keeps one shared monitor which, while active, runs StatsNotificationTask from a Handler and
 * reposts itself every interval. startMonitoring creates and schedules the single instance.
 * refreshMonitoring compares the current settings with the running ones and restarts when they
 * differ. stopMonitoring removes pending runs and drops the instance. All three lock on one
 * object. The instance registers with the screen receiver as a ContextListener, and its onPause
 * and onRelease choose between refresh, start and stop based on the standby rate.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import ccc71.pmw2.pro.R;
import java.util.ArrayList;

import lib3c.service.screen.lib3c_screen_receiver;

public class ScreenMonitor implements Runnable, ContextListener {
	@SuppressLint("StaticFieldLeak")
    public static ScreenMonitor instance = null;
	/**
	 * Guards instance and its handler; Java monitors are reentrant, so refreshMonitoring can call
	 * stopMonitoring and startMonitoring while holding the lock.
	 */
	public static final Object lock = new Object();

	public SystemMemory systemMemory = null;
	public StorageStats storageStats = null;

	public ArrayList<CacheKey> receivers;
	public Context context;
	public NetworkStatsReader netStats;

	public int interval = 0;
	public boolean screenOn;
	public int standbyRate;
	public Handler handler;


	public ScreenMonitor() {
		this.receivers = new ArrayList<>();
		this.screenOn = true;
        this.standbyRate = 0;
	}

	@Override
	public void run() {
		if (this.receivers != null) {
			String app = this.context.getString(R.string.app_name);

			// refresh task
			new StatsNotificationTask(this, app).execute(new Void[0]);
		}

		// Reposting only while both the handler and the instance are set means that
		// stopMonitoring, which clears both, ends the loop even while a run is executing.
		synchronized (lock) {
			// run again ?
			if (this.handler != null && instance != null)
				this.handler.postDelayed(this, this.interval);
		}
	}

	public static void startMonitoring(Context context) {
		synchronized (lock) {
			// start monitoring
			if (instance == null || instance.handler == null) {
				if (instance == null) {
					instance = new ScreenMonitor();
				}

				// Registration happens before the enable check, so the receiver is unregistered
				// again when no icon pack is selected.
				instance.standbyRate = FileFactory.getNotificationStandbyRate(context);
				lib3c_screen_receiver.register(context, instance);

                // Do not start if disabled
                if (!FileFactory.hasIconPackSelected(context)) {
                    lib3c_screen_receiver.unregister(context, instance);
                    return;
                }

                // With the screen off and a standby rate of 0 there is nothing to refresh, so the
                // instance is dropped before a handler is created.
                if (!lib3c_screen_receiver.screenOn && instance.standbyRate == 0) {
                    instance = null;
                    return;
                }

                instance.context = context.getApplicationContext();
                instance.handler = new Handler();
                // The rates are in seconds, e.g. a refresh rate of 5 gives an interval of 5000 ms.
                instance.interval = (lib3c_screen_receiver.screenOn ? FileFactory.getNotificationRefreshRate(instance.context) :
                        FileFactory.getNotificationStandbyRate(instance.context)) * 1000;
                instance.receivers = FileFactory.loadIconPackEntries(instance.context);
                instance.screenOn = !RecordPrefs.isRecordNotif(instance.context);

                instance.handler.post(instance);
            }
		}
	}

	public static void refreshMonitoring(Context context) {
		synchronized (lock) {
			if (instance != null && instance.handler != null) {
				// List equality compares the elements in order, so a reordered list also forces a
				// restart.
				boolean forceRestart = !instance.receivers.equals(FileFactory.loadIconPackEntries(context));

				// force settings refresh and restart task if needed
				if (forceRestart && instance.receivers.size() != 0) {
					int sz = instance.receivers.size();
					for (int idx = 0; idx < sz; idx++) {
						CacheKey cls = instance.receivers.get(idx);
						Intent in = new Intent();
						in.setClassName(cls.host, cls.host + ".pmw_notification");
						context.sendBroadcast(in);
					}
				}

				// Restarts when the interval for the current screen state changed, when the
				// receiver list changed or when no icon pack is selected. stopMonitoring(true)
				// also unregisters the receiver, so startMonitoring can register it again.
				if (instance.interval != (lib3c_screen_receiver.screenOn ? FileFactory.getNotificationRefreshRate(context)
                        : FileFactory.getNotificationStandbyRate(context)) * 1000 || forceRestart || !FileFactory.hasIconPackSelected(context)) {
					stopMonitoring(true);
				}
				else {
					instance.receivers = FileFactory.loadIconPackEntries(context);
				}
			}
			// (re) start monitoring
			startMonitoring(context);
		}
	}

	@Override
	public void onPrepare(Context context) {
		// ignore now
	}

	@Override
	public void onResume(Context context) {
		// ignore
	}

	@Override
	public void onPause(Context context) {
		if (this.standbyRate > 0) {
			refreshMonitoring(context);
		}
		else {
            startMonitoring(context);
		}
	}

	@Override
	public void onRelease(Context context) {
		// Without a standby rate, monitoring stops but the screen receiver stays registered,
		// because skipTask is false.
		if (this.standbyRate > 0) {
			refreshMonitoring(context);
		}
		else
			stopMonitoring(false);
	}

	public static void stopMonitoring(boolean skipTask) {
		synchronized (lock) {
			if (instance != null && instance.handler != null) {
				// remove future callbacks
				instance.handler.removeCallbacks(instance);
				instance.handler = null;
				if (skipTask) {
					lib3c_screen_receiver.unregister(instance.context, instance);
				}
				instance = null;
			}
		}
	}

	// Field accessors and mutators

	public static Context getContext(ScreenMonitor monitor) {
		return monitor.context;
	}

	public static ArrayList<CacheKey> getReceivers(ScreenMonitor monitor) {
		return monitor.receivers;
	}

	public static int getInterval(ScreenMonitor monitor) {
		return monitor.interval;
	}

	public static boolean isScreenOn(ScreenMonitor monitor) {
		return monitor.screenOn;
	}

	public static NetworkStatsReader getNetStats(ScreenMonitor monitor) {
		return monitor.netStats;
	}

	/**
	 * Setters return the stored value, so a caller can assign it and use it in one expression.
	 */
	public static NetworkStatsReader setNetStats(ScreenMonitor monitor, NetworkStatsReader value) {
		monitor.netStats = value;
		return value;
	}

	public static SystemMemory getSystemMemory(ScreenMonitor monitor) {
		return monitor.systemMemory;
	}

	public static SystemMemory setSystemMemory(ScreenMonitor monitor, SystemMemory value) {
		monitor.systemMemory = value;
		return value;
	}

	public static StorageStats getStorageStats(ScreenMonitor monitor) {
		return monitor.storageStats;
	}

	public static StorageStats setStorageStats(ScreenMonitor monitor, StorageStats value) {
		monitor.storageStats = value;
		return value;
	}
}
