/*
 * Builds, in code, the panel the pickers share: a bar with cancel, title and confirm above a
 * horizontal row that subclasses fill through addWheel. In dialog mode the panel lives in a
 * transparent full-width Dialog. Otherwise it sits at the bottom of a dimmed full-screen layer
 * that show() adds to the activity's content view and dismiss() removes. Confirm calls the
 * subclass's onConfirm with the view given to show(View) and then dismisses; cancel runs the
 * caller's listener first.
 */
package com.BrisaTor.BrisaTor.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.ui.adapter.WheelAdapter;

import java.util.List;

/**
 * The frame the pickers share: a bar with "取消", a title and "确定" over a row of wheels. It shows
 * as a dialog, or, when not a dialog, over the bottom of the activity's content.
 */
public abstract class BasePickerView {

    protected final Context context;
    /** The wheels go in here, side by side. */
    protected final LinearLayout wheelsLayout;
    private final LinearLayout contentContainer;
    private final FrameLayout rootView;
    private Dialog dialog;
    private View clickView;
    private final View.OnClickListener cancelListener;

    /**
     * isDialog is fixed here: the dialog exists only in that mode, and show and dismiss choose
     * their path by whether it exists.
     */
    protected BasePickerView(Context context, boolean isDialog, String title, View.OnClickListener cancelListener) {
        this.context = context;
        this.cancelListener = cancelListener;
        // Pixels per dp; the wheels' 8 dp side padding is 16 px at density 2.0.
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            if (this.cancelListener != null) {
                this.cancelListener.onClick(v);
            }
            // Dismisses after the listener, so the listener runs while the picker is still
            // showing. A null listener just closes the picker.
            dismiss();
        });
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            // clickView is whatever the last show(View) stored; a plain show() leaves it
            // unchanged, and it is null if show(View) was never called.
            onConfirm(clickView);
            dismiss();
        });
        bar.addView(cancel);
        // Zero width with weight 1 lets the title take all the space between the two buttons.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setPadding((int) (8 * dp), 0, (int) (8 * dp), 0);

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true); // taps on the panel don't close it
        contentContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView = new FrameLayout(context);
        // Bottom gravity pins the panel to the foot of the root, which fills the screen in the
        // non-dialog case.
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            // A touch outside closes the dialog without running the cancel listener.
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            rootView.setBackgroundColor(0x60000000); // a dim shade over the screen; a tap on it closes the picker
            rootView.setOnClickListener(v -> dismiss());
        }
    }

    /** Hands the chosen values to the caller's listener. */
    protected abstract void onConfirm(View clickView);

    /** Adds a wheel taking an equal share of the width. */
    protected WheelView addWheel() {
        WheelView wheel = new WheelView(context);
        // Zero width with weight 1 splits the row evenly, so three wheels each get a third.
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** A wheel adapter over a list (null or empty gives no items). */
    protected static WheelAdapter<Object> listAdapter(final List<?> list) {
        return new WheelAdapter<Object>() {
            @Override
            public int getItemsCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public Object getItem(int index) {
                return list.get(index);
            }

            @Override
            public int indexOf(Object o) {
                return list == null ? -1 : list.indexOf(o);
            }
        };
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    /** Shows the picker; {@code v} is handed back to the select listener. */
    public void show(View v) {
        clickView = v;
        show();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (rootView.getParent() == null) {
            ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
            decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Only the panel slides in; the dim layer appears at once.
            contentContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
        }
    }

    public void dismiss() {
        // A non-dialog dismiss only detaches the layer, so the same views can be shown again.
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
