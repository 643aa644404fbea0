/*
 * Loads the details of one process for task_viewer and fills its screen. doInBackground asks the
 * viewer to find the process by key and value; if none is found it cancels the task and finishes
 * the viewer, otherwise it sets single-pane mode from the process's hidden flag. publishProgress
 * then runs onProgressUpdate, which fills the header and the include/exclude switch. Outside
 * single-pane mode the background step also reads the manifest and the package's permissions,
 * activities, providers, services and receivers into the viewer. onPostExecute then shows the five
 * tabs. The viewer's processInfo, packageInfo and applicationInfo fields are the state shared
 * between these steps.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Arrays;

import lib3c.app.task_manager.activities.auto_kill;
import lib3c.app.task_manager.activities.task_viewer;
import lib3c.service.auto_kill.lib3c_force_stop_service;
import lib3c.ui.widgets.lib3c_switch_button;

public class ProcessInfoTask extends TaskRunner<Void, Void, Void> {
	    	public final task_viewer taskViewer;
	    	public final String key;
	    	public final String value;
			
			public ProcessInfoTask(task_viewer taskManager, String k, String v) {
				super( 10 );
				taskViewer = taskManager;
				key = k;
				value = v;
			}
			
			@Override
			public Void doInBackground(Void... params) {
				// fetch process information if any
				taskViewer.fetchProcessInfo(key, value);
				
				// check if process was found
				if ( taskViewer.processInfo == null) {
			        // With no matching process there is nothing to show, so the task is cancelled
			        // and the viewer is finished; the code below still runs.
			        cancel(false);
			        taskViewer.finish();
				} else {
					task_viewer.setSinglePane( taskViewer, taskViewer.processInfo.hidden );
				}

				// When no process was found, finish() was already called, so the isFinishing check
				// in onProgressUpdate skips all header work.
				publishProgress();
				
				// update content of Viewer
				if (!task_viewer.isSinglePane(taskViewer)) {
					PackageManager pm = taskViewer.getPackageManager();
					if (taskViewer.processInfo != null) {
						// fetch package info for process, activities, services provider and permissions
						if (taskViewer.manifestReader.packageName == null) {
							// The manifest is parsed only while manifestReader has no package
							// name, so a second run of this task does not parse it again.
							taskViewer.manifestReader.parseManifest(taskViewer.processInfo.owner, taskViewer.processInfo.label);
						}
						try {
							// Permissions are fetched first into packageInfo. Activities,
							// providers, services and receivers come from separate calls and are
							// copied onto it, so one PackageInfo ends up holding all five.
							taskViewer.packageInfo = pm.getPackageInfo(taskViewer.processInfo.owner, PackageManager.GET_PERMISSIONS | PackageManager.GET_DISABLED_COMPONENTS);
							PackageInfo activities = pm.getPackageInfo(taskViewer.processInfo.owner, PackageManager.GET_ACTIVITIES | PackageManager.GET_DISABLED_COMPONENTS);
							taskViewer.packageInfo.activities = activities.activities;
							PackageInfo providers = pm.getPackageInfo(taskViewer.processInfo.owner, PackageManager.GET_PROVIDERS | PackageManager.GET_DISABLED_COMPONENTS);
							taskViewer.packageInfo.providers = providers.providers;
							PackageInfo services = pm.getPackageInfo(taskViewer.processInfo.owner, PackageManager.GET_SERVICES | PackageManager.GET_DISABLED_COMPONENTS);
							taskViewer.packageInfo.services = services.services;
							PackageInfo receivers = pm.getPackageInfo(taskViewer.processInfo.owner, PackageManager.GET_RECEIVERS | PackageManager.GET_DISABLED_COMPONENTS);
							taskViewer.packageInfo.receivers = receivers.receivers;
						} catch (PackageManager.NameNotFoundException | RuntimeException e) { }
						// Each component array is sorted only if present. Receivers reuse the
						// activity comparator because PackageInfo.receivers is also an
						// ActivityInfo array.
						if (taskViewer.packageInfo != null) {
			            	if (taskViewer.packageInfo.activities != null)
			    	        	Arrays.sort(taskViewer.packageInfo.activities, new FileUtilsHelper.ActivityComparator());
			            	if (taskViewer.packageInfo.providers != null)
			    	        	Arrays.sort(taskViewer.packageInfo.providers, new FileUtilsHelper.ProviderComparator());
			            	if (taskViewer.packageInfo.services != null)
			    	        	Arrays.sort(taskViewer.packageInfo.services, new FileUtilsHelper.ServiceComparator());
			            	if (taskViewer.packageInfo.receivers != null)
			    	        	Arrays.sort(taskViewer.packageInfo.receivers, new FileUtilsHelper.ActivityComparator());
						}
						
						try {
			        		// A failed lookup is swallowed, leaving applicationInfo at its earlier
			        		// value.
			        		taskViewer.applicationInfo = pm.getApplicationInfo(taskViewer.processInfo.owner, 0);
			            } catch ( PackageManager.NameNotFoundException e ) {
			            }
					} else {
				        // With no process there is no package to inspect, so the task is cancelled
				        // instead.
				        cancel(false);
					}
				}
				
				return null;
			}
			
			@Override
			public void onPostExecute(Void result) {
				// Tabs are shown only while the viewer is alive; a finish() from doInBackground
				// skips them.
				if (!taskViewer.isFinishing()) {
					taskViewer.showTab("acts");
					taskViewer.showTab("prvs");
			    	taskViewer.showTab("rcvs");
			    	taskViewer.showTab("svcs");
			    	taskViewer.showTab("perms");
				}
			}
			
			@Override
			public void onProgressUpdate(Void ... values) {
				if (!taskViewer.isFinishing()) {
					// Tabs are built once: setupTabs runs only while the viewer has none.
					if (taskViewer.getTabs().size() == 0)
						task_viewer.setupTabs(taskViewer);
					// The friendly name is drawn at the preference size plus 2 and the owner line
					// at minus 4; a setting of 14 gives 16 and 10.
					float fontSize = Prefs.getTextSize();
		            
		            TextView name_view = taskViewer.findViewById(ViewIds3.process_friendly_name);
		            if (name_view != null) {
		            	name_view.setText(taskViewer.processInfo.group);
		            	name_view.setTextSize(fontSize + 2);
		            	name_view.setSelected(true);
		            }
		            
		            name_view = taskViewer.findViewById(ViewIds3.process_name);
		            if (name_view != null) {
		            	name_view.setTextSize(fontSize - 4);
		            	// The owner is shown only when it is non-null and differs from the group
		            	// shown above; otherwise the line is set to empty so no earlier text
		            	// remains.
		            	if (taskViewer.processInfo.owner != null && !taskViewer.processInfo.owner.equals(taskViewer.processInfo.group))
		            		name_view.setText(taskViewer.processInfo.owner);
		            	else
		            		name_view.setText(""); //$NON-NLS-1$
		            }

		            AppCompatImageView icon = taskViewer.findViewById(ViewIds3.process_icon);
		            if ( icon != null ) {
		                // The icon is chosen in this order: the process's own icon, then the
		                // kernel image for hidden processes, else the default app icon.
		                if (taskViewer.processInfo.icon != null) {
		                	icon.setImageDrawable(taskViewer.processInfo.icon);
		                }
		                else if (taskViewer.processInfo.hidden) {
		            		icon.setImageResource(Drawables.kernel64);
		                }
		                else {
		            		icon.setImageResource(Drawables.icon64);
		                }
		            }
		            
		            lib3c_switch_button toggle = taskViewer.findViewById(ViewIds3.process_include_exclude);
		            if (toggle != null) {
		            	// The switch is usable below Android N, with root, or when
		            	// lib3c_force_stop_service reports accessibility enabled; otherwise it is
		            	// hidden.
		            	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || CommandSession.rootAvailable || lib3c_force_stop_service.isAccessibilityEnabled(taskViewer.getApplicationContext())) {
				            // Checked means the process's path is not on the excluded list.
				            toggle.setChecked(!ProcessList.isExcluded(taskViewer.processInfo.path));
				            // A long press opens the auto-kill manager; returning true consumes
				            // the press, so no ordinary click follows.
				            toggle.setOnLongClickListener(view -> {
		            			// open manager for auto-kill
		            			Intent intent = new Intent(taskViewer.getApplicationContext(), auto_kill.class );
		            			taskViewer.startActivity(intent);
		            			return true;
				            });
				            toggle.setOnCheckedChangeListener(( button, checked ) -> {
				            	// A new ProcessList is created for each toggle and released right
				            	// after the single change, so no list stays open between toggles.
				            	ProcessList pl = new ProcessList(taskViewer, null);
				                if ( checked )
		            				pl.markKnown(taskViewer.processInfo);
				                else
				                	pl.excludeProcess(taskViewer.processInfo);
				                pl.release();
					        });
		            	}
		            	else {
				        	toggle.setVisibility(View.GONE);
		            	}
			        }
			    	// In single-pane mode the viewer is asked to disable the switch after it has
			    	// been set up above.
			    	if ( task_viewer.isSinglePane( taskViewer ) )
			    		task_viewer.requestDisableIncludeExclude(taskViewer);
				}
			}
}
