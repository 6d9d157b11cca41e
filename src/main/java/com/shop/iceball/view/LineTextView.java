/*
 * Adds the strike-through and anti-alias flags to the paint once in the constructor, keeping any
 * flags already set. All constructors lead here with the default textViewStyle, so views made in
 * XML or in code look alike.
 */
package com.shop.iceball.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is struck through, e.g. a former price.
 */
public class LineTextView extends TextView {
    public LineTextView(Context context) {
        this(context, null);
    }

    public LineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
