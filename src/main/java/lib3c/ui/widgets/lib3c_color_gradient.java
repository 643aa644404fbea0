/*
 * The view keeps the colour together with its HSV split. setInitialColor fills both and rebuilds
 * the gradient from hue and saturation. A touch changes only the value component, so the gradient
 * stays as it is. Each change is passed to the change updater, if one is set.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorPickerDialog;

/**
 * Brightness strip of the current colour: black on the left to full brightness on the right, hue,
 * saturation and alpha kept. Touching or dragging reports the colour under the finger.
 */
public class lib3c_color_gradient extends View {
    public ColorPickerDialog.ColorChangeListener changeUpdater;
    public int color = 0xffffffff;
    /**
     * Hue, saturation and value of the colour; touches change only the value.
     */
    public final float[] hsv = new float[] { 0, 0, 1 };
    public final Paint gradientPaint = new Paint();
    public final Paint markerPaint = new Paint();

    public lib3c_color_gradient(Context context, AttributeSet attrs) {
        super(context, attrs);

        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGradient();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, gradientPaint);
        // The marker sits at the value, e.g. value 0.4 on 200 px gives x 80, drawn white because
        // 0.4 is not above 0.5.
        float x = hsv[2] * w;
        markerPaint.setColor(hsv[2] > 0.5f ? 0xff000000 : 0xffffffff);
        canvas.drawRect(x - markerPaint.getStrokeWidth(), 0, x + markerPaint.getStrokeWidth(), h, markerPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int w = getWidth();
        // Before layout the width is 0, and the touch is ignored rather than divided by it.
        if (w == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // The clamped position becomes the value, e.g. x 150 of 200 px gives 0.75.
            hsv[2] = Math.max(0f, Math.min(1f, event.getX() / w));
            // A fully transparent colour would not show the pick
            int alpha = Color.alpha(color);
            if (alpha == 0) {
                alpha = 255;
            }
            // The colour is rebuilt from the kept hue and saturation with the new value and the
            // old alpha.
            color = Color.HSVToColor(alpha, hsv);
            invalidate();
            if (changeUpdater != null) {
                changeUpdater.onColorChanged(color);
            }
        }
        return true;
    }

    /**
     * Shows the colour without reporting it.
     */
    public void setInitialColor(int newColor) {
        color = newColor;
        Color.colorToHSV(newColor, hsv);
        updateGradient();
        invalidate();
    }

    public void setOnColorChangeUpdater(ColorPickerDialog.ColorChangeListener listener) {
        changeUpdater = listener;
    }

    public final void updateGradient() {
        // The right end is this hue and saturation at full value, opaque; the left end is black.
        int bright = Color.HSVToColor(new float[] { hsv[0], hsv[1], 1 });
        gradientPaint.setShader(new LinearGradient(0, 0, Math.max(1, getWidth()), 0, 0xff000000, bright, Shader.TileMode.CLAMP));
    }
}
