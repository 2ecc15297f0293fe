/*
 * Callback handed a single untyped Object when onDismiss is called.
 */
package com.BrisaTor.BrisaTor.ui.listener;

/**
 * @类名: OnDismissListener
 */

public interface OnDismissListener {
    void onDismiss(Object o);
}
