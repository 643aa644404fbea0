/*
 * Runs the per-widget settings screen: refresh rates, loading and saving named configurations,
 * sharing and importing, and hiding options that do not fit the selected widget type. onCreate
 * refills lib3c_widget_base's static widget id list and records its size. onResume refills the
 * list and recreates the activity when the count has changed, so the screen tracks widgets added
 * or removed while it was paused. setupPreferences wires the listeners and hides items. It runs
 * from onCreate and again from onCreateView, and onCreateView also reapplies the type-based hiding
 * each time the gallery switches widgets. The inherited widgetId, gallery and widgetIdQueue are
 * shared by all of these paths.
 */
package lib3c.widgets.prefs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import lib3c.lib3c_2;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.widgets.lib3c_widget_base;

import unnamed.Prefs;
import unnamed.StorageVolumes;
import unnamed.WidgetPrefsThread;
import unnamed.WidgetPrefsSelectListener;
import unnamed.WidgetPrefsCleanupTask;
import unnamed.WidgetSelectListener;
import unnamed.WidgetPrefsRunner;
import unnamed.SaveTextTask;
import unnamed.ExportWidgetTask;
import unnamed.ExportAllWidgetsTask;
import unnamed.ShareWidgetTask;
import unnamed.WidgetPrefs;
import unnamed.RefreshRateTask;
import unnamed.UiHelper;
import unnamed.FormatUtils;
import unnamed.FileBrowserDialog;
import unnamed.PrefsActivity;
import unnamed.ScalableDialogBuilder;
import unnamed.ArrayResourceIds;
import unnamed.ViewIds4;
import unnamed.FileFactory;
import unnamed.LayoutIds4;
import unnamed.AppResourceIds2;
import unnamed.WidgetResIds;
import unnamed.CommonUtils2;

public class lib3c_widget_prefs extends lib3c_widget_base_prefs {
	/**
	 * Set in onCreate. While it is null, onCreateView skips gallery setup and returns the bare
	 * layout.
	 */
	public PrefsActivity activity = null;
	/**
	 * Number of placed widgets when the fragment was created; onResume compares the refilled list
	 * against it.
	 */
	public int initialWidgetCount = 0;
	
	@SuppressLint("StringFormatInvalid")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// After request code 8 the temporary at_widgets.zip in the cache is removed, falling back
		// to lib3c_2.removePath when File.delete fails.
		if (requestCode == 8) {
			File zip = new File(Prefs.getDataDir(getActivity()) + "/cache/at_widgets.zip");
			if (!zip.delete())
				lib3c_2.removePath(false, zip.getPath());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(WidgetResIds.at_hcs_widgets);

		if (lib3c_2.hasWidgetSupport(getActivity())) {
			// Both static collections are emptied before initWidgetIds refills the ids, so entries
			// from an earlier screen don't carry over into the recorded count.
			lib3c_widget_base.widgetStates.clear();
			lib3c_widget_base.widgetIds.clear();
			lib3c_widget_base.initWidgetIds(getActivity());
			// Stays 0 when the device has no widget support; onResume then never compares counts,
			// because it checks the same support first.
			initialWidgetCount = lib3c_widget_base.widgetIds.size();
		}
		activity = (PrefsActivity) getActivity();
		if (activity != null)
			setupPreferences(getPreferenceScreen());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
    		ViewGroup view = (ViewGroup) inflater.inflate((Prefs.isLightTheme() ? LayoutIds4.at_widget_gallery_preview_preference_light : LayoutIds4.at_widget_gallery_preview_preference), container, false);
		// gallery is an inherited field; onCreateView assigns it before the setup below uses it.
		gallery = (lib3c_widgets_gallery) view.findViewById(ViewIds4.widget_gallery);
		
		if (activity != null) {
			lib3c_widgets_gallery g = gallery;
			PreferenceScreen root = getPreferenceScreen();
			prepareGalleryPrefs(root);
			setupPreferences(root);
			prepareRefreshPrefs(root);
			if (g != null) {
				g.setWidgetId(widgetId);
				// Each time the gallery moves to another widget, this reapplies the same
				// ordinal-based hiding as setupPreferences. Ordinals 1 and 2 drop the graph rate
				// and standby items, 4 and 5 drop all three refresh items, 7 drops the graph
				// items, and any other ordinal keeps all three. For example, ordinal 5 removes the
				// refresh rate, graph rate and standby entries. Afterwards a RefreshRateTask runs
				// for the new widget id.
				g.setOnWidgetChangeListener((view1, appWidgetId) -> {
					// Hide refresh rate preferences that don't apply to the widget type
					activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGET_REFRESH_RATE);
					activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE);
					activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY);
					int ordinal = WidgetPrefs.getWidgetType(activity, appWidgetId).ordinal();
					if (ordinal != 1 && ordinal != 2) {
						if (ordinal == 4 || ordinal == 5) {
							activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_REFRESH_RATE, (Preference) null);
							activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE, (Preference) null);
							activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY, (Preference) null);
						} else if (ordinal == 7) {
							activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE, (Preference) null);
							activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY, (Preference) null);
						}
					} else {
						activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE, (Preference) null);
						activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY, (Preference) null);
					}
					new RefreshRateTask(lib3c_widget_prefs.this, appWidgetId, root).executeUI();
				});
			}
		}
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only widgetStates is cleared here; widgetIds stays filled until the next onCreate or
		// onResume refills it.
		if (lib3c_2.hasWidgetSupport(getActivity())) 
			lib3c_widget_base.widgetStates.clear();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Toggle types are saved before the WidgetPrefsThread is created, and that object is not
		// kept by this fragment.
		saveToggleTypes();
		new WidgetPrefsThread(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (lib3c_2.hasWidgetSupport(getActivity())) {
			lib3c_widget_base.widgetIds.clear();
			lib3c_widget_base.initWidgetIds(getActivity());
			// For example, two widgets at creation and three after the user adds one while paused
			// gives 2 != 3, so the activity is recreated and the screen is rebuilt for the new
			// set.
			if (initialWidgetCount != lib3c_widget_base.widgetIds.size())
				getActivity().recreate();
		}

		refreshPreview();
	}
	
	public final void prepareGalleryPrefs(PreferenceScreen root) {
	}
	
	public final void setupPreferences(PreferenceScreen root) {
		final PrefsActivity activity = (PrefsActivity) getActivity();
		
		// widget refresh rate
		activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGET_REFRESH_RATE);
		// The summary is based on the stored widget refresh rate. The listener below parses the
		// new value from its String form, so the list values must be numeric strings.
		Preference prefRefresh = (Preference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGET_REFRESH_RATE));
		if (prefRefresh != null) {
			updateRefreshSummary(prefRefresh, WidgetPrefs.getWidgetRefreshRate(activity));
			activity.setupPreferenceListener(root, AppResourceIds2.PREFSKEY_WIDGET_REFRESH_RATE, UiHelper.getInAppsProvider().getProWidgetsKey(), (preference, newValue) -> {
				updateRefreshSummary((Preference) preference, Integer.parseInt((String) newValue));
				new WidgetPrefsCleanupTask(lib3c_widget_prefs.this);
				return true;
			});
		}
		
		// widget refresh gfx rate
		ListPreference prefGraphRefresh = (ListPreference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE));
		if (prefGraphRefresh != null) {
			// The title shows the widget's column count, for example " (4x1)" for four columns,
			// and updateRefreshEntries scales each option's time span by the same count.
			int columns = WidgetPrefs.getWidgetColumnCount(activity, widgetId);
			prefGraphRefresh.setTitle(getString(AppResourceIds2.prefs_title_widget_gfx_refresh_rate) + " (" + columns + "x1)");
			updateRefreshEntries(prefGraphRefresh, columns);
			activity.setupPreferenceListener(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE, UiHelper.getInAppsProvider().getProWidgetsKey(), (preference, value) -> {
				// Queue all graph widgets for update
				ArrayList<Integer> appWidgetIds = lib3c_widget_base.getGraphWidgetIds(activity);
				int count = appWidgetIds.size();
				for (int i = 0; i < count; ++i) {
					Integer appWidgetId = appWidgetIds.get(i);
					if (!widgetIdQueue.contains(appWidgetId))
						widgetIdQueue.add(appWidgetId);
				}
				// Ensure that widget refresh rate is bigger, and decrease if necessary
				int newRate = Integer.parseInt((String) value);
				activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY);
				// At a graph rate below 60 the standby option is disabled and unchecked, and at 60
				// or more it is enabled again, matching the removal at load time further down.
				if (newRate < 60) {
					CheckBoxPreference pref = (CheckBoxPreference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY));
					if (pref != null) {
						pref.setEnabled(false);
						pref.setChecked(false);
					}
				} else {
					CheckBoxPreference pref = (CheckBoxPreference) root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY));
					if (pref != null) {
						pref.setEnabled(true);
					}
				}
				int widgetRate = WidgetPrefs.getWidgetRefreshRate(activity);
				// Lowers the stored widget refresh rate to the new graph rate when it is larger.
				// For example, a graph rate of 30 with a widget rate of 60 stores 30, while a
				// graph rate of 120 leaves 60 untouched. The key is built by appendResourceString
				// from the refresh-rate key and widgetId.
				if (newRate < widgetRate) {
					SharedPreferences.Editor prefs = Prefs.getEditor();
					StringBuilder builder = new StringBuilder();
					prefs.putString(CommonUtils2.appendResourceString(activity, AppResourceIds2.PREFSKEY_WIDGET_REFRESH_RATE, builder, widgetId), String.valueOf(newRate));
					Prefs.commit(prefs);
				}
				
				// A WidgetPrefsRunner is created and the preview redrawn before the listener
				// returns true to accept the new value.
				new WidgetPrefsRunner(lib3c_widget_prefs.this);
				refreshPreview();
				
				return true;
			});
		}
		activity.setupPreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY, UiHelper.getInAppsProvider().getProWidgetsKey());
		activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY);
		
		// When the stored graph rate is below 60, the standby option is removed entirely instead
		// of only being disabled as in the listener.
		if (WidgetPrefs.getWidgetGfxRefreshRate(activity) < 60) {
			activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY, (Preference) null);
		}

		activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGETS_ADD);
		activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGETS_LOOK);
		activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGETS);
		activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGETS_CONTENT);
		activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGET_LOAD);
		activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGET_SAVE);
		activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGET_SHARE);
		saveWidgetPrefs();
		
		lib3c_widget_base.ensureInitialized(activity);
		// ensureInitialized runs first so that the list is filled. An empty list means no widgets
		// are placed and takes the else branch, which strips every per-widget item.
		boolean initialized = lib3c_widget_base.widgetIds.size() != 0;
		if (initialized) {
			
			// The load, save, share and import preferences are used here without null checks, so
			// the XML must define all four keys whenever widgets exist.
			Preference widgetLoad = root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGET_LOAD));
			widgetLoad.setOnPreferenceClickListener(preference -> {
				final WidgetPrefsSelectListener selectListener = new WidgetPrefsSelectListener(lib3c_widget_prefs.this, activity);
				final WidgetPrefs.WidgetType widgetType = WidgetPrefs.getWidgetType(activity, widgetId);
				// Browses the widgets folder under the app data directory, where the save dialog
				// below writes its files.
				final FileBrowserDialog prefs = new FileBrowserDialog(activity, getString(AppResourceIds2.text_widget_select), Prefs.getDataDir(activity) + "/widgets/", false, selectListener);
				// hide favorites
				prefs.showFavs = false;
				Button favsButton = prefs.favsButton;
				if (favsButton != null) {
					favsButton.setVisibility(prefs.showFavs ? View.VISIBLE : View.GONE);
				}
				if (prefs.showFavs) {
					View favsList = prefs.favsList;
					if (favsList != null) {
						favsList.setVisibility(View.VISIBLE);
					}
					View favsDivider = prefs.favsDivider;
					if (favsDivider != null) {
						favsDivider.setVisibility(View.VISIBLE);
					}
				} else {
					View favsList = prefs.favsList;
					if (favsList != null) {
						favsList.setVisibility(View.GONE);
					}
					View favsDivider = prefs.favsDivider;
					if (favsDivider != null) {
						favsDivider.setVisibility(View.GONE);
					}
				}
				// only list files saved for this widget type
				prefs.filter = (dir, file) -> file.startsWith(widgetType.toString() + "_");
				prefs.show();
				return false;
			});
			
			Preference widgetSave = root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGET_SAVE));
			widgetSave.setOnPreferenceClickListener(preference -> {
				// The configuration is exported when the dialog opens, so the file saved on
				// confirm holds the settings as they were at that moment.
				String settings = exportConfig(widgetId);
				WidgetPrefs.WidgetType widgetType = WidgetPrefs.getWidgetType(activity, widgetId);
				
				EditText t = new lib3c_edit_text(activity);
				String defaultName = FormatUtils.currentTimestamp();
				t.setText(defaultName);
				t.selectAll();
				// The visible-password variation and the no-suggestions flag stop the keyboard
				// from offering corrections for the file name.
				t.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				ScalableDialogBuilder adb = FileFactory.createWaitDialog(activity);
				adb.setTitleCompat(AppResourceIds2.text_widget_name);
				adb.setViewCompat(t);
				adb.setPositiveButtonCompat(AppResourceIds2.text_yes,
						(dialog, which) -> {
							String filename = t.getText().toString();
							// An empty name saves nothing and shows the failure message instead.
							if (filename.length() != 0) {
								String path = Prefs.getDataDir(activity) +
										"/widgets/" +
										widgetType.toString() +
										"_" +
										filename;
								new SaveTextTask(lib3c_widget_prefs.this, path, settings, activity).execute();
							} else {
								FileFactory.showMessage(activity, activity.getString(AppResourceIds2.text_widget_saved_ko), false);
							}
						}
				);
				adb.setNegativeButtonCompat(AppResourceIds2.text_no, null);
				adb.buildStyledDialog(true);
				// The text is selected again after the dialog is built.
				t.selectAll();
				return false;
			});

			Preference widgetShare = root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGET_SHARE));
			widgetShare.setOnPreferenceClickListener(preference -> {
				ScalableDialogBuilder builder = FileFactory.createWaitDialog(activity);
				builder.setTitleCompat(AppResourceIds2.prefs_widget_share_summary);
				builder.setItems(ArrayResourceIds.share_widget_settings, (dialog, which) -> {
					// Items 0, 1 and 2 start the single export, the export of all widgets and the
					// share task; any other index does nothing.
					switch (which) {
					case 0:
						new ExportWidgetTask(lib3c_widget_prefs.this, activity).execute();
						break;
					case 1:
						new ExportAllWidgetsTask(lib3c_widget_prefs.this, activity).execute();
						break;
					case 2:
						new ShareWidgetTask(lib3c_widget_prefs.this, activity).execute();
						break;
					}
				});
				builder.setNegativeButton(AppResourceIds2.text_no, null);
				builder.setCancelable(true);
				builder.show();
				
				return false;
			});
			
			Preference widgetImport = root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGET_IMPORT));
			widgetImport.setOnPreferenceClickListener(preference -> {				
				WidgetSelectListener selectListener = new WidgetSelectListener(lib3c_widget_prefs.this, activity);
				
				// Unlike the load dialog, this browser starts in the storage directory and keeps
				// favourites visible.
				final FileBrowserDialog prefs = new FileBrowserDialog(activity, getString(AppResourceIds2.text_select_settings_import), StorageVolumes.getStorageDir(activity).getPath(), false, selectListener);
				// list folders and zip files
				prefs.filter = (dir, file) -> dir.isDirectory() || file.toLowerCase().endsWith(".zip");
				prefs.setFavsVisible(true);
				prefs.show();
				return false;
			});
			
			// hide refresh rate preferences that don't apply to the widget type
			activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGET_REFRESH_RATE);
			activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE);
			activity.prepareKey(AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY);
			// The same ordinal mapping as the gallery listener, applied to the widget this screen
			// opened with.
			int ordinal = WidgetPrefs.getWidgetType(activity, widgetId).ordinal();
			if (ordinal != 1 && ordinal != 2) {
				if (ordinal == 4 || ordinal == 5) {
					activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_REFRESH_RATE, (Preference) null);
					activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE, (Preference) null);
					activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY, (Preference) null);
				} else if (ordinal == 7) {
					activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE, (Preference) null);
					activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY, (Preference) null);
				}
			} else {
				activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE, (Preference) null);
				activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY, (Preference) null);
			}

			// remove add widget options
			activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGETS_ADD, (Preference) null);
		} else {
			// With no widgets placed, all per-widget actions and refresh items are removed.
			// WIDGETS_LOOK is looked up and passed back to replacePreference as its own
			// replacement rather than being removed.
			activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_LOAD, (Preference) null);
			activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_SAVE, (Preference) null);
			activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_SHARE, (Preference) null);
			activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGETS_CONTENT, (Preference) null);
			activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_REFRESH_RATE, (Preference) null);
			activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE, (Preference) null);
			activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_STANDBY, (Preference) null);
			Preference widgetLook = root.findPreference(getString(AppResourceIds2.PREFSKEY_WIDGETS_LOOK));
			if (widgetLook != null) {
				activity.replacePreference(root, AppResourceIds2.PREFSKEY_WIDGETS_LOOK, widgetLook);
			}
		}
	}
	
	public void updateRefreshEntries(ListPreference prefGraphRefresh, int columns) {
		// prefix each entry with the timespan shown at that rate
		String every = getString(AppResourceIds2.text_every).toLowerCase(Locale.getDefault());
		String[] add = getResources().getStringArray(ArrayResourceIds.settings_widget_gfx_refresh_rates);
		CharSequence[] entries = prefGraphRefresh.getEntries();
		// Each option's span is rate × columns × 36, doubled on large screens. For example, 4
		// columns give a factor of 144, so the first option formats 60 × 144 = 8640 and is
		// followed by the word for "every" and add[0].
		int factor = columns * 36;
		if (FileFactory.isLargeScreen(getActivity()))
			factor *= 2;
		int ma[] = {
				    60,
				   120,
				   300,
				   600,
				   900,
				  1200
		};
		// Only the first min(entries, 6) entries are rewritten, and any beyond that keep their XML
		// text; add needs at least that many items.
		int max = Math.min(entries.length, ma.length);
		for (int i = 0 ; i < max ; ++i) {
			entries[i] = FormatUtils.formatDuration(ma[i] * factor) + " " + every + " " + add[i];
		}
	}
	
	public void updateRefreshSummary(Preference prefRefresh, int value) {
		// Values below 30 replace the summary with the warning text, coloured in opaque red across
		// its full length; 30 and above show the normal summary.
		if (value < 30) {
			String text = getResources().getString(AppResourceIds2.prefs_summary_refresh_rate_warning);
			Spannable span = new SpannableString(text);
			span.setSpan(new ForegroundColorSpan(0xffff0000), 0,
					span.length(), 0);
			prefRefresh.setSummary(span);
		} else {
			final String summaryText = getResources().getString(AppResourceIds2.prefs_summary_widget_refresh_rate);
			prefRefresh.setSummary(summaryText);
		}
	}
	
	public final void prepareRefreshPrefs(PreferenceScreen prefScreen) {
	}
}
