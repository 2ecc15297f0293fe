/*
 * Single-method callback that is handed a View for the implementer to customise.
 */
package com.BrisaTor.BrisaTor.ui.listener;

import android.view.View;

/**
 * @类名: CustomListener
 */

public interface CustomListener {
    void customLayout(View v);
}
