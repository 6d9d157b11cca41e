package com.yang.picker.wheel;

/**
 * Told whenever the current item of a wheel changes, also while it is still scrolling.
 */
public interface WheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
