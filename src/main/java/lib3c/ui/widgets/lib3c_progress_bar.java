package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import unnamed.Prefs;

/**
 * Horizontal progress bar (also when made in code) in the accent colour.
 */
public class lib3c_progress_bar extends ProgressBar {
    public lib3c_progress_bar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);

        // Tint lists exist from API 21 on; older versions keep the theme's colours.
        if (!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList accent = ColorStateList.valueOf(Prefs.getAccentColor());
            setProgressTintList(accent);
            setIndeterminateTintList(accent);
        }
    }
}
