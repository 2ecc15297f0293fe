/*
 * Two-method callback: onSelected gets an index and a position, onRepeat only a position.
 */
package com.BrisaTor.BrisaTor.ui.listener;

/**
 * @类名: OnTabItemSelectedListener
 */

public interface OnTabItemSelectedListener {
    void onSelected(int index, int position);

    void onRepeat(int position);
}
