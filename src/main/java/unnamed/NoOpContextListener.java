package unnamed;

import android.content.Context;

/**
 * Listener that does nothing when given a context.
 */
public final class NoOpContextListener  implements OptionalMarker  {
	/**
	 * Does nothing and keeps no reference to context.
	 */
	public void onPrepare(Context context) {
	}
}
