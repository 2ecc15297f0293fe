package com.BrisaTor.BrisaTor.ui.item;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One tab of the bottom navigation bar; the controller checks the tab of the current page.
 */
public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);
}
