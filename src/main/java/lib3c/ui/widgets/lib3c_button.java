package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import unnamed.FileFactory;
import unnamed.Prefs;
import unnamed.UiHelper;

/**
 * The app's button: a raw button (tinted compound drawables) that takes the main buttons style
 * from the preferences. UiHelper.applyTheme skips lib3c.ui views, so the button styles itself the
 * way applyTheme styles plain buttons.
 */
public class lib3c_button extends lib3c_raw_button {
    public lib3c_button(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setTextSize(0.7f * Prefs.getTextSize());

            int style = UiHelper.getMainButtonsStyle(context);
            // 0 clears the background and a negative style leaves the theme's button alone. A
            // positive style picks buttonDrawables[style - 1].
            if (style >= 0) {
                float density = getResources().getDisplayMetrics().density;
                if (style == 0) {
                    setBackgroundColor(0);
                } else {
                    setBackgroundResource(UiHelper.buttonDrawables[style - 1]);
                    // Style 13 and up uses the neutral drawables, multiplied with the theme colour.
                    if (style >= 13) {
                        setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                        setSupportBackgroundTintList(ColorStateList.valueOf(Prefs.getThemeColor()));
                    }
                }
                int pad = (int) (6 * density);
                setPadding(pad, pad, pad, (int) (8 * density));

                // Odd styles are dark buttons and even styles light ones. The text is recoloured
                // only when the button shade matches the theme shade.
                boolean lightButton = ((style - 1) % 2) != 0;
                if (lightButton == Prefs.isLightTheme()) {
                    if (lightButton) {
                        setTextColor(FileFactory.getColorCompat(context, android.R.color.primary_text_light));
                    } else {
                        setTextColor(FileFactory.getColorCompat(context, android.R.color.primary_text_dark));
                    }
                }
            }
        }
    }
}
