/*
 * Shows a live list of running processes with CPU, memory, storage and network figures, and lets
 * the user sort and filter it, open details for a row, or kill a process. onResume starts a Timer
 * that runs RefreshTask once a second. Each tick posts a usage loader to the UI thread. Every few
 * ticks, unless paused, it refreshes the activity's ProcessList on the timer thread and then posts
 * a process loader. ProcessAdapter draws each ItemInfo row, and picks the figure on the right from
 * sortMode and the refresh task's elapsed time. Toggle buttons and the sort menu write
 * preferences, flip fields and start a fresh loader; the static accessors at the end give the
 * nested classes and other callers access to the shared fields.
 */
package lib3c.app.task_manager.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import lib3c.service.auto_kill.lib3c_auto_kill_service;
import lib3c.service.auto_kill.lib3c_force_stop_service;
import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_usage_bar;

import unnamed.TaskManagerLoader;
import unnamed.TaskManagerLoader2;
import unnamed.AppLabelIconCache;
import unnamed.Prefs;
import unnamed.StartupTask;
import unnamed.TaskManagerCallback;
import unnamed.CommandSession;
import unnamed.ProcessKillTask;
import unnamed.StorageStats;
import unnamed.SystemMemory;
import unnamed.DrawableUtils;
import unnamed.CpuController;
import unnamed.NetworkStatsReader;
import unnamed.ItemInfo;
import unnamed.ProcessList;
import unnamed.UptimeTracker;
import unnamed.UiHelper;
import unnamed.FormatUtils;
import unnamed.ButtonIconProvider;
import unnamed.Drawables;
import unnamed.ViewIds3;
import unnamed.BaseActivity;
import unnamed.LayoutIds3;
import unnamed.MenuIds2;
import unnamed.StringIds2;
import unnamed.FileFactory;
import unnamed.CommonUtils2;

public class task_manager extends BaseActivity implements ButtonIconProvider {

	/**
	 * List owned by the activity. RefreshTask refreshes it on the timer thread. ProcessAdapter
	 * builds its own separate ProcessList; both lists are released in onDestroy.
	 */
	public ProcessList processList = null;
	/**
	 * Shared by both ProcessList instances, since each is built with it. It is released in
	 * onDestroy only after both lists.
	 */
	public AppLabelIconCache processMonitor = null;

    // usage loader stuff
	public SystemMemory processSnapshot = null;
	public StorageStats systemStats = null;
	public CpuController cpuMonitor = null;
	/**
	 * Sized to twice the CPU count in initViews, but only the even slots get a bar; the odd slots
	 * stay null.
	 */
	public lib3c_usage_bar cpuFreqBars[] = null;
	public lib3c_usage_bar sdBars[] = null;
	public String processNames[] = null;
	/**
	 * Read and written only through the static accessors; nothing in this class fills it.
	 */
	public long processTimes[][] = null;
	public lib3c_usage_bar cpuBar = null;
	public lib3c_usage_bar memBar = null;
	public lib3c_usage_bar internalBar = null;
	
	/**
	 * Replaced by the localized string in initViews; this default only lasts until then.
	 */
	public String offlineText = "offline";

	public boolean showCpu = false;
	public boolean showCpuFreq = false;
	public boolean showMemory = false;
	public boolean showSd = false;
	public boolean showInternal = false;
	public boolean showExcluded = false;
	public boolean showSystem = false;

	public float textSize = 16;

	/**
	 * Sort mode 0 to 8, as used in initViews, the context menu and the adapter's info column.
	 * ProcessAdapter.toSortFlag turns it into the flag that RefreshTask checks.
	 */
	public int sortMode;

	public boolean showKernel = false;

	/**
	 * True only until the first refresh tick clears it. That one tick uses a shorter countdown,
	 * and turns the memory flag into the default flag.
	 */
	public boolean autoRefresh = true;

	/**
	 * Non-null only between onResume and onPause. The adapter and onLongClick treat null as "not
	 * running": CPU percent shows 0 and network rate shows empty.
	 */
	public RefreshTask refreshTask;

	public Timer timer;

	/**
	 * Toggled from the options menu. While it is set, RefreshTask stops counting down, but it
	 * still posts usage updates.
	 */
	public boolean paused;

    /**
     * Carries the refresh task's last timestamp across pause and resume, so the first elapsed
     * value after resuming is measured from the last refresh.
     */
    public long lastUpdateTime = CommonUtils2.currentTimeMillis();

	/**
	 * Each row holds a button view id, then the dark-theme drawable, then the light-theme
	 * drawable.
	 */
	public final int[][] buttonIconIds = {
		{ ViewIds3.button_sort, Drawables.collections_sort_by_size, Drawables.collections_sort_by_size_light },
		{ ViewIds3.button_exclude, Drawables.content_select_all, Drawables.content_select_all_light },
		{ ViewIds3.button_system, Drawables.holo_android, Drawables.holo_android_light },
		{ ViewIds3.button_kernel, Drawables.holo_kernel, Drawables.holo_kernel_light }
	};

	@Override
	public int[][] getButtonIcons() {
		return buttonIconIds;
	}

	// Periodic task refreshing the usage bars every second and the process list on a countdown
	public static class RefreshTask extends TimerTask {
		/**
		 * Weak, so the Timer thread does not keep a finished activity reachable. Every use fetches
		 * the activity again and returns if it is gone.
		 */
		public WeakReference<task_manager> activityRef;
		/**
		 * Milliseconds between process refreshes once the first fast cycle is over.
		 */
		public int refreshInterval;
		/**
		 * Milliseconds left before the next process refresh. Each unpaused tick subtracts 1000,
		 * and setting it to 0 forces a refresh on the next tick.
		 */
		public int countdown;
		/**
		 * Milliseconds between the last two refreshes. It stays 0 until the first refresh has run.
		 * The adapter divides by it for CPU percent and network rate.
		 */
		public int elapsed;
		public long lastTime;

		/**
		 * Starting countdown 500 means the first tick gives 500 - 1000 = -500, so the list
		 * refreshes straight away.
		 */
		public RefreshTask(task_manager _activity, long _lastTime, TaskManagerLoader _loader) {
			activityRef = new WeakReference<>(_activity);
			refreshInterval = 5000;
			countdown = 500;
			lastTime = _lastTime;
		}

		/**
		 * Callers pass 0 so that the next unpaused tick refreshes the list: 0 - 1000 gives -1000,
		 * which is at or below 0.
		 */
		public static int setCountdown(RefreshTask task, int value) {
			task.countdown = value;
			return value;
		}

		public static int getElapsed(RefreshTask task) {
			return task.elapsed;
		}

		public static long getLastTime(RefreshTask task) {
			return task.lastTime;
		}

		@Override
		public void run() {
			// run executes on the Timer thread, so all view work is posted with runOnUiThread.
			// Each posted lambda reads the weak reference again, because the activity may finish
			// before the lambda runs.
			final task_manager activity = activityRef.get();
			if (activity == null) return;
			activity.runOnUiThread(() -> {
				task_manager activity1 = activityRef.get();
				if (activity1 != null && !activity1.isFinishing()) {
					triggerUsageTask(activity1);
				}
			});
			// The usage task above is posted on every tick, paused or not; pausing only freezes
			// the process-list countdown.
			if (isPaused(activity)) {
				// do nothing when paused, just sit and wait
			} else {
				// Trace with autoRefresh true: tick 1 goes 500 to -500 and refreshes, then
				// countdown is set to 1000. Tick 2 goes to 0 and refreshes, then countdown is
				// 5000. After that a refresh comes every fifth tick.
				countdown -= 1000;
				if (countdown <= 0) {
					countdown = refreshInterval;
					int mode = ProcessAdapter.toSortFlag(getSortMode(activity));
					if (getAutoRefresh(activity)) {
						setAutoRefresh(activity, false);
						// On the first refresh only, the memory flag (64) is swapped for the
						// default flag (1), so that pass refreshes with the first argument false.
						if (mode == 64) {
							mode = 1;
						}
						countdown = 1000;
					}
					final ProcessList processList = getProcessList(activity);
					long time = CommonUtils2.currentTimeMillis();
					// Example: a previous refresh at 10000 ms and this one at 15000 ms give
					// elapsed 5000.
					elapsed = (int) (time-lastTime);
					lastTime = time;
					if (processList != null) {
						// Runs on the timer thread before the UI post below, so the loader started
						// there sees the refreshed list. The first argument is true only for the
						// memory sort; the second only for the two network sorts.
						processList.refresh(mode == 64, mode == 256 || mode == 512, true, activity.showKernel);
					}
					activity.runOnUiThread(() -> {
						task_manager activity1 = activityRef.get();
						if (activity1 != null && !activity1.isFinishing()) {
							refreshProcessList(activity1);
						}
					});
				}
			}
		}
	}

	/**
	 * Adapter for the process ListView. It draws one row per ItemInfo in its own ProcessList. A
	 * row click opens the details screen; a kill-button click starts a kill task, and a long press
	 * toggles exclusion.
	 */
	public static class ProcessAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
		public ProcessList processList;
		public Context context;
		public WeakReference<task_manager> activityRef;
		public int textColor;
		public int activeColor;
		public int dimColor;
		public float textSize;
		public int spacing;
		public int doublePadding;
		public int padding;
		public int iconWidth;
		public int sortMode;
		public UptimeTracker uptimeClock;
		/**
		 * True above SDK 23 when there is neither root nor the enabled accessibility service. The
		 * kill button is then hidden on every row.
		 */
		public boolean killHidden;

		public ProcessAdapter(task_manager _activity) {
			context = _activity.getApplication();
			processList = new ProcessList(context, getProcessMonitor(_activity));
			activityRef = new WeakReference<>(_activity);
			// The spacing preference is stored as a string, default "5"; a non-numeric value makes
			// parseInt throw here.
			spacing = Integer.parseInt(Prefs.getPreferences().getString(context.getString(StringIds2.PREFSKEY_TM_SPACING),"5"));
			final float density = context.getResources().getDisplayMetrics().density;
			// Example: spacing 5 at density 2.0 gives padding 10 and doublePadding 20. A text size
			// of 16 then gives iconWidth 20 + 32 = 52, and each icon cell is 52 + 20 = 72 pixels
			// wide.
			doublePadding = (int) (spacing * density * 2);
			padding = (int) (spacing * density);
			textSize = FileFactory.getTmFontSize(context);
			textColor = Prefs.getTextColor();
			activeColor = Prefs.getHighlightColor();
			dimColor = Prefs.getDimColor();
			iconWidth = (int) (doublePadding + textSize * density);
			uptimeClock = new UptimeTracker(context);
			killHidden = (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !CommandSession.rootAvailable && !lib3c_force_stop_service.isAccessibilityEnabled(context));
		}

		/**
		 * Releases the old list before replacing it, so a list handed in here becomes owned by the
		 * adapter and is released on the next swap or in onDestroy.
		 */
		public void setProcessList(ProcessList plist) {
			if (processList != null) {
				processList.release();
			}
			processList = plist;
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return processList.size();
		}

		@Override
		public Object getItem(int position) {
			return processList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({"InflateParams", "SetTextI18n"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemInfo itemInfo = processList.get(position);
			final task_manager activity = activityRef.get();
			// If the row's item or the activity is gone, the old view is handed back unchanged, or
			// an empty View when there is none, so the ListView always gets a non-null view.
			if (itemInfo == null || activity == null) return convertView == null ? new View(context) : convertView;
			View view = convertView;
			AppCompatImageView icon_image;
			TextView text;
			TextView info;
			AppCompatImageView btn;
			// A new row gets its sizes, paddings and listeners once. A recycled row keeps them,
			// and only the kill button's visibility and layout are set again.
			if (null == view) {
				LayoutInflater layoutInflater = activity.getLayoutInflater();
				view = layoutInflater.inflate(LayoutIds3.at_monitor_item, null, false);
				icon_image = view.findViewById(ViewIds3.img);
				text = view.findViewById(ViewIds3.name);
				info = view.findViewById(ViewIds3.sort);
				btn = view.findViewById(ViewIds3.kill);
				if (killHidden) {
					btn.setVisibility(View.GONE);
				} else {
					btn.setVisibility(View.VISIBLE);
				}
				((LinearLayout.LayoutParams) icon_image.getLayoutParams()).width = iconWidth+doublePadding;
				icon_image.setPadding(padding, padding, padding, padding);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
				params.width = iconWidth + doublePadding;
				params.leftMargin = padding;
				btn.setPadding(padding, padding, padding, padding);
				text.setTextSize(textSize);
				text.setPadding(doublePadding, padding, padding, doublePadding);
				info.setTextSize(textSize);
				info.setPadding(padding, padding, padding, padding);
				// The same adapter handles row and button clicks. onClick tells them apart by the
				// tag type set at the end of this method.
				view.setOnClickListener(this);
				btn.setOnClickListener(this);
				btn.setOnLongClickListener(this);
			} else {
				icon_image = view.findViewById(ViewIds3.img);
				text = view.findViewById(ViewIds3.name);
				info = view.findViewById(ViewIds3.sort);
				btn = view.findViewById(ViewIds3.kill);
				if (killHidden) {
					btn.setVisibility(View.GONE);
				} else {
					btn.setVisibility(View.VISIBLE);
				}
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
				params.width = iconWidth + doublePadding;
				params.leftMargin = padding;
				btn.setPadding(padding, padding, padding, padding);
			}
			// Falls back to the kernel icon for hidden items and to the app icon for the rest when
			// no icon was loaded.
			Drawable drawable = itemInfo.icon;
			if (drawable != null) {
				icon_image.setImageDrawable(drawable);
			} else {
				if (itemInfo.hidden) {
					icon_image.setImageResource(Drawables.kernel_active);
				} else {
					icon_image.setImageResource(Drawables.icon32);
				}
			}

			if (itemInfo.group != null) {
				text.setText(itemInfo.group);
			} else {
				text.setText(itemInfo.path);
			}
			if (itemInfo.hidden)
				text.setTextColor(dimColor-0x60000000);
			else if (itemInfo.persistent) {
				if (itemInfo.selected) {
					text.setTextColor(activeColor-0x60000000);
				} else {
					text.setTextColor(activeColor);
				}
			} else {
				
				if (itemInfo.selected) {
					text.setTextColor(textColor-0x60000000);
				} else {
					text.setTextColor(textColor);
				}
			}
			switch (sortMode) {
				case 5:
					// Name sort shows no figure, since the name is already on the row.
					info.setText("");
					break;
				case 4:
					info.setText(FormatUtils.formatMegabytes(itemInfo.memoryKb));
					break;
				// Age in seconds: elapsed clock minus the item's startTime value, divided by 1000.
				// Example: 120000 - 60000 gives 60.
				case 3:
					long time2 = uptimeClock.getElapsed()-itemInfo.startTime;
					info.setText(FormatUtils.formatDuration(time2/1000));
					break;
				// cpuTime over the uptime span since startTime, scaled by 10000. Example: 500
				// over 10000 gives 500. A zero span shows 0 instead of dividing.
				case 2:
					long uptime2 = uptimeClock.getUptime()-itemInfo.startTime;
					if (uptime2 != 0) {
						info.setText(FormatUtils.formatPercent((int) (10000L * itemInfo.cpuTime / uptime2)));
					} else {
						info.setText(FormatUtils.formatPercent(0));
					}
					break;
				// Per-CPU share over the last refresh interval, scaled by 10000. Example:
				// cpuTimeDelta 200 on 4 CPUs over 5000 ms gives 2000000 / 20000 = 100. No refresh
				// task exists while the activity is paused, so it shows 0.
				case 6:
					if (getRefreshTask(activity) != null && RefreshTask.getElapsed(getRefreshTask(activity)) != 0) {
						float usage = itemInfo.cpuTimeDelta * 10000.0f / ((float) CpuController.cpuCount * RefreshTask.getElapsed(getRefreshTask(activity)));
						info.setText(FormatUtils.formatPercent((long) usage));
					} else {
						info.setText(FormatUtils.formatPercent(0));
					}
					break;
				// Rate per second: netDeltaBytes * 1000 / elapsed ms. Example: 50000 over 5000 ms gives
				// 10000/s. With no task, or with zero elapsed, the text is cleared.
				case 7:
					if (getRefreshTask(activity) != null && RefreshTask.getElapsed(getRefreshTask(activity)) != 0) {
						info.setText(FormatUtils.formatBytes(itemInfo.netDeltaBytes*1000/RefreshTask.getElapsed(getRefreshTask(activity)))+"/s");
					} else {
						info.setText("");
					}
					break;
				case 8:
					info.setText(FormatUtils.formatBytes(itemInfo.netTotalBytes));
					break;
				// Total CPU time is in milliseconds and shown in seconds. Example: 2500 shows as
				// 2.5.
				case 1:
					info.setText(FormatUtils.formatSeconds(itemInfo.cpuTime/1000f));
					break;
				// Sort modes 0 and any other unlisted value show the CPU time gained since the
				// previous refresh.
				default:
					info.setText(FormatUtils.formatSeconds(itemInfo.cpuTimeDelta/1000f));
					break;
			}
			
			// Selected or hidden items get the active kill icon: a red-tinted cancel icon with
			// holo icons, otherwise the active exclude icon.
			if (itemInfo.selected || itemInfo.hidden) {
				if (Prefs.useHoloIcons()) {
					btn.setImageDrawable(DrawableUtils.loadTintedDrawable(context, Prefs.isLightTheme()?Drawables.navigation_cancel_light:Drawables.navigation_cancel, 0xffff0000));
				} else {
					btn.setImageResource(Drawables.exclude_active);
				}
			} else {
				if (Prefs.useHoloIcons()) {
					btn.setImageResource(Prefs.isLightTheme()?Drawables.navigation_cancel_light:Drawables.navigation_cancel);
				} else {
					btn.setImageResource(Drawables.exclude_inactive);
				}
			}
			// Above SDK 23 without root, the row tag becomes the item's uid. onClick passes that
			// tag to task_viewer as the pid extra.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !CommandSession.rootAvailable) {
				itemInfo.name = String.valueOf(itemInfo.uid);
			}
			// The row carries a String tag and the button an ItemInfo tag. onClick relies on this
			// split to pick between opening details and killing.
			view.setTag(itemInfo.name);
			btn.setTag(itemInfo);						
			return view;
		}

		@Override
		public void onClick(View view) {
			Object tag = view.getTag();
			if (tag instanceof ItemInfo) {
				ItemInfo item = (ItemInfo) tag;
				// The button view goes to the kill task along with the item.
				new ProcessKillTask(this, item, view).execute();
			} else if (tag instanceof String) {
				// clicking on the individual items starts a "task viewer"
				try {
					Intent intent = new Intent(context, task_viewer.class);
					intent.putExtra("ccc71.at.pid", (String) tag);
					// A failed launch is only logged; the list stays as it is.
					activityRef.get().startActivity(intent);
				} catch (Exception ex) {
					Log.e("app.tm", CommonUtils2.newBuilder("Error launching process details:").append(ex.getMessage()).toString());
				}
			}
		}

		@Override
		public boolean onLongClick(View view) {
			// Long clicks are registered only on the kill button, whose tag is an ItemInfo.
			ItemInfo item = (ItemInfo) view.getTag();
			final task_manager activity = activityRef.get();
			if (activity != null && item != null) {
				// Toggles exclusion: an already excluded path is marked known again, any other
				// item is excluded.
				if (ProcessList.isExcluded(item.path)) {
					processList.markKnown(item);
				} else {
					processList.excludeProcess(item);
				}
				// With a refresh task, the countdown is zeroed so the next tick refreshes. If
				// paused, ticks do not count down, so the list is reloaded at once. Without a
				// refresh task the change is made but false is returned.
				if (getRefreshTask(activity) != null) {
					RefreshTask.setCountdown(getRefreshTask(activity), 0);
					if (isPaused(activity) && !activity.isFinishing()) {
						refreshProcessList(activity);
					}
					return true;
				}
			}
			return false;
		}

		// Maps a sort mode to the flag checked by the refresh task
		public static int toSortFlag(int id) {
			// Sort modes 0 and 6, and any unlisted value, map to 1. Example: memory sort 4 maps to
			// 64, the value RefreshTask tests for.
			switch (id) {
				case 1:
					return 8;
				case 2:
					return 32;
				case 3:
					return 16;
				case 4:
					return 64;
				case 5:
					return 128;
				case 7:
					return 256;
				case 8:
					return 512;
				default:
					return 1;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before the isFinishing check, so it is set even when the activity quits early.
		textSize = Prefs.getTextSize();

		if (isFinishing()) return;

		processMonitor = new AppLabelIconCache(getApplicationContext());
		// The list and the cache are built before setContentView and initViews, because the
		// widgets and the loader started there use them.
		processList = new ProcessList(this, processMonitor);

		fontSize = FileFactory.getTmFontSize(this);
		setContentView(LayoutIds3.at_monitor);
		initViews();
	}

	/**
	 * Called on create and from rebuildViews. It wires the toolbar buttons, reads the sort mode
	 * and panel preferences, builds the usage panels, and finally starts the usage loader once all
	 * the fields are set.
	 */
	public final void initViews() {
		ListView listView = findViewById(ViewIds3.process_list);

		Button buttonSort = findViewById(ViewIds3.button_sort);
		buttonSort.setOnClickListener(v -> UiHelper.showContextMenu(task_manager.this, v));
		
		Button buttonExclusive = findViewById(ViewIds3.button_exclude);
		// With the exclude button hidden, showExcluded is forced to true and the stored preference
		// is ignored.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !CommandSession.rootAvailable && !lib3c_force_stop_service.isAccessibilityEnabled(getApplicationContext())) {
			buttonExclusive.setVisibility(View.GONE);
			showExcluded = true;
		} else {
			buttonExclusive.setOnClickListener(view -> {
				if (showExcluded) {
					SharedPreferences.Editor editor = Prefs.getEditor();
					editor.putBoolean("showExcluded", false);
					Prefs.commitEditor(editor);
					showExcluded = false;
					startProcessTask();
				} else {
					SharedPreferences.Editor editor = Prefs.getEditor();
					editor.putBoolean("showExcluded", true);
					Prefs.commitEditor(editor);
					showExcluded = true;
					startProcessTask();
				}
				updateExcludeButton();
			});
			// Read after the listener is set up; updateExcludeButton below then draws the icon
			// from this value.
			showExcluded = Prefs.getPreferences().getBoolean("showExcluded", true);
		}
		updateExcludeButton();

		Button buttonKernel = findViewById(ViewIds3.button_kernel);
		// Above SDK 23 without root the kernel button is hidden, and showKernel keeps its current
		// value (false at first).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !CommandSession.rootAvailable) {
			buttonKernel.setVisibility(View.GONE);
		} else {
			buttonKernel.setOnClickListener(view -> {
				if (showKernel) {
					SharedPreferences.Editor editor = Prefs.getEditor();
					editor.putBoolean("showKernel", false);
					Prefs.commitEditor(editor);
					showKernel = false;
					// Turning kernel rows off reloads the list at once. Turning them on zeroes the
					// countdown instead, so the next timer refresh runs with showKernel true.
					startProcessTask();
				} else {
					SharedPreferences.Editor editor = Prefs.getEditor();
					editor.putBoolean("showKernel", true);
					Prefs.commitEditor(editor);
					showKernel = true;
					if (refreshTask != null) {
						RefreshTask.setCountdown(refreshTask, 0);
					}
				}
				updateKernelButton();
			});
			showKernel = Prefs.getPreferences().getBoolean("showKernel", false);
		}
		updateKernelButton();

		Button buttonSystem = findViewById(ViewIds3.button_system);
		// showSystem mirrors ProcessList's exclude-system setting. Each click flips both and
		// reloads.
		buttonSystem.setOnClickListener(view -> {
			if (showSystem) {
				ProcessList.setExcludeSystem(false);
				showSystem = false;
				startProcessTask();
			} else {
				ProcessList.setExcludeSystem(true);
				showSystem = true;
				startProcessTask();
			}
			updateSystemButton();
		});
		showSystem = ProcessList.shouldExcludeSystem();
		updateSystemButton();
		
		offlineText = getString(StringIds2.text_offline);
		
		// A stored value that is not a number makes parseInt throw here.
		sortMode = Integer.parseInt(Prefs.getPreferences().getString("sortBy", "0", false));
		// Without root above SDK 23, sort modes 0 and 6 switch to 2 (CPU consumption). The stored
		// preference is not rewritten.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !CommandSession.rootAvailable && (sortMode == 0 || sortMode == 6)) {
			sortMode = 2;
		}
		// No default branch: a sort mode outside 0 to 8 leaves the button's label unchanged.
		switch (sortMode) {
			case 1:
				buttonSort.setText(StringIds2.button_sort_total_cpu_time);
				break;
			case 6:
				buttonSort.setText(StringIds2.button_sort_cpu_percent);
				break;
			case 2:
				buttonSort.setText(StringIds2.button_sort_total_cpu_consume);
				break;
			case 3:
				buttonSort.setText(StringIds2.button_sort_start);
				break;
			case 4:
				buttonSort.setText(StringIds2.button_sort_memory);
				break;
			case 5:
				buttonSort.setText(StringIds2.button_sort_name);
				break;
			case 7:
				buttonSort.setText(StringIds2.button_sort_network);
				break;
			case 8:
				buttonSort.setText(StringIds2.button_sort_total_network);
				break;
			case 0:
				buttonSort.setText(StringIds2.button_sort_cpu_time);
				break;
		}
		
		showCpuFreq = Prefs.getPreferences().getBoolean(getString(StringIds2.PREFSKEY_SHOW_CPU_FREQ), false);
		View usage = findViewById(ViewIds3.cpu_freq);
		if (showCpuFreq) {
			usage.setVisibility(View.VISIBLE);
			// Tapping a usage panel shows a short message only when the shortcuts provider returns
			// a non-zero resource id.
			usage.setOnClickListener(v -> {
				int rid = UiHelper.getShortcutsProvider().getSecondCode();
				if (rid != 0) {
					FileFactory.showShortMessage(task_manager.this, rid);
				}
			});
			// A controller is created when none exists or when the static CPU count reads zero;
			// the count below is read after that.
			if (cpuMonitor == null || CpuController.cpuCount == 0) {
				cpuMonitor = new CpuController(getApplicationContext());
			}
			int count = CpuController.cpuCount;
			ViewGroup layout = findViewById(ViewIds3.cpu_freqs);
			// Old bars are removed first, because initViews runs again from rebuildViews. Example:
			// 4 CPUs give an array of 8 with bars at 0, 2, 4 and 6.
			layout.removeAllViews();
			cpuFreqBars = new lib3c_usage_bar[2*count];
			for (int i=0; i<count; i++) {
				lib3c_usage_bar usage_bar = new lib3c_usage_bar(task_manager.this, null);
				cpuFreqBars[i*2] = usage_bar;
				layout.addView(usage_bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				((LinearLayout.LayoutParams) usage_bar.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
			}
			TextView textView = findViewById(ViewIds3.text_view_cpu_freq);
			textView.setTextSize(textSize);
		} else{
			usage.setVisibility(View.GONE);
		}

		showCpu = Prefs.getPreferences().getBoolean(getString(StringIds2.PREFSKEY_SHOW_CPU), true);
		usage = findViewById(ViewIds3.cpu_usage);
		if (showCpu) {
			usage.setVisibility(View.VISIBLE);
			usage.setOnClickListener(v -> {
				int rid = UiHelper.getShortcutsProvider().getSecondCode();
				if (rid != 0) {
					FileFactory.showShortMessage(task_manager.this, rid);
				}
			});
			cpuBar = findViewById(ViewIds3.cpu_bar);
			TextView textView = findViewById(ViewIds3.text_view_cpu);
			textView.setTextSize(textSize);
		} else{
			usage.setVisibility(View.GONE);
		}

		showMemory = Prefs.getPreferences().getBoolean(getString(StringIds2.PREFSKEY_SHOW_MEMORY), true);
		usage = findViewById(ViewIds3.memory_usage);
		if (showMemory) {
			usage.setVisibility(View.VISIBLE);
			usage.setOnClickListener(v -> {
				int rid = UiHelper.getShortcutsProvider().getThirdCode();
				if (rid != 0) {
					FileFactory.showShortMessage(task_manager.this, rid);
				}
			});
			memBar = findViewById(ViewIds3.mem_bar);
			TextView textView = findViewById(ViewIds3.text_view_memory);
			textView.setTextSize(textSize);
		} else {
			usage.setVisibility(View.GONE);
		}
		
		showSd = Prefs.getPreferences().getBoolean(getString(StringIds2.PREFSKEY_SHOW_SD), true);
		usage = findViewById(ViewIds3.sd_usage);
		if (showSd) {
			// Cleared whenever views are rebuilt; setSdBars puts bars back in it.
			sdBars = null;
			usage.setVisibility(View.VISIBLE);
			usage.setOnClickListener(v -> {
				int rid = UiHelper.getShortcutsProvider().getFourthCode();
				if (rid != 0) {
					FileFactory.showShortMessage(task_manager.this, rid);
				}
			});
			TextView textView = findViewById(ViewIds3.text_view_sd);
			textView.setTextSize(textSize);
		} else {
			usage.setVisibility(View.GONE);
		}
		
		showInternal = Prefs.getPreferences().getBoolean(getString(StringIds2.PREFSKEY_SHOW_INTERNAL), false);
		usage = findViewById(ViewIds3.internal_usage);
		if (showInternal) {
			usage.setVisibility(View.VISIBLE);
			usage.setOnClickListener(v -> {
				// Shares the third shortcut code with the memory panel.
				int rid = UiHelper.getShortcutsProvider().getThirdCode();
				if (rid != 0) {
					FileFactory.showShortMessage(task_manager.this, rid);
				}
			});
			internalBar = findViewById(ViewIds3.int_bar);
			TextView textView = findViewById(ViewIds3.text_view_internal);
			textView.setTextSize(textSize);
		} else {
			usage.setVisibility(View.GONE);
		}
		
		startUsageTask();
	}

	/**
	 * Draws the exclude button's icon from showExcluded. It goes on the left in landscape and on
	 * top otherwise, in the light or dark variant when holo icons are on.
	 */
	public final void updateExcludeButton() {
		Button buttonExclusive = findViewById(ViewIds3.button_exclude);
		if (!Prefs.useHoloIcons()) {
			if (showExcluded) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					buttonExclusive.setCompoundDrawablesWithIntrinsicBounds(Drawables.exclude_active, 0, 0, 0);
				} else {
					buttonExclusive.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.exclude_active, 0, 0);
				}
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					buttonExclusive.setCompoundDrawablesWithIntrinsicBounds(Drawables.exclude_inactive, 0, 0, 0);
				} else {
					buttonExclusive.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.exclude_inactive, 0, 0);
				}
			}
		} else {
			if (showExcluded) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (Prefs.isLightTheme()) {
						buttonExclusive.setCompoundDrawablesWithIntrinsicBounds(Drawables.content_select_all_light, 0, 0, 0);
					} else {
						buttonExclusive.setCompoundDrawablesWithIntrinsicBounds(Drawables.content_select_all, 0, 0, 0);
					}
				} else {
					if (Prefs.isLightTheme()) {
						buttonExclusive.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.content_select_all_light, 0, 0);
					} else {
						buttonExclusive.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.content_select_all, 0, 0);
					}
				}
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (Prefs.isLightTheme()) {
						buttonExclusive.setCompoundDrawablesWithIntrinsicBounds(Drawables.content_select_no_light, 0, 0, 0);
					} else {
						buttonExclusive.setCompoundDrawablesWithIntrinsicBounds(Drawables.content_select_no, 0, 0, 0);
					}
				} else {
					if (Prefs.isLightTheme()) {
						buttonExclusive.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.content_select_no_light, 0, 0);
					} else {
						buttonExclusive.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.content_select_no, 0, 0);
					}
				}
			}
		}
	}

	/**
	 * Same layout rules as the exclude button, driven by showKernel.
	 */
	public final void updateKernelButton() {
		lib3c_button buttonKernel = findViewById(ViewIds3.button_kernel);
		if (showKernel) {
			if (!Prefs.useHoloIcons()) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					buttonKernel.setCompoundDrawablesWithIntrinsicBounds(Drawables.kernel_active, 0, 0, 0);
				} else {
					buttonKernel.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.kernel_active, 0, 0);
				}
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (Prefs.isLightTheme()) {
						buttonKernel.setCompoundDrawablesWithIntrinsicBounds(Drawables.holo_kernel_light, 0, 0, 0);
					} else {
						buttonKernel.setCompoundDrawablesWithIntrinsicBounds(Drawables.holo_kernel, 0, 0, 0);
					}
				} else {
					if (Prefs.isLightTheme()) {
						buttonKernel.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.holo_kernel_light, 0, 0);
					} else {
						buttonKernel.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.holo_kernel, 0, 0);
					}
				}
			}
		} else {
			if (!Prefs.useHoloIcons()) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					buttonKernel.setCompoundDrawablesWithIntrinsicBounds(Drawables.kernel_inactive, 0, 0, 0);
				} else {
					buttonKernel.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.kernel_inactive, 0, 0);
				}
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (Prefs.isLightTheme()) {
						buttonKernel.setCompoundDrawablesWithIntrinsicBounds(Drawables.holo_kernel_no_light, 0, 0, 0);
					} else {
						buttonKernel.setCompoundDrawablesWithIntrinsicBounds(Drawables.holo_kernel_no, 0, 0, 0);
					}
				} else {
					if (Prefs.isLightTheme()) {
						buttonKernel.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.holo_kernel_no_light, 0, 0);
					} else {
						buttonKernel.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.holo_kernel_no, 0, 0);
					}
				}
			}
		}
	}

	/**
	 * Draws the system button from showSystem. The set state uses the inactive or crossed-out
	 * icon, the cleared state the active one.
	 */
	public final void updateSystemButton() {
		lib3c_button buttonSystem = findViewById(ViewIds3.button_system);
		if (showSystem) {
			if (!Prefs.useHoloIcons()) {
				boolean grey = false;
				if (Prefs.hasThemeColor()) {
					// check if grey or colored
					float[] hsv = new float[3];
					int color = Prefs.getThemeColor();
					Color.colorToHSV(color, hsv);
					// Zero saturation means the theme colour is a grey.
					if (hsv[1] == 0) {
						grey = true;
					}
				}
				if (grey) {
					Drawable drawable = DrawableUtils.getDrawableCompat(getApplicationContext(), Drawables.system_inactive);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable != null) {
						// mutate keeps the colour filter off other users of the same drawable
						// resource; the filter is applied only from Lollipop on.
						drawable = drawable.mutate();
						drawable.setColorFilter(Color.DKGRAY, PorterDuff.Mode.DARKEN);
					}
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						buttonSystem.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
					} else {
						buttonSystem.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
					}
				} else {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						buttonSystem.setCompoundDrawablesWithIntrinsicBounds(Drawables.system_inactive, 0, 0, 0);
					} else {
						buttonSystem.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.system_inactive, 0, 0);
					}
				}
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (Prefs.isLightTheme()) {
						buttonSystem.setCompoundDrawablesWithIntrinsicBounds(Drawables.holo_android_no_light, 0, 0, 0);
					} else {
						buttonSystem.setCompoundDrawablesWithIntrinsicBounds(Drawables.holo_android_no, 0, 0, 0);
					}
				} else {
					if (Prefs.isLightTheme()) {
						buttonSystem.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.holo_android_no_light, 0, 0);
					} else {
						buttonSystem.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.holo_android_no, 0, 0);
					}
				}
			}
		} else {
			if (!Prefs.useHoloIcons()) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					buttonSystem.setCompoundDrawablesWithIntrinsicBounds(Drawables.system_active, 0, 0, 0);
				} else {
					buttonSystem.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.system_active, 0, 0);
				}
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (Prefs.isLightTheme()) {
						buttonSystem.setCompoundDrawablesWithIntrinsicBounds(Drawables.holo_android_light, 0, 0, 0);
					} else {
						buttonSystem.setCompoundDrawablesWithIntrinsicBounds(Drawables.holo_android, 0, 0, 0);
					}
				} else {
					if (Prefs.isLightTheme()) {
						buttonSystem.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.holo_android_light, 0, 0);
					} else {
						buttonSystem.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.holo_android, 0, 0);
					}
				}
			}
		}
	}

	@Override
	public void rebuildViews() {
		setContentView(LayoutIds3.at_monitor);
		initViews();

		if (refreshTask != null) {
			RefreshTask.setCountdown(refreshTask, 0);
		}
		if (paused) {
			// refresh the list ...
			startProcessTask();
		}
		// otherwise the task does it for us. 
	}
	
	@Override
	public void onResume() {
		fontSize = FileFactory.getTmFontSize(this);

		super.onResume();
		// Starts a StartupTask on every resume, not just the first one.
		new StartupTask(this).execute();

	    // A new Timer is made on each resume, since onPause cancels the previous one and a
	    // cancelled Timer cannot schedule again. The first run is immediate, then one every 1000
	    // ms.
	    timer = new Timer();
	    timer.schedule(refreshTask = new RefreshTask(this, lastUpdateTime, null), 0, 1000); // repeat every second
	    
		// Rebuilds the options menu so that the pause and play items match the paused flag.
		invalidateOptionsMenu();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Saves the task's timestamp before dropping it, so the next RefreshTask carries on from
		// it. Once refreshTask is null, the adapter shows 0 CPU percent and an empty network rate.
		if (timer != null) {
			lastUpdateTime = RefreshTask.getLastTime(refreshTask);
			timer.cancel();
			timer = null;
			refreshTask = null;
		}
	}

	@Override
	public void onDestroy() {
		// Detaches the adapter before releasing its list, so the ListView no longer asks it for
		// rows.
		ListView listView = findViewById(ViewIds3.process_list);
		ProcessAdapter adapter = (ProcessAdapter) listView.getAdapter();
		if (adapter != null) {
			listView.setAdapter(null);
			if (adapter.processList != null) {
				adapter.processList.release();
				adapter.processList = null;
			}
		}
		if (processList != null) {
			processList.release();
			processList = null;
		}
		if (processMonitor != null) {
			processMonitor.release();
			processMonitor = null;
		}
		processSnapshot = null;
		systemStats = null;
		cpuMonitor = null;
		cpuFreqBars = null;
		sdBars = null;
		processNames = null;
		cpuBar = null;
		memBar = null;
		internalBar = null;

		super.onDestroy();
	}

	public final void startUsageTask() {
		// Each call builds and runs a new loader. initViews calls this, and so does every timer
		// tick.
		new TaskManagerLoader(this).execute();
	}

	public final void startProcessTask() {
		// Each call builds and runs a new loader. Toggles, sort changes and timer refreshes all
		// call this.
		new TaskManagerLoader2(this).execute();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Only the sort button gets a context menu. The no-root variant is used above SDK 23 when
		// there is no root and the network reader's mode is 0.
		if (v.getId() == ViewIds3.button_sort) {
			if (!CommandSession.rootAvailable && NetworkStatsReader.detectMode() == 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				getMenuInflater().inflate(MenuIds2.pmw_menu_sort_no_root, menu);
			} else {
				getMenuInflater().inflate(MenuIds2.pmw_menu_sort, menu);
			}
			// From SDK 24 without root, three more sort options are removed from whichever menu
			// was inflated.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !CommandSession.rootAvailable) {
				menu.removeItem(ViewIds3.menu_sort_cpu_percent);
				menu.removeItem(ViewIds3.menu_sort_cpu_time);
				menu.removeItem(ViewIds3.menu_sort_memory);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Each branch sets the sort mode, labels the button, saves the choice and reloads the
		// list. The menu entries map to modes as follows: CPU time 0, CPU percent 6, total CPU 1,
		// network 7, total network 8, consumption 2, start 3, memory 4, name 5.
		if ( item.getItemId() == ViewIds3.menu_sort_cpu_time ) {
			sortMode = 0;
			Button buttonSort = findViewById(ViewIds3.button_sort);
			buttonSort.setText(StringIds2.button_sort_cpu_time);
			FileFactory.saveSortBy(sortMode);
			startProcessTask();
			return true;
		} else if ( item.getItemId() == ViewIds3.menu_sort_cpu_percent ) {
			sortMode = 6;
			Button buttonSort = findViewById(ViewIds3.button_sort);
			buttonSort.setText(StringIds2.button_sort_cpu_percent);
			FileFactory.saveSortBy(sortMode);
			startProcessTask();
			return true;
		} else if ( item.getItemId() == ViewIds3.menu_sort_total_cpu_time ) {
			sortMode = 1;
			Button buttonSort = findViewById(ViewIds3.button_sort);
			buttonSort.setText(StringIds2.button_sort_total_cpu_time);
			FileFactory.saveSortBy(sortMode);
			startProcessTask();
			return true;
		} else if ( item.getItemId() == ViewIds3.menu_sort_network ) {
			sortMode = 7;
			Button buttonSort = findViewById(ViewIds3.button_sort);
			buttonSort.setText(StringIds2.button_sort_network);
			FileFactory.saveSortBy(sortMode);
			startProcessTask();
			return true;
		} else if ( item.getItemId() == ViewIds3.menu_sort_total_network ) {
			sortMode = 8;
			Button buttonSort = findViewById(ViewIds3.button_sort);
			buttonSort.setText(StringIds2.button_sort_total_network);
			FileFactory.saveSortBy(sortMode);
			startProcessTask();
			return true;
		} else if ( item.getItemId() == ViewIds3.menu_sort_cpu_consume ) {
			sortMode = 2;
			Button buttonSort = findViewById(ViewIds3.button_sort);
			buttonSort.setText(StringIds2.button_sort_total_cpu_consume);
			FileFactory.saveSortBy(sortMode);
			startProcessTask();
			return true;
		} else if ( item.getItemId() == ViewIds3.menu_sort_start ) {
			sortMode = 3;
			Button buttonSort = findViewById(ViewIds3.button_sort);
			buttonSort.setText(StringIds2.button_sort_start);
			FileFactory.saveSortBy(sortMode);
			startProcessTask();
			return true;
		} else if ( item.getItemId() == ViewIds3.menu_sort_memory ) {
			sortMode = 4;
			Button buttonSort = findViewById(ViewIds3.button_sort);
			buttonSort.setText(StringIds2.button_sort_memory);
			FileFactory.saveSortBy(sortMode);
			startProcessTask();
			return true;
		} else if ( item.getItemId() == ViewIds3.menu_sort_name ) {
			sortMode = 5;
			Button buttonSort = findViewById(ViewIds3.button_sort);
			buttonSort.setText(StringIds2.button_sort_name);
			FileFactory.saveSortBy(sortMode);
			startProcessTask();
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (Prefs.isLightTheme()) {
			getMenuInflater().inflate(MenuIds2.at_tm_menu_light, menu);
		} else {
			getMenuInflater().inflate(MenuIds2.at_tm_menu, menu);
		}
		// The kill item is removed from SDK 24 on when there is neither root nor the enabled
		// accessibility service.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !CommandSession.rootAvailable && !lib3c_force_stop_service.isAccessibilityEnabled(getApplicationContext())) menu.removeItem(ViewIds3.menu_kill);
		// Only one of pause and play is shown, chosen by the paused flag.
		if (paused) menu.removeItem(ViewIds3.menu_pause); else menu.removeItem(ViewIds3.menu_play);
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Pause and play only flip the flag and rebuild the menu. The running timer reads the flag
		// on its next tick.
		if (id == ViewIds3.menu_pause) {
			paused = true;
			invalidateOptionsMenu();
			return true;
		}
		
		if (id == ViewIds3.menu_play) {
			paused = false;
			invalidateOptionsMenu();
			return true;
		}

		if (id == ViewIds3.menu_kill) {
			// After starting the kill task, control falls through to super instead of returning
			// true.
			lib3c_auto_kill_service.startKillTask(task_manager.this, new TaskManagerCallback(task_manager.this), FileFactory.isKillMethodEnabled(task_manager.this), false);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public String getHelpUrl() {
		return "http://www.help-site.example/android/?q=node/564";
	}

	// Field accessors and mutators

	public static boolean getShowSd(task_manager task) {
		return task.showSd;
	}

	/**
	 * These static accessors give RefreshTask, ProcessAdapter and other callers the activity's
	 * fields. Each setter returns the value it stored.
	 */
	public static CpuController getCpuMonitor(task_manager task) {
		return task.cpuMonitor;
	}

	public static boolean getShowCpuFreq(task_manager task) {
		return task.showCpuFreq;
	}

	public static CpuController setCpuMonitor(task_manager task, CpuController value) {
		task.cpuMonitor = value;
		return value;
	}

	public static StorageStats getSystemStats(task_manager task) {
		return task.systemStats;
	}

	public static StorageStats setSystemStats(task_manager task, StorageStats value) {
		task.systemStats = value;
		return value;
	}

	public static String[] getProcessNames(task_manager task) {
		return task.processNames;
	}

	public static String[] setProcessNames(task_manager task, String[] value) {
		task.processNames = value;
		return value;
	}

	public static long[][] getProcessTimes(task_manager task) {
		return task.processTimes;
	}

	public static long[][] setProcessTimes(task_manager task, long[][] value) {
		task.processTimes = value;
		return value;
	}

	public static boolean getShowInternal(task_manager task) {
		return task.showInternal;
	}

	public static int getSortMode(task_manager task) {
		return task.sortMode;
	}

	public static boolean getShowExcluded(task_manager task) {
		return task.showExcluded;
	}

	public static boolean getShowSystem(task_manager task) {
		return task.showSystem;
	}

	public static boolean getShowKernel(task_manager task) {
		return task.showKernel;
	}

	public static lib3c_usage_bar getMemBar(task_manager task) {
		return task.memBar;
	}

	public static lib3c_usage_bar[] getSdBars(task_manager task) {
		return task.sdBars;
	}

	public static lib3c_usage_bar[] setSdBars(task_manager task, lib3c_usage_bar[] value) {
		task.sdBars = value;
		return value;
	}

	public static boolean getShowCpu(task_manager task) {
		return task.showCpu;
	}

	public static lib3c_usage_bar getInternalBar(task_manager task) {
		return task.internalBar;
	}

	/**
	 * Null while the activity is paused, since onPause clears it.
	 */
	public static RefreshTask getRefreshTask(task_manager task) {
		return task.refreshTask;
	}

	public static boolean isPaused(task_manager task) {
		return task.paused;
	}

	/**
	 * Starts a new process loader, just as startProcessTask does.
	 */
	public static void refreshProcessList(task_manager task) {
		task.startProcessTask();
	}

	public static boolean getAutoRefresh(task_manager task) {
		return task.autoRefresh;
	}

	/**
	 * RefreshTask calls this with false after its first refresh.
	 */
	public static boolean setAutoRefresh(task_manager task, boolean value) {
		task.autoRefresh = value;
		return value;
	}

	/**
	 * Called from the timer each second through a UI-thread post.
	 */
	public static void triggerUsageTask(task_manager task) {
		task.startUsageTask();
	}

	public static AppLabelIconCache getProcessMonitor(task_manager task) {
		return task.processMonitor;
	}

	public static lib3c_usage_bar[] getCpuFreqBars(task_manager task) {
		return task.cpuFreqBars;
	}

	public static String getOfflineText(task_manager task) {
		return task.offlineText;
	}

	public static lib3c_usage_bar getCpuBar(task_manager task) {
		return task.cpuBar;
	}

	/**
	 * Null after onDestroy; RefreshTask checks for that before refreshing.
	 */
	public static ProcessList getProcessList(task_manager task) {
		return task.processList;
	}

	public static boolean getShowMemory(task_manager task) {
		return task.showMemory;
	}

	public static SystemMemory getProcessSnapshot(task_manager task) {
		return task.processSnapshot;
	}

	/**
	 * Stores the snapshot given and returns it, like the other setters.
	 */
	public static SystemMemory setProcessSnapshot(task_manager task, SystemMemory processSnapshot) {
		task.processSnapshot = processSnapshot;
		return processSnapshot;
	}
}
