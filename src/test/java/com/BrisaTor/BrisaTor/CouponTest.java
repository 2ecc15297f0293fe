/*
 * Drives the "my coupons" screens through the UI against the hs-api server, with some set-up done
 * over HTTP. couponTab switches the pager and waits until the chosen tab's list holds an expected
 * row count, and tapCoupon clicks a row by its coupon name. One test claims a coupon and expects
 * it to move from the to-claim tab to the usable tab. The other opens the coupon picker from an
 * order and expects three coupons to be refused with a dialog each, leaving the picker open.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.ui.activity.CouponsActivity;
import com.BrisaTor.BrisaTor.ui.activity.CreateOrderActivity;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.CouponEntity;

import hsapi.Operator;

import org.json.JSONArray;
import org.junit.Test;

import java.util.Arrays;

/** My coupons: the three tabs, claiming one, and the rules for picking one for an order. */
public class CouponTest extends JobTest {

    /** The list of a tab (0 usable, 1 to claim, 2 used) once it shows the given number of coupons. */
    static ListView couponTab(CouponsActivity coupons, int tab, int count) {
        ((ViewPager) coupons.findViewById(R.id.my_coupons_content)).setCurrentItem(tab);
        // Idling lets the pager create and attach the tab's fragment before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments, or without COUPON_LIST_TYPE (read as -1), never match a
            // tab.
            if (f.getArguments() != null && f.getArguments().getInt("COUPON_LIST_TYPE", -1) == tab) {
                ListView list = f.getView().findViewById(R.id.coupons_list);
                // Fails after the wait times out if the tab never reaches exactly count rows.
                waitForRows("the coupons of tab " + tab, list, count);
                return list;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    static void tapCoupon(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CouponEntity) list.getAdapter().getItem(i)).getCouponName().equals(name)) {
                // Row i is clicked as child i, so this holds only while the list's first visible
                // row is row 0.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no coupon " + name);
    }

    /** The order screen for 日常保洁 at its discount price, as the service screens open it. */
    static CreateOrderActivity orderForDailyCleaning() {
        return start(new Intent(app(), CreateOrderActivity.class).putExtra("servId", "2").putExtra("isFavour", "2")
                .putExtra("detailId", 3).putExtra("cost", 40.0).putExtra("name", "日常保洁").putExtra("unit", "小时"), CreateOrderActivity.class);
    }

    /** Claims the user's coupons of these names over HTTP (setup). */
    static void claimed(String... names) throws Exception {
        // Only entries from the list fetched with ownStatus "2" are gained. Names not in that list
        // are skipped silently.
        JSONArray toClaim = post("owncoupon/list", "userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue(), "ownStatus", "2")
                .getJSONArray("data");
        for (int i = 0; i < toClaim.length(); i++) {
            if (Arrays.asList(names).contains(toClaim.getJSONObject(i).getString("couponName"))) {
                post("owncoupon/gain", "userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue(),
                        "ownCouponId", toClaim.getJSONObject(i).getString("ownCouponId"));
            }
        }
    }

    @Test
    public void claimedCouponMovesToUsable() {
        signedInUser();
        CouponsActivity coupons = start(CouponsActivity.class);
        // The to-claim tab starts with 3 coupons. After claiming the first one, the usable tab
        // shows 1 and the to-claim tab shows 2.
        ListView toClaim = couponTab(coupons, 1, 3);
        assertTrue(screen(toClaim).contains("保洁新人券"));
        toClaim.getChildAt(0).findViewById(R.id.coupons_list_get_coupon).performClick();
        confirm("优惠券领取成功!");

        // After the success dialog, CouponsActivity starts itself again, so the refreshed lists
        // are read from the new instance.
        CouponsActivity again = next(coupons, CouponsActivity.class);
        String usable = screen(couponTab(again, 0, 1));
        assertTrue(usable, usable.contains("10\n保洁新人券\n家庭保洁类服务满50元可用"));
        // The wait itself is the check: it fails unless the to-claim tab drops to 2 rows.
        couponTab(again, 1, 2);
    }

    @Test
    public void pickingACouponForAnOrderKeepsToItsRules() throws Exception {
        String phone = signedInUser();
        claimed("日常保洁专享券");
        // Only 日常保洁专享券 is backdated, so 20 days puts it past its 15 days. 搬家立减券 is claimed
        // afterwards and stays fresh.
        Operator.couponsClaimedDaysAgo(PORT, phone, 20); // valid for 15 days
        claimed("搬家立减券");
        CreateOrderActivity order = orderForDailyCleaning();
        click(order, R.id.create_order_check_coupon);
        CouponsActivity picker = next(order, CouponsActivity.class);

        tapCoupon(couponTab(picker, 1, 1), "保洁新人券");
        confirm("该优惠券还未领取");
        ListView usable = couponTab(picker, 0, 2);
        tapCoupon(usable, "搬家立减券");
        confirm("该优惠券非当前服务类目");
        tapCoupon(usable, "日常保洁专享券");
        confirm("该优惠券未在使用期限内");
        // None of the refused taps closes the picker, so no coupon was chosen for the order.
        assertFalse(picker.isFinishing());
    }
}
