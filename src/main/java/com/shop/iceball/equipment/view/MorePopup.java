/*
 * Shows a drop-down menu under an anchor view with four rows and reports the tapped row to the
 * caller as a number from 1 to 4. Each call inflates a fresh layout and PopupWindow; a tap calls
 * the listener first and then dismisses the window.
 */
package com.shop.iceball.equipment.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.shop.iceball.R;

public class MorePopup {
    public static void show(View view, Context context, final MoreItemListener listener){
        View v = LayoutInflater.from(context).inflate(R.layout.popwin_more,null);
        LinearLayout ll1 = (LinearLayout) v.findViewById(R.id.ll_main_layout1);
        LinearLayout ll2 = (LinearLayout) v.findViewById(R.id.ll_main_layout2);
        LinearLayout ll3 = (LinearLayout) v.findViewById(R.id.ll_main_layout3);
        LinearLayout ll4 = (LinearLayout) v.findViewById(R.id.ll_main_layout4);

        // The final true makes the window focusable, so it takes key and touch focus while shown.
        final PopupWindow popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);

        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        } else {

            // A background drawable together with setOutsideTouchable lets a touch outside the
            // window dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(view,0,0);

            popupWindow.setOutsideTouchable(true);

            ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row numbers are fixed per view, from ll_main_layout1 reporting 1 through
                    // ll_main_layout4 reporting 4. The listener must be non-null by the time a row
                    // is tapped.
                    listener.select(1);
                    popupWindow.dismiss();
                }
            });

            ll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.select(2);
                    popupWindow.dismiss();
                }
            });

            ll3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.select(3);
                    popupWindow.dismiss();
                }
            });

            ll4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.select(4);
                    popupWindow.dismiss();
                }
            });
        }
    }

    public static interface MoreItemListener{
        void select(int content_id);
    }
}
