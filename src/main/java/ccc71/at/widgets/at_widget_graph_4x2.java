/*
 * Computes the graph size in pixels for a 4x2 widget, then hands on to the inherited initGraph.
 * Both fields are set first, so they already hold this size when super.initGraph runs.
 */
package ccc71.at.widgets;

import android.content.Context;
import android.util.DisplayMetrics;

import unnamed.WidgetConfig;
import unnamed.FileFactory;

public class at_widget_graph_4x2 extends at_widget_graph_2x1 {

    @Override
    public void initGraph(WidgetConfig config, Context context) {
        // graph size in pixels, scale doubled on large screens
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        float scale = dm.density;
        if (FileFactory.isLargeScreen(context)) {
            scale *= 2;
        }
        graphWidth = (int) (288 * scale + 0.5f);
        // The height is doubled after rounding. At density 1.5, 72 dp rounds to 108, giving 216,
        // so the size is 432 by 216.
        graphHeight = (int) (72 * scale + 0.5f) * 2;

        super.initGraph(config, context);
    }
}
