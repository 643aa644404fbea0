/*
 * Holds the layout, padding, colour, visibility and refresh settings for one widget as mutable
 * public fields, plus a class-wide counter that the constructor advances. The only behaviour
 * beyond storage is the compact-layout test on layoutType.
 */
package unnamed;

import android.widget.RemoteViews;

import java.util.ArrayList;

import lib3c.widgets.lib3c_widget_base;

public class WidgetConfig {
    
    public static Integer nextId = 0;
    
    public lib3c_widget_base widgetProvider;
    
    public int appWidgetId;
    public String title;
    public boolean dirty = false;
    public ArrayList<WidgetData> items = new ArrayList<>();
    public WidgetData dataType;
    public RemoteViews remoteViews;
    public int orderIndex;
    
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public WidgetData headerSetting;
    public WidgetData footerSetting;
    public WidgetData bodySetting;
    public WidgetData leftSetting;
    public WidgetData rightSetting;
    public WidgetData centerSetting;
    public int padTop;
    public int padBottom;
    public int maxHeight;
    public int rowCount;
    public int columnCount;
    public int gravity;
    public int marginTop;
    public int marginLeft;
    public int minHeight;
    public int minWidth;
    public boolean showLabel;
    public int textColor;
    public int iconSize;
    public int chargeColor;
    public int dischargeColor;
    public boolean visible;

    /**
     * Under the class lock, each construction adds 1 and then 4 to nextId, so the counter moves by
     * 5 per instance: 0, 5, 10 and so on. The lock keeps concurrent constructors from losing an
     * update, and nothing is copied into the new instance.
     */
    public WidgetConfig() {
        synchronized (WidgetConfig.class) {
            nextId++;
            nextId += 4;
        }
    }
    
    public int layoutType;
    public boolean enabled;
    public int updateInterval;
    public int widthCells;
    public int heightCells;
    public WidgetData primaryLayout;
    public WidgetData secondaryLayout;
    public WidgetData tertiaryLayout;
    public int paddingSize;
    public int scrollPosition;
    public int refreshCount;
    
    /**
     * Only layoutType values 1, 3, 5, 15 and 17 count as compact; for example, 2 or 16 return
     * false.
     */
    public boolean isCompactLayout() {
        return layoutType == 1 || layoutType == 3 || layoutType == 5 || layoutType == 15 || layoutType == 17;
    }
}
