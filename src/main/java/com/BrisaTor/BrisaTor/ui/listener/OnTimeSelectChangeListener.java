/*
 * Callback handed a java.util.Date each time onTimeSelectChanged is called.
 */
package com.BrisaTor.BrisaTor.ui.listener;

import java.util.Date;

/**
 * @类名: OnTimeSelectChangeListener
 */

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
