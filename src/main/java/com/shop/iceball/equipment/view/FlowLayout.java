/*
 * Arranges children left to right in rows, starting a new row when the next child plus its
 * horizontal margins would pass the available width, and stacks the rows top to bottom. onMeasure
 * walks the children to find the widest row and the sum of row heights, and uses these as its own
 * size unless a dimension is EXACTLY. onLayout splits the rows again against the laid-out width,
 * storing each row's children in mRows and its tallest margin box in mRowsHeight, then places the
 * children row by row.
 */
package com.shop.iceball.equipment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    // 装填行View
    private List<List<View>> mRows = new ArrayList<>();
    // 每行高度
    private List<Integer> mRowsHeight = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs){
        // Builds margin-aware params from the child's XML attributes, so layout_margin values
        // declared on children are read.
        return new MarginLayoutParams(getContext(),attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params that fail this check are converted through generateLayoutParams(LayoutParams), so
        // the MarginLayoutParams casts in onMeasure and onLayout hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 清空之前添加的所有行的数据
        mRows.clear();
        // onLayout can run many times, so both lists are rebuilt from scratch; they stay
        // index-aligned, with row i's height at index i.
        mRowsHeight.clear();

        // 容器的宽度
        int width = getWidth();

        // 每一行的宽高
        // 遍历所有子View
        List<View> lineViews = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;

        // 子View数量
        int childNums = getChildCount();
        for (int i = 0; i < childNums; i++) {
            View child = getChildAt(i);
            // A gone child takes no room in any row.
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Wraps when the child's margin box no longer fits. For example, with width 300, 250
            // already used and a 60-wide child, 310 > 300, so the current row is closed and the
            // child starts the next one. If the very first child is wider than the container, an
            // empty row of height 0 is recorded first, which adds no vertical offset.
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                // 添加行高
                mRowsHeight.add(lineHeight);
                // 添加lineView
                mRows.add(lineViews);
                // 重置行宽高
                lineWidth = 0;
                lineHeight = 0;
                lineViews = new ArrayList<>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            // 放入该行
            lineViews.add(child);
        }

        // 最后一行要设置一次行高
        mRowsHeight.add(lineHeight);
        // 添加lineView
        mRows.add(lineViews);

        // 初始化左上顶点的几何值
        int left = 0;
        int top = 0;
        // 行数
        int lineNums = mRows.size();
        for (int i = 0; i < lineNums; i++) {
            lineViews = mRows.get(i);
            // 当前行的最大高度
            lineHeight = mRowsHeight.get(i);
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // 判断子View状态
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                //计算childView的left,top,right,bottom
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                // Advances past the child's whole margin box, so the next child's left margin
                // starts after this one's right margin.
                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;

            }
            left = 0;
            // Rows stack at their stored heights, so a row with one tall child pushes every later
            // row down by that child's full margin box.
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 如果是warp_content情况下，记录宽和高
        int width = 0;
        int height = 0;
        /**
         * 记录每一行的宽度，width不断取最大宽度
         */
        int lineWidth = 0;
        /**
         * 每一行的高度，累加至height
         */
        int lineHeight = 0;
        int childNum = getChildCount();
        // 父容器给出的建议尺寸
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 父容器给出的测量模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Uses the same wrapping rule as onLayout, but against the spec size. Example: widthSize
        // 300 and margin boxes 120x40, 120x50 and 120x30. The first two share a row (240 wide, 50
        // tall); the third wraps, giving width 240 and height 50 + 30 = 80.
        for (int i = 0; i < childNum; i++) {
            View child = getChildAt(i);
            // 测量子View的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到LayoutParams
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            // A gone child counts as 0 x 0.
            int childWidth = child.getVisibility() == GONE ? 0 : child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = child.getVisibility() == GONE ? 0 : child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            if (lineWidth + childWidth > widthSize){//换行
                width = Math.max(width, Math.max(lineWidth, childWidth));
                lineWidth = childWidth;
                // 记录行高
                height += lineHeight;
                lineHeight = childHeight;
            } else { // 不换行
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 若为最后一个元素则直接记录
            if (i == childNum - 1){
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        // EXACTLY keeps the parent's size; AT_MOST and UNSPECIFIED take the computed content size
        // as it is.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize: width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }
}
