/*
 * Image button whose constructor restyles its icon and background from global preferences in Prefs
 * and UiHelper, and which turns long presses into a toast of its content description. The
 * constructor reads the src or srcCompat reference straight from the layout attributes, then loads
 * either a tinted drawable or a hue-adjusted one, and styles the background unless the layout opts
 * out. Long clicks always reach onLongClick first, because any listener set from outside is kept
 * in a field and consulted before the toast. Enabling, disabling and later image changes reapply
 * the same dimming and icon rules.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatImageButton;

import unnamed.DrawableUtils;
import unnamed.HueDrawables;
import unnamed.Prefs;
import unnamed.UiHelper;

@SuppressLint("AppCompatCustomView")
public class lib3c_image_button extends AppCompatImageButton implements View.OnLongClickListener {

	public lib3c_image_button(Context context) {
		this(context, null);
	}

	public lib3c_image_button(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.imageButtonStyle);
		
		// In the layout editor preview no preferences are read, so the stock appearance stays.
		if (!isInEditMode()) {
			boolean mainButton = true;
			// Without attributes, as when the one-argument constructor passes null, the icon is
			// left alone and the button still counts as a main button.
			if (Prefs.useCustomIcons() && attrs != null) {
				String src = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
				if (src == null) {
					// match androidx naming convention
					src = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "srcCompat");
				}
				if (src != null) {
					// Compiled layouts report a resource reference as "@" followed by its decimal
					// id, so the digits after the "@" are parsed and handed on; a value without
					// "@" is ignored.
					if (src.startsWith("@")) {
						int color = Integer.parseInt(src.substring(1));
						if (Prefs.useTintedIcons()) {
							// Get tinted source drawable
							Drawable drawable = DrawableUtils.loadTinted(context, color);
							setImageDrawable(drawable);
						} else {
							HueDrawables.applyHue(context, this, color, 0);
							// Dim when disabled
							if (!isEnabled())
								setColorFilter(0x80ffffff, PorterDuff.Mode.MULTIPLY);
						}
					}
				}
				
				String bg = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background");
				if (bg != null) {
					// A background attribute given exactly as "#0" opts this button out of the
					// main-button styling below; any other background keeps it in.
					if (bg.equals("#0")) {
						mainButton = false;
					}
				}
			}
			if (mainButton) {
				int style = UiHelper.getMainButtonsStyle(context);
				// Style 0 clears the background, a negative style leaves the theme background, and
				// a positive style picks a drawable, but only when a background already exists.
				if (style == 0) {
					setBackgroundColor(0);
				} else if (style > 0) {
					Drawable bgd = getBackground();
					if (bgd != null) {
						// borders
						float density = getContext().getResources().getDisplayMetrics().density;
						// Styles are one-based, so style 1 uses buttonDrawables[0]; the padding is
						// 5 dp, e.g. 10 px on each side at density 2.0.
						setBackgroundResource(UiHelper.buttonDrawables[style - 1]);
						int width = (int) (5 * density);
						setPadding(width, width, width, width);
						// From style 13 on, the chosen drawable is multiplied by the accent color.
						if (style >= 13) {
							setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
							setSupportBackgroundTintList(ColorStateList.valueOf(Prefs.getAccentColor()));
						}
						ViewGroup.LayoutParams params = getLayoutParams();
						// Margins change only if the view already holds margin-capable layout
						// params; the cast truncates, e.g. 1 px at density 1.5.
						if (params instanceof ViewGroup.MarginLayoutParams) {
							width = (int) (density);
							((ViewGroup.MarginLayoutParams) params).setMargins(width, width, width, width);
						}
					}
				}
			}
		}

		// Registers this class with the framework; the override below sends only this call to
		// super and stores every other listener.
		setOnLongClickListener(this);
	}
	
	/**
	 * Listener set from outside; it runs before the toast in onLongClick and may be null.
	 */
	public OnLongClickListener longClickListener = null;
	
	@Override
	public void setOnLongClickListener(OnLongClickListener listener) {
		if (listener == this)
			super.setOnLongClickListener(listener);
		else
			longClickListener = listener;
	}

	/**
	 * Show description toast if it exists.
	 * 
	 * @return true if shown
	 */
	@SuppressLint("InlinedApi")
	public final boolean showDescriptionToast() {
		// Toast with content description
		CharSequence desc = getContentDescription();
		// A null or empty description returns false, so the long press is not consumed.
		if (desc != null) {
			String text = desc.toString();
			if (text.length() != 0) {
				int[] pos = new int[2];
				getLocationInWindow(pos);
				Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
				// The x offset moves left 12 px per two characters and y moves 128 px up; a
				// 10-character description at (300, 500) lands at (240, 372).
				toast.setGravity(Gravity.START | Gravity.TOP, pos[0] - (text.length() / 2) * 12, pos[1] - 128);
				toast.show();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		if (longClickListener != null) {
			// When the stored listener returns true, no toast is shown and true is returned.
			// Otherwise the toast decides the result.
			if (!longClickListener.onLongClick(v)) {
				return showDescriptionToast();
			}
			return true;
		}
		return showDescriptionToast();
	}

    @Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Enabling clears any color filter on the image; disabling installs the dimming multiply
		// filter.
		if (enabled) {
			setColorFilter(null);
		} else {
			setColorFilter(0x80ffffff, PorterDuff.Mode.MULTIPLY);  // Dim when disabled
		}
	}
	
	@Override
	public void setImageResource(int resid) {
		// Same icon rules as the constructor, for images set in code; only the hue path adds 10 dp
		// padding (20 px at density 2.0) and re-dims a disabled button.
		if (Prefs.useCustomIcons()) {
			if (Prefs.useTintedIcons()) {
				setImageDrawable(DrawableUtils.loadTinted(getContext(), resid));						
			} else {
				HueDrawables.applyHue(getContext(), this, resid, 0);
				// Minimal padding
				DisplayMetrics dm = getContext().getResources().getDisplayMetrics(); 
				int p = (int) (10f * dm.density);
				setPadding(p, p, p, p);
				if (!isEnabled())
					setColorFilter(0x80ffffff, PorterDuff.Mode.MULTIPLY); // Dim when disabled
			}
		} else {
			super.setImageResource(resid);
		}
	}
}
