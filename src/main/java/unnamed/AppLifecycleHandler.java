/*
 * Context-taking callbacks to enable, disable, refresh and reset something, and to ask whether it
 * is active.
 */
package unnamed;

import android.content.Context;

public interface AppLifecycleHandler {
	public void onEnable(Context context);

	public void onDisable(Context context);

	public void onRefresh(Context context);

	public boolean isActive(Context context);

	public void onReset(Context context);
}
