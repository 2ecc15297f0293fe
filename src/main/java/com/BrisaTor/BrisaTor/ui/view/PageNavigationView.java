package com.BrisaTor.BrisaTor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.BrisaTor.BrisaTor.ui.controller.NavigationController;
import com.BrisaTor.BrisaTor.ui.item.BaseTabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom navigation bar. {@link #custom()} takes the tabs; {@link CustomBuilder#build()} lays
 * them out side by side and returns the controller that checks them and links them to a pager.
 */
public class PageNavigationView extends FrameLayout {

    public PageNavigationView(Context context) {
        super(context);
    }

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBuilder custom() {
        return new CustomBuilder();
    }

    public class CustomBuilder {

        private final List<BaseTabItem> items = new ArrayList<>();

        public CustomBuilder addItem(BaseTabItem item) {
            items.add(item);
            return this;
        }

        public NavigationController build() {
            removeAllViews();
            LinearLayout bar = new LinearLayout(getContext());
            bar.setGravity(Gravity.BOTTOM); // the taller centre tab stands above the others
            bar.setBackgroundColor(Color.WHITE);
            for (BaseTabItem item : items) {
                bar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            return new NavigationController(PageNavigationView.this, items);
        }
    }
}
