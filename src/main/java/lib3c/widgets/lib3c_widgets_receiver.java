package lib3c.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import ccc71.at.widgets.at_widget_data_1x1;

/**
 * Runtime receiver kept while widgets exist: a configuration change (orientation, locale) or a
 * mounted/removed storage changes what the widgets show, so they are redrawn. One instance is
 * registered at a time, whichever instance register and unregister are called on.
 */
public class lib3c_widgets_receiver extends BroadcastReceiver {
	public static lib3c_widgets_receiver registered = null;

	public void register(Context context) {
		synchronized (lib3c_widgets_receiver.class) {
			if (registered != null) return;

			Context appContext = context.getApplicationContext();
			appContext.registerReceiver(this, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));

			// storage events carry a file: uri
			IntentFilter storageFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
			storageFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			storageFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			storageFilter.addDataScheme("file");
			appContext.registerReceiver(this, storageFilter);

			registered = this;
		}
	}

	public void unregister(Context context) {
		synchronized (lib3c_widgets_receiver.class) {
			if (registered == null) return;

			try {
				context.getApplicationContext().unregisterReceiver(registered);
			} catch (Exception e) {
				Log.e("3c.widgets", "Could not unregister lib3c_widgets_receiver", e);
			}
			registered = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		at_widget_data_1x1.updateWidgets(context, false, false);
	}
}
