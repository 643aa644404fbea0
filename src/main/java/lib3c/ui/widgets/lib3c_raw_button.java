/*
 * Button whose compound-drawable icons carry a theme tint and turn grey, along with the text,
 * while disabled. Both constructors run loadAttributes, which reads the tint from Prefs, parses
 * the four android-namespace drawable resource ids and passes them to the int setters. Those
 * setters store the ids and whether they were relative, load tinted, hue-shifted or plain
 * drawables, and then run updateTints or updateRelativeTints. Every drawable setter overridden
 * here and setEnabled end in one of those two tint passes. setThemeColor replays the stored ids
 * through whichever int setter stored them last, so the new tint is loaded again.
 */
package lib3c.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatButton;

import unnamed.DrawableUtils;
import unnamed.HueDrawables;
import unnamed.Prefs;

/**
 * A new button that keeps it's drawable tint, also around enable/disable
 */
public class lib3c_raw_button extends AppCompatButton {
    // Selected tint color
    public int tintColor;
    // All 4 drawables
    public int[] drawableIds;
    // Whether drawableIds were last set through the relative (start/end) setter
    private boolean drawablesRelative;

    /**
     * Instantiates a new lib3c button.
     *
     * @param context Application context
     */
    public lib3c_raw_button(Context context) {
        super(context);
        // With null attrs no drawables are parsed, but the text color list and the tint pass still
        // run.
        loadAttributes(null);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Goes through super so the override below does not start another tint pass on a view
        // being finalized.
        super.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Instantiates a new lib3c button.
     *
     * @param context Application context
     * @param attrs   XML attributes
     */
    public lib3c_raw_button(Context context, AttributeSet attrs) {
        // Passing R.attr.buttonStyle as the default style keeps the look of a stock AppCompat
        // button for inflated instances.
        super(context, attrs, R.attr.buttonStyle);
        loadAttributes(attrs);
    }

    /**
     * tintColor stays 0 in the layout editor or when Prefs turns theme colors off, and 0 means "no
     * tint" in every method below.
     */
    public final void loadAttributes(AttributeSet attrs) {
        // Prefs is not consulted in edit mode, so previews are never tinted by this step.
        if (!isInEditMode())
            if (Prefs.useThemeColor()) {
                tintColor = Prefs.getThemeColor();
            }

        if (attrs != null) {

            // Slots are start, top, end, bottom, and a 0 slot means no drawable there; a slot
            // stays 0 when its attribute is missing or not numeric.
            drawableIds = new int[4];

            // A compiled resource reference comes back as "@" followed by a decimal id, so "@123"
            // parses to 123; a text form such as "@drawable/x" throws NumberFormatException and
            // leaves the slot 0.
            String drawableStart = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableStart");
            if (drawableStart != null && drawableStart.startsWith("@")) {
                // Numeric reference to a resource
                try {
                    drawableIds[0] = Integer.parseInt(drawableStart.substring(1));
                } catch (NumberFormatException ignored) {
                }
            }
            String drawableTop = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableTop");
            if (drawableTop != null && drawableTop.startsWith("@")) {
                // Numeric reference to a resource
                try {
                    drawableIds[1] = Integer.parseInt(drawableTop.substring(1));
                } catch (NumberFormatException ignored) {
                }
            }
            String drawableEnd = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableEnd");
            if (drawableEnd != null && drawableEnd.startsWith("@")) {
                // Numeric reference to a resource
                try {
                    drawableIds[2] = Integer.parseInt(drawableEnd.substring(1));
                } catch (NumberFormatException ignored) {
                }
            }
            String drawableBottom = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableBottom");
            if (drawableBottom != null && drawableBottom.startsWith("@")) {
                // Numeric reference to a resource
                try {
                    drawableIds[3] = Integer.parseInt(drawableBottom.substring(1));
                } catch (NumberFormatException ignored) {
                }
            }

            // Does it have a relative drawable?
            boolean isRelative = true;
            // Left and right are read only when neither start nor end was found, and they fill the
            // same slots 0 and 2. For example, drawableLeft="@5" alone gives ids {5,0,0,0},
            // isRelative false and the absolute setter. A button with only top or bottom also
            // takes the absolute path.
            if (drawableIds[0] == 0 && drawableIds[2] == 0) {
                isRelative = false;

                // Adjust for left/right drawables - defaults to left...
                String drawableLeft = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableLeft");
                if (drawableLeft != null && drawableLeft.startsWith("@")) {
                    // Numeric reference to a resource
                    try {
                        drawableIds[0] = Integer.parseInt(drawableLeft.substring(1));
                    } catch (NumberFormatException ignored) {
                    }
                }
                String drawableRight = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableRight");
                if (drawableRight != null && drawableRight.startsWith("@")) {
                    // Numeric reference to a resource
                    try {
                        drawableIds[2] = Integer.parseInt(drawableRight.substring(1));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            // Update to given icons, using CompoundDrawables to allow changing the icon
            if (isRelative) {
                // These calls reach this class's int overrides, so the ids are stored there and
                // the tint is applied as well.
                setCompoundDrawablesRelativeWithIntrinsicBounds(drawableIds[0], drawableIds[1], drawableIds[2], drawableIds[3]);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(drawableIds[0], drawableIds[1], drawableIds[2], drawableIds[3]);
            }
        }

        // set the text color tint
        final ColorStateList oldList = getTextColors();
        // ColorStateList takes the first spec that matches, so the disabled spec must come first;
        // the {0} spec is the fallback for every other state and keeps the previous default color.
        final ColorStateList newList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{0}
                },
                new int[]{
                        Color.GRAY, oldList.getDefaultColor()
                }
        );
        setTextColor(newList);
        // Resets the typeface to default normal, replacing any style the XML gave.
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        // Greys the icons right away if the view was created disabled.
        updateTints(isEnabled());
    }

    /**
     * Works on start/top/end/bottom drawables. When enabled, it paints them with tintColor using
     * SRC_IN, which keeps each pixel's alpha and replaces its color; when tintColor is 0 it clears
     * the filter. When disabled, it greys them instead.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void updateRelativeTints(boolean enabled) {
        Drawable[] bounds = getCompoundDrawablesRelative();
        for (int i = 0; i < bounds.length; i++) {
            if (bounds[i] == null) continue;
            // mutate() gives this drawable its own state, so the color filter does not also change
            // other drawables that share the same resource.
            bounds[i] = bounds[i].mutate();
            if (enabled) {
                if (tintColor != 0) {
                    bounds[i].setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                } else {
                    // Remove the colour filter
                    bounds[i].setColorFilter(null);
                }
            } else {
                // We are setting the tint color to Color.GRAY.
                bounds[i].setColorFilter(Color.GRAY,
                        Prefs.isLightTheme() && Prefs.useTintedIcons()
                                ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.MULTIPLY);
            }
        }
        // Must call super, because the override of setCompoundDrawablesRelative calls this method
        // again and would recurse without end.
        super.setCompoundDrawablesRelative(
                bounds[0],
                bounds[1],
                bounds[2],
                bounds[3]
        );
    }

    /**
     * Same pass for left/top/right/bottom drawables, except that enabled simply clears the filter;
     * any tint then comes from the drawables the int setter loaded, not from a filter.
     */
    public void updateTints(boolean enabled) {
        Drawable[] bounds = getCompoundDrawables();
        for (int i = 0; i < bounds.length; i++) {
            if (bounds[i] == null) continue;
            bounds[i] = bounds[i].mutate();
            if (enabled) {
                // Remove the colour filter
                bounds[i].setColorFilter(null);
            } else {
                // We are setting the tint color to Color.GRAY.
                bounds[i].setColorFilter(Color.GRAY,
                        Prefs.isLightTheme() && Prefs.useTintedIcons() ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.MULTIPLY);
            }
        }
        // Super again, because the overridden setCompoundDrawables calls updateTints and would
        // loop back here.
        super.setCompoundDrawables(
                bounds[0],
                bounds[1],
                bounds[2],
                bounds[3]
        );
    }

    /**
     * Drawable-based setters do not touch drawableIds, so a later setThemeColor reloads the last
     * int ids rather than these drawables.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        updateTints(isEnabled());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        updateRelativeTints(isEnabled());
    }

    /**
     * Stores the ids and marks them relative so setThemeColor can replay them; a 0 id leaves its
     * slot null.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        drawableIds = new int[]{start, top, end, bottom};
        drawablesRelative = true;

        // With a tint, Prefs.useTintedIcons chooses between DrawableUtils.loadTintedDrawable and
        // HueDrawables.getHueDrawable for every non-zero id. Unlike the absolute setter, edit mode
        // is not checked here.
        if (tintColor != 0) {
            Drawable[] icons = new Drawable[4];
            if (Prefs.useTintedIcons()) {
                if (start != 0) icons[0] = DrawableUtils.loadTintedDrawable(getContext(), start, tintColor);
                if (top != 0) icons[1] = DrawableUtils.loadTintedDrawable(getContext(), top, tintColor);
                if (end != 0) icons[2] = DrawableUtils.loadTintedDrawable(getContext(), end, tintColor);
                if (bottom != 0) icons[3] = DrawableUtils.loadTintedDrawable(getContext(), bottom, tintColor);
            } else {
                if (start != 0) icons[0] = HueDrawables.getHueDrawable(getContext(), start, tintColor);
                if (top != 0) icons[1] = HueDrawables.getHueDrawable(getContext(), top, tintColor);
                if (end != 0) icons[2] = HueDrawables.getHueDrawable(getContext(), end, tintColor);
                if (bottom != 0)
                    icons[3] = HueDrawables.getHueDrawable(getContext(), bottom, tintColor);
            }
            // Calls super's Drawable overload, skipping this class's override so that only the
            // single tint pass below runs.
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[0], icons[1], icons[2], icons[3]);
        } else {
            Drawable[] icons = new Drawable[4];
            if (start != 0)
                icons[0] = DrawableUtils.getDrawableCompat(getContext(), start);
            if (top != 0)
                icons[1] = DrawableUtils.getDrawableCompat(getContext(), top);
            if (end != 0)
                icons[2] = DrawableUtils.getDrawableCompat(getContext(), end);
            if (bottom != 0)
                icons[3] = DrawableUtils.getDrawableCompat(getContext(), bottom);
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[0], icons[1], icons[2], icons[3]);
        }

        // When enabled with a non-zero tint, this pass also puts an SRC_IN filter on top of the
        // drawables loaded above.
        updateRelativeTints(isEnabled());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        updateRelativeTints(isEnabled());
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        drawableIds = new int[]{left, top, right, bottom};
        // Marks the ids absolute, so setThemeColor replays them through this setter.
        drawablesRelative = false;

        // In the layout editor, plain resources are always loaded even if a tint was set.
        if (!isInEditMode() && tintColor != 0) {
            Drawable[] icons = new Drawable[4];
            if (Prefs.useTintedIcons()) {
                if (left != 0) icons[0] = DrawableUtils.loadTintedDrawable(getContext(), left, tintColor);
                if (top != 0) icons[1] = DrawableUtils.loadTintedDrawable(getContext(), top, tintColor);
                if (right != 0) icons[2] = DrawableUtils.loadTintedDrawable(getContext(), right, tintColor);
                if (bottom != 0)
                    icons[3] = DrawableUtils.loadTintedDrawable(getContext(), bottom, tintColor);
            } else {
                if (left != 0) icons[0] = HueDrawables.getHueDrawable(getContext(), left, tintColor);
                if (top != 0) icons[1] = HueDrawables.getHueDrawable(getContext(), top, tintColor);
                if (right != 0) icons[2] = HueDrawables.getHueDrawable(getContext(), right, tintColor);
                if (bottom != 0) icons[3] = HueDrawables.getHueDrawable(getContext(), bottom, tintColor);
            }
            // Super skips the Drawable override, so updateTints runs only once, at the end.
            super.setCompoundDrawablesWithIntrinsicBounds(icons[0], icons[1], icons[2], icons[3]);
        } else {
            Drawable[] icons = new Drawable[4];
            if (left != 0)
                icons[0] = DrawableUtils.getDrawableCompat(getContext(), left);
            if (top != 0)
                icons[1] = DrawableUtils.getDrawableCompat(getContext(), top);
            if (right != 0)
                icons[2] = DrawableUtils.getDrawableCompat(getContext(), right);
            if (bottom != 0)
                icons[3] = DrawableUtils.getDrawableCompat(getContext(), bottom);
            super.setCompoundDrawablesWithIntrinsicBounds(icons[0], icons[1], icons[2], icons[3]);
        }
        updateTints(isEnabled());
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        updateTints(isEnabled());
    }

    /**
     * Only the absolute tint pass runs here, over getCompoundDrawables.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateTints(enabled);
    }

    /**
     * Wraps a plain color in the same two-state list loadAttributes builds, so the text still
     * turns grey when disabled; for example, red stays red while enabled and becomes Color.GRAY
     * when disabled.
     */
    @Override
    public void setTextColor(int color) {
        final ColorStateList newList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{0}
                },
                new int[]{
                        Color.GRAY, color
                }
        );
        super.setTextColor(newList);
    }

    /**
     * Passing 0 removes the tint: the int setters then load plain drawables, and the relative pass
     * clears the filter while enabled.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setThemeColor(int color) {
        // set system accent tint
        tintColor = color;
        // Reloads the stored ids through the setter that stored them; without ids yet, the next
        // int setter applies the new tint.
        if (drawableIds == null) return;
        if (drawablesRelative) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawableIds[0], drawableIds[1], drawableIds[2], drawableIds[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(drawableIds[0], drawableIds[1], drawableIds[2], drawableIds[3]);
        }
    }
}
