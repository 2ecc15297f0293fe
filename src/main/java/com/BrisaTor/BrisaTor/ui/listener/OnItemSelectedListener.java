/*
 * Callback that reports one selected item by its int index.
 */
package com.BrisaTor.BrisaTor.ui.listener;

/**
 * @类名: OnItemSelectedListener
 */

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
