package ccc71.at.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RemoteViews;

import ccc71.pmw2.pro.R;

import lib3c.widgets.lib3c_widget_base;

import unnamed.AppResourceIds2;
import unnamed.CommonUtils2;
import unnamed.CpuController;
import unnamed.Prefs;
import unnamed.WidgetConfig;
import unnamed.WidgetData;
import unnamed.WidgetPrefs;

/**
 * Single 1x1 widget: a round gauge filled to the gauge data, its value (or the gauge center data)
 * in the middle, and a top and a bottom icon. A graph or text colour of 0 follows the value, from
 * the charge colour (low) to the discharge colour (high). With the CPU frequency as gauge data,
 * the quality setting draws one ring per core, for up to that many cores.
 */
public class at_widget_single extends lib3c_widget_base {

    /**
     * Number of CPU cores of the device.
     */
    public static int getCoreCount(Context context) {
        return new CpuController(context).getCpuCount();
    }

    public int gaugeData = -1;

    @Override
    public void prepareState(WidgetConfig config, Context context) {
        refreshState(config, context);
    }

    /**
     * The gauge data fills the ring; the gauge center data, when set, gives the text in the
     * middle.
     */
    @Override
    public void refreshState(WidgetConfig config, Context context) {
        int id = config.appWidgetId;
        gaugeData = WidgetPrefs.getWidgetGauge(context, id);
        config.centerSetting = at_widget_data_1x1.createData(context, config, gaugeData);
        config.bodySetting = at_widget_data_1x1.createData(context, config, WidgetPrefs.getWidgetGaugeCenter(context, id));
        config.dataType = config.centerSetting;
    }

    @Override
    public void clearState(WidgetConfig state, Context context, int appWidgetId) {
        state.centerSetting = null;
        state.bodySetting = null;
        state.dataType = null;
        state.remoteViews = null;
    }

    /**
     * Number of cores drawn for a frequency gauge, from the quality setting (1 by default).
     */
    public static int getQuality(Context context, int appWidgetId) {
        try {
            return Integer.parseInt(Prefs.get().getString(CommonUtils2.appendResourceString(context, AppResourceIds2.PREFSKEY_WIDGET_QUALITY, new StringBuilder(), appWidgetId), "1"));
        } catch (Exception e) {
            return 1;
        }
    }

    public Bitmap drawGauge(Context context, WidgetConfig config, int percent, int arcColor) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.max(1, (int) (72 * density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int id = config.appWidgetId;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int bgColor = WidgetPrefs.getWidgetBgColor(context, id);
        if (bgColor != 0) {
            paint.setColor(bgColor);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        }

        float stroke = 6 * density;
        int trackColor = WidgetPrefs.getWidgetGraph2Color(context, id);
        if (trackColor == 0) trackColor = 0x40808080;

        // per-core rings for the CPU frequency, or one ring for the gauge value
        int[] rings = { percent };
        if (gaugeData == at_widget_graph_2x1.GraphData.CPU_FREQUENCY.ordinal()) {
            int quality = getQuality(context, id);
            if (quality > 1) {
                CpuController cpu = new CpuController(context);
                int cores = Math.min(quality, cpu.getCpuCount());
                if (cores > 1) {
                    rings = new int[cores];
                    cpu.getCurFreqPercent();
                    for (int i = 0; i < cores; i++) {
                        int range = CpuController.maxFreq - CpuController.minFreq;
                        rings[i] = range > 0 ? at_widget_data_1x1.clampPercent((cpu.getCurFreq(i) - CpuController.minFreq) * 100 / range) : 0;
                    }
                }
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        float ringStroke = rings.length == 1 ? stroke : Math.max(density, stroke * 2 / rings.length);
        for (int i = 0; i < rings.length; i++) {
            float inset = stroke / 2 + i * (ringStroke + density);
            RectF oval = new RectF(inset, inset, size - inset, size - inset);
            paint.setStrokeWidth(ringStroke);
            paint.setColor(trackColor);
            canvas.drawArc(oval, 135, 270, false, paint);
            paint.setColor(arcColor);
            canvas.drawArc(oval, 135, 270 * rings[i] / 100f, false, paint);
        }
        return bitmap;
    }

    @Override
    public RemoteViews createRemoteViews(WidgetConfig config, Context context, boolean proVersion, boolean widgetInit, int appWidgetId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.at_widget_single_1x1);
        int id = config.appWidgetId;

        WidgetData gauge = config.centerSetting;
        int percent = gauge != null && gauge.isVisible() ? at_widget_data_1x1.clampPercent(gauge.getDisplayItemCount()) : 0;
        int autoColor = at_widget_data_1x1.blendColor(config.chargeColor, config.dischargeColor, percent);

        int arcColor = WidgetPrefs.getWidgetGraphColor(context, id);
        if (arcColor == 0) arcColor = autoColor;
        rv.setImageViewBitmap(R.id.widget_graph, drawGauge(context, config, percent, arcColor));

        int textColor = WidgetPrefs.getWidgetTextColor(context, id);
        if (textColor == 0) textColor = autoColor;
        WidgetData center = config.bodySetting != null ? config.bodySetting : gauge;
        at_widget_data_1x1.setText(rv, R.id.widget_center, center, textColor, WidgetPrefs.getWidgetFontSize(context, id));

        at_widget_data_1x1.setIcon(rv, R.id.widget_icon_top, WidgetPrefs.getSingleWidgetIconTop(context, id));
        at_widget_data_1x1.setIcon(rv, R.id.widget_icon, WidgetPrefs.getSingleWidgetIconBottom(context, id));

        applyLabel(context, rv, config);
        at_widget_data_1x1.setClicks(context, rv, config, R.id.widget_graph);
        return rv;
    }

    @Override
    public void updateViews(WidgetConfig config, Context context, boolean proVersion, boolean full, int appWidgetId) {
        RemoteViews rv = createRemoteViews(config, context, proVersion, false, config.appWidgetId);
        at_widget_data_1x1.pushViews(context, config, rv);
    }
}
