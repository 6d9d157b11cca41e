/*
 * GridView that measures its full content height, so every item is laid out instead of being
 * scrolled.
 */
package com.shop.iceball.equipment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按最大可能值测量，使所有条目全部展开显示
        int expandSpec = MeasureSpec.makeMeasureSpec(536870911,MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
