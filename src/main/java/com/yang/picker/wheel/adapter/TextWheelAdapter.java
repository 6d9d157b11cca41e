package com.yang.picker.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a WheelView as texts. Each item is a view inflated from the given item layout, whose
 * root is a TextView.
 */
public abstract class TextWheelAdapter {
    private Context context;
    private int itemResourceId;

    public TextWheelAdapter(Context context, int itemResourceId) {
        this.context = context;
        this.itemResourceId = itemResourceId;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * The view of an item. convertView, when not null, is an earlier view of this adapter and is
     * filled again instead of inflating a new one.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        CharSequence text = getItemText(index);
        ((TextView) convertView).setText(text == null ? "" : text);
        return convertView;
    }
}
