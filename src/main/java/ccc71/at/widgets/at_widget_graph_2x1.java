package ccc71.at.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RemoteViews;

import ccc71.pmw2.pro.R;

import java.util.ArrayList;

import lib3c.widgets.lib3c_widget_base;

import unnamed.AppEntry2;
import unnamed.AppSettings;
import unnamed.FileFactory;
import unnamed.FormatUtils;
import unnamed.IntPair;
import unnamed.StringRes;
import unnamed.UiHelper;
import unnamed.WidgetConfig;
import unnamed.WidgetHistoryDb;
import unnamed.WidgetPrefs;

/**
 * 2x1 graph widget, and the base of the larger graph widgets: a curve of the chosen data, in
 * percent, with an optional secondary curve. Samples are taken on full updates, at most once per
 * graphic refresh rate, and kept in WidgetHistoryDb so the graph survives restarts. Subclasses
 * set graphWidth and graphHeight in initGraph before calling it here.
 */
public class at_widget_graph_2x1 extends lib3c_widget_base {
    /**
     * Data drawn by a graph: the ordinal of each constant is the id of its widget data.
     */
    public enum GraphData {
        CPU_LOAD(true),
        FREE_MEMORY(true),
        PROCESSES(true),
        FREE_INTERNAL(true),
        FREE_SD(true),
        CPU_FREQUENCY(true),
        CPU_GOVERNOR(false),
        CPU_TEMPERATURE(true),
        USED_MEMORY(true),
        USED_INTERNAL(true),
        USED_SD(true),
        FREE_EXTERNAL_SD(true),
        USED_EXTERNAL_SD(true),
        BATT_ESTIMATES(false);

        /**
         * True when the data has a value in percent that can share the graph with another one.
         */
        public final boolean dualGraph;

        GraphData(boolean dualGraph) {
            this.dualGraph = dualGraph;
        }
    }

    // graph size in pixels
    public int graphWidth = 0;
    public int graphHeight = 0;

    // graphic refresh rate in seconds
    public int refreshRate = 600;
    // battery estimates are only drawn while battery monitoring runs
    public boolean showBatteryMonitoring = false;

    // data ids of the primary and secondary curves, -1 for none
    public int primaryData = -1;
    public int secondaryData = -1;

    // history, oldest sample first; secondary values are -1 where no secondary curve was drawn
    public int[] values1 = new int[0];
    public int[] values2 = new int[0];
    public int count = 0;
    public int storedRows = 0;
    public long lastSample = 0;

    /**
     * True when the data may be drawn as a secondary curve, or paired with one.
     */
    public static boolean supportsDualGraph(int dataId) {
        if (dataId < 0) return false;
        if (dataId < GraphData.values().length) return GraphData.values()[dataId].dualGraph;
        // data beyond the graph list is in percent when the widget list knows it
        return findData(dataId) != null;
    }

    public static AppEntry2 findData(int dataId) {
        if (WidgetPrefs.widgetInfos == null)
            WidgetPrefs.widgetInfos = UiHelper.getWidgetsProvider().getSensors();
        for (AppEntry2 entry : WidgetPrefs.widgetInfos) {
            if (entry.id == dataId) return entry;
        }
        return null;
    }

    /**
     * Sets the graph size (2x1 unless a subclass set it), the refresh settings and the history
     * kept for this widget.
     */
    public void initGraph(WidgetConfig config, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float scale = dm.density;
        if (FileFactory.isLargeScreen(context)) {
            scale *= 2;
        }
        if (graphWidth == 0 || graphHeight == 0) {
            graphWidth = (int) (144 * scale + 0.5f);
            graphHeight = (int) (72 * scale + 0.5f);
        }

        refreshRate = WidgetPrefs.getWidgetGfxRefreshRate(context);
        showBatteryMonitoring = config.visible & AppSettings.getPreferences().getBoolean(context.getString(StringRes.PREFSKEY_BATT_MONITORING), false);

        // one sample every 2 dp, as the refresh rate entries count them
        int samples = Math.max(2, Math.round(graphWidth / (2 * scale)));
        values1 = new int[samples];
        values2 = new int[samples];
        count = 0;

        WidgetHistoryDb db = new WidgetHistoryDb(context);
        try {
            ArrayList<IntPair> history = db.loadHistory(config.appWidgetId);
            storedRows = history.size();
            lastSample = history.size() != 0 ? db.lastTimestamp : 0;
            // keep the newest samples that fit
            int first = Math.max(0, history.size() - samples);
            for (int i = first; i < history.size(); i++) {
                values1[count] = history.get(i).first;
                values2[count] = history.get(i).second;
                count++;
            }
        } finally {
            db.release();
        }
    }

    @Override
    public void prepareState(WidgetConfig config, Context context) {
        refreshState(config, context);
        initGraph(config, context);
    }

    /**
     * Creates the primary data from the top setting and the secondary data from the bottom one.
     * A bottom value below -1 is a secondary graph switched off.
     */
    @Override
    public void refreshState(WidgetConfig config, Context context) {
        int id = config.appWidgetId;
        primaryData = WidgetPrefs.getWidgetTopLeft(context, id);
        secondaryData = WidgetPrefs.getWidgetBottomLeft(context, id);
        if (secondaryData < 0 || primaryData == GraphData.BATT_ESTIMATES.ordinal() || !supportsDualGraph(secondaryData)) {
            secondaryData = -1;
        }
        config.headerSetting = at_widget_data_1x1.createData(context, config, primaryData);
        config.footerSetting = at_widget_data_1x1.createData(context, config, secondaryData);
        config.dataType = config.headerSetting;
    }

    @Override
    public void clearState(WidgetConfig state, Context context, int appWidgetId) {
        state.headerSetting = null;
        state.footerSetting = null;
        state.dataType = null;
        state.remoteViews = null;
        count = 0;
    }

    /**
     * Adds the current values to the history, unless the last sample is younger than the refresh
     * rate (a tenth of slack).
     */
    public void takeSample(WidgetConfig config, Context context) {
        if (config.headerSetting == null) return;
        if (primaryData == GraphData.BATT_ESTIMATES.ordinal() && !showBatteryMonitoring) return;

        long now = System.currentTimeMillis();
        if (count != 0 && now - lastSample >= 0 && now - lastSample < refreshRate * 900L) return;

        int value1 = at_widget_data_1x1.clampPercent(config.headerSetting.getDisplayItemCount());
        int value2 = config.footerSetting != null ? at_widget_data_1x1.clampPercent(config.footerSetting.getDisplayItemCount()) : -1;

        int samples = values1.length;
        if (samples == 0) return;
        if (count == samples) {
            System.arraycopy(values1, 1, values1, 0, samples - 1);
            System.arraycopy(values2, 1, values2, 0, samples - 1);
            count--;
        }
        values1[count] = value1;
        values2[count] = value2;
        count++;
        lastSample = now;

        WidgetHistoryDb db = new WidgetHistoryDb(context);
        try {
            db.addSample(config.appWidgetId, now, value1, value2);
            storedRows++;
            if (storedRows > samples) {
                db.trimHistory(config.appWidgetId, storedRows - samples);
                storedRows = samples;
            }
        } finally {
            db.release();
        }
    }

    /**
     * Draws the history, newest sample on the right, over grid lines at 25, 50 and 75%. Graphic
     * type 1 colours the primary curve by value, from the charge colour (low) to the discharge
     * colour (high).
     */
    public Bitmap drawGraph(Context context, WidgetConfig config) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, graphWidth), Math.max(1, graphHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float density = context.getResources().getDisplayMetrics().density;
        int id = config.appWidgetId;

        Paint grid = new Paint();
        grid.setColor((config.textColor & 0x00ffffff) | 0x40000000);
        grid.setStrokeWidth(Math.max(1f, density / 2));
        for (int p = 25; p < 100; p += 25) {
            float y = toY(p);
            canvas.drawLine(0, y, graphWidth, y, grid);
        }

        int color1 = WidgetPrefs.getWidgetGraphColor(context, id);
        int color2 = WidgetPrefs.getWidgetGraph2Color(context, id);
        boolean colored = WidgetPrefs.getWidgetGfxType(context, id) == 1;
        float step = graphWidth / (float) Math.max(1, values1.length - 1);

        if (count > 1) {
            // secondary curve first, so the primary one stays on top
            if (secondaryData != -1) {
                Paint line2 = newCurvePaint(color2, density);
                Path path2 = new Path();
                boolean started = false;
                for (int i = 0; i < count; i++) {
                    if (values2[i] < 0) {
                        started = false;
                        continue;
                    }
                    float x = toX(i, step);
                    if (started) path2.lineTo(x, toY(values2[i]));
                    else path2.moveTo(x, toY(values2[i]));
                    started = true;
                }
                canvas.drawPath(path2, line2);
            }

            // area under the primary curve
            Path area = new Path();
            area.moveTo(toX(0, step), graphHeight);
            for (int i = 0; i < count; i++) {
                area.lineTo(toX(i, step), toY(values1[i]));
            }
            area.lineTo(toX(count - 1, step), graphHeight);
            area.close();
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setStyle(Paint.Style.FILL);
            fill.setColor((color1 & 0x00ffffff) | 0x40000000);
            canvas.drawPath(area, fill);

            Paint line1 = newCurvePaint(color1, density);
            if (colored) {
                for (int i = 1; i < count; i++) {
                    line1.setColor(at_widget_data_1x1.blendColor(config.chargeColor, config.dischargeColor, values1[i]));
                    canvas.drawLine(toX(i - 1, step), toY(values1[i - 1]), toX(i, step), toY(values1[i]), line1);
                }
            }
            else {
                Path path1 = new Path();
                path1.moveTo(toX(0, step), toY(values1[0]));
                for (int i = 1; i < count; i++) {
                    path1.lineTo(toX(i, step), toY(values1[i]));
                }
                canvas.drawPath(path1, line1);
            }
        }

        if (WidgetPrefs.getWidgetGfxLegend(context, id)) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, context.getResources().getDisplayMetrics()));
            float y = -text.ascent() + density;
            text.setColor(color1);
            canvas.drawText(getDataName(context, primaryData), density * 2, y, text);
            if (secondaryData != -1) {
                text.setColor(color2);
                canvas.drawText(getDataName(context, secondaryData), density * 2, y * 2, text);
            }
            // time covered by the whole graph, bottom right
            String span = FormatUtils.formatDuration((long) values1.length * refreshRate);
            text.setColor(config.textColor);
            canvas.drawText(span, graphWidth - text.measureText(span) - density * 2, graphHeight - text.descent() - density, text);
        }

        return bitmap;
    }

    public static Paint newCurvePaint(int color, float density) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * density);
        paint.setColor(color == 0 ? Color.WHITE : color);
        return paint;
    }

    public float toX(int index, float step) {
        // the newest sample sits on the right edge
        return graphWidth - (count - 1 - index) * step;
    }

    public float toY(int percent) {
        return (graphHeight - 1) - (graphHeight - 2) * at_widget_data_1x1.clampPercent(percent) / 100f;
    }

    public static String getDataName(Context context, int dataId) {
        AppEntry2 entry = findData(dataId);
        if (entry == null) return "";
        try {
            return context.getString(entry.nameRes);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public RemoteViews createRemoteViews(WidgetConfig config, Context context, boolean proVersion, boolean widgetInit, int appWidgetId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.at_widget_graph);
        at_widget_data_1x1.setBackground(rv, config, 3);
        rv.setImageViewBitmap(R.id.widget_graph, drawGraph(context, config));

        int fontSize = WidgetPrefs.getWidgetFontSize(context, config.appWidgetId);
        at_widget_data_1x1.setIcon(rv, R.id.widget_icon, config.endX);
        at_widget_data_1x1.setIcon(rv, R.id.widget_icon_top, WidgetPrefs.getWidgetIconTop(context, config.appWidgetId));
        at_widget_data_1x1.setText(rv, R.id.widget_top, config.headerSetting, config.textColor, fontSize);
        at_widget_data_1x1.setText(rv, R.id.widget_bottom, config.footerSetting, config.textColor, fontSize);

        applyLabel(context, rv, config);
        at_widget_data_1x1.setClicks(context, rv, config, R.id.widget_bg);
        return rv;
    }

    /**
     * A full update first takes a sample (so does the first update of an empty graph), then the
     * graph is drawn and handed to the home screen.
     */
    @Override
    public void updateViews(WidgetConfig config, Context context, boolean proVersion, boolean full, int appWidgetId) {
        if (full || count == 0) {
            takeSample(config, context);
        }
        RemoteViews rv = createRemoteViews(config, context, proVersion, false, config.appWidgetId);
        at_widget_data_1x1.pushViews(context, config, rv);
    }
}
