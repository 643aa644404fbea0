package lib3c.ui.graphs.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.FileFactory;
import unnamed.FormatUtils;
import unnamed.Marker;
import unnamed.PinchScrollTouchHandler;
import unnamed.Prefs;
import unnamed.ProcessInfo;
import unnamed.ZoomShiftable;

/**
 * Draws several recorded series in one frame: CPU time (graph 0, usedHistory), memory (graph 1,
 * freeHistory) or network (graph 2, pidHistory). The newest sample sits at the right edge and
 * shift counts samples back from there. Stacked series are piled as filled areas, so the top edge
 * shows their sum; otherwise each series is a line. The selected process is drawn last, thicker
 * and in its own colour.
 */
public class lib3c_multi_graph_view extends View implements ZoomShiftable {
    public static int textSizeDp = 12;
    public static int leftMarginDp = 40;
    public int textSize;
    public int leftMargin;
    /**
     * ARGB colors; the white variants suit a dark theme and are replaced by black variants for the
     * light theme.
     */
    public int frameColor = 0x60FFFFFF;
    public int textColor = 0xFFFFFFFF;
    public int gridColor = 0x40FFFFFF;

    public int width;
    public int height;
    public int top;
    public int right;
    public int bottom;
    public int plotWidth;

    /**
     * Pixels per sample at zoom 1, so that span seconds fill the plot width.
     */
    public float baseScale = 1.0f;
    public float zoom = 1.0f;
    public float shift = 0.0f;

    // The data: interval and span in seconds, startTime the first sample's time
    public SparseArray<ProcessInfo> series = null;
    public boolean stacked;
    public int graph = 0;
    public int interval;
    public int span;
    public String label;
    public Date startTime;

    // Filters: pids hidden by the user, and the share of span below which processes are hidden
    public ArrayList<Integer> hiddenProcesses = null;
    public float hideLevel = 0.0f;

    public int selectedPid = -1;
    public int selectedColor = 0xFFFFFFFF;

    public Marker onEvent = null;
    public PinchScrollTouchHandler touchHelper;

    public Paint paint = new Paint();
    public Path path = new Path();

    // The x axis date format
    public static DateFormat timeFormat = new SimpleDateFormat("dd|HH:mm:ss", Locale.US);

    public lib3c_multi_graph_view(Context context) {
        this(context, null);
    }

    public lib3c_multi_graph_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHelper = new PinchScrollTouchHandler(context);

        // Converts dp to pixels, e.g. 12 dp at density 2.0 gives 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        textSize = (int) (textSizeDp * density);
        leftMargin = (int) (leftMarginDp * density);

        // In the layout editor Prefs is not consulted and the dark-theme colors stay.
        if (!isInEditMode() && Prefs.isLightTheme()) {
            frameColor = 0x60000000;
            textColor = 0xFF000000;
            gridColor = 0x40000000;
            selectedColor = 0xFF000000;
        }
    }

    /**
     * Selects what is drawn: 0 CPU time, 1 memory, 2 network.
     */
    public void setGraph(int graph) {
        this.graph = graph;
        invalidate();
    }

    /**
     * Set the data for the graph
     *
     * @param series the series to draw, keyed by pid
     * @param stacked true to pile the series as filled areas
     * @param interval the interval between samples, in seconds
     * @param span the time span of the recording, in seconds
     * @param label the graph name
     * @param startTime the time of the first sample
     */
    public void setData(SparseArray<ProcessInfo> series, boolean stacked, int interval, int span, String label, Date startTime) {
        this.interval = interval;
        this.span = span;
        this.startTime = startTime;
        updateScale();
        setData(series, stacked, label);
    }

    /**
     * Replaces the series and the label, keeping the recording's timing.
     */
    public void setData(SparseArray<ProcessInfo> series, boolean stacked, String label) {
        this.label = label;
        setData(series, stacked);
    }

    /**
     * Replaces the series, keeping the label and the recording's timing.
     */
    public void setData(SparseArray<ProcessInfo> series, boolean stacked) {
        this.series = series;
        this.stacked = stacked;
        setShift(shift);
        invalidate();
    }

    /**
     * Shows a single series, keeping the recording's timing.
     */
    public void setData(ProcessInfo process, boolean stacked, String label) {
        this.label = label;
        setData(process, stacked);
    }

    public void setData(ProcessInfo process, boolean stacked) {
        SparseArray<ProcessInfo> single = new SparseArray<>();
        if (process != null) {
            single.put(process.pid, process);
        }
        setData(single, stacked);
    }

    /**
     * Highlights the process with the given pid, drawn in color.
     */
    public void setSelectedProcess(int pid, int color) {
        selectedColor = color;
        setSelectedProcess(pid);
    }

    public void setSelectedProcess(int pid) {
        selectedPid = pid;
        invalidate();
    }

    /**
     * Number of series currently set, whether drawn or filtered out.
     */
    public int getProcessCount() {
        return series != null ? series.size() : 0;
    }

    public void setHiddenProcesses(ArrayList<Integer> hiddenProcesses) {
        this.hiddenProcesses = hiddenProcesses;
        invalidate();
    }

    /**
     * Processes whose CPU time stays under level times the span are not drawn, as in the process
     * list.
     */
    public void setHideLevel(float level) {
        hideLevel = level;
        invalidate();
    }

    public void setOnEvent(Marker onEvent) {
        this.onEvent = onEvent;
    }

    @Override
    public Marker getOnEvent() {
        return onEvent;
    }

    @Override
    public float getZoomFactor() {
        return zoom;
    }

    @Override
    public float getShift() {
        return shift;
    }

    @Override
    public void zoomBy(float scale) {
        setZoomFactor(zoom * scale);
    }

    /**
     * Zoom is kept between 1 and 10; the graph stays centred on the same samples.
     */
    public void setZoomFactor(float zoom) {
        if (this.zoom != zoom) {
            int width = (int) (plotWidth / this.zoom);
            this.zoom = zoom;
            if (this.zoom < 1) this.zoom = 1;
            else if (this.zoom > 10) this.zoom = 10;
            // Half the width no longer visible is scrolled, e.g. 400 px from zoom 1 to 2 gives
            // 100 px.
            width -= (int) (plotWidth / this.zoom);
            shiftByPixels(width / 2.0f);
            invalidate();
        }
    }

    @Override
    public float shiftByPixels(float pixels) {
        return setShift(shift + pixels / (baseScale * zoom));
    }

    /**
     * Sets the shift in samples, kept within the available data.
     */
    public float setShift(float shift) {
        this.shift = shift;
        int maxShift = getSampleCount() - getVisibleSamples();
        if (this.shift > maxShift) this.shift = maxShift;
        if (this.shift < 0) this.shift = 0;
        invalidate();
        return this.shift;
    }

    /**
     * Drops the data until the next setData.
     */
    public void reset() {
        series = null;
        shift = 0.0f;
        invalidate();
    }

    /**
     * Index of the first sample shown.
     */
    public int getRangeBegin() {
        int begin = getRangeEnd() - getVisibleSamples();
        return begin < 0 ? 0 : begin;
    }

    /**
     * Index of the last sample shown.
     */
    public int getRangeEnd() {
        int end = getSampleCount() - 1 - (int) shift;
        return end < 0 ? 0 : end;
    }

    /**
     * Seconds between samples.
     */
    public int getRefreshRate() {
        return interval;
    }

    /**
     * Time shown across the graph at the current zoom.
     */
    public String getLengthString() {
        return FormatUtils.formatDuration((long) (span / zoom));
    }

    public String getGridLengthString() {
        return FormatUtils.formatDuration(getGridLength());
    }

    /**
     * Seconds between vertical grid lines, as the battery graph uses, so that both grids line up.
     */
    public int getGridLength() {
        if (interval <= 60) return 5 * 60;
        if (interval <= 60 * 5) return 30 * 60;
        return 60 * 60;
    }

    public void updateScale() {
        baseScale = span != 0 ? plotWidth * (float) interval / span : 0;
        // shift and sample counts divide by baseScale
        if (baseScale == 0) baseScale = 1;
    }

    public final int getVisibleSamples() {
        return (int) (plotWidth / (baseScale * zoom));
    }

    /**
     * Samples in the longest series.
     */
    public final int getSampleCount() {
        int count = 0;
        if (series != null) {
            for (int i = 0, size = series.size(); i < size; i++) {
                ProcessInfo ps = series.valueAt(i);
                if (ps != null && getHistory(ps).size() > count) count = getHistory(ps).size();
            }
        }
        return count;
    }

    public final ArrayList<Integer> getHistory(ProcessInfo ps) {
        if (graph == 1) return ps.freeHistory;
        if (graph == 2) return ps.pidHistory;
        return ps.usedHistory;
    }

    /**
     * Whether the series passes the filters. Groups (negative pids) have no memory or network, and
     * the pid 0 total is left out of a stack it would count twice.
     */
    public final boolean isDrawn(ProcessInfo ps) {
        if (ps == null || getHistory(ps).size() < 2) return false;
        if (hiddenProcesses != null && hiddenProcesses.contains(ps.pid)) return false;
        if (graph != 0 && ps.pid < 0) return false;
        if (ps.pid > 0 && ps.userId < hideLevel * span) return false;
        return !(stacked && ps.pid == 0 && series.size() > 1);
    }

    /**
     * Scale label: CPU time as a percent of the interval, frequencies (pids -16 to -48, in 10 kHz)
     * and temperature (pid -64, in tenths of a degree) as such, memory in kB, network in bytes.
     */
    public final String formatValue(int pid, int value) {
        if (graph == 1) return FormatUtils.formatMegabytes(value);
        if (graph == 2) return FormatUtils.formatBytes(value);
        if (pid <= -16 && pid >= -48) return FormatUtils.formatFrequency(value * 10);
        if (pid == -64) return (value / 10) + "°";
        return FormatUtils.formatPlainPercent(interval != 0 ? value / interval : value);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // Half a text line of padding at the top; the bottom keeps a text line and a half for the
        // axis labels.
        top = textSize >> 1;
        right = width - (textSize >> 1);
        bottom = height - textSize - (textSize >> 1);
        plotWidth = right - leftMargin;
        updateScale();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHelper.handleTouch(this, event, this)) {
            // Stops parent scroll containers from taking over a gesture the helper has claimed.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (series == null || isInEditMode()) return;

        // Use a smaller text on screens that are not extra large
        float textSize = FileFactory.isXLargeScreen(getContext()) ? this.textSize : this.textSize * 0.75f;
        int left = leftMargin;

        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.5f);
        paint.setStyle(Paint.Style.STROKE);

        // Draw the frame
        paint.setColor(frameColor);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(right, top, right, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, right, top, paint);

        // Vertical grid lines start at the right edge, which holds the newest time
        paint.setColor(gridColor);
        float xgrid = span != 0 ? zoom * getGridLength() * (right - left) / span : 0;
        if (xgrid > 0) {
            for (float x = right; x > left; x -= xgrid) {
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }
        float ygrid = (bottom - top) / 4.0f;
        if (ygrid > 0) {
            for (float y = top + ygrid; y < bottom; y += ygrid) {
                canvas.drawLine(left, y, right, y, paint);
            }
        }

        // Graph name at the bottom
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        String name = label != null ? label : "";
        canvas.drawText(name, (left + right - paint.measureText(name)) / 2, bottom + this.textSize + 2, paint);

        // Samples shown, aligned to the newest one
        int samples = getVisibleSamples();
        int count = getSampleCount();
        int last = count - (int) shift;
        int first = last - samples - 1;
        if (first < 0) first = 0;
        if (last <= first) return;

        // Series drawn, with the selected one last
        ArrayList<ProcessInfo> drawn = new ArrayList<>();
        ProcessInfo selected = null;
        for (int i = 0, size = series.size(); i < size; i++) {
            ProcessInfo ps = series.valueAt(i);
            if (!isDrawn(ps)) continue;
            if (ps.pid == selectedPid) selected = ps;
            else drawn.add(ps);
        }
        if (selected != null) drawn.add(selected);
        if (drawn.size() == 0) return;

        // Scale: the highest sample, or the highest sum when stacked
        int maxVal = 0;
        for (int x = first; x < last; x++) {
            int sum = 0;
            for (ProcessInfo ps : drawn) {
                int val = getSample(ps, x, count);
                if (stacked) sum += val;
                else if (val > maxVal) maxVal = val;
            }
            if (sum > maxVal) maxVal = sum;
        }
        if (maxVal == 0) maxVal = 1;

        String maxStr = formatValue(drawn.get(0).pid, maxVal);
        canvas.drawText(maxStr, left - paint.measureText(maxStr) - 2, top + (this.textSize >> 1), paint);
        canvas.drawText("0", left - paint.measureText("0") - 2, bottom, paint);

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        float step = baseScale * zoom;
        // x of sample index x: the newest sample shown sits on the right edge
        float x0 = right - (last - 1 - first) * step;
        float yScale = (bottom - top) / (float) maxVal;
        int[] base = new int[last - first];
        for (ProcessInfo ps : drawn) {
            boolean isSelected = ps == selected;
            int color = isSelected ? selectedColor : ps.pid < 0 ? ps.color : Prefs.getGraphColor();
            path.reset();
            if (stacked) {
                // Filled area between the previous top edge and this one
                path.moveTo(x0, bottom - base[0] * yScale);
                for (int x = first; x < last; x++) {
                    int b = base[x - first];
                    path.lineTo(x0 + (x - first) * step, bottom - (b + getSample(ps, x, count)) * yScale);
                }
                for (int x = last - 1; x >= first; x--) {
                    path.lineTo(x0 + (x - first) * step, bottom - base[x - first] * yScale);
                }
                path.close();
                for (int x = first; x < last; x++) {
                    base[x - first] += getSample(ps, x, count);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                paint.setAlpha(isSelected ? 192 : 96);
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
            }
            else {
                path.moveTo(x0, bottom - getSample(ps, first, count) * yScale);
                for (int x = first + 1; x < last; x++) {
                    path.lineTo(x0 + (x - first) * step, bottom - getSample(ps, x, count) * yScale);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(isSelected ? 3.0f : 1.5f);
                paint.setColor(color);
                if (!isSelected && selected != null) paint.setAlpha(128);
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
            }
        }
        canvas.restore();

        // Dates of the first and last samples shown
        if (startTime != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            Calendar cal = Calendar.getInstance();
            cal.setTime(startTime);
            cal.add(Calendar.SECOND, (last - 1) * interval);
            String rDateStr = timeFormat.format(cal.getTime());
            cal.setTime(startTime);
            cal.add(Calendar.SECOND, first * interval);
            String lDateStr = timeFormat.format(cal.getTime());
            canvas.drawText(rDateStr, right - paint.measureText(rDateStr), bottom + this.textSize + 2, paint);
            canvas.drawText(lDateStr, left, bottom + this.textSize + 2, paint);
        }
    }

    /**
     * Sample x counted on the time axis of the longest series; shorter series are aligned to the
     * newest sample, and missing samples count as 0.
     */
    public final int getSample(ProcessInfo ps, int x, int count) {
        ArrayList<Integer> history = getHistory(ps);
        int idx = x - (count - history.size());
        if (idx < 0 || idx >= history.size()) return 0;
        Integer val = history.get(idx);
        return val != null && val > 0 ? val : 0;
    }
}
