package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import unnamed.Prefs;

/**
 * An on/off switch in a layout of its own, with the on or off text beside it. Changes, by the user
 * or by setChecked, go to one OnSwitchChangeListener with this view as the source.
 */
public class lib3c_switch_button extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    /**
     * Switch change listener
     */
    public interface OnSwitchChangeListener {
        void onSwitchChanged(lib3c_switch_button view, boolean isChecked);
    }

    public SwitchCompat switchView;
    public OnSwitchChangeListener switchChangeListener;
    public String textOn;
    public String textOff;

    public lib3c_switch_button(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        switchView = new SwitchCompat(context);
        if (!isInEditMode()) {
            switchView.setTextSize(Prefs.getTextSize() * 0.7f);
            // Thumb in the accent colour and track in its half-transparent shade while on.
            int accent = Prefs.getAccentColor();
            int[][] states = new int[][] {
                    new int[] { -android.R.attr.state_enabled },
                    new int[] { android.R.attr.state_checked },
                    new int[] { 0 },
            };
            switchView.setThumbTintList(new ColorStateList(states, new int[] {
                    0x80808080, accent, Prefs.isLightTheme() ? 0xffececec : 0xffb9b9b9 }));
            switchView.setTrackTintList(new ColorStateList(states, new int[] {
                    0x40808080, (accent & 0x00ffffff) | 0x80000000, 0x80808080 }));
        }
        switchView.setOnCheckedChangeListener(this);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateText();
        if (switchChangeListener != null) {
            switchChangeListener.onSwitchChanged(this, isChecked);
        }
    }

    /**
     * The listener hears the change only when the state really changes.
     */
    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A layout does not pass its state on, so the switch is set here.
        super.setEnabled(enabled);
        switchView.setEnabled(enabled);
    }

    /**
     * The switch takes the touches, so a long click listener is set on it too.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        switchView.setOnLongClickListener(listener);
    }

    public void setOnCheckedChangeListener(OnSwitchChangeListener listener) {
        switchChangeListener = listener;
    }

    /**
     * Texts shown beside the switch for its on and off states.
     */
    public void setTextOnOff(String on, String off) {
        textOn = on;
        textOff = off;
        updateText();
    }

    public final void updateText() {
        switchView.setText(switchView.isChecked() ? textOn : textOff);
    }
}
