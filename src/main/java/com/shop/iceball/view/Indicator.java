/*
 * Draws one rectangle under a row of tabs and slides it as the attached ViewPager scrolls.
 * setViewPager registers a page listener that stores the current position and scroll fraction and
 * calls invalidate. onDraw splits the content width into one slot per adapter page and centres a
 * bar half a slot wide at position plus offset. The height is 3 dp plus padding unless the parent
 * imposes a size.
 */
package com.shop.iceball.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar under the tabs of a ViewPager that marks the current page. Its width is split into one
 * slot per page; before a pager is set it shows the first of two pages.
 */
public class Indicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int position;
    private float positionOffset;

    /**
     * onPageScrolled gives the left visible page and how far (0 to 1) it has scrolled toward the
     * next one, which is all onDraw needs for a smooth slide.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Indicator.this.position = position;
            Indicator.this.positionOffset = positionOffset;
            invalidate();
        }
    };

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xff5A9AE5);
    }

    /**
     * Follows the given pager from now on. Calling it again with the same pager only redraws.
     */
    public void setViewPager(ViewPager viewPager) {
        // Swapping pagers moves the listener so that only one pager drives the bar. Passing null
        // detaches it and keeps the last position.
        if (this.viewPager != viewPager) {
            if (this.viewPager != null) {
                this.viewPager.removeOnPageChangeListener(pageListener);
            }
            this.viewPager = viewPager;
            if (viewPager != null) {
                viewPager.addOnPageChangeListener(pageListener);
                position = viewPager.getCurrentItem();
                positionOffset = 0;
            }
        }
        invalidate();
    }

    private int getPageCount() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            return viewPager.getAdapter().getCount();
        }
        // Fallback slot count when no pager or no adapter is attached.
        return 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 3 dp in pixels, e.g. 9 px at density 3.0. resolveSize lets an exact or smaller size from
        // the parent win.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // With zero pages or no width yet, there is no slot to draw in, so drawing is skipped.
        if (count <= 0 || width <= 0) {
            return;
        }
        // Example: a 300 px content width with 3 pages gives slot 100 and bar 50. At position 1
        // with offset 0.5, left is 150 + 25 = 175 plus left padding, so the bar spans 175 to 225.
        float slot = width / (float) count;
        float barWidth = slot / 2;
        float left = getPaddingLeft() + (position + positionOffset) * slot + (slot - barWidth) / 2;
        canvas.drawRect(left, getPaddingTop(), left + barWidth, getHeight() - getPaddingBottom(), paint);
    }
}
