/*
 * Builds a vertical icon-and-title column inside the tab and keeps one checked flag that decides
 * which icon resource and title colour are shown. Each setter stores its value and then calls
 * setChecked with the current flag, so new icons or colours take effect at once, whichever state
 * the tab is in.
 */
package com.BrisaTor.BrisaTor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BrisaTor.BrisaTor.ui.item.BaseTabItem;

/**
 * A bottom-bar tab: an icon over its title. Checked, it shows the checked icon and title colour.
 */
public class SpecialTab extends BaseTabItem {

    private final ImageView icon;
    private final TextView title;
    private int drawableRes, checkedDrawableRes;
    private int textDefaultColor = Color.GRAY, textCheckedColor = Color.BLACK;
    private boolean checked;

    public SpecialTab(Context context) {
        this(context, 24);
    }

    /** @param iconSizeDp the icon's width and height */
    protected SpecialTab(Context context, int iconSizeDp) {
        super(context);
        // Sizes are given in dp and turned into pixels with the screen density; at density 3 the
        // default 24 dp icon is 72 px square and the 4 dp padding is 12 px.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(0, (int) (4 * dp), 0, (int) (4 * dp));
        icon = new ImageView(context);
        layout.addView(icon, new LinearLayout.LayoutParams((int) (iconSizeDp * dp), (int) (iconSizeDp * dp)));
        title = new TextView(context);
        title.setTextSize(12);
        layout.addView(title);
        // The column is as wide as the tab and as tall as its content, and sits at the tab's
        // bottom edge.
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void initialize(int drawableRes, int checkedDrawableRes, String title) {
        this.drawableRes = drawableRes;
        this.checkedDrawableRes = checkedDrawableRes;
        this.title.setText(title);
        setChecked(checked);
    }

    public void setTextDefaultColor(int color) {
        textDefaultColor = color;
        setChecked(checked);
    }

    public void setTextCheckedColor(int color) {
        textCheckedColor = color;
        setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // setSelected also passes the state down to the icon and title, so selector resources on
        // them follow it along with the explicit changes below.
        setSelected(checked);
        icon.setImageResource(checked ? checkedDrawableRes : drawableRes);
        title.setTextColor(checked ? textCheckedColor : textDefaultColor);
    }
}
