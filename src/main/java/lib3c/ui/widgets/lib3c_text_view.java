package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.Prefs;

/**
 * Plain text sized from the text-size preference, in the theme's text colour and grey when
 * disabled. Sizes and colours given in XML or set later by the caller win.
 */
public class lib3c_text_view extends AppCompatTextView {
    public lib3c_text_view(Context context) {
        this(context, null);
    }

    public lib3c_text_view(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);

        if (!isInEditMode()) {
            // 70% of the preference size, as the labels; an android:textSize in XML is kept.
            if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null) {
                setTextSizeInternal(Prefs.getTextSize() * 0.7f);
            }

            // Black on light themes and white otherwise; an android:textColor in XML is kept.
            if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null) {
                // Rows are matched in order, so the disabled row comes before the default row.
                int[][] states = new int[][] {
                        new int[] { -android.R.attr.state_enabled },
                        new int[] { 0 },
                };
                int[] colors = new int[] {
                        0x80808080,
                        Prefs.getTextColor()
                };
                setTextColor(new ColorStateList(states, colors));
            }
        }
    }

    /**
     * Sets the text size in sp, as the compound widgets do when they follow the text-size
     * preference.
     */
    public void setTextSizeInternal(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
