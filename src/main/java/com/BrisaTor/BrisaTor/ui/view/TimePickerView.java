/*
 * Keeps the chosen date in values, one int per field, and ties each wheel's items to a range held
 * in min and max. A change on any wheel runs update, which reads every wheel back into values and
 * then calls fit. fit recomputes each field's range in order from year to second, narrows the
 * value into it and realigns the wheel, after which the change listener gets the new date.
 * Confirming runs update once more before the select listener gets the date.
 */
package com.BrisaTor.BrisaTor.ui.view;

import android.content.Context;
import android.view.View;

import com.BrisaTor.BrisaTor.ui.adapter.WheelAdapter;
import com.BrisaTor.BrisaTor.ui.listener.OnTimeSelectChangeListener;
import com.BrisaTor.BrisaTor.ui.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/time picker made by {@link com.BrisaTor.BrisaTor.ui.builder.TimePickerBuilder}: wheels for
 * year, month, day, hour, minute and second (the builder's type says which show), starting at now.
 * A start date bounds the choice: each field may not go below the start's while the fields before
 * it equal the start's (likewise an end date from above).
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final WheelView[] wheels = new WheelView[6];
    /** The chosen year, month (1-12), day, hour, minute and second, and the range each wheel shows. */
    private final int[] values = new int[6], min = new int[6], max = new int[6];
    private final Calendar startDate, endDate;
    private final OnTimeSelectListener selectListener;

    public TimePickerView(Context context, boolean isDialog, boolean[] type, Calendar startDate, Calendar endDate,
                          OnTimeSelectListener selectListener, OnTimeSelectChangeListener changeListener,
                          View.OnClickListener cancelListener) {
        super(context, isDialog, "", cancelListener);
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectListener = selectListener;
        Calendar now = Calendar.getInstance();
        for (int f = 0; f < 6; f++) {
            values[f] = field(now, f);
            // -1 is never a real bound, so the first fit sees every range as changed and installs
            // an adapter on each wheel.
            min[f] = max[f] = -1;
            wheels[f] = addWheel();
            wheels[f].setLabel(LABELS[f]);
            // A hidden wheel still keeps its field, so its value taken from now stays part of the
            // date and is still bounded.
            wheels[f].setVisibility(type == null || type[f] ? View.VISIBLE : View.GONE);
            wheels[f].setOnItemSelectedListener(index -> {
                update();
                if (changeListener != null) {
                    changeListener.onTimeSelectChanged(getDate());
                }
            });
        }
        fit();
    }

    private static int field(Calendar c, int f) {
        // Calendar months count from 0; adding 1 keeps month as 1 to 12 here, and getDate and
        // daysInMonth take the 1 back off.
        return c.get(FIELDS[f]) + (f == 1 ? 1 : 0);
    }

    /** Reads the wheels, then brings every field back within its range. */
    private void update() {
        for (int f = 0; f < 6; f++) {
            // Each wheel lists its range from lo upward, so the value is the range's low end plus
            // the item index.
            values[f] = min[f] + wheels[f].getCurrentItem();
        }
        fit();
    }

    private void fit() {
        boolean atStart = startDate != null, atEnd = endDate != null;
        for (int f = 0; f < 6; f++) {
            // The start bounds a field only while every earlier field sits exactly on the start's;
            // with a start of 10 May 2023, choosing 2023 and May makes the day run from 10, but
            // choosing June lets it start at 1.
            int lo = atStart ? field(startDate, f) : f == 0 ? 1900 : f <= 2 ? 1 : 0;
            // Without an end, the day's top comes from daysInMonth, which reads the year and month
            // already fitted earlier in this loop, so 2024 and month 2 give 29.
            int hi = atEnd ? field(endDate, f) : f == 0 ? 2100 : f == 1 ? 12 : f == 2 ? daysInMonth() : f == 3 ? 23 : 59;
            values[f] = Math.max(lo, Math.min(hi, values[f]));
            if (lo != min[f] || hi != max[f]) {
                min[f] = lo;
                max[f] = hi;
                // A new adapter also resets the wheel to its first item, so the step below puts it
                // back on the value.
                wheels[f].setAdapter(rangeAdapter(lo, hi));
            }
            if (wheels[f].getCurrentItem() != values[f] - lo) {
                wheels[f].setCurrentItem(values[f] - lo);
            }
            atStart = atStart && values[f] == lo;
            atEnd = atEnd && values[f] == hi;
        }
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1] - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static WheelAdapter<Integer> rangeAdapter(final int lo, final int hi) {
        return new WheelAdapter<Integer>() {
            @Override
            public int getItemsCount() {
                return hi - lo + 1;
            }

            @Override
            public Integer getItem(int index) {
                return lo + index;
            }

            @Override
            public int indexOf(Integer o) {
                return o - lo;
            }
        };
    }

    private Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        return c.getTime();
    }

    @Override
    protected void onConfirm(View clickView) {
        update();
        if (selectListener != null) {
            selectListener.onTimeSelect(getDate(), clickView);
        }
    }
}
