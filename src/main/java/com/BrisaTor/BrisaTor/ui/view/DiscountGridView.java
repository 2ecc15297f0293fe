/*
 * A GridView that measures itself to the height of all its rows instead of scrolling, so it can
 * sit inside a scrolling list.
 */
package com.BrisaTor.BrisaTor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DiscountGridView extends GridView {
    public DiscountGridView(Context context) {
        super(context);
    }

    public DiscountGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscountGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //对于DiscountGridView是在listview内的情况下，DiscountGridView的高度设置为最大，系统的就只是一个item的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in MeasureSpec's size bits, and AT_MOST lets the grid grow
        // to its full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
