/*
 * Gathers the title, divider colour, centre text colour, text size and select listener for a
 * linked options picker. build() passes them to a new OptionsPickerView, and each call makes a
 * separate view with the values set so far.
 */
package com.BrisaTor.BrisaTor.ui.builder;

import android.content.Context;

import com.BrisaTor.BrisaTor.ui.listener.OnOptionsSelectListener;
import com.BrisaTor.BrisaTor.ui.view.OptionsPickerView;

/**
 * Collects the settings of an {@link OptionsPickerView}; every setter returns the builder for chaining.
 */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private String title = "";
    /**
     * Defaults used when a setter is not called: a light grey divider, dark grey centre text and
     * 18 sp items.
     */
    private int dividerColor = 0xFFD5D5D5, textColorCenter = 0xFF2A2A2A, textSize = 18;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /** Item text size in sp. */
    public OptionsPickerBuilder setContentTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, title, dividerColor, textColorCenter, textSize, selectListener);
    }
}
