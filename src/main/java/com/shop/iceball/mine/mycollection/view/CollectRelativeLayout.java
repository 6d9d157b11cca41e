/*
 * Relative layout that can be switched to take every touch event away from its children.
 */
package com.shop.iceball.mine.mycollection.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CollectRelativeLayout extends RelativeLayout {
    private boolean interceptEnabled = false;
    public CollectRelativeLayout(Context context) {
        super(context);
    }

    public CollectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //为true时拦截所有触摸事件，子控件无法点击
    public void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true makes this layout handle the gesture itself, so children receive none;
        // the default false passes touches through.
        return interceptEnabled;
    }
}
