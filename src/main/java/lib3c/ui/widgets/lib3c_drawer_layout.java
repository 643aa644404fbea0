package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The navigation drawer's layout, as inflated by the navigation bar layouts.
 */
public class lib3c_drawer_layout extends DrawerLayout {
    public lib3c_drawer_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
