/*
 * Shows the texts of a TextWheelAdapter as a vertical wheel: currentItem sits in the middle row
 * and offset shifts every row by some pixels. Drags feed doScroll directly, which turns whole rows
 * of offset into a new currentItem and tells the changed listeners. Flings, animated
 * setCurrentItem calls and snaps share one Scroller and the animation runnable, which passes
 * doScroll the change in the scroller's y on each frame. A motion normally ends in justify or
 * finishScrolling, which zeroes offset and tells the scroll listeners once. onDraw lays out
 * adapter views for the rows around currentItem and reuses them by row slot.
 */
package com.yang.picker.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.yang.picker.wheel.adapter.TextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the items of a TextWheelAdapter, visibleItems rows high, with the
 * current item in the middle row. It scrolls by dragging and flinging and always comes to rest on
 * an item.
 */
public class WheelView extends View {
    /**
     * Milliseconds used when setCurrentItem gets no duration; JUSTIFY_DURATION is used for snaps
     * and for taps on another row.
     */
    private static final int DEFAULT_DURATION = 400;
    private static final int JUSTIFY_DURATION = 200;

    private TextWheelAdapter viewAdapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    /** Pixels the items are moved down from the rest position of currentItem. */
    private float offset;

    /**
     * Both lists are copied before each notification, so a listener may add or remove listeners
     * while it is being told.
     */
    private final List<WheelChangedListener> changedListeners = new ArrayList<WheelChangedListener>();
    private final List<WheelScrollListener> scrollListeners = new ArrayList<WheelScrollListener>();

    /** Item views by row, kept between draws. */
    private final List<View> itemViews = new ArrayList<View>();

    /**
     * Each scroller run starts at y 0 with lastScrollerY reset to 0, so the animation runnable can
     * pass on just the pixels gained since the last frame.
     */
    private final Scroller scroller;
    private int lastScrollerY;
    /**
     * flinging marks a fling that must end in justify; scrolling marks any motion whose end must
     * be reported to the scroll listeners.
     */
    private boolean flinging;
    private boolean scrolling;
    private VelocityTracker velocityTracker;
    /**
     * downY is where the touch began, for the slop test; lastTouchY is the last point already
     * applied to offset; moved turns true once the finger passes touchSlop.
     */
    private float lastTouchY;
    private float downY;
    private boolean moved;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        linePaint.setColor(0xFFBDBDBD);
        // The line is at least one pixel thick, and density pixels thick on denser screens.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        bandPaint.setColor(0x10000000);
    }

    public void setViewAdapter(TextWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Cached item views are dropped because getItem reuses them as convertView, which must
        // come from the adapter that refills it.
        invalidateWheel(true);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // At least one row, so getItemHeight never divides by zero; the measured height depends on
        // the count, hence requestLayout.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void addScrollListener(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addChangedListener(WheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index, animated, DEFAULT_DURATION);
    }

    /**
     * Makes index the current item. Unanimated, it changes at once; animated, the wheel scrolls
     * there in durationMs. An index outside the items is wrapped on a cyclic wheel and ignored
     * otherwise.
     */
    public void setCurrentItem(int index, boolean animated, int durationMs) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // On a cyclic wheel of 5 items, -1 becomes 4 and 7 becomes 2.
            index = wrap(index, count);
        }
        int itemHeight = getItemHeight();
        // Before layout there is no row height to animate over, so the change falls through to the
        // immediate path.
        if (animated && itemHeight > 0) {
            int items = index - currentItem;
            // With 10 items, going from 1 to 9 is 8 rows, more than 5, so the wheel goes -2 rows
            // instead.
            if (cyclic) {
                // the shorter way round
                if (items > count / 2) {
                    items -= count;
                } else if (items < -count / 2) {
                    items += count;
                }
            }
            // A positive distance moves the items down, toward earlier indexes, so moving forward
            // needs a negative one, and the present offset is taken out so the wheel lands at
            // rest: 3 rows ahead with 40-pixel rows and offset 10 gives -130.
            int distance = Math.round(-items * itemHeight - offset);
            if (distance == 0) {
                return;
            }
            scroller.forceFinished(true);
            lastScrollerY = 0;
            flinging = false;
            // scrolling makes the move end in finishScrolling with a report; flinging is cleared
            // so it does not end in justify.
            scrolling = true;
            scroller.startScroll(0, 0, 0, distance, Math.max(1, durationMs));
            postOnAnimation(animation);
        } else {
            // The immediate path cancels any running motion without telling the scroll listeners;
            // changed listeners hear only if the index really changes.
            stopScrolling();
            offset = 0;
            changeCurrentItem(index);
            invalidate();
        }
    }

    /**
     * Redraws the wheel after the adapter's items changed; clearCaches drops the kept item views.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemViews.clear();
        }
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Integer rows: a 200-pixel inner height with 5 visible items gives 40, and before layout the
     * height is 0, which callers treat as nothing to scroll or draw.
     */
    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return height / visibleItems;
    }

    private static int wrap(int index, int count) {
        // Java's remainder keeps the sign of index, so a negative result is raised by count: -1
        // with 5 items gives 4.
        int i = index % count;
        return i < 0 ? i + count : i;
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (WheelChangedListener listener : new ArrayList<WheelChangedListener>(changedListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Moves the items by delta pixels (down when positive). The item nearest to the middle row
     * becomes the current one; a non-cyclic wheel stops at its first and last item.
     */
    private void doScroll(float delta) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0 || itemHeight <= 0) {
            offset = 0;
            return;
        }
        offset += delta;
        // Whole rows in offset become steps, rounded so the item nearest the middle row wins: with
        // 40-pixel rows, currentItem 3 and offset 0, a delta of 50 gives steps 1, target 2 and a
        // leftover offset of 10.
        int steps = Math.round(offset / itemHeight);
        int target = currentItem - steps;
        if (cyclic) {
            target = wrap(target, count);
        } else {
            // Past an end of a non-cyclic wheel, steps is cut back to what reaches the first or
            // last item, and the surplus stays in offset until the clamp below.
            if (target < 0) {
                steps = currentItem;
                target = 0;
            } else if (target > count - 1) {
                steps = currentItem - (count - 1);
                target = count - 1;
            }
        }
        offset -= steps * itemHeight;
        // The clamp keeps the first item from moving below the middle row and the last from moving
        // above it: at item 0, a 30-pixel drag down gives steps 1, is cut back to 0 and leaves
        // offset 0.
        if (!cyclic) {
            if (target == 0 && offset > 0) {
                offset = 0;
            } else if (target == count - 1 && offset < 0) {
                offset = 0;
            }
        }
        changeCurrentItem(target);
        invalidate();
    }

    private boolean atEnd() {
        // True only when a non-cyclic wheel rests against its first or last item, as doScroll's
        // clamp leaves it; the animation uses it to stop a fling early.
        return !cyclic && offset == 0 && (currentItem == 0 || currentItem == getItemsCount() - 1);
    }

    /** Snaps the items onto the current one. */
    private void justify() {
        // The leftover offset is scrolled back over JUSTIFY_DURATION, and flinging is cleared so
        // that run ends in finishScrolling rather than another justify; with nothing to cover it
        // finishes at once.
        int distance = Math.round(-offset);
        scroller.forceFinished(true);
        lastScrollerY = 0;
        flinging = false;
        if (distance != 0) {
            scrolling = true;
            scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
            postOnAnimation(animation);
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        // offset is zeroed even after a snap, since rounding can leave a fraction of a pixel. The
        // flag is cleared before the listeners are told, so the report is given once per motion.
        offset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (WheelScrollListener listener : new ArrayList<WheelScrollListener>(scrollListeners)) {
                listener.onScrollingFinished(this, currentItem);
            }
        }
    }

    private void stopScrolling() {
        // Cancels any motion without telling the scroll listeners, unlike finishScrolling.
        removeCallbacks(animation);
        scroller.forceFinished(true);
        flinging = false;
        scrolling = false;
    }

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling that has reached a non-cyclic end stops here instead of running the rest of
            // its course against the clamp.
            if (flinging && delta != 0 && atEnd()) {
                more = false;
            }
            // A fling ends in justify, which starts a second, short run to snap onto an item; a
            // snap or an animated move ends in finishScrolling.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (flinging) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty lets the touch go to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running motion but leaves scrolling as it was, so a tap that
                // interrupts one snaps in ACTION_UP instead of picking a row.
                removeCallbacks(animation);
                scroller.forceFinished(true);
                flinging = false;
                lastTouchY = event.getY();
                downY = lastTouchY;
                moved = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Nothing moves until the finger passes touchSlop; lastTouchY still equals downY
                // then, so the first scroll covers the whole distance from the down point.
                if (!moved && Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                    scrolling = true;
                }
                if (moved) {
                    doScroll(event.getY() - lastTouchY);
                    lastTouchY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Pixels per second, capped at maxFlingVelocity; positive means downward, toward
                // earlier items.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                if (moved && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    flinging = true;
                    // The bounds lie far beyond any row count; the ends of a non-cyclic wheel are
                    // caught through atEnd in the animation.
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(animation);
                } else if (!moved && !scrolling) {
                    // a tap on another row moves that item to the middle
                    int itemHeight = getItemHeight();
                    // centerTop is the top of the middle row: with a 200-pixel inner height, no
                    // padding and 40-pixel rows it is 80, so a tap at y 130 gives rows 1 and one
                    // at y 70 gives rows -1.
                    float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2f;
                    int rows = itemHeight > 0 ? (int) Math.floor((event.getY() - centerTop) / itemHeight) : 0;
                    int index = currentItem + rows;
                    // A tap in the middle row, or beyond an end of a non-cyclic wheel, does
                    // nothing; on a cyclic wheel setCurrentItem wraps the index.
                    if (rows != 0 && (cyclic || (index >= 0 && index < getItemsCount()))) {
                        setCurrentItem(index, true, JUSTIFY_DURATION);
                    }
                } else {
                    // A drag too slow to fling, or a tap that interrupted a motion, snaps onto the
                    // current item.
                    justify();
                }
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps as well, so the wheel does not stay between items.
                justify();
                recycleVelocityTracker();
                return true;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending frame is removed and the wheel comes to rest without a scroll-finished
        // report.
        stopScrolling();
        offset = 0;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 100 dp of width and 40 dp per visible row plus padding, and resolveSize lets
        // the parent's limits win: density 2 with 5 rows asks for 400 pixels of content height.
        int width = resolveSize((int) (100 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (40 * density) * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (itemHeight <= 0 || width <= 0) {
            return;
        }
        // The middle row is centred in the content area; its band and lines are drawn even when
        // the adapter has no items.
        float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2f;

        // the band of the current row
        canvas.drawRect(getPaddingLeft(), centerTop, getPaddingLeft() + width, centerTop + itemHeight, bandPaint);
        canvas.drawLine(getPaddingLeft(), centerTop, getPaddingLeft() + width, centerTop, linePaint);
        canvas.drawLine(getPaddingLeft(), centerTop + itemHeight, getPaddingLeft() + width, centerTop + itemHeight, linePaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // half reaches one row beyond the visible ones on each side, so a row sliding in with the
        // offset is drawn before it fully shows; with 5 visible rows, 7 are laid out and clipped
        // to the padding box.
        int half = visibleItems / 2 + 1;
        // row counts slots from the top, skipped ones included, so each slot keeps its cached view
        // as items move through it.
        int row = 0;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight() - getPaddingBottom());
        for (int k = -half; k <= half; k++, row++) {
            int index = currentItem + k;
            if (cyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float top = centerTop + k * itemHeight + offset;
            // The view last drawn in this slot goes back to the adapter as convertView to be
            // refilled; the cache is padded with nulls up to the slot.
            View item = viewAdapter.getItem(index, row < itemViews.size() ? itemViews.get(row) : null, null);
            while (itemViews.size() <= row) {
                itemViews.add(null);
            }
            itemViews.set(row, item);
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemHeight);
            // rows fade with their distance from the middle one
            float distance = Math.min(1f, Math.abs(top - centerTop) / (itemHeight * (half + 0.5f)));
            int alpha = (int) (255 * (1f - 0.7f * distance));
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            // The layer is in translated coordinates, so it covers just this row; the next two
            // restores undo the layer and the translation, and the last one the clip.
            canvas.saveLayerAlpha(0, 0, width, itemHeight, alpha);
            item.draw(canvas);
            canvas.restore();
            canvas.restore();
        }
        canvas.restore();
    }
}
