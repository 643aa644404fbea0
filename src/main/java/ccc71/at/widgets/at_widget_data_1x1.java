package ccc71.at.widgets;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import ccc71.pmw2.pro.R;

import lib3c.widgets.lib3c_widget_base;

import unnamed.DrawableUtils;
import unnamed.ItemSpec;
import unnamed.ModuleCache;
import unnamed.UiHelper;
import unnamed.ViewIds4;
import unnamed.WidgetConfig;
import unnamed.WidgetData;
import unnamed.WidgetPrefs;
import unnamed.WidgetResourceIds;

/**
 * 1x1 data widget: three values (top, center, bottom) between two scales (left, right), each
 * showing the data chosen in the widget settings. Its static helpers also serve the other widget
 * sizes: data refresh, backgrounds, icons, scales and tap actions.
 */
public class at_widget_data_1x1 extends lib3c_widget_base {
    /**
     * Icons chosen by the icon settings: values below 128 index icons, 128 and up extraIcons.
     */
    public int[] icons = WidgetResourceIds.processIcons;
    public int[] extraIcons = WidgetResourceIds.chargingIcons;

    /**
     * Time of the last data refresh (elapsed realtime), 0 when none is recent.
     */
    public static long lastRefresh = 0;

    /**
     * Redraws every widget, with new samples for the graph widgets.
     */
    public static void updateWidgets(Context context) {
        updateWidgets(context, false, true);
    }

    /**
     * Redraws every widget in the background. A full update also lets graph widgets take a new
     * sample; otherwise they are redrawn from their history.
     */
    public static void updateWidgets(Context context, boolean showBusy, boolean full) {
        lib3c_widget_base.updateWidgetsAsync(context, null, false, showBusy, full);
    }

    /**
     * Reads all data sources again. Several refresh tasks can run at once, so a refresh made less
     * than a second ago is kept.
     */
    public static void refresh() {
        synchronized (at_widget_data_1x1.class) {
            long now = SystemClock.elapsedRealtime();
            if (lastRefresh != 0 && now - lastRefresh < 1000) return;
            lastRefresh = now;
        }
        ModuleCache.refreshAll();
    }

    /**
     * Forgets the last refresh, then reads all data sources again.
     */
    public static void resetData() {
        synchronized (at_widget_data_1x1.class) {
            lastRefresh = 0;
        }
        refresh();
    }

    public int getLayoutId() {
        return R.layout.pmw_widget_1x1_s3;
    }

    /**
     * Row of WidgetResourceIds.widgetBackgrounds used by this size.
     */
    public int getBackgroundRow() {
        return 0;
    }

    @Override
    public void prepareState(WidgetConfig config, Context context) {
        refreshState(config, context);
    }

    /**
     * Creates the data of each slot from the widget settings; -1 leaves the slot empty.
     */
    @Override
    public void refreshState(WidgetConfig config, Context context) {
        int id = config.appWidgetId;
        config.headerSetting = createData(context, config, WidgetPrefs.getWidgetTop(context, id));
        config.bodySetting = createData(context, config, WidgetPrefs.getWidgetCenter(context, id));
        config.footerSetting = createData(context, config, WidgetPrefs.getWidgetBottom(context, id));
        config.leftSetting = createData(context, config, WidgetPrefs.getWidgetLeft(context, id));
        config.rightSetting = createData(context, config, WidgetPrefs.getWidgetRight(context, id));
        config.dataType = config.bodySetting != null ? config.bodySetting : config.headerSetting;
    }

    /**
     * Drops the data and views of the widget.
     */
    @Override
    public void clearState(WidgetConfig state, Context context, int appWidgetId) {
        state.headerSetting = null;
        state.bodySetting = null;
        state.footerSetting = null;
        state.leftSetting = null;
        state.rightSetting = null;
        state.centerSetting = null;
        state.primaryLayout = null;
        state.secondaryLayout = null;
        state.tertiaryLayout = null;
        state.dataType = null;
        state.remoteViews = null;
    }

    @Override
    public RemoteViews createRemoteViews(WidgetConfig config, Context context, boolean proVersion, boolean widgetInit, int appWidgetId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), getLayoutId());
        setBackground(rv, config, getBackgroundRow());
        fillViews(context, rv, config);
        applyLabel(context, rv, config);
        setClicks(context, rv, config, R.id.widget_bg);
        return rv;
    }

    /**
     * Sets the values, scales and icon of this size.
     */
    public void fillViews(Context context, RemoteViews rv, WidgetConfig config) {
        int fontSize = WidgetPrefs.getWidgetFontSize(context, config.appWidgetId);
        setIcon(rv, R.id.widget_icon, config.endX);
        setText(rv, R.id.widget_top, config.headerSetting, config.textColor, fontSize);
        setText(rv, R.id.widget_center, config.bodySetting, config.textColor, fontSize);
        setText(rv, R.id.widget_bottom, config.footerSetting, config.textColor, fontSize);
        setScale(context, rv, R.id.widget_left, config.leftSetting, config, WidgetPrefs.getWidgetGraphColor(context, config.appWidgetId));
        setScale(context, rv, R.id.widget_right, config.rightSetting, config, WidgetPrefs.getWidgetGraph2Color(context, config.appWidgetId));
    }

    /**
     * Builds the views and hands them to the home screen. The provider flags play no part in the
     * data widgets' drawing.
     */
    @Override
    public void updateViews(WidgetConfig config, Context context, boolean proVersion, boolean full, int appWidgetId) {
        RemoteViews rv = createRemoteViews(config, context, proVersion, false, config.appWidgetId);
        pushViews(context, config, rv);
    }

    /**
     * Keeps the views on the state and updates the home screen widget; ids below 1 (such as the
     * -200 single preview) have no home screen widget.
     */
    public static void pushViews(Context context, WidgetConfig config, RemoteViews rv) {
        config.remoteViews = rv;
        if (config.appWidgetId > 0) {
            AppWidgetManager manager = appWidgetManager != null ? appWidgetManager : AppWidgetManager.getInstance(context.getApplicationContext());
            manager.updateAppWidget(config.appWidgetId, rv);
        }
    }

    public static WidgetData createData(Context context, WidgetConfig config, int dataId) {
        if (dataId < 0) return null;
        return WidgetData.create(context, config, dataId);
    }

    public static void setBackground(RemoteViews rv, WidgetConfig config, int row) {
        int[] backgrounds = WidgetResourceIds.widgetBackgrounds[row];
        if (config.layoutType >= 0 && config.layoutType < backgrounds.length) {
            rv.setImageViewResource(R.id.widget_bg, backgrounds[config.layoutType]);
        }
        else {
            rv.setImageViewResource(R.id.widget_bg, android.R.color.transparent);
        }
    }

    /**
     * Shows the icon of an icon setting value: -1 hides the view, 128 and up picks a charging
     * icon, lower values a process icon.
     */
    public static void setIcon(RemoteViews rv, int viewId, int value) {
        int res = 0;
        if (value >= 128 && value - 128 < WidgetResourceIds.chargingIcons.length) {
            res = WidgetResourceIds.chargingIcons[value - 128];
        }
        else if (value >= 0 && value < WidgetResourceIds.processIcons.length) {
            res = WidgetResourceIds.processIcons[value];
        }
        if (res == 0) {
            rv.setViewVisibility(viewId, View.GONE);
        }
        else {
            rv.setViewVisibility(viewId, View.VISIBLE);
            rv.setImageViewResource(viewId, res);
        }
    }

    /**
     * Shows the label of the data; an empty slot hides the view. A font size of 0 keeps the
     * layout's size.
     */
    public static void setText(RemoteViews rv, int viewId, WidgetData data, int color, int fontSize) {
        if (data == null) {
            rv.setViewVisibility(viewId, View.GONE);
            return;
        }
        rv.setViewVisibility(viewId, View.VISIBLE);
        String label = data.getLabel();
        rv.setTextViewText(viewId, label != null ? label : "");
        rv.setTextColor(viewId, color);
        if (fontSize > 0) {
            rv.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }

    /**
     * Shows the data as a vertical scale filled to its value in percent, drawn over the scale
     * theme. A colour of 0 follows the value from the charge colour (low) to the discharge
     * colour (high). Data without a value (isVisible false) hides the scale.
     */
    public static void setScale(Context context, RemoteViews rv, int viewId, WidgetData data, WidgetConfig config, int color) {
        if (data == null || !data.isVisible()) {
            rv.setViewVisibility(viewId, View.GONE);
            return;
        }
        int percent = clampPercent(data.getDisplayItemCount());
        if (color == 0) {
            color = blendColor(config.chargeColor, config.dischargeColor, percent);
        }

        float density = context.getResources().getDisplayMetrics().density;
        int width = Math.max(1, (int) (8 * density));
        int height = Math.max(1, (int) (56 * density));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int scaleIndex = config.widthCells;
        if (scaleIndex >= 0 && scaleIndex < scaleResIds.length && scaleResIds[scaleIndex] != 0) {
            Drawable scale = DrawableUtils.getDrawableCompat(context, scaleResIds[scaleIndex]);
            if (scale != null) {
                scale.setBounds(0, 0, width, height);
                scale.draw(canvas);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawRect(0, height - (height * percent) / 100f, width, height, paint);

        rv.setViewVisibility(viewId, View.VISIBLE);
        rv.setImageViewBitmap(viewId, bitmap);
    }

    /**
     * Opens the click shortcut when the widget is tapped and the label shortcut when its label is.
     */
    public static void setClicks(Context context, RemoteViews rv, WidgetConfig config, int viewId) {
        PendingIntent click = createShortcutIntent(context, config.startX, config.appWidgetId, 0);
        if (click != null) rv.setOnClickPendingIntent(viewId, click);
        PendingIntent labelClick = createShortcutIntent(context, config.startY, config.appWidgetId, 1);
        if (labelClick != null) rv.setOnClickPendingIntent(ViewIds4.label_bg, labelClick);
    }

    /**
     * Pending intent of a shortcut, carrying the widget id; -1 (no shortcut chosen) opens the
     * app. slot tells apart the intents of one widget.
     */
    public static PendingIntent createShortcutIntent(Context context, int shortcutId, int appWidgetId, int slot) {
        try {
            ItemSpec spec = shortcutId == -1 ? null : UiHelper.findShortcutById(shortcutId);
            Intent intent = UiHelper.createLaunchIntent(context, spec);
            if (intent == null) return null;
            intent.putExtra("ccc71.at.current_widget_id", appWidgetId);

            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            int requestCode = appWidgetId * 2 + slot;
            if (spec != null && spec.targetClass != null) {
                if (Service.class.isAssignableFrom(spec.targetClass))
                    return PendingIntent.getService(context, requestCode, intent, flags);
                if (BroadcastReceiver.class.isAssignableFrom(spec.targetClass))
                    return PendingIntent.getBroadcast(context, requestCode, intent, flags);
            }
            return PendingIntent.getActivity(context, requestCode, intent, flags);
        } catch (Exception e) {
            Log.e("3c.widgets", "Failed to create widget shortcut " + shortcutId, e);
            return null;
        }
    }

    public static int clampPercent(int value) {
        return value < 0 ? 0 : Math.min(value, 100);
    }

    /**
     * Colour between low (0%) and high (100%), channel by channel.
     */
    public static int blendColor(int low, int high, int percent) {
        int p = clampPercent(percent);
        int a = (Color.alpha(low) * (100 - p) + Color.alpha(high) * p) / 100;
        int r = (Color.red(low) * (100 - p) + Color.red(high) * p) / 100;
        int g = (Color.green(low) * (100 - p) + Color.green(high) * p) / 100;
        int b = (Color.blue(low) * (100 - p) + Color.blue(high) * p) / 100;
        return Color.argb(a, r, g, b);
    }
}
