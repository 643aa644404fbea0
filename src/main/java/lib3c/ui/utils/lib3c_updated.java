package lib3c.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.UpdateThread;

/**
 * Receiver for the app's own update: the hue-tinted icons cached from the old resources are
 * dropped in the background, so they are drawn again from the new ones.
 */
public class lib3c_updated extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
			new UpdateThread(this, context.getApplicationContext());
		}
	}
}
