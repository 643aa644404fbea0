package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A screen's header line: a label header (bold, accent colour, preference size).
 */
public class lib3c_header extends lib3c_label_header {
    public lib3c_header(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
