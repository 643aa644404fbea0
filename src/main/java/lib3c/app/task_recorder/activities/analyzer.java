/*
 * Displays one recorded task session, either a saved recording or the live recording file, as a
 * set of synchronized graphs plus a per-process list. onCreate resolves which recording to show,
 * inflates the layout and hands the intent to AnalyzerLoadTask; setupGraphs then binds the CPU,
 * memory, network, state and battery views to the series held by the current recorder_scheduler
 * and calls loadStats, which refreshes the process list through ProcessLoadTask. The options menu
 * moves between recordings by replacing the scheduler and rerunning setupGraphs, while the context
 * menus change the process metric, hidden pids, hide level, zoom or recorded range. Public fields
 * and the static accessors let helper classes built with this activity, such as the listeners and
 * load tasks, read and update shared state like totalTicks, refreshPending and selectedLabel.
 */
package lib3c.app.task_recorder.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib3c.app.task_recorder.schedulers.recorder_scheduler;
import lib3c.app.task_recorder.services.recorder_service;
import lib3c.app.task_recorder.widgets.battery_graph_view;
import lib3c.app.task_recorder.widgets.state_graph_view;
import lib3c.ui.graphs.widgets.lib3c_multi_graph_view;
import lib3c.ui.widgets.lib3c_text_view;

import unnamed.AnalyzerLoadTask;
import unnamed.AppActionDialog;
import unnamed.AppLabelIconCache;
import unnamed.BaseActivity;
import unnamed.CommandSession;
import unnamed.CommentRewriteTask2;
import unnamed.FileFactory;
import unnamed.ConfirmAction;
import unnamed.ConfirmDialog;
import unnamed.ContextClickListener;
import unnamed.DrawableIds3;
import unnamed.FormatUtils;
import unnamed.IdRes3;
import unnamed.ItemInfo;
import unnamed.LayoutRes4;
import unnamed.LegendClickListener;
import unnamed.Marker;
import unnamed.MenuIds3;
import unnamed.Prefs;
import unnamed.ProcessInfo;
import unnamed.ProcessLoadTask;
import unnamed.ProcessSelectionListener;
import unnamed.RecordPrefs;
import unnamed.RecorderCommentDialog;
import unnamed.StorageFiles;
import unnamed.StringResourceIds2;
import unnamed.UiResourceIds;
import unnamed.ZoomSyncListener;

/**
 * Analyzer activity - shows recorded data.
 */
@SuppressLint("InlinedApi")
public class analyzer extends BaseActivity {
    // Activity data
    public AppLabelIconCache loader = null; 

    /**
     * Holds all loaded series; every navigation path replaces it with a fresh instance before
     * loading another file, so graph data must always be rebound through setupGraphs afterwards.
     */
    public recorder_scheduler scheduler = new recorder_scheduler();
    
    /**
     * Row and text colors read from Prefs on every onResume and read by ProcessListAdapter.getView
     * when it styles each row.
     */
    public int evenRowColor, normalTextColor, highlightTextColor, hiddenTextColor;

    // UI
    public state_graph_view stateGraph = null;
    /**
     * Stays null whenever the loaded recording has no battery series, so every use of it outside
     * setupGraphs checks for null first.
     */
    public battery_graph_view batteryGraph = null;
    public lib3c_multi_graph_view cpuGraph = null;
	public lib3c_multi_graph_view memoryGraph = null;
	public lib3c_multi_graph_view netGraph = null;
	/**
	 * Process list state is kept alongside the graphs; selectedPid starts at -1 so no row matches
	 * it until a row is selected.
	 */
	public ArrayList<ItemInfo> processes = new ArrayList<>();

	// Labels
	public String cpuLegend, memLegend, netLegend, freqLegend, tempLegend;
	public boolean netEnabled = true;
	
	// Graphs
    public int selectedPid = -1;
    /**
     * Pid of the row that opened the process context menu, taken from the row view id that
     * ProcessListAdapter sets to the pid.
     */
    public int contextPid = -1;
    public ItemInfo contextProcess = null;
    public TextView selectedLabel;
    /**
     * One list instance shared by all three multi graphs through setHiddenProcesses, so clearing
     * or adding here changes what each graph hides.
     */
    public ArrayList<Integer> hiddenPids = new ArrayList<>();

	// Data
    public int processMetric = 1;
    /**
     * Current hide threshold handed to the multi graphs; 0 means nothing is hidden, and the menu
     * toggle swaps between 0 and the stored preference value.
     */
    public float hideLevel;
    /**
     * Battery series from the scheduler; the battery curve itself is read from its entry under key
     * -256.
     */
    public SparseArray<ProcessInfo> recordStats = null;
	public int recordingDuration;
    /**
     * Divisor for the CPU percent column; kept at least 1 between loads so the percent formula in
     * the adapter cannot divide by zero before a new total is stored.
     */
    public int totalTicks = 1;
    public boolean refreshPending = false;
    /**
     * Directory that recordingFiles names are relative to; paths are rebuilt as directory, "/" and
     * file name.
     */
    public File recordingDir = null;

    /**
     * When recordingPath is null the activity is showing the live file named here.
     */
    public String liveFileName;
	public String recordingPath;
	/**
	 * Ordered file names used for previous/next navigation; null disables every navigation item
	 * except the recording comment.
	 */
	public String[] recordingFiles = null;

    /**
     * Ask for an asynchronous refresh 
     */
    public final void loadStats() {
    	// Reset before each asynchronous reload so the adapter divides by 1, not a stale total,
    	// until the task stores the new tick count.
    	totalTicks = 1;
    	refreshPending = false;
    	
		// Loading runs off the UI thread; callers must not expect the process list to be updated
		// when this returns.
		new ProcessLoadTask(this).execute();
    }

    @SuppressLint("SetTextI18n")
    public final void updateLengthLabel() {
    	// The label may be absent from some layouts, so the whole update is skipped when it is not
    	// found.
    	TextView graphicLength = (TextView) findViewById(IdRes3.pmw_graphic_length);
    	if (graphicLength != null) {
	    	// Built from the CPU graph only, since applyZoom keeps all graphs at the same zoom and
	    	// they share one refresh rate.
	    	graphicLength.setText(getResources().getString(
	    			StringResourceIds2.text_graphic_length) +
	    			cpuGraph.getLengthString() + " (" +
	    			getResources().getString(StringResourceIds2.text_grid_length) + " " +
	    			cpuGraph.getGridLengthString() + ") - " +
	    			getResources().getString(StringResourceIds2.text_graphic_sampling) +
	    			FormatUtils.formatDuration(cpuGraph.getRefreshRate()));
	    	// Shown smaller than the list text: with textSize 20 the label uses 12.
	    	graphicLength.setTextSize(textSize * 0.60f);
    	}
    }

    /**
     * Initialize graphs for use
     */
    public final void setupGraphs() {
		// find graphs
		cpuGraph = (lib3c_multi_graph_view) findViewById(IdRes3.pmw_graph);
		memoryGraph = (lib3c_multi_graph_view) findViewById(IdRes3.pmw_graph_mem);
		netGraph = (lib3c_multi_graph_view) findViewById(IdRes3.pmw_graph_net);
		stateGraph = (state_graph_view) findViewById(IdRes3.pmw_state_graph);

		// remove processes without any recorded activity
		SparseArray<ProcessInfo> tmpProcessSeries = scheduler.getProcessSeries();
		// Pids to drop are gathered first and removed in a second loop, since removing from the
		// SparseArray while walking it by index would shift later entries and skip some.
		if (tmpProcessSeries != null) {
			ArrayList<Integer> toDelete = new ArrayList<>();
			int countTmp = tmpProcessSeries.size();
			for (int xxx = 0; xxx < countTmp; xxx++) {
				ProcessInfo tmp = tmpProcessSeries.valueAt(xxx);
				if (tmp != null) {
					// A positive pid with userId 0 is dropped; the adapter shows userId as
					// hundredths of a second of CPU time, so these are processes with zero
					// recorded CPU time.
					if (tmp.userId == 0 && tmp.pid > 0) toDelete.add(tmp.pid);
				}
			}
			countTmp = toDelete.size();
			for (int xxx = 0; xxx < countTmp; xxx++) {
				int pid = toDelete.get(xxx);
				tmpProcessSeries.remove(pid);
			}
		}

		// now setup: 1 = memory graph, 2 = network graph
		memoryGraph.setGraph(1);
		netGraph.setGraph(2);
		// Each graph gets both a context menu and the shared event listener, so
		// onCreateContextMenu recognises it by view id and zoom or shift events reach the other
		// graphs.
		registerForContextMenu(cpuGraph);
		cpuGraph.setOnEvent(graphEventListener);
		registerForContextMenu(netGraph);
		netGraph.setOnEvent(graphEventListener);
		registerForContextMenu(memoryGraph);
		memoryGraph.setOnEvent(graphEventListener);
        registerForContextMenu(stateGraph);
		stateGraph.setOnEvent(graphEventListener);
		// Must be read before setData calls below, which all take this duration.
		recordingDuration = scheduler.getDuration();

		// get data
		loadStats();

		// set graphs status
		int shown = Prefs.getInt("analyzerGraphs", 9);
	    // Large screens always try to show the state graph, but an empty system series hides it on
	    // any screen size.
	    if ((shown & 8) == 8 || largeScreen) {
        	if (scheduler.getSystemSeries().size() != 0) {
        		stateGraph.setVisibility(View.VISIBLE);
        	}
        	else {
        		stateGraph.setVisibility(View.GONE);
        	}
        }
	    else {
        	stateGraph.setVisibility(View.GONE);
        }

	    //set data
	    recordStats = scheduler.getBatterySeries();
		// A missing or empty battery series takes the else branch, which hides the battery view
		// and leaves batteryGraph null for later null checks.
		if (recordStats != null && recordStats.size() != 0) {
			batteryGraph = (battery_graph_view) findViewById(IdRes3.pmw_batterygraph);
			// On large screens every graph is shown and the visibility menu items are removed
			// later, so no click listeners are attached here.
			if (largeScreen) {
				if (batteryGraph != null) batteryGraph.setVisibility(View.VISIBLE);
				memoryGraph.setVisibility(View.VISIBLE);
				netGraph.setVisibility(View.VISIBLE);
			}
			else {
	        	memoryGraph.setOnClickListener(graphClickListener);
	    	    netGraph.setOnClickListener(graphClickListener);
	            // Example with shown = 9: bit 1 is set so the battery graph shows, bits 2 and 4
	            // are clear so memory and network are left as they are.
	            if ((shown & 1) == 1) batteryGraph.setVisibility(View.VISIBLE);
	            else batteryGraph.setVisibility(View.GONE);
	            if ((shown & 2) == 2) memoryGraph.setVisibility(View.VISIBLE);
	            if ((shown & 4) == 4) netGraph.setVisibility(View.VISIBLE);
			}
			// The battery graph draws only the series stored under key -256, using the same
			// refresh rate, duration and start time as the other graphs so the time axes line up.
			batteryGraph.setData(recordStats.get(-256),
					scheduler.getRefreshRate(),
					recordingDuration,  
					getResources().getString(StringResourceIds2.text_legend_percent),
					scheduler.getStartTime());
    		batteryGraph.invalidate();
    		batteryGraph.setZoomFactor(1.0f);
    		batteryGraph.setShift(0.0f);
    		batteryGraph.setOnEvent(graphEventListener);
    	    batteryGraph.setOnClickListener(graphClickListener);
    	    registerForContextMenu(batteryGraph);
		}
		else {
			// disable battery graph...
	    	batteryGraph = (battery_graph_view) findViewById(IdRes3.pmw_batterygraph);
	    	if (batteryGraph != null) batteryGraph.setVisibility(View.GONE);
	    	batteryGraph = null;
			if (largeScreen) {
				memoryGraph.setVisibility(View.VISIBLE);
				netGraph.setVisibility(View.VISIBLE);
			}
			else {
	            if ((shown & 2) == 2) memoryGraph.setVisibility(View.VISIBLE);
	            if ((shown & 4) == 4) netGraph.setVisibility(View.VISIBLE);
			}
		}

		// Each graph starts at zero shift and zoom 1 whenever a recording is bound, discarding any
		// zoom from a previous file.
		cpuGraph.setShift(0.0f);
		cpuGraph.setData(scheduler.getProcessSeries(),
				false,
				scheduler.getRefreshRate(),
				recordingDuration,  
				cpuLegend,
				scheduler.getStartTime());
		cpuGraph.setZoomFactor(1.0f);
		// Only the CPU graph gets the hide level here; applyHideLevel later sets it on the memory
		// and network graphs as well.
		cpuGraph.setHideLevel(hideLevel);
		
		memoryGraph.setShift(0.0f);
		memoryGraph.setData(scheduler.getProcessSeries(),
				false,
				scheduler.getRefreshRate(),
				recordingDuration,  
				memLegend,
				scheduler.getStartTime());
		memoryGraph.invalidate();
		memoryGraph.setZoomFactor(1.0f);
		
		netGraph.setShift(0.0f);
		netGraph.setData(scheduler.getProcessSeries(),
				false,
				scheduler.getRefreshRate(),
				recordingDuration,  
				netLegend,
				scheduler.getStartTime());
		netGraph.invalidate();
		netGraph.setZoomFactor(1.0f);
		
		// State data has no legend or start time, only the system series, rate and duration.
		stateGraph.setStateData(scheduler.getSystemSeries(), scheduler.getRefreshRate(), recordingDuration);
		stateGraph.invalidate();
		stateGraph.setShift(0.0f);
		stateGraph.setZoomFactor(1.0f);

		// Called last so the label reflects the CPU graph after its data and zoom were reset.
		updateLengthLabel();
	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// should we disable a menu item?
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(MenuIds3.at_analyzer_menu, menu);
    	// The live file cannot be deleted: delete is removed when nothing was opened by path or
    	// the opened file name equals the live file name.
    	if (recordingPath == null || FileFactory.createFileFromPath(recordingPath).getName().equals(liveFileName)) {
    		menu.removeItem(IdRes3.menu_delete);
    	}

    	// Example with files [a, b, c]: viewing a removes previous, viewing c removes next,
    	// viewing b keeps both; with one file both are removed.
    	if (recordingFiles == null || recordingFiles.length == 0) {
    		menu.removeItem(IdRes3.menu_load_next);
    		menu.removeItem(IdRes3.menu_load_previous);
    		menu.removeItem(IdRes3.menu_load);
    	}
    	else if (recordingFiles.length == 1) {
    		menu.removeItem(IdRes3.menu_load_next);
    		menu.removeItem(IdRes3.menu_load_previous);
    	}
    	else {
    		if (recordingPath != null) {
    			if (recordingPath.endsWith(recordingFiles[0])) {
    	    		menu.removeItem(IdRes3.menu_load_previous);
    			}
    			if (recordingPath.endsWith(recordingFiles[recordingFiles.length - 1])) {
    	    		menu.removeItem(IdRes3.menu_load_next);
    			}
    		}
    		else {
        		menu.removeItem(IdRes3.menu_load_next);
    		}
    	}
        
    	// The superclass is still called so it can add its own items, but this method always
    	// returns true so the menu is shown.
    	super.onCreateOptionsMenu(menu);
    	return true;
    }

    @Override
	@SuppressLint("StringFormatInvalid")
    public boolean onOptionsItemSelected(MenuItem item) {
		int idx, len = 0;
		int itemId = item.getItemId();
		// Handled before the recordingFiles check so a comment can be edited even when no file
		// list was loaded.
		if (itemId == IdRes3.menu_record_comment) {
			if (recordingPath != null) {
				RecorderCommentDialog edit = new RecorderCommentDialog(this,
						recorder_scheduler.loadRecording(recordingPath));
				// Save new values on dialog close
				final String path = recordingPath;
				edit.listener = (dialog, data) -> new CommentRewriteTask2(this, path).execute(data);
				edit.show();
				return true;
			}
		}

    	// Every remaining item depends on the file list, so without it none of them are handled
    	// here.
    	if (recordingFiles == null)
    		return false;

    	len = recordingFiles.length;
    	if (itemId == IdRes3.menu_reload) {
    		// reload...
    		pauseGraphs();
    		scheduler = new recorder_scheduler();
			if (recordingPath != null) {
				scheduler.loadRecordingFile(this, recordingPath);
				setTitle(StringResourceIds2.activity_analyzer);
			}
			else {
				// With no opened path the reload targets the live file inside the recording
				// directory.
				scheduler.loadRecordingFile(this, recordingDir.getAbsolutePath() + "/" + liveFileName);
				setTitle(StringResourceIds2.activity_analyzer_live);
			}
			setupGraphs();
			invalidateOptionsMenu();
    		return true;
    	}
    	else if (itemId == IdRes3.menu_share) {
    		if (recordingPath != null) {
				// A null URI falls back to a text/plain share type; the extra stream is set either
				// way.
				Uri uri = StorageFiles.getUriForPath(this, recordingPath);
				String title = getString(StringResourceIds2.text_analyzer_shared_using, 
						getString(StringResourceIds2.app_name));
				
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				if (uri != null) {
					shareIntent.setType("application/zip");
				}
				else {
	        		shareIntent.setType("text/plain");
				}
    			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				// Falls back to the library-wide share subject when the app-specific title is
				// missing.
				if (title != null)
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
				else
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, 
							getString(UiResourceIds.text_share_using, 
									getString(UiResourceIds.app_name)));
				startActivityForResult(Intent.createChooser(shareIntent, 
		    			getString(UiResourceIds.text_share_with)), 0);
    		}
    		return true;
    	}
    	else if (itemId == IdRes3.menu_load_previous) {
    		if (recordingPath != null) {
    			// The current file is found by suffix match; at the first file the scan stops, and
    			// when the preceding name is the live file the scan continues instead of loading
    			// it.
    			for (idx = 0; idx < len; idx++) {
        			if (recordingPath.endsWith(recordingFiles[idx])) {
        				if (idx <= 0) break;
        				if (recordingFiles[idx - 1].equals(liveFileName)) continue;
        	    		pauseGraphs();
        	    		scheduler = new recorder_scheduler();
        				recordingPath = recordingDir.getAbsolutePath() + "/" + recordingFiles[idx - 1];
        				scheduler.loadRecordingFile(this, recordingPath);
        				setTitle(StringResourceIds2.activity_analyzer);
        				setupGraphs();
        				invalidateOptionsMenu();
        				break;
        			}
        		}
    		}
    		else if (len != 0) {
				// In live view, previous means the newest saved file: with [r1, r2, live] it loads
				// r2; with [live] alone nothing happens.
				if (recordingFiles[len - 1].equals(liveFileName)) {
					// Last file is live file?
					if (len > 1) {
						// get the one before it
	    	    		pauseGraphs();
	    	    		scheduler = new recorder_scheduler();
						recordingPath = recordingDir.getAbsolutePath() + "/" + recordingFiles[len - 2];
						scheduler.loadRecordingFile(this, recordingPath);
						setTitle(StringResourceIds2.activity_analyzer);
						setupGraphs();
						invalidateOptionsMenu();
					}
				}
				else {
					// get last file
		    		pauseGraphs();
		    		scheduler = new recorder_scheduler();
					recordingPath = recordingDir.getAbsolutePath() + "/" + recordingFiles[len - 1];
					scheduler.loadRecordingFile(this, recordingPath);
					setTitle(StringResourceIds2.activity_analyzer);
					setupGraphs();
					invalidateOptionsMenu();
				}
    		}
    		return true;
    	}
    	else if (itemId == IdRes3.menu_delete) {
    		// The dialog shows only the file name, and the actual delete runs in the callback when
    		// the user confirms.
    		File rec = new File(recordingPath);
			new ConfirmDialog(this, ConfirmAction.DELETE_CURRENT_RECORDING, getString(StringResourceIds2.yes_no_delete_recording, rec.getName()), (which) -> {
				if (which) {
					// After deletion the list screen is brought to the front, reusing an existing
					// instance thanks to CLEAR_TOP with SINGLE_TOP, and this activity finishes
					// since its file is gone.
					new File(recordingPath).delete();
					Intent intent = new Intent(getApplicationContext(), recordings_list.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				}
			});
	    	return true;
    	}
    	else if (itemId == IdRes3.menu_load_next) {
    		if (recordingPath != null) {
    			for (idx = 0; idx < len; idx++) {
        			if (recordingPath.endsWith(recordingFiles[idx])) {
        				// Nothing loads when already at the last file, but the loop still stops
        				// since the current file was found.
        				if (idx < (len - 1)) {
        		    		pauseGraphs();
        		    		scheduler = new recorder_scheduler();
        					recordingPath = recordingDir.getAbsolutePath() + "/" + recordingFiles[idx + 1];
        					scheduler.loadRecordingFile(this, recordingPath);
        					// Moving forward can reach the live file, in which case the live title
        					// is used.
        					if (recordingFiles[idx + 1].equals(liveFileName))
        			    		setTitle(StringResourceIds2.activity_analyzer_live);
        					else
        	    	    		setTitle(StringResourceIds2.activity_analyzer);
        					setupGraphs();
							invalidateOptionsMenu();
        				}
        				break;
        			}
        		}
    		}
    		else if (len != 0) {
        		// From live view, next wraps to the oldest file in the list.
        		pauseGraphs();
        		scheduler = new recorder_scheduler();
				recordingPath = recordingDir.getAbsolutePath() + "/" + recordingFiles[0];
				scheduler.loadRecordingFile(this, recordingPath);
				setTitle(StringResourceIds2.activity_analyzer);
				setupGraphs();
				invalidateOptionsMenu();
    		}
    		return true;
    	}
    	else if (itemId == IdRes3.menu_load) {
    		// Returns to the recordings list with the same flags used elsewhere so a single list
    		// instance stays on the back stack.
    		Intent intent = new Intent(getApplicationContext(), recordings_list.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		startActivity(intent);
			finish();
	    	return true;
    	}
    	
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The superclass may already have finished the activity, in which case no view or data is
		// set up.
		if (isFinishing()) return;
		
    	Intent intent = getIntent();
    	recordingPath = intent.getStringExtra("ccc71.at.recording");
    	// With no recording path in the intent and no recorder running there is neither a saved
    	// nor a live file to show, so the list screen is opened instead.
    	if (recordingPath == null && !recorder_service.isRunning(this)) {
    		// switch to list since we're not running...
    		Intent tmpIntent = new Intent(getApplicationContext(), recordings_list.class);
    		tmpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		startActivity(tmpIntent);
    		finish();
    		return;
    	}

    	// Read before any graph is set up, since setupGraphs passes hideLevel to the CPU graph.
    	hideLevel = RecordPrefs.getHideThreshold(this);
    	
		loader = new AppLabelIconCache(this);
		
        // The layout must exist before the load task runs, because setupGraphs looks its views up
        // by id.
        setContentView(LayoutRes4.at_analyzer);
        
        
		new AnalyzerLoadTask(this, intent).executeUI();
	}

	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Graph views are recognised by their fixed ids; any other view is treated as a process
		// row whose id is a pid.
		int id = v.getId();
		
		// test graphs
		if (id == IdRes3.pmw_graph || id == IdRes3.pmw_state_graph || id == IdRes3.pmw_batterygraph ||
				id == IdRes3.pmw_graph_mem || id == IdRes3.pmw_graph_net) {
	    	MenuInflater inflater = getMenuInflater();
	    	inflater.inflate(MenuIds3.pmw_menu_graphs, menu);
	    	// The first graph menu item is forced visible whatever the inflated menu declares.
	    	menu.getItem(0).setVisible(true);

            // From Android M without root the memory toggles are removed entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !CommandSession.rootAvailable) {
            	menu.removeItem(IdRes3.menu_show_mem);
            	menu.removeItem(IdRes3.menu_hide_mem);
            }
            // Each show/hide pair keeps only the item that changes the current state: a visible
            // memory graph keeps hide, a hidden one keeps show.
            if (memoryGraph.isShown()) menu.removeItem(IdRes3.menu_show_mem);
            else menu.removeItem(IdRes3.menu_hide_mem);
            if (netGraph.isShown()) menu.removeItem(IdRes3.menu_show_net);
            else menu.removeItem(IdRes3.menu_hide_net);
            if (batteryGraph == null || !batteryGraph.isShown()) menu.removeItem(IdRes3.menu_hide_batt);
            else menu.removeItem(IdRes3.menu_show_batt);
            if (stateGraph.isShown()) menu.removeItem(IdRes3.menu_show_states);
            else menu.removeItem(IdRes3.menu_hide_states);
            // Without system states there is nothing to toggle, so both state items go.
            if (scheduler.getSystemSeries().size() == 0) {
            	menu.removeItem(IdRes3.menu_show_states);
            	menu.removeItem(IdRes3.menu_hide_states);
            }

            // Large screens show all graphs in setupGraphs, so every visibility toggle is removed.
            if (largeScreen) {
            	menu.removeItem(IdRes3.menu_show_states);
            	menu.removeItem(IdRes3.menu_hide_states);
            	menu.removeItem(IdRes3.menu_show_batt);
            	menu.removeItem(IdRes3.menu_hide_batt);
            	menu.removeItem(IdRes3.menu_show_net);
            	menu.removeItem(IdRes3.menu_hide_net);
            	menu.removeItem(IdRes3.menu_show_mem);
            	menu.removeItem(IdRes3.menu_hide_mem);
            }
            else if (batteryGraph == null) {
            	menu.removeItem(IdRes3.menu_show_batt);
            	menu.removeItem(IdRes3.menu_hide_batt);
            	if (memoryGraph.isShown()) menu.removeItem(IdRes3.menu_show_mem);
                else menu.removeItem(IdRes3.menu_hide_mem);
                if (netGraph.isShown()) menu.removeItem(IdRes3.menu_show_net);
                else menu.removeItem(IdRes3.menu_hide_net);
                if (stateGraph.isShown()) menu.removeItem(IdRes3.menu_show_states);
                else menu.removeItem(IdRes3.menu_hide_states);
            }
            
            if (!netEnabled) {
            	menu.removeItem(IdRes3.menu_show_net);
            	menu.removeItem(IdRes3.menu_hide_net);
            }
            
            return;
		}
		
		// else try to get process information
		contextPid = id;
		// Rows carry their ItemInfo as tag; any other tag leaves contextProcess null and disables
		// open and manage below.
		if (v.getTag() instanceof ItemInfo) {
			contextProcess = (ItemInfo) v.getTag();
		}
		else {
			contextProcess = null;
		}
    	
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(MenuIds3.at_analyzer_menu_context, menu);
    	
    	// Reset is only offered when at least one pid has been hidden.
    	if (hiddenPids.size() == 0) {
    		menu.removeItem(IdRes3.menu_process_reset);
    	}

    	if (contextProcess == null || contextProcess.hidden) {
    		menu.removeItem(IdRes3.menu_process_open);
    		menu.removeItem(IdRes3.menu_process_manage);
    	}

		// The show-hidden toggle is offered whenever switching levels would change something.
		if (hideLevel == 0.0f && RecordPrefs.getHideThreshold(this) == 0.0f) {
    		menu.removeItem(IdRes3.menu_process_show_hidden);
		}
		
		if (!netEnabled) {
			menu.removeItem(IdRes3.menu_show_net);
		}

    	// The metric currently shown (1 CPU time, 2 CPU percent, 4 network, 8 memory) is removed
    	// so only switches to a different one remain.
    	switch (processMetric) {
    		case 1: menu.removeItem(IdRes3.menu_process_time); break;
    		case 2: menu.removeItem(IdRes3.menu_process_percent); break;
    		case 4: menu.removeItem(IdRes3.menu_process_net); break;
    		case 8: menu.removeItem(IdRes3.menu_process_memory); break;
    	}

		if (!netEnabled) {
			menu.removeItem(IdRes3.menu_process_net);
		}

    }

    @Override
	public boolean onContextItemSelected(MenuItem item) {
    	int currentLimit;
    	int itemId = item.getItemId();
		// Graph items all need the graphs, so before setupGraphs has bound them the item goes to
		// the superclass.
		if (cpuGraph == null) {
			return super.onContextItemSelected(item);
		}
		if (itemId == IdRes3.menu_graph_cut) {
			// The visible range of the CPU graph defines the cut; the scheduler then keeps only
			// the series between these two limits.
			currentLimit = cpuGraph.getRangeBegin();
			int maxLimit = cpuGraph.getRangeEnd();

        	cpuGraph.reset();
        	memoryGraph.reset();
        	scheduler.advanceSeries(currentLimit, maxLimit);
    		// Duration must be re-read after the cut since the graphs and the label use it for
    		// their time axes.
    		recordingDuration = scheduler.getDuration();
            loadStats();

    		cpuGraph.setData(scheduler.getProcessSeries(),
    				false,
    				scheduler.getRefreshRate(),
    				recordingDuration,  
    				cpuLegend,
    				scheduler.getStartTime());
    		memoryGraph.setData(scheduler.getProcessSeries(),
    				false,
    				scheduler.getRefreshRate(),
    				recordingDuration,  
    				memLegend,
    				scheduler.getStartTime());
    		netGraph.setData(scheduler.getProcessSeries(),
    				false,
    				scheduler.getRefreshRate(),
    				recordingDuration,  
    				netLegend,
    				scheduler.getStartTime());
    		
    		cpuGraph.setZoomFactor(1.0f);
    		cpuGraph.setHideLevel(hideLevel);
    		cpuGraph.invalidate();
    		memoryGraph.setZoomFactor(1.0f);
    		memoryGraph.invalidate();
    		netGraph.setZoomFactor(1.0f);
    		netGraph.invalidate();

    		// The battery graph is rebound only when the cut series is not empty.
    		recordStats = scheduler.getBatterySeries();
    		if (recordStats.size() != 0) {
        		batteryGraph = (battery_graph_view) findViewById(IdRes3.pmw_batterygraph);
    			batteryGraph.setData(recordStats.get(-256),
    					scheduler.getRefreshRate(),
    					recordingDuration,  
    					getResources().getString(StringResourceIds2.text_legend_percent),
    							scheduler.getStartTime());
    			batteryGraph.setZoomFactor(1.0f);
        		batteryGraph.invalidate();
        		batteryGraph.setShift(0.0f);
    		}
    		
    		// The state graph is rebound like the others so every view covers the same trimmed
    		// time span.
    		stateGraph.setStateData(scheduler.getSystemSeries(), scheduler.getRefreshRate(), recordingDuration);
    		stateGraph.setZoomFactor(1.0f);
    		stateGraph.invalidate();
    		stateGraph.setShift(0.0f);

    		updateLengthLabel();
    		return true;
    	}
		else if (itemId == IdRes3.menu_process_open) {
    		new AppActionDialog(this, 0, contextProcess.owner, true).show();
    	}
    	else if (itemId == IdRes3.menu_process_manage) {
    		FileFactory.openManageApp(this, contextProcess.toString());
    	}
    	else if (itemId == IdRes3.menu_process_percent) {
    		// Metric switches only change the value column, so reloading the list is enough and
    		// the graphs stay as they are.
    		processMetric = 2;
    		loadStats();
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_memory) {
    		processMetric = 8;
    		loadStats();
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_time) {
    		processMetric = 1;
    		loadStats();
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_net) {
    		processMetric = 4;
    		loadStats();
    		return true;
    	}
    	else if (itemId == IdRes3.menu_show_batt) {
    		if (batteryGraph != null)
    			batteryGraph.setVisibility(View.VISIBLE);
            // Each visibility toggle updates the view and sets or clears its bit in the stored
            // mask; with 9 stored, hide battery gives 9 & ~1 = 8 and then show memory gives 8 | 2
            // = 10.
            int shown = Prefs.getInt("analyzerGraphs", 9);
            shown |= 0x1;
            Prefs.putInt("analyzerGraphs", shown);
    	    return true;
    	}
    	else if (itemId == IdRes3.menu_hide_batt) {
    		if (batteryGraph != null)
    			batteryGraph.setVisibility(View.GONE);
            int shown = Prefs.getInt("analyzerGraphs", 9);
            shown &= ~0x1;
            Prefs.putInt("analyzerGraphs", shown);
            return true;
    	}
    	else if (itemId == IdRes3.menu_show_mem) {
            memoryGraph.setVisibility(View.VISIBLE);
            int shown = Prefs.getInt("analyzerGraphs", 9);
            shown |= 0x2;
            Prefs.putInt("analyzerGraphs", shown);
    	    return true;
    	}
    	else if (itemId == IdRes3.menu_hide_mem) {
            memoryGraph.setVisibility(View.GONE);
            int shown = Prefs.getInt("analyzerGraphs", 9);
            shown &= ~0x2;
            Prefs.putInt("analyzerGraphs", shown);
            return true;
    	}
    	else if (itemId == IdRes3.menu_show_net) {
            netGraph.setVisibility(View.VISIBLE);
            int shown = Prefs.getInt("analyzerGraphs", 9);
            shown |= 0x4;
            Prefs.putInt("analyzerGraphs", shown);
    	    return true;
    	}
    	else if (itemId == IdRes3.menu_hide_net) {
            netGraph.setVisibility(View.GONE);
            int shown = Prefs.getInt("analyzerGraphs", 9);
            shown &= ~0x4;
            Prefs.putInt("analyzerGraphs", shown);
            return true;
    	}
    	else if (itemId == IdRes3.menu_show_states) {
            stateGraph.setVisibility(View.VISIBLE);
            int shown = Prefs.getInt("analyzerGraphs", 9);
            shown |= 0x8;
            Prefs.putInt("analyzerGraphs", shown);
    	    return true;
    	}
    	else if (itemId == IdRes3.menu_hide_states) {
            stateGraph.setVisibility(View.GONE);
            int shown = Prefs.getInt("analyzerGraphs", 9);
            shown &= ~0x8;
            Prefs.putInt("analyzerGraphs", shown);
            return true;
    	}
    	else if (itemId == IdRes3.menu_process_hide) {
    		// contextPid came from the row id in onCreateContextMenu, and the three graphs share
    		// this list, so one add hides the process in all of them.
    		hiddenPids.add(Integer.valueOf(contextPid));
    		cpuGraph.setHiddenProcesses(hiddenPids);
    		memoryGraph.setHiddenProcesses(hiddenPids);
    		netGraph.setHiddenProcesses(hiddenPids);
    		loadStats();
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_reset) {
    		// Reset deselects by setting 0 and dropping the bold label reference, so the next list
    		// refresh can bold a new selection.
    		selectedPid = 0;
            selectedLabel = null;
    		hiddenPids.clear();
    		cpuGraph.setHiddenProcesses(hiddenPids);
    		memoryGraph.setHiddenProcesses(hiddenPids);
    		netGraph.setHiddenProcesses(hiddenPids);
    		loadStats();
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_set_percent_001) {
    		// Each threshold item passes its value directly, from 0.001 up to 20.
    		applyHideLevel(0.001f);
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_set_percent_005) {
    		applyHideLevel(0.005f);
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_set_percent_010) {
    		applyHideLevel(0.01f);
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_set_percent_050) {
    		applyHideLevel(0.05f);
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_set_percent_100) {
    		applyHideLevel(0.1f);
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_set_percent_500) {
    		applyHideLevel(0.5f);
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_set_percent_1) {
    		applyHideLevel(1.0f);
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_set_percent_5) {
    		applyHideLevel(5.0f);
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_set_percent_10) {
    		applyHideLevel(10.0f);
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_set_percent_20) {
    		applyHideLevel(20.0f);
    		return true;
    	}
    	else if (itemId == IdRes3.menu_process_show_hidden) {
            selectedLabel = null;
    		// Toggles between showing everything (0) and the stored threshold, even if the current
    		// level came from one of the fixed items.
    		if (hideLevel != 0.0f)
    			applyHideLevel(0.0f);
    		else
    			applyHideLevel(RecordPrefs.getHideThreshold(this));
    		return true;
    	}
		else if (itemId == IdRes3.menu_graph_zoom_x1) {
	        // All zoom items apply one factor to every graph and then refresh the length label,
	        // which is derived from the CPU graph's zoom.
	        applyZoom(1.0f);
			updateLengthLabel();
			return true;
		}
		else if (itemId == IdRes3.menu_graph_zoom_x2) {
	        applyZoom(2.0f);
			updateLengthLabel();
			return true;
		}
		else if (itemId == IdRes3.menu_graph_zoom_x3) {
	        applyZoom(3.0f);
			updateLengthLabel();
			return true;
		}
		else if (itemId == IdRes3.menu_graph_zoom_x4) {
	        applyZoom(4.0f);
			updateLengthLabel();
			return true;
		}
		else if (itemId == IdRes3.menu_graph_zoom_x5) {
	        applyZoom(5.0f);
			updateLengthLabel();
			return true;
		}

    	return super.onContextItemSelected(item);
    }

    @Override
	public void reloadLayout() {
		// setup gui
		setContentView(LayoutRes4.at_analyzer);
        setupGraphs();
	}

    @Override
    public void onDestroy() {
    	// Fields are dropped and the scheduler replaced so the loaded series are no longer
    	// referenced once the activity is destroyed.
    	hiddenPids = null;
        recordStats = null;
        scheduler = new recorder_scheduler();

        if (loader != null) {
    		// The icon cache is released once and nulled so later accesses see it as gone.
    		loader.release();
    		loader = null;
    	}

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Colors are re-read on each resume so preference changes made elsewhere appear the next
        // time list rows are drawn.
        hiddenTextColor = Prefs.getHiddenTextColor();
        highlightTextColor = Prefs.getHighlightTextColor();
        normalTextColor = Prefs.getNormalTextColor();
        evenRowColor = Prefs.getStripeColor();
    }

    @Override
    public void recreate() {
        super.recreate();
    }

    public final void pauseGraphs() {
    	// Each graph is checked because this can run before setupGraphs has bound them; the
    	// battery graph is cleared rather than reset.
    	if (cpuGraph != null) cpuGraph.reset();
    	if (memoryGraph != null) memoryGraph.reset();
    	if (netGraph != null) netGraph.reset();
    	if (stateGraph != null) stateGraph.reset();
    	if (batteryGraph != null) batteryGraph.clear();
    }

	public final void applyZoom(float zoom) {
		// The same factor goes to every graph so their time axes stay aligned; the battery graph
		// only when present.
		cpuGraph.setZoomFactor(zoom);
		memoryGraph.setZoomFactor(zoom);
		netGraph.setZoomFactor(zoom);
		stateGraph.setZoomFactor(zoom);
        if (batteryGraph != null) {
    		batteryGraph.setZoomFactor(zoom);
        }
	}

    /**
     * Apply new hide level !
     * 
     * @param newLevel new level
     */
    public final void applyHideLevel(float newLevel) {
    	// Only the three multi graphs use a hide level; the value is stored before loadStats so
    	// the reloaded list sees it.
    	cpuGraph.setHideLevel(newLevel);
    	memoryGraph.setHideLevel(newLevel);
    	netGraph.setHideLevel(newLevel);
    	hideLevel = newLevel;
    	loadStats();
    }

    /**
     * These listeners are created with the activity itself, so they can reach its state through
     * the accessors below.
     */
    public View.OnClickListener graphClickListener = new LegendClickListener(this);
    public View.OnClickListener rowClickListener = new ProcessSelectionListener(this);

	public View.OnClickListener contextClickListener = new ContextClickListener(this);

    public Marker graphEventListener = new ZoomSyncListener(this);

    @Override
    public String getHelpUrl() {
		return "http://www.devsite.example/android/?q=node/577";
    }

    /**
     * Getters and setters for other classes.
     */

    public static recorder_scheduler getScheduler(analyzer activity) {
        // The accessors below give helper classes access to activity state; each setter stores its
        // argument and returns it unchanged.
        return activity.scheduler;
    }

    public static AppLabelIconCache getLoader(analyzer activity) {
        return activity.loader;
    }

    public static lib3c_multi_graph_view getCpuGraph(analyzer activity) {
        return activity.cpuGraph;
    }

    public static lib3c_multi_graph_view getMemoryGraph(analyzer activity) {
        return activity.memoryGraph;
    }

    public static lib3c_multi_graph_view getNetGraph(analyzer activity) {
        return activity.netGraph;
    }

    public static state_graph_view getStateGraph(analyzer activity) {
        return activity.stateGraph;
    }

    public static battery_graph_view getBatteryGraph(analyzer activity) {
        return activity.batteryGraph;
    }

    /**
     * The graphs in the order setupGraphs binds them: CPU, memory, network, states, battery.
     */
    public static lib3c_multi_graph_view getFirstGraph(analyzer activity) {
        // These numbered getters return the same views as the named getters above, in the order
        // setupGraphs binds them.
        return activity.cpuGraph;
    }

    public static lib3c_multi_graph_view getSecondGraph(analyzer activity) {
        return activity.memoryGraph;
    }

    public static lib3c_multi_graph_view getThirdGraph(analyzer activity) {
        return activity.netGraph;
    }

    public static state_graph_view getFourthGraph(analyzer activity) {
        return activity.stateGraph;
    }

    public static battery_graph_view getFifthGraph(analyzer activity) {
        return activity.batteryGraph;
    }

    public static String getCpuLegend(analyzer activity) {
        return activity.cpuLegend;
    }

    public static String setCpuLegend(analyzer activity, String legend) {
        activity.cpuLegend = legend;
        return legend;
    }

    public static String setMemLegend(analyzer activity, String legend) {
        activity.memLegend = legend;
        return legend;
    }

    public static String setNetLegend(analyzer activity, String legend) {
        activity.netLegend = legend;
        return legend;
    }

    /**
     * The legend of the CPU frequency graphs.
     */
    public static String getFreqLegend(analyzer activity) {
        return activity.freqLegend;
    }

    public static String setFreqLegend(analyzer activity, String legend) {
        activity.freqLegend = legend;
        return legend;
    }

    /**
     * The legend of the other groups (temperature), held in tempLegend.
     */
    public static String getTempLegend(analyzer activity) {
        return activity.tempLegend;
    }

    public static String setTempLegend(analyzer activity, String legend) {
        activity.tempLegend = legend;
        return legend;
    }

    public static int getSelectedPid(analyzer activity) {
        return activity.selectedPid;
    }

    public static int setSelectedPid(analyzer activity, int pid) {
        activity.selectedPid = pid;
        return pid;
    }

    public static TextView getSelectedLabel(analyzer activity) {
        return activity.selectedLabel;
    }

    public static TextView setSelectedLabel(analyzer activity, TextView label) {
        activity.selectedLabel = label;
        return label;
    }

    public static ArrayList<Integer> getHiddenPids(analyzer activity) {
        return activity.hiddenPids;
    }

    public static int getProcessMetric(analyzer activity) {
        return activity.processMetric;
    }

    public static float getHideLevel(analyzer activity) {
        return activity.hideLevel;
    }

    public static float setHideLevel(analyzer activity, float level) {
        activity.hideLevel = level;
        return level;
    }

    public static SparseArray<ProcessInfo> getRecordStats(analyzer activity) {
        return activity.recordStats;
    }

    public static int getRecordingDuration(analyzer activity) {
        return activity.recordingDuration;
    }

    public static int setTotalTicks(analyzer activity, int ticks) {
        // Written by code outside this class after a load, replacing the value 1 that loadStats
        // set.
        activity.totalTicks = ticks;
        return ticks;
    }

    public static boolean isRefreshPending(analyzer activity) {
        return activity.refreshPending;
    }

    public static boolean setRefreshPending(analyzer activity, boolean pending) {
        activity.refreshPending = pending;
        return pending;
    }

    public static boolean setNetEnabled(analyzer activity, boolean enabled) {
        activity.netEnabled = enabled;
        return enabled;
    }

    public static File getRecordingDir(analyzer activity) {
        return activity.recordingDir;
    }

    public static File setRecordingDir(analyzer activity, File dir) {
        activity.recordingDir = dir;
        return dir;
    }

    public static String[] getRecordingFiles(analyzer activity) {
        return activity.recordingFiles;
    }

    public static String[] setRecordingFiles(analyzer activity, String[] files) {
        activity.recordingFiles = files;
        return files;
    }

    public static String getRecordingPath(analyzer activity) {
        return activity.recordingPath;
    }

    public static String setRecordingPath(analyzer activity, String path) {
        activity.recordingPath = path;
        return path;
    }

    public static String getLiveFileName(analyzer activity) {
        return activity.liveFileName;
    }

    public static String setLiveFileName(analyzer activity, String name) {
        activity.liveFileName = name;
        return name;
    }

    public static int getEvenRowColor(analyzer activity) {
        return activity.evenRowColor;
    }

    public static int getNormalTextColor(analyzer activity) {
        return activity.normalTextColor;
    }

    public static int getHighlightTextColor(analyzer activity) {
        return activity.highlightTextColor;
    }

    public static int getHiddenTextColor(analyzer activity) {
        return activity.hiddenTextColor;
    }

    public static float getTextSize(analyzer activity) {
        // textSize is inherited from the base activity and is also used by the adapter to size row
        // text.
        return activity.textSize;
    }

    public static View.OnClickListener getRowClickListener(analyzer activity) {
        return activity.rowClickListener;
    }

    public static View.OnClickListener getContextClickListener(analyzer activity) {
        return activity.contextClickListener;
    }

    public static void callSetupGraphs(analyzer activity) {
        // Lets helper classes rebind all graphs after they change the scheduler or the loaded
        // files.
        activity.setupGraphs();
    }

    public static void refreshLengthLabel(analyzer activity) {
        activity.updateLengthLabel();
    }

	/**
	 * List adapter over the loaded processes, keeping stats and their display info in two parallel
	 * lists at matching indexes.
	 */
	public static class ProcessListAdapter extends BaseAdapter {
		/**
		 * Held weakly so the adapter does not keep a finished activity alive; getView returns the
		 * recycled view once the activity is gone.
		 */
		public WeakReference<analyzer> activityRef;
		public ArrayList<ProcessInfo> stats = new ArrayList<>();
		public ArrayList<ItemInfo> processes = new ArrayList<>();
		public float density;
		public boolean darkTheme;

		public ProcessListAdapter(analyzer context, ArrayList<ProcessInfo> stats, ArrayList<ItemInfo> processes) {
			this.activityRef = new WeakReference<>(context);
			this.density = context.getResources().getDisplayMetrics().density;
			this.darkTheme = Prefs.isDarkTheme();

			// Walks both input lists by the same index, so processes must be at least as long as
			// stats; entries with a pid of 0 or below are dropped from both.
			int nn = stats.size();
			for (int ii = 0; ii < nn; ii++) {
				ProcessInfo p = stats.get(ii);
				ItemInfo q = processes.get(ii);

				// only keep entries with a positive pid
				if (p.pid > 0) {
					this.stats.add(p);
					this.processes.add(q);
				}
			}
		}

		@Override
		public boolean hasStableIds() {
			// Stable ids hold because each item id is its pid, which stays fixed for an entry.
			return true;
		}

		@Override
		public int getCount() {
			return stats.size();
		}

		@Override
		public Object getItem(int index) {
			return stats.get(index);
		}

		@Override
		public long getItemId(int index) {
			return stats.get(index).pid;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			analyzer context = activityRef.get();
			if (context == null) return convertView;

			// Get information for the selected process
			ProcessInfo procStats = stats.get(position);
			ItemInfo procApp = processes.get(position);

			TableRow row;
			AppCompatImageView icon;
			TextView label, value;
			// New rows are built with exactly three children in the order icon, label, value; the
			// reuse branch relies on that order through getChildAt.
			if (convertView == null) {
				row = new TableRow(context);
				if (darkTheme) {
					row.setBackgroundColor(FileFactory.getColorCompat(context, android.R.color.primary_text_dark));
				}

				icon = new AppCompatImageView(context, null, 0);
				icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Sizes are given in dp and scaled by density: with density 2 the icon is 48
				// pixels wide with 4 pixels of padding.
				icon.setPadding((int) (2 * density), (int) (2 * density), (int) (2 * density), (int) (2 * density));
				icon.setLayoutParams(new TableRow.LayoutParams((int) (24 * density), TableRow.LayoutParams.MATCH_PARENT));
				row.addView(icon);

				label = new lib3c_text_view(context);
				label.setPadding((int) (5 * density), (int) (2 * density), (int) (5 * density), (int) (2 * density));
				// Marquee scrolling needs a single line, horizontal scrolling and the selected
				// state, all set here.
				label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				label.setMarqueeRepeatLimit(-1);
				label.setLines(1);
				label.setHorizontallyScrolling(true);
				label.setTextSize(context.textSize);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setSelected(true);
				row.addView(label, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));

				value = new lib3c_text_view(context);
				value.setPadding((int) (2 * density), (int) (2 * density), (int) (2 * density), (int) (2 * density));
				value.setTextSize(context.textSize);
				value.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
				value.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
				row.addView(value);
			}
			else {
				row = (TableRow) convertView;
				icon = (AppCompatImageView) row.getChildAt(0);
				label = (TextView) row.getChildAt(1);
				value = (TextView) row.getChildAt(2);
			}

			// icon/text
			if (procApp.icon != null) {
				icon.setImageDrawable(procApp.icon);
			}
			else {
				if (procStats.pid > 0)
					icon.setImageResource(DrawableIds3.icon32);
				else if (procStats.pid == 0)
					icon.setImageResource(DrawableIds3.cpu);
				else if (procStats.pid == -64)
					icon.setImageResource(DrawableIds3.thermo1);
				else if (procStats.pid <= -16 && procStats.pid >= -48)
					icon.setImageResource(DrawableIds3.cpu_freq);
			}
			// A group name, when present, is shown instead of the process path.
			if (procApp.group != null) {
				label.setText(procApp.group);
			}
			else {
				label.setText(procApp.path);
			}

			// Color
			if (procApp.pid == context.selectedPid) {
				context.selectedLabel = label;
				label.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				label.setHorizontallyScrolling(true);
			}
			else {
				label.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				label.setHorizontallyScrolling(false);
			}

			// Hidden status wins over persistent, which wins over the normal color.
			if (procApp.hidden)
				label.setTextColor(context.hiddenTextColor);
			else if (procApp.persistent)
				label.setTextColor(context.highlightTextColor);
			else
				label.setTextColor(context.normalTextColor);

			// values
			switch (context.processMetric) {
			case 1: // CPU time
				// userId is shown as hundredths of a second: a value of 250 shows as 2.5 seconds.
				value.setText(FormatUtils.formatSeconds(procStats.userId / 100.0f));
				break;
			case 2: // CPU percent
				if (context.totalTicks != 0)  {
					// The 10000L factor makes the product a long, so large tick counts cannot
					// overflow int; with userId 50 and totalTicks 1000 the value passed is 500.
					value.setText(FormatUtils.formatPercent(
							(procStats.userId * 10000L) / context.totalTicks));
				}
				else {
					// A zero total falls back to showing CPU time instead of dividing by zero.
					value.setText(FormatUtils.formatSeconds(procStats.userId / 100.0f));
				}
				break;
			case 4: // network
				// In network mode the byte count is read from cpuUsage, cast to long.
				value.setText(FormatUtils.formatBytes((long) procStats.cpuUsage));
				break;
			case 8: // Memory
				value.setText(FormatUtils.formatMegabytes(procStats.memoryUsage));
				break;
			}

			// The row id is the pid, which onCreateContextMenu reads back as contextPid, and the
			// tag is the ItemInfo it uses as contextProcess.
			row.setId(procApp.pid);
			row.setTag(procApp);
			row.setOnClickListener(context.rowClickListener);

			// Registration is repeated on every bind so recycled rows keep their context menu.
			context.registerForContextMenu(row);
			// Even positions use the configured stripe color; odd ones use a fixed system color
			// depending on the theme.
			if (position % 2 == 0) {
				row.setBackgroundColor(context.evenRowColor);
			}
			else if (darkTheme) {
				row.setBackgroundColor(FileFactory.getColorCompat(context, android.R.color.primary_text_dark));
			}
			else {
				row.setBackgroundColor(FileFactory.getColorCompat(context, android.R.color.primary_text_light));
			}

			return row;
		}
	}

}
