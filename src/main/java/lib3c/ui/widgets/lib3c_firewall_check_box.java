/*
 * Image-based toggle that shows one of two cached drawables, an active icon when checked and a
 * dimmed copy when not, and flips its state on its own clicks. The icon set, a check or a cross,
 * follows the type field and the flat-icon and dark-theme preferences. Its size is fixed at 42dp
 * square, and outside background changes are ignored, so the style set in the constructor stays.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.DrawableIds;
import unnamed.DrawableUtils;
import unnamed.Prefs;
import unnamed.UiHelper;

public class lib3c_firewall_check_box extends AppCompatImageView implements Checkable, OnClickListener {
	public enum IconType {
		CHECK,
		CROSS,
		;	// End of enum
	}

	@SuppressWarnings("unused")
    public interface OnCheckChangeListener {
		// nothing for now
	}
	
	public boolean checked = false;
	public Drawable check = null;
	public Drawable check_off = null;
	/**
	 * Null until setType is called; any value other than CHECK, null included, yields the cross
	 * icons.
	 */
	public IconType type;
	
	@SuppressWarnings("unused")
    public lib3c_firewall_check_box(Context context) {
        this(context, null);
    }
	
	public lib3c_firewall_check_box(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        
    	float density = context.getResources().getDisplayMetrics().density;
        
        // Standard background like others
        if (!isInEditMode()) {
        	// Calls super because this class ignores setBackgroundResource; style 0 clears the
        	// background and positive styles index buttonDrawables[style - 1].
        	int style = UiHelper.getMainButtonsStyle(context);
        	if (style == 0)
            	super.setBackgroundResource(DrawableIds.empty);
            else if (style > 0)
            	super.setBackgroundResource(UiHelper.buttonDrawables[style - 1]);
        }
        
        // Update now
        updateDrawable(getContext(), isChecked());
        
        // Standard padding
        int padding = (int) (10 * density);
        setPadding(padding, padding, padding, padding);
        
        // Set ourself as a listener
        setOnClickListener(this);
    }

    @Override
	public void setBackgroundResource(int resid) {
		// ignore
	}
	
	public void setOnCheckChangeListener(OnCheckChangeListener listener) {
	}

    @Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void onClick(View view) {
		toggle();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and always reports a 42dp square, which is 84px at density 2.
		int size = (int) (42 * getContext().getResources().getDisplayMetrics().density);
		setMeasuredDimension(size, size);
	}
	
	public final void updateDrawable(Context context, boolean checked) {
        // The drawables are built once; later calls only swap between the cached pair.
        if (check == null) {
        	boolean is_light = isInEditMode() || Prefs.isFlatIcons();
        	
            boolean night = !isInEditMode() && Prefs.isDarkTheme();
            if (type == IconType.CHECK) {
                if (!is_light)
                    check = DrawableUtils.getDrawableCompat(context, DrawableIds.check_active);
                else if (night)
                    check = DrawableUtils.getDrawableCompat(context, DrawableIds.ic_action_accept_light);
                else
                    check = DrawableUtils.getDrawableCompat(context, DrawableIds.ic_action_accept);
            } else {
                if (!is_light)
                    check = DrawableUtils.getDrawableCompat(context, DrawableIds.exclude_active);
                else if (night)
                    check = DrawableUtils.getDrawableCompat(context, DrawableIds.navigation_cancel_light);
                else
                    check = DrawableUtils.getDrawableCompat(context, DrawableIds.navigation_cancel);
            }
            if (check != null) {
            	// When mutate returns the same instance, a copy is made from the constant state,
            	// because otherwise the dimming filter on check_off would also fall on check.
            	Drawable check2 = check.mutate();
            	if (check2 == check) {
            		Drawable.ConstantState constantState = check.getConstantState();
            		if (constantState != null)
            		    check2 = constantState.newDrawable(context.getResources()).mutate();
            	}
            	check_off = check2;
            	// The off state is the same icon dimmed by a multiply filter, with a separate tint
            	// for the dark theme.
            	if (night)
            		check_off.setColorFilter(0x40444444, PorterDuff.Mode.MULTIPLY);
            	else
            		check_off.setColorFilter(0x80888888, PorterDuff.Mode.MULTIPLY);
            }
        }
        setImageDrawable(checked ? check : check_off);
	}

	@Override
	public void setChecked(boolean check) {
		// The image is redrawn only when the state really changes.
		if (checked != check) {
			checked = check;
			updateDrawable(getContext(), check);
		}
	}
	
	@SuppressWarnings("unused")
    public void setType(IconType type) {
		if (this.type != type) {
			this.type = type;
			// nullify icons so we rebuild them
			check.setCallback(null);
			check = null;
			check_off.setCallback(null);
			check_off = null;
			// update
			updateDrawable(getContext(), isChecked());
		}
	}

    @Override
    public void toggle() {
        // Reached from onClick, so each tap flips the state and the icon shown.
        setChecked(!checked);
    }
}
