/*
 * Callback carrying three int option indices, options1 to options3, in one call.
 */
package com.BrisaTor.BrisaTor.ui.listener;

/**
 * @类名: OnOptionsSelectChangeListener
 */

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
