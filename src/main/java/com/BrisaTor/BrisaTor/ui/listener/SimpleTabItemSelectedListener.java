/*
 * Single-method callback taking an index and a position, with no repeat hook.
 */
package com.BrisaTor.BrisaTor.ui.listener;

public interface SimpleTabItemSelectedListener {
    void onSelected(int index, int position);
}
