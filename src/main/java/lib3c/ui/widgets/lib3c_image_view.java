/*
 * Image view that, when custom icons are enabled in Prefs, either tints its images with the accent
 * color or passes them to HueDrawables instead of drawing them plainly.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.HueDrawables;
import unnamed.Prefs;

public class lib3c_image_view extends AppCompatImageView {

	public lib3c_image_view(Context context) {
		this(context, null);
	}

	public lib3c_image_view(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		
		if (!isInEditMode() && Prefs.useCustomIcons() && attrs != null) {
			// Only srcCompat is checked here, not the platform src attribute; its "@" plus decimal
			// id form is parsed into the resource id.
			String src = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "srcCompat");
			if (src != null) {
				if (src.startsWith("@")) {
					int color = Integer.parseInt(src.substring(1));
					if (Prefs.useTintedIcons()) {
						// Load resource and tint it
						setImageResource(color);
						setColorFilter(Prefs.getAccentColor());
					} else {
						HueDrawables.applyHue(context, this, color, 0);
					}
				}
			}
		}
	}
	
	@Override
	public void setImageResource(int resid) {
		// A zero id goes through the stock path, so clearing the image never reaches the tint or
		// hue handling.
		if (isInEditMode() || !Prefs.useCustomIcons() || resid == 0) {
			// Weirdness: on creation within constructor, the image helper doesn't exist yet (AppCompat skips it then)
			super.setImageResource(resid);
		} else {
			if (Prefs.useTintedIcons()) {
				super.setImageResource(resid);
				setColorFilter(Prefs.getAccentColor());
			} else {
				HueDrawables.applyHue(getContext(), this, resid, 0);
			}
		}
	}
}
