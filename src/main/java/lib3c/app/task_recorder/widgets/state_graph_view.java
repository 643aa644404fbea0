/*
 * Draws a timeline with one horizontal band per entry of a SparseArray of ProcessInfo. Each band
 * is coloured sample by sample from the entry's usedHistory, with the entry name to its left and
 * vertical grid lines over the plot. setStateData stores the data, interval and span, and
 * onSizeChanged computes the plot bounds; both then recompute baseScale, the pixels per sample at
 * zoom 1. Touch events go to a PinchScrollTouchHandler, which gets this view as its ZoomShiftable
 * target. Zoom is clamped to 1..10, and shift counts samples scrolled back from the newest end.
 * The view's height is one text row per entry.
 */
package lib3c.app.task_recorder.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorPalette;
import unnamed.FileFactory;
import unnamed.Marker;
import unnamed.PinchScrollTouchHandler;
import unnamed.Prefs;
import unnamed.ProcessInfo;
import unnamed.ZoomShiftable;

/**
 * A custom view to draw state timeline
 */
public class state_graph_view extends View implements ZoomShiftable {

    /**
     * These are dark-theme defaults; each constructor swaps all three to black, dark grid and
     * white when Prefs reports a light theme.
     */
    public int textColor = Color.WHITE;
    public int gridColor = 0x40FFFFFF;
    public int highlightColor = Color.BLACK;

    /**
     * Both sizes are in dp and are converted to pixels with the display density in the
     * constructors, so 12dp at density 3 gives textSizePx 36.
     */
    public static int defaultTextSizeDp = 12;
    public static int defaultLeftMarginDp = 40;
    public int textSizePx;
    public int plotLeft;

    /**
     * Both are set only by setStateData; updateScale uses both and getGridLength uses interval.
     */
    public int interval;
    public int span;

    /**
     * baseScale is pixels per sample at zoom 1, and zoomFactor multiplies it everywhere samples
     * are converted to pixels.
     */
    public float baseScale = 1.0F;
    public float zoomFactor = 1.0F;

    /**
     * shift is measured in samples back from the newest end of the history; setShift keeps it in
     * range.
     */
    public float shift = 0.0F;
    public int plotTop;
    public int plotRight;
    public int plotBottom;
    public int plotWidth;
    public int viewWidth;
    public int viewHeight;
    public Paint paint = new Paint();

    /**
     * Each value is drawn as one row. reset sets the field to null and setStateData replaces it,
     * so the readers check for null.
     */
    public SparseArray<ProcessInfo> stateData = new SparseArray<>();

    public PinchScrollTouchHandler touchHandler;
    public Marker onEvent = null;

    public state_graph_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHandler = new PinchScrollTouchHandler(context);

        float density = context.getResources().getDisplayMetrics().density;
        textSizePx = (int)(defaultTextSizeDp * density);
        plotLeft = (int)(defaultLeftMarginDp * density);

        // Prefs is not consulted while the view is shown in the layout editor, so the dark
        // defaults stay.
        if (!isInEditMode() && Prefs.isLightTheme()) {
            textColor = Color.BLACK;
            gridColor = 0x40000000;
            highlightColor = Color.WHITE;
        }
    }

    public state_graph_view(Context context) {
        super(context);
        touchHandler = new PinchScrollTouchHandler(context);
        float density = context.getResources().getDisplayMetrics().density;
        textSizePx = (int)(defaultTextSizeDp * density);
        plotLeft = (int)(defaultLeftMarginDp * density);

        if (Prefs.isLightTheme()) {
            textColor = Color.BLACK;
            gridColor = 0x40000000;
            highlightColor = Color.WHITE;
        }
    }

    /**
     * Rows times the row step, which matches stepY in onDraw: full text size on large screens,
     * otherwise three quarters. For example, 5 rows at textSizePx 36 on a small screen give 5 × 27
     * = 135.
     */
    private int getCurrentHeight() {
        float textSize = FileFactory.isLargeScreen(getContext()) ? textSizePx : textSizePx * 0.75f;
        return (int)((stateData != null ? stateData.size() : 0) * textSize);
    }

    @Override
    public float shiftByPixels(float pixels) {
        // Pixels are turned into samples by dividing by the pixels per sample; at baseScale 2 and
        // zoom 1.5, 30 pixels move the view by 10 samples.
        float delta = pixels / (baseScale * zoomFactor);
        return setShift(shift + delta);
    }

    @Override
    public void zoomBy(float zoom) {
        setZoomFactor(zoomFactor * zoom);
    }

    public float setShift(float newShift) {
        shift = newShift;

        // The upper limit comes from the first entry's history length only; with null or empty
        // data it is 0.
        int maxWidth = stateData == null || stateData.size() == 0 ? 0 : stateData.valueAt(0).usedHistory.size();
        if (shift < 0) {
            shift = 0;
        } else if (shift > maxWidth - (int)(plotWidth / (baseScale * zoomFactor))) {
            shift = maxWidth - (int)(plotWidth / (baseScale * zoomFactor));
        }
        invalidate();
        return shift;
    }

    public int getGridLength() {
        int gridSize;
        // The step is used against span in onDraw as a fraction of the plot width: 300,
        // 1800 or 3600 depending on interval.
        if (interval <= 60) {
            gridSize = 5 * 60;
        } else if (interval <= 300) {
            gridSize = 5 * 60 * 6;
        } else {
            gridSize = 60 * 60;
        }
        return gridSize;
    }

    @Override
    public Marker getOnEvent() {
        return onEvent;
    }

    @Override
    public float getShift() {
        return shift;
    }

    @Override
    public float getZoomFactor() {
        return zoomFactor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The field is read once so that the null check and the row loop work on the same array
        // even if reset or setStateData replaces it.
        SparseArray<ProcessInfo> localStats = stateData;
        if (localStats == null || isInEditMode()) return;

        float stepY = FileFactory.isLargeScreen(getContext()) ? textSizePx : textSizePx * 0.75f;

        int left = plotLeft;
        int right = plotRight;
        int top = plotTop;
        int bottom = plotBottom;

        // y is a 1-based row counter, and each row is drawn (y - 1) × stepY above the bottom, so
        // the first entry sits lowest and later entries stack upward.
        int y = 1;

        // Initialize the paint
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.5f);

        // How many samples we need to show in the current scaled version of the graph
        int samples = (int)(plotWidth / (baseScale * zoomFactor));

        // Plot Y axis label and values
        paint.setColor(textColor);
        int textY = bottom + textSizePx / 3 - (textSizePx >> 1);
        int lineY = bottom + 2 - (textSizePx >> 1);
        int N = localStats.size();
        for (int i = 0; i < N; i++) {
            ProcessInfo stats = localStats.valueAt(i);
            int offsetY = (int)(stepY * (y - 1));

            paint.setColor(textColor);
            paint.setTextSize(textSizePx * 0.75f);
            float textWidth = paint.measureText(stats.name);
            canvas.drawText(stats.name, 0, stats.name.length(), left - textWidth - 2, textY - offsetY, paint);
            paint.setStrokeWidth(textSizePx * 0.375f + 2);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, lineY - offsetY, right, lineY - offsetY, paint);

            // Plot the states
            paint.setStrokeWidth(textSizePx * 0.375f);
            paint.setColor(highlightColor);
            canvas.drawLine(left, lineY - offsetY, right, lineY - offsetY, paint);

            // Plot the samples
            if (stats.usedHistory.size() >= 2) {
                // Draw samples from 1 to last
                int firstPoint = (int)(stats.usedHistory.size() - samples - shift);
                if (firstPoint < 1) firstPoint = 1;
                int lastPoint = firstPoint + samples;
                if (lastPoint > stats.usedHistory.size()) lastPoint = stats.usedHistory.size();

                // and shift to where to plot first sample (corresponding to firstPoint)
                int plotOffset = samples - (lastPoint - firstPoint);

                // Include one more sample when available
                if (lastPoint < stats.usedHistory.size()) lastPoint++;

                // Plot all the samples available between these limits, clipped to the plot area.
                canvas.save();
                // Clipping keeps segments from spilling into the name column on the left or the
                // margin on the right.
                canvas.clipRect(left, top, right, bottom);
                for (int j = firstPoint; j < lastPoint; j++) {
                    // Draw each sample line in its state color
                    int sample = stats.usedHistory.get(j);
                    paint.setColor(ColorPalette.getColor(stats.pid, sample));

                    // Sample j is drawn from dataPoint to dataPoint + 1 times the pixels per
                    // sample, offset by the left margin.
                    int dataPoint = plotOffset + j - firstPoint;
                    canvas.drawLine(dataPoint * baseScale * zoomFactor + left, lineY - offsetY,
                            (dataPoint + 1) * baseScale * zoomFactor + left, lineY - offsetY, paint);
                }
                canvas.restore();
                canvas.clipRect(0, 0, viewWidth, viewHeight);
            }
            y++;
        }

        // Plot grid
        paint.setStrokeWidth(1.5f);
        // With zoom 1, step 300, plot width 600 and span 3600, lines fall every 50px, starting at
        // the right edge and moving left.
        int step = getGridLength();
        // step over span is the fraction of the plot width between grid lines, scaled by
        // zoom. This is float division, so a zero span throws nothing; the check below
        // skips drawing instead.
        float gridPixels = zoomFactor * step * (right - left) / span;
        paint.setColor(gridColor);
        if (gridPixels >= 0 && span != 0) {
            for (float x = right; x > left; x -= gridPixels) {
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = desiredWidth;
        int height = desiredHeight;

        // All three modes are listed, so the height is always replaced by the content height,
        // while the width is taken from the spec as given.
        if (heightMode == MeasureSpec.AT_MOST ||
                heightMode == MeasureSpec.UNSPECIFIED ||
                heightMode == MeasureSpec.EXACTLY) {
            height = getCurrentHeight();
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;

        plotTop = 0;
        // Half a text size is left as a right margin; the left margin comes from plotLeft, set in
        // the constructors.
        plotRight = viewWidth - (textSizePx >> 1);
        plotBottom = viewHeight;
        plotWidth = plotRight - plotLeft;

        // baseScale depends on plotWidth, so it is recomputed after it.
        updateScale();

        // Notify the listener of the current zoom
        if (onEvent != null) {
            onEvent.onZoomChanged(this, zoomFactor);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the handler consumes the event, the parent is asked not to intercept, so a
        // scrolling container does not take over a pinch or drag.
        if (touchHandler.handleTouch(this, event, this)) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnEvent(Marker onEvent) {
        this.onEvent = onEvent;
    }

    public void setStateData(SparseArray<ProcessInfo> stateData, int interval, int span) {
        // The fields are assigned before updateScale, which reads them. The parent layout request
        // makes onMeasure recompute the height for the new row count.
        this.stateData = stateData;
        this.span = span;
        this.interval = interval;
        updateScale();
        invalidate();
        getParent().requestLayout();
        this.setMinimumHeight(getCurrentHeight());
    }

    public void setZoomFactor(float newZoom) {
        // An unchanged zoom returns early and skips the re-centring shift.
        if (zoomFactor == newZoom) return;
        // Zoom is held to 1..10. Half the change in plotWidth / zoom goes to shiftByPixels. For
        // example, plotWidth 600 going from zoom 1 to 2 gives (600 - 300) / 2 = 150.
        int halfWidthRange = (int)(plotWidth / zoomFactor);
        zoomFactor = newZoom;
        if (zoomFactor < 1.0f) {
            zoomFactor = 1.0f;
        } else if (zoomFactor > 10.0f) {
            zoomFactor = 10.0f;
        }

        halfWidthRange -= (int)(plotWidth / zoomFactor);
        // Continuing the example, shiftByPixels divides 150 by baseScale × new zoom, so at
        // baseScale 1 and zoom 2 shift grows by 75 samples.
        float centerShift = halfWidthRange / 2.0f;
        shiftByPixels(centerShift);

        invalidate();
    }

    /**
     * The zoom is kept. With null data onDraw returns early and setShift uses a history length of
     * 0.
     */
    public void reset() {
        stateData = null;
        shift = 0;
        invalidate();
    }

    public void updateScale() {
        // A zero plotWidth or interval gives 0, which is replaced by 1 because shift and sample
        // counts divide by baseScale.
        baseScale = (float)plotWidth * interval / span;
        if (baseScale == 0) baseScale = 1; // safety catch
    }
}
