/*
 * Places a daily cleaning order through CreateOrderActivity and pays it. The tests check the
 * form's validation messages, the coupon discount, the balance afterwards and where the order
 * appears in My orders. Screens that return a result, the address list and the coupon list, are
 * built with Robolectric from the intent the form started, and their result is handed back with
 * receiveResult. payWith and payResult are package-level helpers that NannyTest also uses. The
 * first acts on the latest popup window; the second waits until PayResultActivity is the next
 * activity started.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.ui.activity.AddressActivity;
import com.BrisaTor.BrisaTor.ui.activity.CouponsActivity;
import com.BrisaTor.BrisaTor.ui.activity.CreateOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.MyOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.PayResultActivity;
import com.BrisaTor.BrisaTor.ui.view.WheelView;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Placing a service order and paying it: from the balance, or (unpaid here) by WeChat or Alipay. */
public class PayTest extends JobTest {

    /** In the pay window: chooses the way to pay (its row) and goes to pay. */
    static void payWith(int row) {
        // The pay window is the application's latest popup, so this must run right after the
        // go-pay click that opened it.
        View window = shadowOf((Application) app()).getLatestPopupWindow().getContentView();
        window.findViewById(row).performClick();
        window.findViewById(R.id.pay_type_gopay).performClick();
    }

    static PayResultActivity payResult(android.app.Activity from) {
        // Peeking leaves the started intent in place for next to take, and the class check waits
        // past any other activity that was started first.
        waitFor("the pay result", () -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(PayResultActivity.class.getName()));
        return next(from, PayResultActivity.class);
    }

    /** The user's address, picked on the address list that the order screen opens. */
    private static void pickAddress(CreateOrderActivity order) {
        // The address is saved over HTTP as the default before the list opens, so the row picked
        // is this one.
        post("address/save", "userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue(), "contacts", "李雷",
                "phone", "13900002222", "province", "广东省", "city", "深圳市", "district", "南山区", "details", "科技园1栋", "isDefault", "1");
        click(order, R.id.create_order_check_address);
        Intent request = shadowOf(order).getNextStartedActivity();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, request).setup().get();
        ListView rows = list.findViewById(R.id.address_list);
        waitFor("the addresses", () -> rows.getAdapter() != null);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The list's result code and intent are returned by hand. The field then shows the contact
        // and phone, a newline, and the joined address.
        shadowOf(order).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("李雷 13900002222\n广东省深圳市南山区科技园1栋", text(order, R.id.create_order_check_address));
    }

    @Test
    public void bookedOrderWithCouponIsPaidFromTheBalance() throws Exception {
        signedInUser();
        // Topping up 200 leaves 130 once the 70 order is paid.
        topUp(200);
        CouponTest.claimed("保洁新人券");
        CreateOrderActivity order = CouponTest.orderForDailyCleaning();
        click(order, R.id.create_order_go_pay);
        // The form checks the address first, then the amount, then the time, which a booked order
        // requires.
        assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());
        pickAddress(order);
        click(order, R.id.create_order_go_pay);
        assertEquals("请输入服务数量", ShadowToast.getTextOfLatestToast());
        type(order, R.id.create_order_servernum, "2");
        click(order, R.id.create_order_go_pay);
        assertEquals("预约单请选择服务时间", ShadowToast.getTextOfLatestToast());

        click(order, R.id.create_order_check_time);
        View picker = dialog();
        List<WheelView> wheels = wheels(picker); // month, day, hour, minute
        // Here index 1 is the day wheel. One step means the next day, unless today ends the month.
        turn(wheels.get(1), 1);
        tap(picker, "确定");
        shadowOf(Looper.getMainLooper()).idle();
        Calendar day = Calendar.getInstance();
        if (day.get(Calendar.DAY_OF_MONTH) < day.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The chosen time is kept for matching the order row later, where it appears followed by
        // :00.
        String time = text(order, R.id.create_order_check_time);
        assertTrue(time, time.startsWith(new SimpleDateFormat("yyyy-MM-dd ").format(day.getTime())));

        click(order, R.id.create_order_check_coupon);
        Intent request = shadowOf(order).getNextStartedActivity();
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, request).setup().get();
        CouponTest.tapCoupon(CouponTest.couponTab(coupons, 0, 1), "保洁新人券");
        shadowOf(order).receiveResult(request, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The chosen coupon shows its 10.0 value and its name.
        assertEquals("10.0元 保洁新人券", text(order, R.id.create_order_check_coupon));
        type(order, R.id.create_order_remark, "请带清洁剂");

        click(order, R.id.create_order_go_pay);
        // 70.0 is the price after the 10.0 coupon, and it is what the balance loses.
        assertEquals("70.0", text(order, R.id.create_order_final_price));
        payWith(R.id.pay_type_wallet_rela);
        assertEquals("支付成功", text(payResult(order), R.id.pay_result_content));
        assertEquals(130.0, balance(), 0.001);

        MyOrderActivity mine = start(MyOrderActivity.class);
        ((ViewPager) mine.findViewById(R.id.my_order_content)).setCurrentItem(1); // 进行中
        shadowOf(Looper.getMainLooper()).idle();
        // The in-progress list is found by its ORDER_LIST_TYPE argument of 1, not by its position
        // in the fragment manager.
        Fragment inProgress = mine.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("ORDER_LIST_TYPE") == 1).findFirst().get();
        ListView list = inProgress.getView().findViewById(R.id.myorder_list);
        waitForRows("my order in progress", list, 1);
        String row = screen(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("日常保洁") && row.contains(time + ":00") && row.contains("科技园1栋"));

        // A second order form's coupon list shows the coupon on tab 2, and choosing it there is
        // refused because it has been used.
        click(order = CouponTest.orderForDailyCleaning(), R.id.create_order_check_coupon);
        coupons = next(order, CouponsActivity.class);
        CouponTest.tapCoupon(CouponTest.couponTab(coupons, 2, 1), "保洁新人券");
        confirm("该优惠券已使用");
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() throws Exception {
        signedInUser();
        CreateOrderActivity order = CouponTest.orderForDailyCleaning();
        pickAddress(order);
        click(order, R.id.create_order_current);
        type(order, R.id.create_order_servernum, "1");
        click(order, R.id.create_order_go_pay);
        // Without WeChat installed, only a toast appears and no result screen opens. Alipay is
        // tried next.
        payWith(R.id.pay_type_wechat_rela);
        assertEquals("未安装微信,请选择其他方式支付", ShadowToast.getTextOfLatestToast());

        payWith(R.id.pay_type_alipay_rela);
        PayResultActivity result = payResult(order);
        assertEquals("支付失败", text(result, R.id.pay_result_content));
        // The order left behind by the failed payments has orderType 2 and payStatus 1.
        JSONObject placed = post("ord/list", "userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue(), "orderStatus", "1")
                .getJSONArray("data").getJSONObject(0);
        assertEquals(2, placed.getInt("orderType"));
        assertEquals(1, placed.getInt("payStatus"));
    }
}
