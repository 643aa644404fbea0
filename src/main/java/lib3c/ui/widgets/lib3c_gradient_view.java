/*
 * Fills the view with a horizontal gradient, transparent at both edges and solid in the middle.
 * The shader is rebuilt on each size change so it spans the current width, and onDraw paints the
 * whole view with it.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Prefs;

/**
 * Separator line in the accent colour that fades out towards both ends.
 */
public class lib3c_gradient_view extends View {
    public final Paint paint = new Paint();
    /**
     * A new value shows only after the next size change, which rebuilds the shader.
     */
    public int color;

    public lib3c_gradient_view(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            color = Prefs.getAccentColor();
        } else {
            color = 0xff33b5e5;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Transparent, the colour at the middle, transparent again.
        int clear = color & 0x00ffffff;
        // Null positions spread the three colours evenly, so with w = 200 the full colour sits at
        // x = 100.
        paint.setShader(new LinearGradient(0, 0, w, 0, new int[] { clear, color, clear }, null, Shader.TileMode.CLAMP));
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
