/*
 * The view holds one ARGB colour. Size changes and setInitialColor rebuild the gradient shader
 * from its RGB part. onDraw paints a checkerboard, then that gradient, then a marker bar at the
 * current alpha. A touch rewrites only the alpha byte and passes the result to the change updater,
 * if one is set.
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
 * Alpha strip of the current colour over a checkerboard: transparent on the left to opaque on the
 * right. Touching or dragging reports the colour with the alpha under the finger.
 */
public class lib3c_color_alpha extends View {
    public ColorPickerDialog.ColorChangeListener changeUpdater;
    public int color = 0xffffffff;
    /**
     * Side of one checker square, 8 dp in pixels.
     */
    public final float squareSize;
    public final Paint checkPaint = new Paint();
    public final Paint gradientPaint = new Paint();
    public final Paint markerPaint = new Paint();

    public lib3c_color_alpha(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = getResources().getDisplayMetrics().density;
        squareSize = 8 * density;
        checkPaint.setColor(0xffc0c0c0);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * density);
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
        // White with grey squares, so the transparency shows
        canvas.drawColor(0xffffffff);
        // Each odd row starts one square in, so the grey squares alternate like a chessboard; edge
        // squares are clipped to the view.
        int row = 0;
        for (float y = 0; y < h; y += squareSize, row++) {
            for (float x = (row % 2) * squareSize; x < w; x += 2 * squareSize) {
                canvas.drawRect(x, y, Math.min(x + squareSize, w), Math.min(y + squareSize, h), checkPaint);
            }
        }
        canvas.drawRect(0, 0, w, h, gradientPaint);

        // The alpha is mapped onto the width, e.g. alpha 128 on a 300 px view gives x ≈ 150.6.
        float x = Color.alpha(color) * w / 255f;
        // Black over light, white over dark (a faint colour shows the light squares)
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        // Example: opaque pure red has brightness 76, so its marker is white; any colour below
        // half alpha gets black.
        markerPaint.setColor(Color.alpha(color) < 128 || brightness > 128 ? 0xff000000 : 0xffffffff);
        // The bar is twice the stroke width wide, centred on x, so at either end it is partly
        // outside the view.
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
                // On the first touch the parent is told not to intercept, so a horizontal drag is
                // not taken as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // The position is clamped to the view, e.g. x 75 of 300 px gives 0.25 × 255 = 63.75,
            // rounded to 64.
            int alpha = Math.round(Math.max(0f, Math.min(1f, event.getX() / w)) * 255);
            // Only the alpha changes, so the gradient built from the RGB stays valid and is not
            // rebuilt.
            color = (alpha << 24) | (color & 0x00ffffff);
            invalidate();
            if (changeUpdater != null) {
                changeUpdater.onColorChanged(color);
            }
        }
        // Every event is taken, so the view keeps receiving the moves of a drag.
        return true;
    }

    /**
     * Shows the colour without reporting it.
     */
    public void setInitialColor(int newColor) {
        color = newColor;
        updateGradient();
        invalidate();
    }

    public void setOnColorChangeUpdater(ColorPickerDialog.ColorChangeListener listener) {
        changeUpdater = listener;
    }

    public final void updateGradient() {
        int rgb = color & 0x00ffffff;
        // Runs from this RGB fully transparent to this RGB opaque. A width of at least 1 keeps the
        // shader valid before layout.
        gradientPaint.setShader(new LinearGradient(0, 0, Math.max(1, getWidth()), 0, rgb, rgb | 0xff000000, Shader.TileMode.CLAMP));
    }
}
