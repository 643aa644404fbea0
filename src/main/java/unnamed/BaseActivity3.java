package unnamed;

import android.content.Context;

/**
 * An activity as the set-up task and the activities binding see it: they read its state, tell it
 * when it is ready and hand it the callback for the results it receives.
 */
public interface BaseActivity3 {
	/**
	 * @return true once the activity is finishing
	 */
	boolean isFinishing();

	/**
	 * @return the application context
	 */
	Context getApplicationContext();

	/**
	 * Called on the main thread once the background set-up is done.
	 */
	void onReady();

	/**
	 * Sets the callback told of the next result (permission or document request).
	 *
	 * @param callback the callback, or null for none
	 */
	void setCallback(ResultListener callback);
}
