package ccc71.at.widgets;

import android.content.Context;
import android.widget.RemoteViews;

import ccc71.pmw2.pro.R;

import unnamed.WidgetConfig;
import unnamed.WidgetPrefs;

/**
 * 2x1 data widget: the 1x1 layout doubled, with top and bottom values on the left and on the
 * right, a center value with two icons, and the two scales.
 */
public class at_widget_data_2x1 extends at_widget_data_1x1 {

    @Override
    public int getLayoutId() {
        return R.layout.pmw_widget_2x1_ds_s3;
    }

    @Override
    public int getBackgroundRow() {
        return 3;
    }

    /**
     * Left values use the top-left and bottom-left settings, right values the top-right and
     * bottom-right ones.
     */
    @Override
    public void refreshState(WidgetConfig config, Context context) {
        int id = config.appWidgetId;
        config.headerSetting = createData(context, config, WidgetPrefs.getWidgetTopLeft(context, id));
        config.footerSetting = createData(context, config, WidgetPrefs.getWidgetBottomLeft(context, id));
        config.primaryLayout = createData(context, config, WidgetPrefs.getWidgetTopRight(context, id));
        config.secondaryLayout = createData(context, config, WidgetPrefs.getWidgetBottomRight(context, id));
        config.bodySetting = createData(context, config, WidgetPrefs.getWidgetCenter(context, id));
        config.leftSetting = createData(context, config, WidgetPrefs.getWidgetLeft(context, id));
        config.rightSetting = createData(context, config, WidgetPrefs.getWidgetRight(context, id));
        config.dataType = config.bodySetting != null ? config.bodySetting : config.headerSetting;
    }

    @Override
    public void fillViews(Context context, RemoteViews rv, WidgetConfig config) {
        super.fillViews(context, rv, config);

        int fontSize = WidgetPrefs.getWidgetFontSize(context, config.appWidgetId);
        setIcon(rv, R.id.widget_icon_top, WidgetPrefs.getWidgetIconTop(context, config.appWidgetId));
        setText(rv, R.id.widget_top_right, config.primaryLayout, config.textColor, fontSize);
        setText(rv, R.id.widget_bottom_right, config.secondaryLayout, config.textColor, fontSize);
    }
}
