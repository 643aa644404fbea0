package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import unnamed.Prefs;

/**
 * Check box sized from the text-size preference, its box in the accent colour when checked. It
 * can leave its touches to the parent row, which then does the toggling.
 */
public class lib3c_check_box extends AppCompatCheckBox {
    public boolean preventTouch = false;

    public lib3c_check_box(Context context) {
        this(context, null);
    }

    public lib3c_check_box(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setTextSize(Prefs.getTextSize() * 0.7f);
            // Rows are matched in order: disabled first, then checked, then the default.
            int[][] states = new int[][] {
                    new int[] { -android.R.attr.state_enabled },
                    new int[] { android.R.attr.state_checked },
                    new int[] { 0 },
            };
            int[] colors = new int[] {
                    0x80808080,
                    Prefs.getAccentColor(),
                    Prefs.getDimColor()
            };
            CompoundButtonCompat.setButtonTintList(this, new ColorStateList(states, colors));
        }
    }

    /**
     * With true, touches are not taken, so they reach the parent (e.g. a list row that toggles the
     * box itself).
     */
    public void setPreventTouch(boolean prevent) {
        preventTouch = prevent;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (preventTouch) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
