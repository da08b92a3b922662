package com.cncoderx.wheelview;

/**
 * Stand-in for CNCoderX's WheelView listener (com.cncoderx.wheelview, not served): told of the
 * wheel's new current entry.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView view, int oldIndex, int newIndex);
}
