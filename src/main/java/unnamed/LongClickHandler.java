/*
 * Stateless shared long-click listener for adapter views that forwards every event to
 * NavBarAdapter.handleLongClick.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class LongClickHandler implements AdapterView.OnItemLongClickListener {
    public static final LongClickHandler INSTANCE = new LongClickHandler();

    private LongClickHandler() {
    }

    public final boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
        NavBarAdapter.handleLongClick(parent, view, pos, id);
        // Reports the long press as not consumed.
        return false;
    }
}
