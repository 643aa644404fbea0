/*
 * Bold header label in the accent color, or a fixed color in the layout editor, whose size is set
 * once to 0.7 times the preferred text size and then locked by the no-op setTextSize.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.Prefs;

public class lib3c_label_header extends AppCompatTextView {
	public lib3c_label_header(Context context) {
		this(context, null);
	}

	public lib3c_label_header(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.textViewStyle);
		
		if (!isInEditMode()) {
			super.setTextSize(Prefs.getTextSize() * 0.7f);
			setTextColor(Prefs.getAccentColor());
		} else {
			setTextColor(0xff33b5e5);
		}
		setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	}

	@Override
	public void setTextSize(float size) {
		// Suppress all size sets
	}
}
