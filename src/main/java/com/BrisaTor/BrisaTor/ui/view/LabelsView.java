/*
 * Turns a list into tappable pill labels laid out in wrapping rows. setLabels rebuilds the
 * children with state-dependent colours. A tap runs toggle, which applies the select type and
 * limits, and then the click listener. onMeasure and onLayout both use arrange, which walks the
 * measured children once to find row breaks, total height and the widest row.
 */
package com.BrisaTor.BrisaTor.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Labels from a list, laid out in rows that wrap. Depending on the select type a tap chooses one
 * label or toggles several; the chosen ones show white on red. The selection changes before the
 * click listener is told, so the listener reads the new state from {@code label.isSelected()}.
 */
public class LabelsView extends ViewGroup {

    public enum SelectType {NONE, SINGLE, SINGLE_IRREVOCABLY, MULTI}

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private SelectType selectType = SelectType.NONE;
    /** 0 means no limit. */
    private int maxSelect, minSelect;
    private OnLabelClickListener onLabelClickListener;
    private final int space;
    /** The right edge of the widest row, found by the last arrange(). */
    private int rowsRight;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 8 dp unit: the gap between labels and rows, vertical padding, and doubled for
        // horizontal padding and corner radius.
        space = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Old labels and their selection are dropped; a null list leaves the view empty.
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            final T data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setPadding(space * 2, space, space * 2, space);
            // The selected set comes first because a ColorStateList uses the first matching set,
            // and the empty set matches any state.
            label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.WHITE, 0xFF333333}));
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, shape(0xFFE8453C));
            background.addState(new int[]{}, shape(0xFFEEEEEE));
            label.setBackground(background);
            label.setText(provider.getLabelText(label, position, data));
            label.setOnClickListener(v -> {
                toggle(label);
                if (onLabelClickListener != null) {
                    onLabelClickListener.onLabelClick(label, data, position);
                }
            });
            addView(label);
        }
    }

    private GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(space * 2);
        return shape;
    }

    private void toggle(TextView label) {
        // Counts the selection before this tap changes it, for the MULTI limits.
        int selected = 0;
        for (int i = 0; i < getChildCount(); i++) {
            selected += getChildAt(i).isSelected() ? 1 : 0;
        }
        switch (selectType) {
            case SINGLE:
            case SINGLE_IRREVOCABLY:
                // In SINGLE, a tap on the chosen label clears it and leaves none. In
                // SINGLE_IRREVOCABLY it stays chosen, so a tap never empties the selection.
                boolean select = !label.isSelected() || selectType == SelectType.SINGLE_IRREVOCABLY;
                clearAllSelect();
                label.setSelected(select);
                break;
            case MULTI:
                // Unselecting needs more than minSelect chosen, and selecting needs fewer than
                // maxSelect. With maxSelect 3 and three chosen, tapping a fourth does nothing.
                // With minSelect 1, the last chosen label cannot be cleared.
                if (label.isSelected() ? (minSelect <= 0 || selected > minSelect) : (maxSelect <= 0 || selected < maxSelect)) {
                    label.setSelected(!label.isSelected());
                }
                break;
            default:
                break;
        }
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setMinSelect(int minSelect) {
        this.minSelect = minSelect;
    }

    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    /** Places the labels left to right, starting a new row when the next one does not fit. */
    private int arrange(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        rowsRight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The x test keeps at least one label per row, so an over-wide label gets a row to
            // itself. With width 300, no padding and space 16, two 120-wide labels sit at x 0 and
            // 136. The third would end at 392, so it wraps.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + space;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            // Includes the right padding, giving the width to report when no width limit applies.
            rowsRight = Math.max(rowsRight, x + child.getMeasuredWidth() + getPaddingRight());
            x += child.getMeasuredWidth() + space;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's bottom plus bottom padding; with no labels it is just the two paddings.
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // An unspecified width means rows never wrap, and the view then reports the width of its
        // single row.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int height = arrange(width, false);
        setMeasuredDimension(width == Integer.MAX_VALUE ? rowsRight : width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the same walk with the width actually given, placing each child at its measured
        // size.
        arrange(r - l, true);
    }
}
