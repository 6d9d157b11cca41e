package com.shop.iceball.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Circles that spread out from the middle of the view and fade, one after another, while the
 * animation runs. Each circle starts at the circle radius and fades out at the view's edge.
 */
public class WhewView extends View {
    private static final long FRAME_DELAY = 30;
    /** Pixels a circle grows per frame. */
    private static final float STEP = 3;
    /** Gap, in pixels, between one circle and the next. */
    private static final float SPACING = 60;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The radii of the circles now spreading, the oldest first. */
    private final List<Float> radii = new ArrayList<Float>();
    private int circleRadius = 50;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            float maxRadius = getMaxRadius();
            for (int i = radii.size() - 1; i >= 0; i--) {
                float radius = radii.get(i) + STEP;
                if (radius > maxRadius) {
                    radii.remove(i);
                } else {
                    radii.set(i, radius);
                }
            }
            if (radii.isEmpty() || radii.get(radii.size() - 1) - circleRadius >= SPACING) {
                radii.add((float) circleRadius);
            }
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public WhewView(Context context) {
        this(context, null);
    }

    public WhewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xff5A9AE5);
        paint.setStyle(Paint.Style.FILL);
    }

    /** The radius, in pixels, each circle starts from. */
    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        radii.clear();
        radii.add((float) circleRadius);
        removeCallbacks(frame);
        postDelayed(frame, FRAME_DELAY);
        invalidate();
    }

    /** Stops the animation and clears the circles. */
    public void stop() {
        running = false;
        removeCallbacks(frame);
        radii.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private float getMaxRadius() {
        return Math.max(circleRadius + STEP, Math.min(getWidth(), getHeight()) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = getMaxRadius();
        for (float radius : radii) {
            float spread = (radius - circleRadius) / (maxRadius - circleRadius);
            paint.setAlpha((int) (120 * (1 - Math.min(1f, Math.max(0f, spread)))));
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
