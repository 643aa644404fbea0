package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;

/**
 * Abstract base class for widget data.
 */
public abstract class WidgetData {
	public Context context;
	public WidgetConfig dataSource;

	/**
	 * Constructor
	 * 
	 * @param context the context
	 * @param widgetState the widget state
	 */
	public WidgetData(Context context,
			WidgetConfig widgetState) {
		this.context = context;
		this.dataSource = widgetState;
	}

	/**
	 * Get the number of items of data
	 * 
	 * @return number of data entries
	 */
	public int getItemCount() {
		// By default there is no data. getDisplayItemCount follows whatever a subclass returns
		// here.
		return 0;
	}

	/**
	 * Get the number of items of data to display
	 * 
	 * @return number of data entries
	 */
	public int getDisplayItemCount() {
		return getItemCount();
	}

	/**
	 * Format a data value
	 * 
	 * @param value the value
	 * @return the string to display in the data item
	 */
	public String formatValue(int value) {
		return String.valueOf(value);
	}

	/**
	 * Should the widget surface be displayed ?
	 * 
	 * @return true to show, false to hide
	 */
	public boolean isVisible() {
		return true;
	}

	/**
	 * Can the widget be resized?
	 * 
	 * @return TRUE if the widget may be resized
	 */
	public boolean isResizable() {
		return true;
	}

	/**
	 * Get the widget label
	 * 
	 * @return the label
	 */
	public abstract String getLabel();

	/**
	 * Is the widget configurable?
	 * 
	 * @return TRUE if the widget is configurable
	 */
	public boolean isConfigurable() {
		return false;
	}
	
	/**
	 * Get the widget id
	 * 
	 * @return the widget ID
	 */
	public int getWidgetId() {
		return this.dataSource.appWidgetId;
	}

	/**
	 * Get a widget data instance
	 * 
	 * @param context the parent context
	 * @param state the widget state to provide the context for data generation
	 * @return a widget data instance
	 */
	public static WidgetData create(Context context, WidgetConfig state, int widgetId) {
		// FallbackTask is used when widgetId is -1, when the id is unknown, and whenever creation
		// fails.
		Class<?> cls = FallbackTask.class;
		if (widgetId != -1)
		{
			// The widget list is loaded once and kept in a static field for later calls.
			if (WidgetPrefs.widgetInfos == null)
				WidgetPrefs.widgetInfos = UiHelper.getWidgetsProvider().getSensors();
	        boolean found = false;
	        for (AppEntry2 widget : WidgetPrefs.widgetInfos)
	        {
	        	if (widget.id == widgetId)
	        	{
	        		cls = widget.dataClass;
	        		found = true;
	        		break;
	        	}
	        }
	        if (!found)
	        	Log.w("3c.widgets", "Failed to find widget class for ID " + widgetId);
		}

        // A matching entry with a null dataClass skips reflection and returns the fallback.
        if (cls != null) {
            // Declared constructors come in no set order, so a data class should declare exactly
            // one, taking (Context, WidgetConfig).
            Constructor[] constructors = cls.getDeclaredConstructors();
            if (constructors.length != 0) {
                try {
                    // Any failure here, including wrong parameter types, falls back to
                    // FallbackTask.
                    return (WidgetData) constructors[0].newInstance(context, state);

                } catch (Exception ex) {
                    Log.e("3c.widgets", "Failed to create widget data, using empty data fallback", ex);
                    // use empty data fallback
                }
            } else {
                Log.e("3c.widgets", "No constructors for widget class " + cls.getSimpleName());
            }
        }

        // in case of anything going wrong, return empty data fallback
        return new FallbackTask(context, state);
	}

}
