package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * No-op implementation of {@link PageHandler}. Returns an empty item array and 0 from every
 * int getter, null from {@link #createIntent}, and false from the handler methods.
 */
public final class NoOpPluginHost implements PageHandler {
    /**
     * Returns a new empty array, never null, so callers can loop over it without checking.
     */
    @Override public ItemSpec[] getItems() { return new ItemSpec[0]; }
    /**
     * Always null, so callers must handle a missing intent.
     */
    @Override public Intent createIntent(Context c, ItemSpec itemSpec, int roles, Intent ret, int eff2, int scale) { return null; }
    @Override public boolean handleActivity(Activity a, ItemSpec itemSpec) { return false; }
    @Override public boolean handleContext(Context c, ItemSpec itemSpec) { return false; }
    @Override public int getFirstCode() { return 0; }
    @Override public int getSecondCode() { return 0; }
    @Override public int getThirdCode() { return 0; }
    @Override public int getFourthCode() { return 0; }
}
