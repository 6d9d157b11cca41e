/*
 * Provides a quantity stepper: a minus button, a plus button and a count text, all inflated from
 * one layout. A click moves the value one step within [minValue, maxValue] and then tells an
 * optional listener. setValue is the one place that writes the count text and recolours the two
 * buttons from the current limits. On construction the starting value is read from the layout's
 * count text, and any XML attributes are applied after that.
 */
package com.shop.iceball.shoppingcart.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shop.iceball.R;

public class NumberAddSubView extends LinearLayout implements View.OnClickListener {
    /**
     * Defaults give the range 1 to 10 starting at 1; the constructor replaces value with the
     * number in the layout's count text.
     */
    private int value = 1;
    private int minValue = 1;
    private int maxValue = 10;

    private TextView btnSub;
    private TextView btnAdd;
    private TextView tvCount;
    private OnNumberChangeListener listener;


    public NumberAddSubView(Context context) {
        this(context, null);
    }

    public NumberAddSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public NumberAddSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.number_add_sub_layout, this);
        btnSub = (TextView) findViewById(R.id.btn_sub);
        btnAdd = (TextView) findViewById(R.id.btn_add);
        tvCount = (TextView) findViewById(R.id.tv_count);
        // Loads value from the inflated count text. Integer.valueOf throws NumberFormatException
        // if that text is empty or not a whole number, and button colours stay unset until
        // setValue runs.
        getValue();

        btnAdd.setOnClickListener(this);
        btnSub.setOnClickListener(this);


        // Reads the value, minValue and maxValue attributes of the NumberAddSubView styleable. A
        // value of 0 or less keeps the default, so zero or negative limits cannot be set from XML.
        if (attrs != null) {
            TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.NumberAddSubView);
            int value = a.getInt(R.styleable.NumberAddSubView_value, 0);
            if (value > 0) {
                setValue(value);
            }
            // value is applied before the limits are read. Colours are therefore worked out
            // against the default 1 to 10, and the later setters neither clamp value nor recolour.
            int minValue = a.getInt(R.styleable.NumberAddSubView_minValue, 0);
            if (minValue > 0) {
                setMinValue(minValue);
            }
            int maxValue = a.getInt(R.styleable.NumberAddSubView_maxValue, 0);
            if (maxValue > 0) {
                setMaxValue(maxValue);
            }
            a.recycle();
        }

    }

    /**
     * At the lower limit value is left alone, but setValue still runs so text and colours are
     * refreshed. With min 1 and value 1, the result stays 1 and minus turns grey.
     */
    private void decrease() {
        if (value > minValue) {
            value--;
        }

        setValue(value);
    }

    private void increase() {

        // With max 10 and value 9, one click gives 10 and plus turns grey; a further click leaves
        // 10.
        if (value < maxValue) {
            value++;
        }
        setValue(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * Reads the number from the displayed text rather than the field, so text set on tvCount from
     * outside also updates value.
     */
    public int getValue() {
        String s = tvCount.getText().toString().trim();
        if (s != null) {
            value = Integer.valueOf(s);
        }
        return value;
    }

    @Override
    public void onClick(View v) {
        // Any click not from btn_add counts as subtract, since only btnAdd and btnSub register
        // this listener. The listener gets the value after the limit check and is called even when
        // the value did not move.
        if (v.getId() == R.id.btn_add) {
            increase();
            if (listener != null) {
                listener.onAdd(v, value);
            }
        } else {
            decrease();
            if (listener != null) {
                listener.onSubtract(v, value);
            }
        }
    }

    /**
     * Neither limit setter clamps value or recolours the buttons; call setValue afterwards to
     * bring the view up to date.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.listener = listener;
    }

    /**
     * No clamping happens here. For example, value 12 with max 10 is shown as 12, and plus turns
     * grey because 12 is not below 10.
     */
    public void setValue(int value) {
        this.value = value;
        tvCount.setText(String.valueOf(value));

        // The colours follow the current limits, minValue and maxValue.
        if (value > minValue) {
            btnSub.setBackgroundColor(0XFFFF5252);
        } else {
            btnSub.setBackgroundColor(0XFFD8D8D8);
        }

        if (value < maxValue) {
            btnAdd.setBackgroundColor(0XFFFF5252);
        } else {
            btnAdd.setBackgroundColor(0XFFD8D8D8);
        }

    }

    public interface OnNumberChangeListener {
        void onAdd(View view,int value);

        void onSubtract(View view,int value);
    }
}
