/*
 * Finds the web screen's title bar, title text and WebView under a root view and writes them into
 * EventWebActivity's fields; unbind nulls them again. Each lookup throws if its id is missing or
 * belongs to another view type, so a bound activity never holds null in these fields.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class EventWebActivity_ViewBinding implements Unbinder {
    private EventWebActivity target;

    @UiThread
    public EventWebActivity_ViewBinding(EventWebActivity target) {
        // Decor view root: call only after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EventWebActivity_ViewBinding(EventWebActivity target, View source) {
        this.target = target;

        target.forum_instro_title_linear = Utils.findRequiredViewAsType(source, R.id.forum_instro_title_linear, "field 'forum_instro_title_linear'", LinearLayout.class);
        target.forum_instro_content = Utils.findRequiredViewAsType(source, R.id.forum_instro_content, "field 'forum_instro_content'", WebView.class);
        target.forum_instro_title = Utils.findRequiredViewAsType(source, R.id.forum_instro_title, "field 'forum_instro_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventWebActivity target = this.target;
        // Throws on a second unbind, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.forum_instro_title_linear = null;
        target.forum_instro_content = null;
        target.forum_instro_title = null;
    }
}
