package com.yang.picker.wheel;

/**
 * Told when a wheel comes to rest after a drag, a fling or an animated move.
 */
public interface WheelScrollListener {
    /**
     * @param wheel    the wheel that stopped
     * @param position the item it came to rest on
     */
    void onScrollingFinished(WheelView wheel, int position);
}
