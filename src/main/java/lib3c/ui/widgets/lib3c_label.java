/*
 * Bold text label fixed at 0.7 times the preferred text size; its own setTextSize ignores every
 * call, so neither XML nor code can change the size afterwards.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.Prefs;
import unnamed.TextStyleAttrs;

public class lib3c_label extends AppCompatTextView {
	public lib3c_label(Context context) {
		this(context, null);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
	
	@SuppressLint("PrivateResource")
	public lib3c_label(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.textViewStyle);
		
		if (!isInEditMode()) {
			super.setTextSize(Prefs.getTextSize() * 0.7f);
			
			// Light theme defaults to black instead of white text
			int defTextColor = 0;
			if (attrs != null) {
		        TypedArray a = context.obtainStyledAttributes(attrs, TextStyleAttrs.TextAppearance, 0, 0);
				defTextColor = a.getColor(TextStyleAttrs.TextAppearance_android_textColor, 0);
		        a.recycle();
			}
			// The disabled entry must come first: a state set of {0} matches any state, and the
			// first matching entry wins.
			int[][] states = new int[][] {
			    new int[] { -android.R.attr.state_enabled }, // disabled
			    new int[] {  0 }, // default
			};
			int[] colors = new int[] {
					0x80808080,
					defTextColor == 0 ? (Prefs.isLightTheme() ? 0xff000000 : 0xffffffff) : defTextColor
			};
			ColorStateList colorList = new ColorStateList(states, colors);
			setTextColor(colorList);
		}
		
		setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	}

	@Override
	public void setTextSize(float size) {
		// Suppress all size sets
	}
}
