package unnamed;

import android.content.Context;

public abstract class ContextAwareBase implements OomHandler {
	static {
		new Object();
	}

	/**
	 * @param context A context, or null
	 */
	public ContextAwareBase(final Context context) {
		if (context != null) {
			context.getApplicationContext();
		}

		// Path of the OOM script
		InitScript.getScriptDir();
	}
}
