package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import unnamed.AppUtils;

public class lib3c_view_pager extends ViewPager {
    /*
     * When a wrap-content index is set, the pages after that index are measured and
     * the tallest height is used for this view and for the pages up to that index.
     */

    public int wrapContentIndex = -1;

    public lib3c_view_pager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public lib3c_view_pager(Context context) {
        super(context, null);
    }

    /**
     * Each page after wrapContentIndex is measured with this pager's own specs. EXACTLY keeps the
     * given height, AT_MOST caps the page's height, and UNSPECIFIED takes it as is. If the tallest
     * result is 0, the size from super is kept.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (wrapContentIndex != -1) {
            int h = 0;
            int count = getChildCount();
            int hsize = MeasureSpec.getSize(heightMeasureSpec);
            // find biggest size
            for (int i = wrapContentIndex+1; i < count; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    // Measure this
                    child.measure(widthMeasureSpec, heightMeasureSpec);

                    int hmode = MeasureSpec.getMode(heightMeasureSpec);
                    int size = MeasureSpec.getSize(heightMeasureSpec);

                    // Exact height as given, else the measured height of the child
                    hsize = size;
                    if (hmode != MeasureSpec.EXACTLY) {
                        hsize = child.getMeasuredHeight();
                        if (hmode == MeasureSpec.AT_MOST) {
                            hsize = Math.min(hsize, size);
                        }
                    }

                    if (hsize > h)
                        h = hsize;
                }
            }

            // If we measured a max height of any (so viable) then do that
            if (h != 0) {
                setMeasuredDimension(getMeasuredWidth(), h);

                // Set all previous panels to the same height
                for (int i = 0; i <= wrapContentIndex; i++) {
                    View child = getChildAt(i);
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    lp.height = h;
                    child.setLayoutParams(lp);
                }
            }
        }
        else {
            // measure content
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * An IllegalArgumentException raised by ViewPager touch handling is logged and the event
     * reported as unhandled instead of propagating.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch(IllegalArgumentException e) {
            AppUtils.logCrash(e, true);
            return false;
        }
    }

    /**
     * -1 turns wrap-content measuring off.
     */
    @SuppressWarnings("WeakerAccess")
    public void setWrapContent(int index) {
        wrapContentIndex = index;
    }
}
