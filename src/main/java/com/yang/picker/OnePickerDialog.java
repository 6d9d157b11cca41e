/*
 * Shows a single wheel, driven by the caller's adapter, in a dialog at the bottom of the screen
 * with a title, a cancel button and a done button. A pick reaches OnItemPickedListener with the
 * adapter and index by one of two paths. Pressing done passes the current item, but only when the
 * adapter has items. A scroll that finishes on the wheel's current item also picks it at once.
 * Both paths close the dialog afterwards.
 */
package com.yang.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.yang.picker.wheel.WheelScrollListener;
import com.yang.picker.wheel.WheelView;
import com.yang.picker.wheel.adapter.TextWheelAdapter;

public class OnePickerDialog extends Dialog {
    private Activity activity;
    private TextView titleView;

    public OnePickerDialog(Activity activity, final TextWheelAdapter adapter, String title, final OnItemPickedListener listener) {
        super(activity);
        this.activity = activity;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        // The window background is an empty BitmapDrawable instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        getWindow().setWindowAnimations(ResourceIds.StyleIds.AnimBottom);
        View view = getLayoutInflater().inflate(ResourceIds.LayoutIds.dialog_one_picker, null);
        int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        super.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        final WheelView wheelView = (WheelView) view.findViewById(ResourceIds.ViewIds.wheelView);
        wheelView.setViewAdapter(adapter);
        wheelView.setCyclic(false);
        wheelView.setVisibleItems(5);

        View cancel = findViewById(ResourceIds.ViewIds.cancel);
        titleView = (TextView) findViewById(ResourceIds.ViewIds.title);
        titleView.setText(title);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // A scroll that stops away from the current item first moves the wheel there with
        // animation. A scroll that stops on it picks that item and closes the dialog, with no
        // item-count check.
        wheelView.addScrollListener(new WheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel, int position) {
                int currentItem = wheelView.getCurrentItem();
                if (position != currentItem) {
                    wheelView.setCurrentItem(position, true, 500);
                } else {
                    if (listener != null)
                        listener.onItemPicked(adapter, position);
                    dismiss();
                }
            }
        });

        findViewById(ResourceIds.ViewIds.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = wheelView.getCurrentItem();
                // With an empty adapter the listener is skipped, but the dialog still closes.
                if (listener != null && adapter.getItemsCount() > 0)
                    listener.onItemPicked(adapter, position);
                dismiss();
            }
        });
    }

    public interface OnItemPickedListener {
        public void onItemPicked(TextWheelAdapter adapter, int position);
    }
}
