/*
 * Lets the user pick one ARGB int with a color wheel, a gradient, an alpha picker and four 0–255
 * bars, all kept in step through the shared field color. When a picker moves, its updater pushes
 * the color into the two other pickers and calls setColor, which writes each channel into its bar
 * and paints the ok swatch. Dragging a bar goes the other way, through readColorFromBars. The
 * listener hears a color only when ok, the middle button, or a click or selection on the wheel
 * closes the dialog; cancel closes without a call.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import lib3c.ui.widgets.lib3c_color_alpha;
import lib3c.ui.widgets.lib3c_color_gradient;
import lib3c.ui.widgets.lib3c_color_view;
import lib3c.ui.widgets.lib3c_seek_value_bar;

/**
 * A dialog that allows for color picking with either a color wheel or a bunch of sliders
 */
public class ColorPickerDialog extends ThemedDialog implements View.OnClickListener, lib3c_seek_value_bar.OnValueChangedListener, lib3c_seek_value_bar.OnValueChangingListener, ValueChangingHandler {

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }

    public interface ColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * May be null. Every path that reports a color checks it first, and the dialog still closes
     * either way.
     */
    public ColorChangeListener listener       = null;
    /**
     * The pending color. It stays 0 until onCreate calls setColor with the starting color.
     */
    public int                 color;

    // The GUI widgets
    public lib3c_color_view         colorWheel;
    public lib3c_color_gradient     colorGradient;
    public lib3c_color_alpha        alphaPicker;
    public lib3c_seek_value_bar     redBar;
    public lib3c_seek_value_bar     greenBar;
    public lib3c_seek_value_bar     blueBar;
    public lib3c_seek_value_bar     alphaBar;
    /**
     * Null until setMiddleButton is called with a nonzero text. While it is null, the middle
     * button closes the dialog without reporting a color.
     */
    public Integer            middleColor    = null;
    public int initialColor;

    public ColorPickerDialog(Activity context, ColorChangeListener listener, int starterColor) {
        super(context);

        this.listener = listener;
        this.initialColor = starterColor;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ViewIds.button_ok) {
            if (listener != null)
                listener.onColorChanged(color);
            dismiss();
        } else if (id == ViewIds.button_cancel) {
            dismiss();
        } else if (id == ViewIds.color_wheel) {
            // A click on the wheel view itself commits the pending color, just like ok.
            if (listener != null)
                listener.onColorChanged(color);
            dismiss();
        } else if (id == ViewIds.button_middle) {
            if (middleColor != null && listener != null)
                listener.onColorChanged(middleColor);
            dismiss();
        } else if (id == ViewIds.color_gradient) {
        } else if (id == ViewIds.color_alpha) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // the selected listener
        ColorSelectedListener selected = color -> {
            // Reports the color the wheel hands over, not the field color, then closes.
            if (listener != null)
                listener.onColorChanged(color);
            dismiss();
        };

        // the gradient listener
        ColorChangeListener changedColorGradient = color -> {
            // Each updater refreshes only the two pickers that did not send the change, then syncs
            // the bars and the swatch. setColor with force false does nothing if the color is
            // unchanged.
            colorWheel.setInitialColor(color);
            alphaPicker.setInitialColor(color);
            setColor(color, false);
        };

        // the colorwheel listener
        ColorChangeListener changedColorWheel = color -> {
            colorGradient.setInitialColor(color);
            alphaPicker.setInitialColor(color);
            setColor(color, false);
        };

        // the alpha listener
        ColorChangeListener changedColorAlpha = color -> {
            colorGradient.setInitialColor(color);
            colorWheel.setInitialColor(color);
            setColor(color, false);
        };

        setContentView(LayoutIds.color_dialog);

        // fix window width
        View main = findViewById(ViewIds.color_dialog);
        // Sizes the window by setting WRAP_CONTENT on the layout params of the content root's
        // grandparent. Nothing happens if that grandparent is not a ViewGroup or has no params.
        ViewParent parent = main.getParent().getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup.LayoutParams params = ((ViewGroup) parent).getLayoutParams();
            if (params != null)
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        colorWheel = findViewById(ViewIds.color_wheel);
        colorGradient = findViewById(ViewIds.color_gradient);
        alphaPicker = findViewById(ViewIds.color_alpha);
        redBar = findViewById(ViewIds.color_red);
        greenBar = findViewById(ViewIds.color_green);
        blueBar = findViewById(ViewIds.color_blue);
        alphaBar = findViewById(ViewIds.color_a);

        redBar.setDialogContext(activity);
        greenBar.setDialogContext(activity);
        blueBar.setDialogContext(activity);
        alphaBar.setDialogContext(activity);

        // Each bar covers one 8-bit channel of the ARGB int in whole steps, so any bar value
        // shifts straight into place.
        redBar.setUnit("");
        redBar.setValueRange(0, 255);
        redBar.setStep(1);
        greenBar.setUnit("");
        greenBar.setValueRange(0, 255);
        greenBar.setStep(1);
        blueBar.setUnit("");
        blueBar.setValueRange(0, 255);
        blueBar.setStep(1);
        alphaBar.setUnit("");
        alphaBar.setValueRange(0, 255);
        alphaBar.setStep(1);

        // the click listener
        colorWheel.setOnColorSelectedListener(selected);

        colorWheel.setOnColorChangeUpdater(changedColorWheel);
        colorGradient.setOnColorChangeUpdater(changedColorGradient);
        alphaPicker.setOnColorChangeUpdater(changedColorAlpha);

        // The three pickers start on the initial color. The cancel swatch keeps showing it next to
        // the ok swatch that setColor repaints.
        colorGradient.setInitialColor(initialColor);
        colorWheel.setInitialColor(initialColor);
        alphaPicker.setInitialColor(initialColor);
        findViewById(ViewIds.color_cancel).setBackgroundColor(initialColor);

        // other listeners
        findViewById(ViewIds.button_cancel).setOnClickListener(this);
        findViewById(ViewIds.button_ok).setOnClickListener(this);
        findViewById(ViewIds.button_middle).setOnClickListener(this);

        redBar.setOnValueChanged(this);
        greenBar.setOnValueChanged(this);
        blueBar.setOnValueChanged(this);
        alphaBar.setOnValueChanged(this);
        redBar.setOnValueChanging(this);
        greenBar.setOnValueChanging(this);
        blueBar.setOnValueChanging(this);
        alphaBar.setOnValueChanging(this);

        setTitle("Pick a Color");
        // force is true because color is still 0. With a starting color of 0, a non-forced call
        // would leave the bars and the ok swatch unset.
        setColor(initialColor, true);
    }

    /**
     * While a bar is dragged, the pickers and the ok swatch follow the bars.
     */
    @Override
    public void onValueChanging() {
        readColorFromBars();
    }

    /**
     * @param text  the text to show on the button or 0 to hide it
     * @param color the color to use for the button's background and the selection callback if clicked
     */
    public ColorPickerDialog setMiddleButton(int text, int color) {
        // With text 0 nothing changes, not even middleColor. When the middle views are not found,
        // only middleColor is stored. The dialog is returned so calls can be chained.
        if (text != 0) {
            View color_middle = findViewById(ViewIds.color_middle);
            if (color_middle != null) {
                color_middle.setVisibility(View.VISIBLE);
                color_middle.setBackgroundColor(color);

                Button button_middle = findViewById(ViewIds.button_middle);
                button_middle.setVisibility(View.VISIBLE);
                button_middle.setText(text);
            }
            middleColor = color;
        }
        return this;
    }

    public final void readColorFromBars() {
        // Any exception, such as the NullPointerException thrown while the bars are unset before
        // onCreate, is ignored.
        try {
            int r, g, b, a;
            r = redBar.getValue();
            g = greenBar.getValue();
            b = blueBar.getValue();
            a = alphaBar.getValue();
            // oldColor is taken before the alpha fix below, but setColor compares against the
            // fixed field. So with a fully transparent current color, even unchanged bars count as
            // a change.
            int oldColor = color;
            if (Color.alpha(color) == 0)
                color |= 0xFF000000;
            // Each channel is 0–255, so the shifted parts never overlap and addition acts like OR:
            // a=255, r=16, g=32, b=48 give 0xFF102030.
            int newColor = (a << 24) + (r << 16) + (g << 8) + b;

            colorGradient.setInitialColor(newColor);
            colorWheel.setInitialColor(newColor);
            alphaPicker.setInitialColor(newColor);
            setColor(newColor, newColor != oldColor);
        }
        catch (Exception e) {
        }
    }

    public final void setColor(int newColor, boolean force) {
        if (color != newColor || force) {
            color = newColor;
            redBar.setValue(Color.red(color));
            greenBar.setValue(Color.green(color));
            blueBar.setValue(Color.blue(color));
            alphaBar.setValue(Color.alpha(color));
            findViewById(ViewIds.color_ok).setBackgroundColor(color);
        }
    }
}
