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
		String SCRIPT_DIR = InitScript.getScriptDir();
		// Every subclass is an OomHandler through this base class.
		final OomHandler handler = (OomHandler) this;
		final String scriptPath = SCRIPT_DIR + "99_at_oom";
	}
}
