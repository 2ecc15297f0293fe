/*
 * Finds the dialog's message text and confirm button under a root view, stores them in
 * DialogActivity's fields, and nulls both on unbind. The one-argument constructor uses the
 * window's decor view as that root, and a second unbind throws because the first one cleared the
 * target.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class DialogActivity_ViewBinding implements Unbinder {
    private DialogActivity target;

    @UiThread
    public DialogActivity_ViewBinding(DialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogActivity_ViewBinding(DialogActivity target, View source) {
        this.target = target;

        target.new_order_content = Utils.findRequiredViewAsType(source, R.id.new_order_content, "field 'new_order_content'", TextView.class);
        // Bound as Button, so the layout view with this id must be a Button or a subclass.
        target.new_order_confirm = Utils.findRequiredViewAsType(source, R.id.new_order_confirm, "field 'new_order_confirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.new_order_content = null;
        target.new_order_confirm = null;
    }
}
