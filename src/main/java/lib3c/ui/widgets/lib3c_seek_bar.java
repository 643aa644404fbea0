/*
 * Seek bar that colors its progress track and thumb with the Prefs theme color, or with a fixed
 * constant in the layout editor. On Lollipop and later, each drawable simply gets setTint. Before
 * that, createColorFilters builds enabled and disabled color-matrix filters on first use, and the
 * filter is picked by isEnabled() when each drawable is set.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import unnamed.Prefs;

public class lib3c_seek_bar extends AppCompatSeekBar {
    public ColorFilter enabledFilter;
    public ColorFilter disabledFilter;

    /**
     * Instantiates a new lib3c seek bar.
     *
     * @param context Application context
     */
    public lib3c_seek_bar(Context context) {
        super(context, null);
    }

    /**
     * Instantiates a new lib3c seek bar.
     *
     * @param context Application context
     * @param attrs   XML attributes
     */
    public lib3c_seek_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The 5x4 matrix zeroes the RGB inputs and adds the color's channels as offsets, so every
     * pixel takes the theme color with its own alpha. For example, 0xff33b5e5 yields offsets 51,
     * 181 and 229.
     */
    public final void createColorFilters() {
        int color;
        if (!isInEditMode()) color = Prefs.getThemeColor();
        else color = 0xff33b5e5;

        // Fill with the theme color, keeping alpha
        float[] matrix = {
                0, 0, 0, 0, (color & 0xFF0000) >> 16,
                0, 0, 0, 0, (color & 0x00FF00) >> 8,
                0, 0, 0, 0, (color & 0x0000FF),
                0, 0, 0, 1, 0};
        enabledFilter = new ColorMatrixColorFilter(matrix);

        ColorMatrix fillColors = new ColorMatrix(matrix);
        float[] disabledMatrix = {
                .2f, .2f, .2f, 0f, 0f,
                .2f, .2f, .2f, 0f, 0f,
                .2f, .2f, .2f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f};
        ColorMatrix gsDisableMatrix = new ColorMatrix(disabledMatrix);
        // setConcat(a, b) applies b first, so the fill runs before the grey mix. With the example
        // color, each channel becomes 0.2*(51+181+229) = 92.2, a dim grey.
        gsDisableMatrix.setConcat(gsDisableMatrix, fillColors);
        disabledFilter = new ColorMatrixColorFilter(gsDisableMatrix);
    }

    @Override
    @SuppressLint("InlinedApi")
    public void setProgressDrawable(Drawable drawable) {
        // The filter fields are neither built nor used on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color;
            if (!isInEditMode()) color = Prefs.getThemeColor();
            else color = 0xff33b5e5;

            drawable.setTint(color);
        } else {
            if (enabledFilter == null) {
                createColorFilters();
            }
            // The filter is chosen only once, here, so it reflects the enabled state at the time
            // the drawable is set.
            drawable.setColorFilter(isEnabled() ? enabledFilter : disabledFilter);
        }
        super.setProgressDrawable(drawable);
    }

    @Override
    public void setThumb(Drawable thumb) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color;
            if (!isInEditMode()) color = Prefs.getThemeColor();
            else color = 0xff33b5e5;

            thumb.setTint(color);
        } else {
            if (enabledFilter == null) {
                createColorFilters();
            }
            thumb.setColorFilter(isEnabled() ? enabledFilter : disabledFilter);
        }
        super.setThumb(thumb);
    }
}
