/*
 * Shows a fixed layout for orders awaiting evaluation; it sends no request, keeps no state and
 * overrides only createView.
 */
package com.shop.iceball.mine.myorder.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shop.iceball.R;
import com.shop.iceball.base.BaseFragment;

/**
 *@description 待评价订单
 */
public class EvaluateFragment extends BaseFragment {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(activity, R.layout.fragment_evaluate, null);
    }
}
