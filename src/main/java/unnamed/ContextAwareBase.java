package unnamed;

import android.content.Context;

public abstract class ContextAwareBase {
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
		// Every subclass must also implement OomHandler, or this cast throws ClassCastException.
		final OomHandler handler = (OomHandler) this;
		final String scriptPath = SCRIPT_DIR + "99_at_oom";
	}
}
