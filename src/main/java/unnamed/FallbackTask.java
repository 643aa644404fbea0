/*
 * A WidgetData variant whose getLabel always returns the empty string; everything else comes from
 * the WidgetData base.
 */
package unnamed;

import android.content.Context;

public class FallbackTask extends WidgetData {
	
	public FallbackTask(Context context, WidgetConfig widgetConfig) {
		super(context, widgetConfig);
	}

	@Override
	public String getLabel() {
		return "";
	}
	
}
