/*
 * Looks up the coupon screen's back button, pager and tab strip in a view tree and stores them in
 * fields of CouponsActivity, then clears those fields on unbind. Each lookup uses Butter Knife's
 * required-view helper, which throws if the id is absent or the view is of another type.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.google.android.material.tabs.TabLayout;

public class CouponsActivity_ViewBinding implements Unbinder {
    private CouponsActivity target;

    @UiThread
    public CouponsActivity_ViewBinding(CouponsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponsActivity_ViewBinding(CouponsActivity target, View source) {
        this.target = target;

        target.coupons_back = Utils.findRequiredViewAsType(source, R.id.coupons_back, "field 'coupons_back'", LinearLayout.class);
        target.my_coupons_content = Utils.findRequiredViewAsType(source, R.id.my_coupons_content, "field 'my_coupons_content'", ViewPager.class);
        target.my_coupons_title = Utils.findRequiredViewAsType(source, R.id.my_coupons_title, "field 'my_coupons_title'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponsActivity target = this.target;
        // unbind can run only once: the target reference is nulled first, so a second call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coupons_back = null;
        target.my_coupons_content = null;
        target.my_coupons_title = null;
    }
}
