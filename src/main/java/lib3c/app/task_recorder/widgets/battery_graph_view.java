package lib3c.app.task_recorder.widgets;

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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.ProcessInfo;
import unnamed.Prefs;
import unnamed.ZoomShiftable;
import unnamed.Marker;
import unnamed.PinchScrollTouchHandler;
import unnamed.FileFactory;

/*
 * Battery history graph
 *
 */
public class battery_graph_view extends View implements ZoomShiftable
{		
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
    
    public float baseScale = 1.0f;
    public float zoom = 1.0f;
    public float shift = 0.0f;
    
    // The end date (or now if null)
    public Date endDate = null;
    
    // The paint
	public Paint paint = new Paint();
	
	// The data
	public SparseArray<ProcessInfo> series = null;
	public int interval;
	public int span;
	public String label;
	
	// The x axis date format
	public static DateFormat timeFormat = new SimpleDateFormat("dd|HH:mm:ss", Locale.US);

	public Marker onEvent = null;

	// Touch helper
	public PinchScrollTouchHandler touchHelper;
	
	public battery_graph_view(Context context) 
	{
		this(context, null);
	}

	public battery_graph_view(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		touchHelper = new PinchScrollTouchHandler(context);
		
		// Compute text size
		float density = context.getResources().getDisplayMetrics().density;
		// Converts dp to pixels, e.g. 12 dp at density 2.0 gives 24 px.
		textSize = (int) (textSizeDp * density);
		leftMargin = (int) (leftMarginDp * density);
		
		// In the layout editor Prefs is not consulted and the dark-theme colors stay.
		if (!isInEditMode() && Prefs.isLightTheme()) {
			frameColor = 0x60000000;
			textColor = 0xFF000000;
			gridColor = 0x40000000;
		}
	}
	
	@Override
	public void zoomBy(float scale)
	{
		setZoomFactor(zoom * scale);
	}
	
	/**
	 * Current zoom level (from 1 to 10)
	 */
	@Override
	public float getZoomFactor() 
	{
		return zoom;
	}

	public void setZoomFactor(float zoom) 
	{
		if (this.zoom != zoom) {
			// Visible width in unzoomed units before the zoom changes.
			int width = (int) (plotWidth / this.zoom);
			this.zoom = zoom;
			// Zoom is clamped to the range 1 to 10.
			if (this.zoom < 1) this.zoom = 1;
			else if (this.zoom > 10) this.zoom = 10;
			// Width no longer visible after zooming; shifting by half keeps the view centred. E.g.
			// plotWidth 400 px, zoom 1 to 2: 400 - 200 = 200, shift by 100 px.
			width -= (int) (plotWidth / this.zoom);
			
			// Center on zoom if within the shown point scale
			shiftByPixels(width / 2.0f);
			
			invalidate();
		}
	}

	/**
	 * Computes shift value from a pixels amount
	 * 
	 * @param pixels the pixels amount to shift the graph by
	 * @return the new shift value
	 */
	@Override
	public float shiftByPixels(float pixels)
	{
		// Converts pixels to points, each point being baseScale * zoom pixels wide.
		return setShift(shift + pixels / (baseScale * zoom));
	}

	/**
	 * Sets the shift value in points, kept within the available data
	 */
	public float setShift(float shift) 
	{
		if (series == null) {
			this.shift = 0;
			return this.shift;
		}
		// Returns early without clamping or redrawing when the value is unchanged.
		if (this.shift == shift) return this.shift;
		this.shift = shift;
		
		int nb_points = 0;
		// Every series is taken to be as long as the first one.
		if (series.size() != 0) nb_points = series.valueAt(0).usedHistory.size();
		
		if (this.shift > nb_points - (int) (plotWidth / (baseScale * zoom))) {
			this.shift = nb_points - (int) (plotWidth / (baseScale * zoom));
		}
		if (this.shift < 0) {
			this.shift = 0;
		}
		
		invalidate();
		
		return this.shift;
	}
	
	@Override
	public float getShift() 
	{
		return shift;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int width = getMeasuredWidth();
	    int height = getMeasuredHeight();
	    setMeasuredDimension(width, height);
	}

	@Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
    	width = w;
    	height = h;
    	// Half a text line of padding at the top; the bottom keeps a text line and a half for the
    	// axis labels.
    	top = textSize >> 1;
    	right = width - (textSize >> 1);
    	bottom = height - textSize - (textSize >> 1);
    	plotWidth = right - leftMargin;
        
    	// Pixels per point: span / interval points across plotWidth, e.g. 600 px, interval 60 s,
    	// span 3600 s gives 60 points at 10 px each.
    	baseScale = plotWidth * (float) interval / span;
    	
        super.onSizeChanged(w, h, oldw, oldh);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (touchHelper.handleTouch(this, event, this)) {
			// Stops parent scroll containers from taking over a gesture the helper has claimed.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}
		return super.onTouchEvent(event);
	}
    
	@Override
	public void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

    	// Do nothing if no series
    	if (series == null) return;

		// Use a smaller text on screens that are not extra large
    	float textSize;
    	if (FileFactory.isXLargeScreen(getContext())) {
    		textSize = this.textSize;
    	} else {
    		textSize = this.textSize * 0.75f;
    	}
    	
    	// Get x and y positions
        int left = leftMargin;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;
        
        // List might be one or more in one graph (aspect ratio too small)
        int pid = 0;
        // The pid picks a value scaling only when exactly one series is shown.
        if (series.size() == 1) pid = series.valueAt(0).pid;
        
        // Divides the side labels for these pids, e.g. a stored 375 shows as 37.5 with divider 10.
        int divider = 1;
        if (pid == -258) divider = 10;
        else if (pid == -262) divider = 100;
        
		// Paint setup
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.5f);

	    // Draw the frame
        paint.setColor(frameColor);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(right, top, right, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, right, top, paint);
        
    	// Draw the vertical and horizontal grid lines
    	float xgrid = zoom * getGridLength() * (right - left) / span;
    	paint.setColor(gridColor);
    	if (xgrid != 0 && span != 0) {
        	// Lines start at the right edge, which holds the newest time.
        	for (float i = right; i > left; i -= xgrid) {
                canvas.drawLine(i, top, i, bottom, paint);
            }
        }
    	float ygrid = (bottom - top) / 10.0f;
    	if (ygrid > 0) {
        	for (float i = top; i < bottom; i += ygrid) {
                canvas.drawLine(left, i, right, i, paint);
            }
        }
    	
    	// Frame title at the bottom
		if (label == null) label = "";
        paint.setTextSize(textSize);
        
        float label_len = paint.measureText(label);
        paint.setColor(textColor);
        canvas.drawText(label, 0, label.length(), (left + right - label_len) / 2, bottom + this.textSize + 2, paint);
        paint.setTextSize(this.textSize);
        
        // Number of points visible at the current zoom.
        int    iwidth = (int) (plotWidth / (baseScale * zoom));
        float  nscale;
        int    maxValForScale = 0;
        int    minValForScale = Integer.MAX_VALUE;
        
    	// Compute all series max and min
    	try {
    		int size = series.size();
            for (int j = 0; j < size; j++) {
                ProcessInfo history_cpu = series.valueAt(j);
                // The scan covers one point before and one after the drawn range, so the scale
                // includes the points that join the curve at the edges.
                int start = (int) (history_cpu.usedHistory.size() - iwidth - shift - 1);
                if (start < 0) start = 0;
                int end = start + iwidth + 2;
                if (end > history_cpu.usedHistory.size()) end = history_cpu.usedHistory.size();
                for (int x = start; x < end; x++) {
                    int val = history_cpu.usedHistory.get(x);
                    if (val > maxValForScale) maxValForScale = val;
                    if (val < minValForScale) minValForScale = val;
                }
            }

    		// Compute the baseline of the filled area
    		nscale = minValForScale * (float) (bottom - top) / (maxValForScale - minValForScale) + bottom;
    		if (nscale > bottom) {
    			nscale = bottom;
    		}

            // Max and min values at the left
            String str1 = String.valueOf(maxValForScale / (float) divider).replaceAll("\\.0$", "");
            String str2 = String.valueOf(minValForScale / (float) divider).replaceAll("\\.0$", ""); 
            paint.setColor(textColor);
            float label_len1 = paint.measureText(str1);
            canvas.drawText(str1, 0, str1.length(), left - label_len1 - 2, top + (this.textSize >> 1), paint);
            label_len1 = paint.measureText(str2);
            canvas.drawText(str2, 0, str2.length(), left - label_len1 - 2, bottom + 5, paint);
            
            canvas.save();
            // Keeps curves inside the frame; restored before the axis labels are drawn.
            canvas.clipRect(leftMargin, top, right, bottom);

            for (int j = 0; j < size; j++) {
                ProcessInfo history_cpu = series.valueAt(j);
                // At least two points are needed to form a line.
                if (history_cpu.usedHistory.size() < 2) continue;
    
    	    	int color = Prefs.getGraphColor();
                
                // Align the drawing to the end (real time...)
                int first = (int) (history_cpu.usedHistory.size() - iwidth - shift);
                if (first < 1) first = 1;
                int end = first + iwidth;
                if (end > history_cpu.usedHistory.size()) end = history_cpu.usedHistory.size();
                // Empty gap, in points, on the left when the history is shorter than the visible
                // width.
                int start = iwidth - (end - first);
                                    	
                // Extend the curve also after the last point
                if (end < history_cpu.usedHistory.size()) end++;
                
                float val = (history_cpu.usedHistory.get(first - 1) - minValForScale) * (bottom - top);
                int iyo = (int) (val / (maxValForScale - minValForScale));
                if (iyo > bottom) iyo = bottom;
                else if (iyo < 0) iyo = 0;
    
                // Prefill the shape computation
            	path.reset();
            	// The path starts on the baseline, rises to the first value, follows the points
            	// and returns to the baseline so it can be both stroked and filled.
            	path.moveTo(left + start * baseScale * zoom, nscale);
            	path.lineTo(left + start * baseScale * zoom, bottom - iyo);
                    	
                for (int i = first; i < end; i++) {
                    val = (history_cpu.usedHistory.get(i) - minValForScale) * (bottom - top);
                    int iy = (int) (val / (maxValForScale - minValForScale));
                    
                    path.lineTo(left + (start + i - first + 1) * baseScale * zoom, bottom - iy);
                }
                
                path.lineTo(left + (start + end - first) * baseScale * zoom, nscale);
                path.lineTo(left + start * baseScale * zoom, nscale);

                paint.setColor(color);
		        paint.setStyle(Paint.Style.STROKE);
		        paint.setStrokeWidth(1.5f);
                
	    		canvas.drawPath(path, paint);

	    		paint.setStyle(Paint.Style.FILL);
	    		// The fill is drawn at half alpha over the stroke; alpha is restored for later
	    		// drawing.
	    		paint.setAlpha(128);
	    		canvas.drawPath(path, paint);
	    		paint.setAlpha(255);
            }
            
            canvas.restore();
            canvas.clipRect(0, 0, width, height);
    
            // Draw the x legend
    		Calendar cal = Calendar.getInstance();
        	// With an end date the right edge is endDate plus span, otherwise now; it then moves
        	// back by shift points.
        	if (endDate != null) {
        		cal.setTime(endDate);
        		cal.add(Calendar.SECOND, span);
        	} else {
        		cal.setTime(new Date());
        	}
    		cal.add(Calendar.SECOND, (int) (-shift * interval));
        	Date rDate = cal.getTime();
        	String rDateStr = timeFormat.format(rDate);
        	
    		cal.setTime(rDate);
    		// The left label lies iwidth points before the right one.
    		cal.add(Calendar.SECOND, -iwidth * interval);
        	Date lDate = cal.getTime();
        	String lDateStr = timeFormat.format(lDate);
        	
        	paint.setColor(textColor);
        	paint.setTextSize(textSize);
        	label_len = paint.measureText(rDateStr);
        	canvas.drawText(rDateStr, 0, rDateStr.length(), right - label_len, bottom + this.textSize + 2, paint);
            canvas.drawText(lDateStr, 0, lDateStr.length(), left, bottom + this.textSize + 2, paint);
        } catch (Exception e) {
        	// Skip the rest of the drawing on failure
        }
    }

    public void clear()
    {
    	series = null;
    	shift = 0.0f;
    	invalidate();
    }
    
	/**
	 * Set the Data for the activity view
	 * 
	 * @param series the series to draw
	 * @param interval the interval between points, in seconds
	 * @param span the time span of the graph, in seconds
	 * @param label the graph name
	 * @param endDate the end date (or now if null)
	 */
	public void setData(SparseArray<ProcessInfo> series, int interval, int span, String label, Date endDate) 
	{
		this.series = series;
		this.interval = interval;
		this.span = span;
		this.label = label;
		this.endDate = endDate;
    	updateScale();
    	invalidate();
	}
	
	/**
	 * Set the Data for the activity view
	 * 
	 * @param process_info the single series to draw
	 * @param interval the interval between points, in seconds
	 * @param span the time span of the graph, in seconds
	 * @param label the graph name
	 * @param endDate the end date (or now if null)
	 */
	public void setData(ProcessInfo process_info, int interval, int span, String label, Date endDate) 
	{
		series = new SparseArray<ProcessInfo>();
		if (process_info != null) {
			series.put(process_info.pid, process_info);
	    	// Battery history is converted to the chosen unit in place, in tenths; the passed
	    	// ProcessInfo is modified, so each call converts it again.
	    	if (process_info.pid == -258) {
	    		int bat = Prefs.getBatteryUnit(getContext());
	    		if (bat != 0) {
	        		int size = process_info.usedHistory.size();  
	        		for (int i = 0; i < size; i++) {
	        			process_info.usedHistory.set(i, 10 * (int) (Prefs.convertBatteryValue(bat, process_info.usedHistory.get(i) / 10.0f))); 
	        		}
	    			
	    		}
	    	}
		}
		setData(series, interval, span, label, endDate);
	}
	
	public Path path = new Path();
	
	public int getGridLength() {
		// Grid every 5 minutes for intervals up to 1 minute, every 30 minutes up to 5 minutes,
		// otherwise hourly.
		if (interval <= 60) return 5 * 60;
		if (interval <= 60 * 5) return 30 * 60;
		return 60 * 60;
	}
	
	public void updateScale()
	{
		// Same formula as onSizeChanged; setData calls it after changing interval or span.
		baseScale = plotWidth * (float) interval / span;
	}

	public void setOnEvent(Marker onEvent) {
		this.onEvent = onEvent;
	}

	@Override
	public Marker getOnEvent() {
		return onEvent;
	}
}
