/*
 * Stacks its children vertically like a LinearLayout and reserves a gutter on the left through
 * extra left padding. dispatchDraw draws a timeline in that gutter: one line from the first point
 * to the last, then a circle at each visible row. The children are drawn only after that, so any
 * row overlapping the gutter covers the line. All sizes are fixed in dp at construction.
 */
package com.shop.iceball.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical timeline: the children are stacked as rows, and a line runs down a gutter on their
 * left with a point beside the top of each row.
 */
public class UnderLineLayout extends LinearLayout {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gutter;
    private final float pointRadius;
    private final float pointTop;
    private final float lineX;

    public UnderLineLayout(Context context) {
        this(context, null);
    }

    public UnderLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        gutter = 24 * density;
        pointRadius = 5 * density;
        pointTop = 18 * density;
        // Taken from the padding before the gutter is added, so the line sits in the gutter's
        // middle: with no padding at density 2, the gutter is 48 px and lineX is 24 px. Padding
        // set later from code replaces the gutter padding, while lineX stays where it is.
        lineX = getPaddingLeft() + gutter / 2;
        // the rows start right of the gutter
        setPadding((int) (getPaddingLeft() + gutter), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        linePaint.setColor(0xFFBDBDBD);
        linePaint.setStrokeWidth(Math.max(1, density));
        pointPaint.setColor(0xFFBDBDBD);
    }

    /**
     * @param colorRes a color resource id, e.g. R.color.text_color, for the points
     */
    public void setPointColor(int colorRes) {
        // Only the points change; the line keeps its grey.
        pointPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float firstY = -1;
        float lastY = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The point sits 18 dp below a row's top, or at its middle for rows shorter than 36
            // dp: a 20 dp row gets its point 10 dp down.
            float y = child.getTop() + Math.min(pointTop, child.getHeight() / 2f);
            // -1 marks that no visible child has been seen yet.
            if (firstY < 0) {
                firstY = y;
            }
            lastY = y;
        }
        // With no visible rows nothing is drawn. With one visible row the line has zero length and
        // only its point shows.
        if (firstY >= 0) {
            canvas.drawLine(lineX, firstY, lineX, lastY, linePaint);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    canvas.drawCircle(lineX, child.getTop() + Math.min(pointTop, child.getHeight() / 2f), pointRadius, pointPaint);
                }
            }
        }
        super.dispatchDraw(canvas);
    }
}
