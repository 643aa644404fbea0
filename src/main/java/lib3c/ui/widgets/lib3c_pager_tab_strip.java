package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import unnamed.Prefs;

/**
 * Tab strip for a ViewPager placed beside it (above or below), not inside it. Each page gets one
 * tab, a child of this layout at the page's index, sharing the width. The current tab is bold and
 * underlined on the side facing the pages; the line follows page scrolls. Texts and line are black
 * or white, whichever reads on the strip's background colour.
 */
public class lib3c_pager_tab_strip extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public ViewPager pager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public OnLongClickListener tabLongClickListener;
    // A bottom strip has the line on its top edge
    public boolean bottomStrip = false;
    public int currentPosition = 0;
    public float currentOffset = 0;
    public int textColor;
    public final Paint indicatorPaint = new Paint();

    public lib3c_pager_tab_strip(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        // The theme's text colour until a background colour is set
        textColor = isInEditMode() ? 0xffffffff : Prefs.getTextColor();
        indicatorPaint.setColor(textColor);
    }

    /**
     * Rebuilds the tabs from the pager's adapter, e.g. after pages were hidden or shown.
     */
    public void rebuildTabs() {
        removeAllViews();
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        // 10dp above and below, 5dp at the sides
        float density = getResources().getDisplayMetrics().density;
        int padV = (int) (10 * density);
        int padH = (int) (5 * density);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            lib3c_text_view tab = new lib3c_text_view(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setPadding(padH, padV, padH, padV);
            tab.setOnClickListener(this);
            tab.setOnLongClickListener(tabLongClickListener);
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabs();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        View tab = getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // While scrolling, the line slides towards the next tab by the scrolled fraction.
        View next = getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        float height = 3 * getResources().getDisplayMetrics().density;
        float top = bottomStrip ? 0 : getHeight() - height;
        canvas.drawRect(left, top, right, top + height, indicatorPaint);
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        if (pager != null && index != -1) {
            pager.setCurrentItem(index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        currentOffset = 0;
        updateTabs();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Builds the tabs again, so they take the text size from the preferences after a
     * configuration change.
     */
    public void refresh() {
        rebuildTabs();
    }

    /**
     * Black text on a light colour (perceived brightness above half), white on a dark one.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        textColor = brightness > 128 ? 0xff000000 : 0xffffffff;
        indicatorPaint.setColor(textColor);
        updateTabs();
    }

    public void setBottomStrip(boolean bottom) {
        bottomStrip = bottom;
        invalidate();
    }

    /**
     * Long clicks go to the tabs, so the listener can tell the tab by its index among the children.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        tabLongClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnLongClickListener(listener);
        }
    }

    /**
     * Page changes are passed on to this listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(this);
        rebuildTabs();
    }

    /**
     * The current tab bold, the others normal and a little faded.
     */
    public final void updateTabs() {
        int faded = (textColor & 0x00ffffff) | 0xb0000000;
        for (int i = 0; i < getChildCount(); i++) {
            lib3c_text_view tab = (lib3c_text_view) getChildAt(i);
            boolean current = i == currentPosition;
            tab.setTextColor(current ? textColor : faded);
            tab.setTypeface(Typeface.DEFAULT, current ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }
}
