/*
 * Shared base for home-screen widget providers, holding static state common to all of them: the
 * list of known widget ids, a cache of WidgetConfig per id and the AppWidgetManager in use.
 * initWidgetIds, reached through ensureInitialized or updateWidgetsAsync, fills the id list from
 * each listed provider, skipping ids recorded as deleted. loadWidgetState builds or refreshes a
 * WidgetConfig. It finds the provider instance for the id by loading the class named in its widget
 * info, reads the per-widget preferences into the config and then calls the provider's
 * prepareState. Subclasses supply the view building and state hooks, while the system callbacks
 * hand updates and deletions to background tasks.
 */
package lib3c.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import ccc71.at.widgets.at_widget_data_1x1;
import ccc71.at.widgets.at_widget_data_2x1;
import ccc71.at.widgets.at_widget_graph_2x1;
import ccc71.at.widgets.at_widget_graph_3x1;
import ccc71.at.widgets.at_widget_graph_4x1;
import ccc71.at.widgets.at_widget_graph_4x2;
import ccc71.at.widgets.at_widget_graph_5x1;
import ccc71.at.widgets.at_widget_graph_5x2;
import ccc71.at.widgets.at_widget_single;

import java.util.ArrayList;

import unnamed.DeletedWidgetStore;
import unnamed.DrawableIds5;
import unnamed.LayoutIds4;
import unnamed.ModuleCache;
import unnamed.Prefs;
import unnamed.StringResIds2;
import unnamed.UiHelper;
import unnamed.ViewIds4;
import unnamed.WidgetConfig;
import unnamed.WidgetData;
import unnamed.WidgetPrefs;
import unnamed.WidgetRefreshTask;
import unnamed.WidgetRemovalThread;
import unnamed.WidgetResourceIds;
import unnamed.WidgetUpdateTask;

@SuppressWarnings("ConstantConditions")
public abstract class lib3c_widget_base extends AppWidgetProvider {
	/**
	 * Ids of every placed widget of the listed providers, without duplicates, shared by all
	 * provider instances and filled only through addWidgetIds.
	 */
	public static ArrayList<Integer> widgetIds = new ArrayList<Integer>();
	/**
	 * WidgetConfig cache keyed by widget id; the lookup and insert in loadWidgetState lock on this
	 * object.
	 */
	public static SparseArray <WidgetConfig> widgetStates = new SparseArray<WidgetConfig>();

	/**
	 * Set on first initialisation and replaced by onUpdate or updateWidgetsAsync with the manager
	 * the system supplies.
	 */
	public static AppWidgetManager appWidgetManager = null;
	/**
	 * Raised by updateWidgetsAsync when getInstance returns a different manager object; nothing in
	 * this class resets it.
	 */
	public static boolean managerChanged = false;
	
	/**
	 * Returns the cached config when it already has a provider, otherwise loads one; it never
	 * forces a reload.
	 */
	public static WidgetConfig getWidgetState(Context context, int appWidgetId) {
		return loadWidgetState(context, appWidgetId, false);
	}

    /**
     * Looks only at configs already loaded, counting graph_2x1 instances and any provider whose
     * class name ends in at_widget_summary_4x4, which is matched by name because that class is not
     * imported.
     */
    public static boolean hasGraphWidget(Context context) {
		ensureInitialized(context);

		if (widgetIds.size() != 0) {
			for (int i = 0, cc = widgetIds.size(); i < cc; i++) {
				WidgetConfig state = widgetStates.get(widgetIds.get(i));
				if (state != null && state.widgetProvider != null) {
					if (state.widgetProvider instanceof at_widget_graph_2x1
							|| state.widgetProvider.getClass().getName().endsWith("at_widget_summary_4x4"))
						return true;
				}
			}
		}

		return false;
	}

    public static boolean hasSupportedLayout(Context context) {
		ensureInitialized(context);

		if (widgetIds.size() != 0) {
			final AppWidgetManager mgr = AppWidgetManager.getInstance(context.getApplicationContext());
			for (int i = 0, cc = widgetIds.size(); i < cc; i++) {
				Integer widget = widgetIds.get(i);
				if (widget != null) {
					final AppWidgetProviderInfo info = mgr.getAppWidgetInfo(widget);
					// The first id with provider info decides the result; later widgets are never checked.
					if (info != null) {
						return UiHelper.getWidgetsProvider().isSupported(info.initialLayout);
					}
				}
			}
		}

		return false;
	}

	/**
	 * Calling this again adds only ids not yet listed, since addWidgetIds skips duplicates; the
	 * summary and toggle providers are found by class name rather than by class literal.
	 */
	public static void initWidgetIds(@NonNull Context context) {
		if (appWidgetManager == null) {
			appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
		}

        addWidgetIdsByClass(context, at_widget_single.class);
        addWidgetIdsByClass(context, at_widget_data_1x1.class);
        addWidgetIdsByClass(context, at_widget_data_2x1.class);
        addWidgetIdsByClass(context, at_widget_graph_2x1.class);
        addWidgetIdsByClass(context, at_widget_graph_3x1.class);
        addWidgetIdsByClass(context, at_widget_graph_4x1.class);
		addWidgetIdsByClass(context, at_widget_graph_4x2.class);
        addWidgetIdsByClass(context, at_widget_graph_5x1.class);
        addWidgetIdsByClass(context, at_widget_graph_5x2.class);
		addWidgetIdsByName(context, "ccc71.at.widgets.at_widget_summary_4x4");
        addWidgetIdsByName(context, "ccc71.at.widgets.at_widget_toggle_1x1");
        addWidgetIdsByName(context, "ccc71.at.widgets.at_widget_toggle_4x1");
        addWidgetIdsByName(context, "ccc71.at.widgets.at_widget_toggle_1x4");
	}

    /**
     * Initialises only when no manager is stored yet; the result is true in every case.
     */
    public static boolean ensureInitialized(@NonNull Context context) {
		if (appWidgetManager == null || widgetIds == null) {
			initWidgetIds(context);
		}
		return true;
	}
	
	/**
	 * Unlike hasGraphWidget, an id with no loaded config is judged by its provider's initial
	 * layout and counts when that is the graph layout; the shared list is read as it stands, so
	 * nothing is found before the ids are initialised.
	 */
	public static ArrayList<Integer> getGraphWidgetIds(@NonNull Context context) {
		ArrayList<Integer> graphIds = new ArrayList<Integer>();
		for (int w = 0, ww = widgetIds.size(); w < ww; w++) {
			Integer appWidgetId = widgetIds.get(w);
			WidgetConfig state = widgetStates.get(appWidgetId);
			if (state != null && state.widgetProvider != null) {
				if (state.widgetProvider instanceof at_widget_graph_2x1 
						|| state.widgetProvider.getClass().getName().endsWith("at_widget_summary_4x4"))
					graphIds.add(appWidgetId);
			}
			else if (state == null) {
				// No state loaded yet, check the widget layout
				final AppWidgetManager mgr = AppWidgetManager.getInstance(context.getApplicationContext());
				AppWidgetProviderInfo info = mgr.getAppWidgetInfo(widgetIds.get(w));
				if (info != null && info.initialLayout == LayoutIds4.at_widget_graph) {
					graphIds.add(appWidgetId);
				}
			}
		}
		return graphIds;
	}

    public static void addWidgetIdsByName(Context context, String packageName) {
		int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, packageName));
		packageName.substring(packageName.lastIndexOf('.')+1);
		addWidgetIds(context, ids);
	}

	public static void addWidgetIdsByClass(Context context, Class<?> widgetClass) {
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClass));
		widgetClass.getSimpleName();
        addWidgetIds(context, ids);
	}
	
	/**
	 * An id is appended only when DeletedWidgetStore does not list it and it is not already
	 * present.
	 */
	public static void addWidgetIds(@NonNull Context context, int[] ids) {
		if (ids.length != 0) {
			for (int id : ids) {
				if (!DeletedWidgetStore.isWidgetDeleted(context, id) && !widgetIds.contains(id)) {
					widgetIds.add(id);
				}
			}
		}
	}
	
	public abstract RemoteViews createRemoteViews(WidgetConfig config, Context context,
	                                              boolean proVersion, boolean widgetInit, int appWidgetId);

	public abstract void updateViews(WidgetConfig config, Context context,
	                                 boolean proVersion, boolean full, int appWidgetId);

	public abstract void refreshState(WidgetConfig config, Context context);

	public abstract void prepareState(WidgetConfig config, Context context);

	/**
	 * refreshCount selects the label mode: 0 shows the title on a background chosen by enabled and
	 * by the compact layout, 2 hides the label container, and any other value shows a blank label
	 * on the clear background.
	 */
	public void applyLabel(Context context, RemoteViews rv, WidgetConfig state) {
		switch (state.refreshCount) {
			case 2:
				rv.setViewVisibility(ViewIds4.widget_label, View.GONE);
				rv.setTextViewText(ViewIds4.label, " ");
				rv.setInt(ViewIds4.label_bg, "setBackgroundResource", DrawableIds5.widget_label_clear);
				break;
			case 0:
				// Use the label as a title
				rv.setViewVisibility(ViewIds4.widget_label, View.VISIBLE);
				rv.setTextViewText(ViewIds4.label, state.title);
				if (state.enabled) {
					if (state.isCompactLayout()) {
						rv.setInt(ViewIds4.label_bg, "setBackgroundResource", DrawableIds5.widget_label_white);
					} else {
						rv.setInt(ViewIds4.label_bg, "setBackgroundResource", DrawableIds5.widget_label);
					}
				} else {
					rv.setInt(ViewIds4.label_bg, "setBackgroundResource", DrawableIds5.widget_label_clear);
				}
				break;
			default:
				rv.setViewVisibility(ViewIds4.widget_label, View.VISIBLE);
				rv.setTextViewText(ViewIds4.label, " ");
				rv.setInt(ViewIds4.label_bg, "setBackgroundResource", DrawableIds5.widget_label_clear);
				break;
		}
	}

	public abstract void clearState(WidgetConfig state, Context context, int appWidgetId);

	@Override
	public void onDeleted(final Context context, int[] widgets) {
		// Deleted ids are passed to WidgetRemovalThread before the superclass callback runs.
		new WidgetRemovalThread(this, widgets, context);
		super.onDeleted(context, widgets);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// The system calls this when the last widget of this provider goes away, but the scheduler
		// stops only when the shared list, which spans every provider, is empty.
		if (widgetIds.size() == 0) {
			// No more widgets, stop all.
			lib3c_widgets_scheduler.stop(context, true);
		}
	}    

	@Override
	public void onUpdate(final Context context, AppWidgetManager anAppWidgetManager, int[] appWidgetIds) {
		// keep the manager passed by the system
		appWidgetManager = anAppWidgetManager;
		
		// The ids are handed to WidgetUpdateTask together with this provider, which does the
		// update work.
		new WidgetUpdateTask(this, appWidgetIds, context).execute();
	}

    /**
     * With reload false, a cached config that has a provider is returned untouched. Otherwise a
     * config is created or reused, its provider is resolved or its old state cleared, and every
     * field below is re-read from WidgetPrefs. Only the map access is synchronised; the fields are
     * filled outside the lock.
     */
    public static WidgetConfig loadWidgetState(Context context, int appWidgetId, boolean reload) {
		WidgetConfig state;
		synchronized (widgetStates) {
			state = widgetStates.get(appWidgetId);
		}

		// Already loaded
		if (state != null &&
				state.widgetProvider != null &&
				!reload) {
			return state;
		} else {
			if (state == null) {
				// Not initialized yet, create new
				state = new WidgetConfig();
				synchronized (widgetStates) {
					widgetStates.put(appWidgetId, state);
				}
				state.appWidgetId = appWidgetId;

				// special id used by the single widget
				if (appWidgetId == -200) {
					state.widgetProvider = new at_widget_single();
				}
			}

			// The provider class named in the widget info is loaded and instantiated. Any failure,
			// including missing info, falls back to the 1x1 data provider and marks the id
			// deleted, so later initialisation skips it.
			if (state.widgetProvider == null) {
				// Get the right provider for this widget
				if (appWidgetManager != null) {
					AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
					try {
						@SuppressWarnings("unchecked")
						Class<lib3c_widget_base> widgetClass =
								(Class<lib3c_widget_base>) context.getClassLoader()
										.loadClass(info.provider.getClassName());
						state.widgetProvider = widgetClass.newInstance();
					} catch (Exception e) {
						state.widgetProvider = new at_widget_data_1x1();

						// Remove from list
						int pos = widgetIds.indexOf(appWidgetId);
						// Removal goes by the index from indexOf, because passing the int id to
						// remove would treat the id itself as an index.
						if (pos != -1) {
							widgetIds.remove(pos);
						}

						// Store deleted widget
						DeletedWidgetStore.deleteWidget(context, appWidgetId);
					}
				} else {
					// should not happen
					Log.e("3c.widgets", "Null appWidgetManager for widget " + appWidgetId);
					state.widgetProvider = new at_widget_data_1x1();
				}
			} else {
				// Update existing
				state.widgetProvider.clearState(state, context, appWidgetId);
			}
		}

		// The background choice is stored as an index into the widget background tables.
		state.layoutType = WidgetPrefs.getWidgetBg(context, appWidgetId);

		if (state.widgetProvider instanceof at_widget_data_1x1) {
			if (state.layoutType < WidgetResourceIds.widgetBackgrounds[0].length) {
				int bgRes = WidgetResourceIds.widgetBackgrounds[0][state.layoutType];
				int labelBg = WidgetResourceIds.widgetLabels[state.layoutType];
			}
		} else {
			if (state.layoutType < WidgetResourceIds.widgetBackgrounds[0].length) {
				int bgRes = WidgetResourceIds.widgetBackgrounds[0][state.layoutType];
				int labelBg = WidgetResourceIds.widgetLabels[state.layoutType];
			}
		}
		Prefs.getPreferences().getBoolean(context.getString(StringResIds2.PREFSKEY_ESTIMATES_DURATION), true);

		state.title = WidgetPrefs.getWidgetLabelText(context, appWidgetId);
		state.refreshCount = WidgetPrefs.getWidgetLabel(context, appWidgetId);
		state.enabled = WidgetPrefs.getWidgetLabelBg(context, appWidgetId);
		state.showLabel = WidgetPrefs.getWidgetPercent(context, appWidgetId);
		state.endX = WidgetPrefs.getWidgetIcon(context, appWidgetId);
        state.startX = WidgetPrefs.getWidgetShortcut(context, appWidgetId);
		state.startY = WidgetPrefs.getWidgetLabelShortcut(context, appWidgetId);
		state.widthCells = WidgetPrefs.getWidgetScale(context, appWidgetId);
		// The scale setting must index scaleResIds, which has seven entries, so -1 or any value of
		// 7 and above falls back to 0.
		if (state.widthCells < 0 || state.widthCells >= scaleResIds.length) {
			state.widthCells = 0;
		}
		state.textColor = WidgetPrefs.getWidgetTextColor(context, appWidgetId);
		state.chargeColor = WidgetPrefs.getWidgetChargeColor(context, appWidgetId);
		state.dischargeColor = WidgetPrefs.getWidgetDischargeColor(context, appWidgetId);

		// A zero in any of these three fields means unset. The text colour defaults to black or
		// white depending on the compact layout.
		if (state.textColor == 0) {
			state.textColor = (state.isCompactLayout() ? Color.BLACK : Color.WHITE);
		}
		if (state.chargeColor == 0) {
			// Each default colour has one value for compact layouts and another for the rest,
			// chosen the same way as the text colour.
			state.chargeColor = (state.isCompactLayout() ? 0xff008f00 : 0xff40ff40);
		}
		if (state.dischargeColor == 0) {
			state.dischargeColor = (state.isCompactLayout() ? 0xffAF0000 : 0xffff4040);
		}
		if (!state.enabled || state.refreshCount != 0) {
			int labelBg = DrawableIds5.widget_label_clear;
		}

		// prepareState runs only after every field is set, so the provider sees the final config.
		state.widgetProvider.prepareState(state, context);

		// The visible flag follows ModuleCache.anyEnabled at load time.
		state.visible = ModuleCache.anyEnabled();

		return state;
	}
	
	// Scale drawables, indexed by the widget scale setting
	public static int[] scaleResIds =
			{
					DrawableIds5.scale,
					DrawableIds5.scale_ics,
					DrawableIds5.scale_moto,
					DrawableIds5.scale_white,
					DrawableIds5.scale_yellow,
					DrawableIds5.scale_orange,
					0
			};

	/**
	 * Runs the refresh through WidgetRefreshTask after checking that the stored manager is the
	 * current one: a first call also fills the id list, and any change of manager object sets
	 * managerChanged.
	 */
	public static void updateWidgetsAsync(Context context, Class<? extends WidgetData> widgetClass, boolean forceRefresh, boolean showBusy, boolean full) {
		final AppWidgetManager mgr = AppWidgetManager.getInstance(context.getApplicationContext());
		if (mgr != appWidgetManager) {
			// initWidgetIds runs before the stored manager is replaced, and since none is stored
			// yet it fetches one itself.
			if (appWidgetManager == null) {
				initWidgetIds(context);
			}
			appWidgetManager = mgr;
			managerChanged = true;
		}

		// execute task
		new WidgetRefreshTask(context, widgetClass, forceRefresh, showBusy, full).execute();
	}
}
