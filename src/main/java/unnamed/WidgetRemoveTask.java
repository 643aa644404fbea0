/*
 * On a background thread, clears the stored history of each queued widget id and asks the widgets
 * service to update it, then updates each pending widget id. Afterwards it calls
 * startIfWidgetsExist with the saved context and empties both static id lists. The sizes of both
 * lists are taken in the constructor, and only if their sum is above zero is any work or clearing
 * done. The Context arrives as the first execute parameter and is kept for onPostExecute.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import lib3c.widgets.lib3c_widgets_service;
import lib3c.widgets.prefs.lib3c_widget_base_prefs;

public class WidgetRemoveTask extends TaskRunner
    {
        public final lib3c_widget_base_prefs prefs;
        public Context context;
        public int initialSizeA;
        public int initialSizeB;
        
        public WidgetRemoveTask(final lib3c_widget_base_prefs prefs) {
            super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // Taken when the task is created; if both lists are empty at that point, the
            // background step does nothing and the lists are not cleared.
            this.initialSizeA = lib3c_widget_base_prefs.pendingWidgetIds.size();
            this.initialSizeB = lib3c_widget_base_prefs.widgetIdQueue.size();
            this.prefs = prefs;
        }
        
        @Override
        public Object doInBackground(final Object[] os) {
            final Context[] params = (Context[]) os;
            this.context = params[0];
            if (this.initialSizeB + this.initialSizeA > 0) {
                final WidgetHistoryDb wdb = new WidgetHistoryDb(lib3c_widget_base_prefs.getAppContext(this.prefs));
                final WidgetManager wm = WidgetManager.getInstance(this.prefs.getActivity());
                // The loop runs over a copy of the static queue.
                final ArrayList<Integer> ids = new ArrayList<Integer>(lib3c_widget_base_prefs.widgetIdQueue);
                for (int i = 0, cnt = ids.size(); i < cnt; ++i) {
                    final int appWidgetId = ids.get(i);
                    // Entries of -1 are skipped entirely.
                    if (appWidgetId != -1) {
                        wdb.clearHistory(appWidgetId);
                        // A queued id that is also pending is not updated here, because the second
                        // loop updates it, so it gets one update. Without a manager, history is
                        // still cleared but no update is sent; an exception or missing service
                        // only skips that id.
                        if (!lib3c_widget_base_prefs.pendingWidgetIds.contains(appWidgetId) && wm != null) {
                            try {
                                final IWidgetsService mService = wm.service;
                                if (mService == null) {
                                    continue;
                                }
                                mService.updateWidget(appWidgetId);
                            }
                            catch (Exception ex) {}
                        }
                    }
                }
                // The history database is released before the second pass, which needs only the
                // service.
                wdb.release();
                ids.clear();
                ids.addAll(lib3c_widget_base_prefs.pendingWidgetIds);
                for (int j = 0, cnt2 = ids.size(); j < cnt2; ++j) {
                    final int appWidgetId = ids.get(j);
                    if (appWidgetId != -1 && wm != null) {
                        try {
                            final IWidgetsService mService2 = wm.service;
                            if (mService2 != null) {
                                mService2.updateWidget(appWidgetId);
                            }
                        }
                        catch (Exception ex2) {}
                    }
                }
                WidgetManager.release(this.prefs.getActivity(), wm);
            }
            return null;
        }
        
        @Override
        public void onPostExecute(final Object result) {
            lib3c_widgets_service.startIfWidgetsExist(this.context);
            // Both lists are cleared only when there was work to do, using the same sizes taken at
            // construction.
            if (this.initialSizeB + this.initialSizeA > 0) {
                lib3c_widget_base_prefs.widgetIdQueue.clear();
                lib3c_widget_base_prefs.pendingWidgetIds.clear();
            }
        }
    }
