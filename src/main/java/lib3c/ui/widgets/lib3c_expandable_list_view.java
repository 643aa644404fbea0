/*
 * Expandable list that clears the divider and the group indicator and zeroes the indicator bounds
 * in both constructors.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

/**
 * An expandable list view that does not render its divider, icon and indent
 */
@SuppressWarnings("unused")
public class lib3c_expandable_list_view extends ExpandableListView {

    public lib3c_expandable_list_view(@NonNull Context context) {
        super(context, null);
        setDivider(null);
        setGroupIndicator(null);
        setIndicatorBounds(0, 0);
    }

    public lib3c_expandable_list_view(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setGroupIndicator(null);
        setIndicatorBounds(0, 0);
    }
}
