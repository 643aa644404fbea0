/*
 * Horizontal row of a hidden value label, a minus icon, a seek bar, a plus icon and a value
 * button; setDefaultValue can add a reset button at the end. The seek bar counts in steps:
 * progress p stands for minValue + p*step, and setValue maps the value back the same way. Plus and
 * minus move by step within the range. The value button opens a number dialog when an activity is
 * set. Drags show values live and commit on release. commitValue hands the value to
 * SeekBarValueTask when a changed listener is set, and otherwise only updates the display.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;

import unnamed.FileFactory;
import unnamed.DrawableIds;
import unnamed.Prefs;
import unnamed.ScalableDialogBuilder;
import unnamed.SeekBarValueTask;
import unnamed.TextStyleAttrs;
import unnamed.UiHelper;
import unnamed.UiResourceIds;
import unnamed.ValueChangingHandler;
import unnamed.ViewIds;

/**
 * A seek bar with +/- buttons for more fine-tuned values
 */
public class lib3c_seek_value_bar extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Value changed listener
     */
    public interface OnValueChangedListener {

    }

    /**
     * Value changing listener
     */
    public interface OnValueChangingListener {

    }

    /**
     * Background value changed listener
     */
    public interface OnBackgroundChangedListener {

    }

    /**
     * Returns flag unchanged; container is not read.
     */
    public static boolean echoFlag(lib3c_seek_value_bar container, boolean flag) {
        return flag;
    }

    public static OnValueChangedListener getValueChangedListener(lib3c_seek_value_bar bar) {
        return bar.valueChangedListener;
    }

    /**
     * Has an empty body and changes nothing.
     */
    public static void clearState(lib3c_seek_value_bar bar) {
    }

    /**
     * Held weakly so the bar does not keep the activity alive; onClick does nothing once it has
     * been collected.
     */
    public WeakReference<Activity> dialogContext;

    /**
     * Appended to the number with no space, so 250 shows as "250ms".
     */
    public String unit = "ms";
    /**
     * When minValue and maxValue are both 0, setValue and setValueRange leave the seek bar
     * untouched.
     */
    public int minValue;
    public int maxValue;

    public int value;
    public int defaultValue;
    public AppCompatImageView minusButton;
    public AppCompatImageView plusButton;
    /**
     * Stays 25 only with the one-argument constructor; the XML constructor replaces it with the
     * attribute, which defaults to 100.
     */
    public int step = 25;
    public SeekBar seekBar;
    public boolean lightTheme;
    public OnValueChangedListener valueChangedListener;
    public OnValueChangingListener valueChangingListener;
    /**
     * Holds the value during a drag; onStopTrackingTouch commits it.
     */
    public int pendingValue;
    public TextView valueText;

    public Button valueButton;

    /**
     * Instantiates a new lib3c seek value bar.
     *
     * @param context Application context
     */
    public lib3c_seek_value_bar(Context context) {
        // Null attrs keep the field defaults: unit "ms", range 0..0 and step 25.
        this(context, null);
    }

    /**
     * Instantiates a new lib3c seek value bar.
     *
     * @param context Application context
     * @param attrs   XML attributes
     */
    public lib3c_seek_value_bar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            // The TypedArray is recycled at the end of this block, once all values have been read.
            TypedArray a = context.obtainStyledAttributes(attrs, TextStyleAttrs.lib3c_seek_value_bar, 0, 0);
            CharSequence s = a.getText(TextStyleAttrs.lib3c_seek_value_bar_unit);
            if (s != null) {
                unit = (String) s;
            }
            minValue = a.getInt(TextStyleAttrs.lib3c_seek_value_bar_min, 0);
            maxValue = a.getInt(TextStyleAttrs.lib3c_seek_value_bar_max, 100);
            step = a.getInt(TextStyleAttrs.lib3c_seek_value_bar_step, 100);
            a.recycle();
        }

        if (!isInEditMode()) {
            lightTheme = Prefs.isLightTheme();
        } else {
            lightTheme = false;
        }

        setOrientation(HORIZONTAL);

        // The value
        valueText = new lib3c_text_view(context);
        // Starts hidden, though every setValue keeps its text the same as the button's.
        valueText.setVisibility(GONE);
        valueText.setGravity(Gravity.CENTER);
        LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        valueParams.gravity = Gravity.CENTER;
        // These margins are raw pixels, while the icon margins below are scaled by density, e.g. 5
        // * 2.0 = 10 px on a 2.0 display.
        valueParams.setMargins(5, 0, 2, 0);
        addView(valueText, valueParams);

        // The minus button
        minusButton = new AppCompatImageView(context, null, 0);
        minusButton.setId(ViewIds.button_minus);
        minusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (lightTheme) minusButton.setImageResource(DrawableIds.holo_minus_light);
        else minusButton.setImageResource(DrawableIds.holo_minus);
        minusButton.setOnClickListener(this);
        // The minus and plus icons share this one LayoutParams object, so a change to it affects
        // both.
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        float density = getResources().getDisplayMetrics().density;
        int margin = (int)(5 * density);
        iconParams.setMargins(margin, margin, margin, margin);
        iconParams.gravity = Gravity.CENTER;
        addView(minusButton, iconParams);

        // The seek bar
        seekBar = new lib3c_seek_bar(context);
        seekBar.setPadding(0, 0, 0, 0);
        // One key press moves one step.
        seekBar.setKeyProgressIncrement(1);
        seekBar.setOnSeekBarChangeListener(this);
        // Weight 1 lets the seek bar take the width the other children leave.
        LayoutParams sbParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        sbParams.setMargins(4, 0, 4, 0);
        sbParams.gravity = Gravity.CENTER;
        addView(seekBar, sbParams);

        // the plus button
        plusButton = new AppCompatImageView(context, null, 0);
        plusButton.setId(ViewIds.button_plus);
        plusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (lightTheme) plusButton.setImageResource(DrawableIds.holo_plus_light);
        else plusButton.setImageResource(DrawableIds.holo_plus);
        plusButton.setOnClickListener(this);
        addView(plusButton, iconParams);

        // The value
        valueButton = new lib3c_button(context, null);
        valueButton.setGravity(Gravity.CENTER);
        valueButton.setOnClickListener(this);
        // Id 0 matches none of the reset, plus or minus ids checked in onClick, so taps reach the
        // dialog branch.
        valueButton.setId(0);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER;
        addView(valueButton, buttonParams);

        if (isInEditMode()) {
            // The editor preview shows the midpoint, e.g. 50 for the 0..100 attribute defaults.
            setValue((maxValue + minValue) / 2);
        }
    }

    public int getValue() {
        return value;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        // The reset branch shows the default at once and then also reaches commitValue below.
        int set = value;
        int vid = v.getId();

        if (vid == ViewIds.button_reset) {
            set = defaultValue;
            setValue(set);
        } else {
            if (vid == ViewIds.button_plus) {
                set += step;
                // For example, value 90, step 25 and max 100 give 115, which is clamped to 100.
                if (set > maxValue) set = maxValue;

            } else if (vid == ViewIds.button_minus) {
                set -= step;
                if (set < minValue) set = minValue;

            } else if (dialogContext != null) {
                Activity context = dialogContext.get();
                if (context == null) return;

                final EditText text = new lib3c_edit_text(context);
                text.setInputType(InputType.TYPE_CLASS_NUMBER);
                text.setText(String.valueOf(set));
                final ScalableDialogBuilder builder = FileFactory.createWaitDialog(context);
                builder.setMessageCompat(UiResourceIds.text_select_value);
                builder.setCancelableCompat(true);
                builder.setViewCompat(text);
                builder.setPositiveButtonCompat(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Typed values are clamped to the range; text that is not a
                                    // number is caught, and nothing is committed.
                                    int newValue = Integer.parseInt(text.getText().toString());
                                    if (newValue > maxValue)
                                        newValue = maxValue;
                                    else if (newValue < minValue)
                                        newValue = minValue;
                                    commitValue(newValue);
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        });
                builder.setNegativeButtonCompat(android.R.string.cancel, null);
                builder.buildStyledDialog(true);

                // The cursor is placed after the number and then everything is selected, so typing
                // replaces the old value.
                text.setSelection(String.valueOf(set).length());
                text.selectAll();

                return;
            }
        }

        commitValue(set);
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int value, boolean user) {
        // Only user drags count; setProgress calls from setValue arrive with user false, so they
        // cause no loop. For example, min 100, step 25 and progress 4 give 200.
        if (user) {
            int step = this.step;
            int roundValue = value * step;
            pendingValue = minValue + roundValue;
            setValue(pendingValue);
            if (valueChangingListener != null) {
                ((ValueChangingHandler) valueChangingListener).onValueChanging();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A touch with no movement commits the unchanged value.
        pendingValue = value;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Commits once, at the end of the drag, rather than on every progress change.
        commitValue(pendingValue);
    }

    /**
     * If the last child is already an AppCompatImageButton, the method returns before saving the
     * value, so the first default passed is kept.
     */
    public void setDefaultValue(int value) {
        // check if we already have a reset button
        int cnt = getChildCount();
        if (cnt != 0) {
            if (getChildAt(cnt - 1) instanceof AppCompatImageButton) {
                // The reset button was already added
                return;
            }
        }

        // Save value
        defaultValue = value;

        // The reset button
        AppCompatImageButton resetView = new AppCompatImageButton(getContext());
        if (lightTheme) resetView.setImageResource(DrawableIds.content_undo_light);
        else resetView.setImageResource(DrawableIds.content_undo);
        resetView.setOnClickListener(this);
        resetView.setId(ViewIds.button_reset);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER;
        addView(resetView, buttonParams);

        // [re]apply the styling
        UiHelper.applyTheme(getContext(), this);
    }

    public void setDialogContext(Activity context) {
        // Keeps the first activity while it is alive, and replaces it only when none is held or it
        // has been collected.
        if (dialogContext == null || dialogContext.get() == null) {
            dialogContext = new WeakReference<>(context);
        }
    }

    /**
     * Passes the state to the four built-in children; a reset button, if added, is left as it is.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        valueButton.setEnabled(enabled);
    }

    public void setOnValueChanged(OnValueChangedListener listener) {
        valueChangedListener = listener;
    }

    public void setOnValueChangedBackground(OnBackgroundChangedListener ignored) {
        // NOP
    }

    public void setOnValueChanging(OnValueChangingListener listener) {
        valueChangingListener = listener;
    }

    /**
     * Zero is ignored because setValue and setValueRange divide by step.
     */
    public void setStep(int step) {
        if (step != 0) this.step = step;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * (Programmatically) set the shown value text
     * @param text Value
     */
    public void setValue(String text) {
        // Changes only the shown text; value and the seek bar are left as they were.
        valueButton.setText(text);
        valueText.setText(text);
    }

    public void setValueRange(int min, int max) {
        minValue = min;
        maxValue = max;
        // Integer division drops the remainder: min 0, max 110 and step 25 give seek max 4, so
        // dragging reaches 100 at most.
        if (minValue != 0 || maxValue != 0) {
            seekBar.setMax((maxValue - minValue) / step);
            seekBar.setProgress((value - minValue) / step);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setValue(int i) {
        value = i;
        valueButton.setText(String.valueOf(value) + unit);
        valueText.setText(String.valueOf(value) + unit);
        // A value below minValue is shown in the text, but the seek bar stays where it was.
        if ((minValue != 0 || maxValue != 0) && value >= minValue) {
            seekBar.setMax((maxValue - minValue) / step);
            seekBar.setProgress((value - minValue) / step);
        }
    }

    /**
     * With a changed listener, the bar and the value go to SeekBarValueTask; without one, the
     * value is only displayed.
     */
    public final void commitValue(int newValue)
    {
        if (valueChangedListener != null)
        {
            new SeekBarValueTask(this, newValue).execute();
        } else {
            setValue(newValue);
        }
    }
}
