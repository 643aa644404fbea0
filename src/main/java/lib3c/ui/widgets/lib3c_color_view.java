package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.ColorPickerDialog;

/**
 * Colour wheel: the hue goes round the disc and the saturation from the white centre to the rim;
 * the brightness and alpha of the current colour are kept. Dragging reports each colour to the
 * change updater; a tap (no drag) also reports the tapped colour as selected.
 */
public class lib3c_color_view extends View {
    public static final int[] HUES = new int[] {
            0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000
    };

    public ColorPickerDialog.ColorChangeListener changeUpdater;
    public ColorPickerDialog.ColorSelectedListener selectedListener;
    public int color = 0xffffffff;
    public final float[] hsv = new float[] { 0, 0, 1 };
    public float centerX;
    public float centerY;
    public float radius;
    public float markerRadius;
    public float downX;
    public float downY;
    public boolean moved;
    public final int touchSlop;
    public final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public lib3c_color_view(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = getResources().getDisplayMetrics().density;
        markerRadius = 8 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        markerRingPaint.setStyle(Paint.Style.STROKE);
        markerRingPaint.setStrokeWidth(2 * density);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // The marker stays inside the view at the rim
        radius = Math.min(w, h) / 2f - markerRadius;
        if (radius > 0) {
            huePaint.setShader(new SweepGradient(centerX, centerY, HUES, null));
            saturationPaint.setShader(new RadialGradient(centerX, centerY, radius, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(centerX, centerY, radius, huePaint);
        canvas.drawCircle(centerX, centerY, radius, saturationPaint);
        // Darkened as the current colour's brightness
        darkPaint.setColor(Color.argb((int) ((1 - hsv[2]) * 255), 0, 0, 0));
        canvas.drawCircle(centerX, centerY, radius, darkPaint);

        // The sweep starts on the right and turns clockwise, as the hue angle below.
        double angle = Math.toRadians(hsv[0]);
        float x = centerX + (float) (Math.cos(angle) * hsv[1] * radius);
        float y = centerY + (float) (Math.sin(angle) * hsv[1] * radius);
        markerPaint.setColor(color | 0xff000000);
        canvas.drawCircle(x, y, markerRadius, markerPaint);
        markerRingPaint.setColor(hsv[2] > 0.5f ? 0xff000000 : 0xffffffff);
        canvas.drawCircle(x, y, markerRadius, markerRingPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (radius <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // Keep a scrolling parent from taking the drag
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                pickColor(downX, downY);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                pickColor(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                    if (selectedListener != null) {
                        selectedListener.onColorSelected(color);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Takes hue and saturation from the point (past the rim counts as the rim). A black or fully
     * transparent colour would not show the pick, so those become full brightness or opaque.
     */
    public final void pickColor(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360;
        }
        hsv[0] = hue;
        hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        if (hsv[2] == 0) {
            hsv[2] = 1;
        }
        int alpha = Color.alpha(color);
        if (alpha == 0) {
            alpha = 255;
        }
        color = Color.HSVToColor(alpha, hsv);
        invalidate();
        if (changeUpdater != null) {
            changeUpdater.onColorChanged(color);
        }
    }

    /**
     * Shows the colour without reporting it.
     */
    public void setInitialColor(int newColor) {
        color = newColor;
        Color.colorToHSV(newColor, hsv);
        invalidate();
    }

    public void setOnColorChangeUpdater(ColorPickerDialog.ColorChangeListener listener) {
        changeUpdater = listener;
    }

    public void setOnColorSelectedListener(ColorPickerDialog.ColorSelectedListener listener) {
        selectedListener = listener;
    }
}
