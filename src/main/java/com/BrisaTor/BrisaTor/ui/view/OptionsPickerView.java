package com.BrisaTor.BrisaTor.ui.view;

import android.content.Context;
import android.view.View;

import com.BrisaTor.BrisaTor.ui.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Linked options picker made by {@link com.BrisaTor.BrisaTor.ui.builder.OptionsPickerBuilder}: up to
 * three wheels, the second showing the list under the first's choice and the third the list under
 * the first two (e.g. province, city, district). Confirm gives the three indexes to the listener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel1, wheel2, wheel3;
    private final OnOptionsSelectListener selectListener;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private int linked1, linked2;

    public OptionsPickerView(Context context, String title, int dividerColor, int textColorCenter, int textSize,
                             OnOptionsSelectListener selectListener) {
        super(context, false, title, null);
        this.selectListener = selectListener;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        for (WheelView wheel : new WheelView[]{wheel1, wheel2, wheel3}) {
            wheel.setDividerColor(dividerColor);
            wheel.setTextColorCenter(textColorCenter);
            wheel.setTextSize(textSize);
        }
        wheel1.setOnItemSelectedListener(index -> {
            if (index != linked1) {
                link1(index);
            }
        });
        wheel2.setOnItemSelectedListener(index -> {
            if (index != linked2) {
                link2(index);
            }
        });
    }

    /** Shows the second list under the first wheel's item, from its start. */
    private void link1(int index) {
        linked1 = index;
        wheel2.setAdapter(listAdapter(item(options2Items, index)));
        link2(0);
    }

    /** Shows the third list under the first two wheels' items. */
    private void link2(int index) {
        linked2 = index;
        wheel3.setAdapter(listAdapter(item(item(options3Items, linked1), index)));
    }

    private static <E> E item(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheel1.setAdapter(listAdapter(options1Items));
        link1(0);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onConfirm(View clickView) {
        // a wheel confirmed while still turning: link the lists to where it is now
        if (wheel1.getCurrentItem() != linked1) {
            link1(wheel1.getCurrentItem());
        }
        if (wheel2.getCurrentItem() != linked2) {
            link2(wheel2.getCurrentItem());
        }
        if (selectListener != null) {
            selectListener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), wheel3.getCurrentItem(), clickView);
        }
    }
}
