/*
 * A ViewPager that catches IllegalArgumentException thrown by the base class's touch handling. It
 * prints the stack trace and reports the event as not handled instead of letting the exception
 * propagate. Both constructors pass straight to ViewPager, so it can be created in code or from
 * XML.
 */
package com.shop.iceball.garllery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The value starts as false, so if the exception is caught the method returns false and
        // the event is left to other handlers. onTouchEvent follows the same pattern.
        boolean handled = false;
        try {
            handled = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        try {
            handled = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return handled;
    }
}
