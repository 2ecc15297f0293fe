/*
 * Covers what a customer does with orders already placed, mostly on the My orders and nanny order
 * screens, both reached from the Mine tab. Orders, payments and the server's side of the work are
 * set up through api calls rather than screens. order places an unpaid cleaning order at a new
 * address, paidOrder pays one from the balance, and server registers, approves and puts on duty a
 * new server. The server's userId and token pairs are merged into later requests with with. Every
 * call to server overwrites the static serverPhone, which the nanny order test reads to check the
 * number offered for dialling. The balance is checked after each payment or refund to show how
 * much money moved.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.BrisaTor.BrisaTor.ui.activity.AddressActivity;
import com.BrisaTor.BrisaTor.ui.activity.CreateOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.MyOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.MyOrderDetailActivity;
import com.BrisaTor.BrisaTor.ui.activity.MyOrderStatusDetailActivity;
import com.BrisaTor.BrisaTor.ui.activity.NannyOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.NannyOrderDetailActivity;
import com.BrisaTor.BrisaTor.ui.activity.PayResultActivity;

import hsapi.Operator;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

/** My orders and nanny orders: pay, pay the difference, cancel, confirm, evaluate, re-order, call. */
public class OrdersTest extends CustomerJobs {

    /**
     * Phone of the server created most recently. It is static, so it only belongs to the test that
     * has just called server.
     */
    private static String serverPhone;

    @Test
    public void unpaidOrderIsLeftUnpaidByAlipayThenPaidFromTheBalanceAndViewed() {
        signedInUser();
        topUp(500);
        // Pay channel 1 leaves the order unpaid. Its number is used to check that each opened
        // detail is this order.
        String num = order("1");
        MyOrderActivity orders = awaitNext(mine(R.id.personal_my_orders_rela), MyOrderActivity.class);
        String tabs = screen(orders.findViewById(R.id.my_order_title));
        // The tab text is passed as the message, so a failure shows what was on the screen.
        assertTrue(tabs, tabs.contains("待支付") && tabs.contains("进行中") && tabs.contains("已完成") && tabs.contains("已取消"));
        MyOrderDetailActivity detail = open(orders, 0, num, "新建订单");

        // Alipay ends on 支付失败 and leaves the order unpaid, so it is opened again from the same tab
        // and paid from the balance.
        click(detail, R.id.my_orderdetail_pay);
        PayTest.payWith(R.id.pay_type_alipay_rela);
        assertEquals("支付失败", text(awaitNext(detail, PayResultActivity.class), R.id.pay_result_content));

        detail = open(orders, 0, num, "新建订单");
        click(detail, R.id.my_orderdetail_pay);
        payFromBalance();
        PayResultActivity result = awaitNext(detail, PayResultActivity.class);
        assertEquals("支付成功", text(result, R.id.pay_result_content));
        // 500 topped up, less the 100 order, leaves 400.
        assertEquals(400, balance(), 0.001);
        click(result, R.id.pay_result_btn); // 查看订单
        MyOrderDetailActivity paid = awaitNext(result, MyOrderDetailActivity.class);
        waitFor("the paid order", () -> text(paid, R.id.my_orderdetail_ordernum).equals(num));
        assertEquals("已支付", text(paid, R.id.my_orderdetail_status));
    }

    @Test
    public void paidOrderIsCancelledWithARefundOrderedAgainAndViewed() {
        signedInUser();
        topUp(500);
        // A paid order sits on tab 1 with the status 已支付.
        String num = paidOrder();
        MyOrderDetailActivity detail = open(awaitNext(mine(R.id.personal_my_orders_rela), MyOrderActivity.class), 1, num, "已支付");

        click(detail, R.id.my_orderdetail_cancel);
        confirm("订单编号:" + num + "已付款");
        confirm("取消成功");
        MyOrderDetailActivity cancelled = awaitNext(detail, MyOrderDetailActivity.class);
        waitFor("the cancelled order", () -> text(cancelled, R.id.my_orderdetail_status).equals("已取消"));
        assertEquals(490, balance(), 0.001); // 100 paid, less the 10% fee

        // Re-ordering opens the form at 50.0 per hour, which is the 100-yuan order's two hours
        // priced singly.
        click(cancelled, R.id.my_orderdetail_recreate);
        CreateOrderActivity create = awaitNext(cancelled, CreateOrderActivity.class);
        assertEquals("50.0 / 小时", text(create, R.id.create_order_price));
        click(create, R.id.create_order_check_address);
        AddressActivity addresses = awaitNext(create, AddressActivity.class);
        // The address row is tapped and the list's result intent is delivered to the form by hand,
        // because Robolectric does not pass results between activities by itself.
        tapRow(addresses.findViewById(R.id.address_list), 1, 0);
        shadowOf(create).receiveResult(addresses.getIntent(), 17, shadowOf(addresses).getResultIntent());
        click(create, R.id.create_order_current);
        type(create, R.id.create_order_servernum, "1");
        click(create, R.id.create_order_go_pay);
        payFromBalance();
        PayResultActivity result = awaitNext(create, PayResultActivity.class);
        // The new order's number comes from the result screen's orderNum extra, because this order
        // was placed through the form and not through api.
        String again = result.getIntent().getStringExtra("orderNum");

        click(result, R.id.pay_result_btn);
        MyOrderDetailActivity view = awaitNext(result, MyOrderDetailActivity.class);
        waitFor("the new order", () -> text(view, R.id.my_orderdetail_ordernum).equals(again));
        assertEquals("已支付", text(view, R.id.my_orderdetail_status));
    }

    @Test
    public void priceDifferenceIsPaidFromTheBalance() {
        signedInUser();
        topUp(500);
        String num = paidOrder();
        // The server is registered for detail 3, the daily cleaning of these orders, so it can
        // take this order.
        String[] s = server("3");
        api("sord/gainOrder", with(s, "orderNum", num));
        // The server asks for 30 more. Paying that difference moves the balance from 400 after the
        // order down to 370.
        api("sord/adjust", with(s, "orderNum", num, "repayMoney", "30"));
        // With a difference due, the order is found on tab 0 as 已接单.
        MyOrderDetailActivity detail = open(awaitNext(mine(R.id.personal_my_orders_rela), MyOrderActivity.class), 0, num, "已接单");

        click(detail, R.id.my_orderdetail_repay);
        payFromBalance();
        assertEquals("支付成功", text(awaitNext(detail, PayResultActivity.class), R.id.pay_result_content));
        assertEquals(370, balance(), 0.001);
    }

    @Test
    public void finishedServiceIsConfirmedEvaluatedAndShownOnTheTimeline() {
        signedInUser();
        topUp(500);
        String num = paidOrder();
        String[] s = server("3");
        api("sord/gainOrder", with(s, "orderNum", num));
        // After the server's service calls, types 1 then 2, the order shows 服务中 and waits for the
        // customer to confirm.
        api("sord/service", with(s, "orderNum", num, "type", "1"));
        api("sord/service", with(s, "orderNum", num, "type", "2"));
        MyOrderDetailActivity detail = open(awaitNext(mine(R.id.personal_my_orders_rela), MyOrderActivity.class), 1, num, "服务中");

        click(detail, R.id.my_orderdetail_confirm);
        confirm("请确认服务人员已完成服务");
        confirm("服务完成确认成功");
        MyOrderDetailActivity done = awaitNext(detail, MyOrderDetailActivity.class);
        waitFor("the finished order", () -> text(done, R.id.my_orderdetail_status).equals("已完成"));

        click(done, R.id.my_orderdetail_evaluate);
        View eva = popup();
        ViewGroup labels = eva.findViewById(R.id.evaluate_label_list);
        // All five labels must load before one is chosen; the second one is 服务专业, as the saved
        // evaluation shows.
        waitFor("the labels", () -> labels.getChildCount() == 5);
        // The fourth point gives the score of 4 that is read back after committing.
        eva.findViewById(R.id.evaluate_point_four).performClick();
        labels.getChildAt(1).performClick();
        ((android.widget.TextView) eva.findViewById(R.id.evaluate_content)).setText("很好");
        eva.findViewById(R.id.evaluate_commit).performClick();
        confirm("评价成功");
        MyOrderDetailActivity rated = awaitNext(done, MyOrderDetailActivity.class);
        waitFor("the evaluated order", () -> text(rated, R.id.my_orderdetail_status).equals("已评价"));
        assertEquals("4", text(rated, R.id.my_orderdetail_eva_score));
        assertEquals("服务专业", text(rated, R.id.my_orderdetail_eva_label));

        click(rated, R.id.my_orderdetail_status_rela);
        MyOrderStatusDetailActivity timeline = awaitNext(rated, MyOrderStatusDetailActivity.class);
        // Only CJK ideographs and newlines are kept, and runs of newlines become single spaces, so
        // the timeline reduces to its status words, newest first.
        String steps = screen(timeline.findViewById(R.id.status_details)).replaceAll("[^\\u4e00-\\u9fa5\\n]", "").replaceAll("\\n+", " ");
        assertTrue(steps, steps.matches(".*已评价.*已完成.*服务中.*已接单.*已支付.*新建订单.*"));
    }

    @Test
    public void nannyOrderIsPaidAgainFromTheBalanceAndTheServerCalled() {
        // A server for detail 1 with a salary of 200 and the documents a nanny application
        // carries.
        String[] s = server("1", "workYears", "5", "selfIntroduction", "认真负责", "idCard", "img/detail-1.png",
                "healthCard", "img/detail-2.png", "skillCard", "img/detail-3.png", "salary", "200");
        signedInUser();
        topUp(500);
        // Tomorrow, 86400000 ms ahead, on the hour, in the same yyyy-MM-dd HH:00:00 shape as the
        // form's interview time.
        String visa = new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(new Date(System.currentTimeMillis() + 86400000L));
        // Committed through api with pay channel 1, the nanny order stays unpaid and is opened
        // through its 去支付 button.
        String num = api("nord/commit", me("detailId", "1", "serverId", s[1], "payChannel", "1", "serviceAmount", "30", "visaTime", visa))
                .optJSONObject("nannyOrder").optString("orderNum");
        NannyOrderDetailActivity detail = openNanny(0, num, true);
        assertEquals("待签约", text(detail, R.id.nanny_orderdetail_status));
        // Before signing, the server's phone is masked.
        assertEquals("***********", text(detail, R.id.nanny_orderdetail_server_phone));

        click(detail, R.id.nanny_orderdetail_pay);
        payFromBalance();
        assertEquals("支付成功", text(awaitNext(detail, PayResultActivity.class), R.id.pay_result_content));
        assertEquals(300, balance(), 0.001); // the 200 yuan interview deposit

        // An admin signs the order. It then appears on tab 1 as 已签约, and the bell shows the real
        // number.
        api("admin/signNanny", "orderNum", num);
        NannyOrderDetailActivity signed = openNanny(1, num, false);
        assertEquals("已签约", text(signed, R.id.nanny_orderdetail_status));
        // The bell's call flow runs with CALL_PHONE granted, so it reaches the dial step.
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(signed, R.id.nanny_orderdetail_server_bell);
        confirm("服务人员电话:" + serverPhone);
        // The started intent must be ACTION_DIAL with a tel: URI holding the server's phone.
        Intent dial = shadowOf(signed).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + serverPhone, dial.getDataString());
    }

    // ---------------------------------------------------------------- steps

    /** The order on the tab of My orders, opened. */
    @Test
    public void myOrdersResumedBeforeTheirListCameListEachOrderOnce() throws Exception {
        // Exactly one order exists, so the rebuilt list must show exactly one row.
        signedInUser();
        order("1");
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class);
        // The activity is created, paused and resumed while busyDuring runs on the port, so any
        // load started along the way is still pending until settle. A single row shows the results
        // were not added twice.
        Operator.busyDuring(PORT, () -> orders.setup().pause().resume()); // left and back before the list came
        settle();
        assertEquals(1, page(orders.get(), R.id.my_order_content, 0).<ListView>findViewById(R.id.myorder_list).getAdapter().getCount());
    }

    /**
     * Opens the first order on the given tab, waits for the detail screen to show the expected
     * number, and then checks the status text.
     */
    private static MyOrderDetailActivity open(MyOrderActivity orders, int tab, String num, String status) {
        tapRow(page(orders, R.id.my_order_content, tab).findViewById(R.id.myorder_list), 1, 0);
        MyOrderDetailActivity detail = awaitNext(orders, MyOrderDetailActivity.class);
        waitFor("the order", () -> text(detail, R.id.my_orderdetail_ordernum).equals(num));
        assertEquals(status, text(detail, R.id.my_orderdetail_status));
        return detail;
    }

    /** The nanny order on the tab, opened by its row or by the row's "去支付". */
    private static NannyOrderDetailActivity openNanny(int tab, String num, boolean payButton) {
        // Each call goes back through the Mine tab, so the list is loaded again from the server's
        // current state.
        NannyOrderActivity nanny = awaitNext(mine(R.id.nannny_orders_rela), NannyOrderActivity.class);
        ListView list = page(nanny, R.id.my_nanny_order_content, tab).findViewById(R.id.nanny_order_list);
        // An unpaid row is opened through its own 去支付 button, which needs a row view built from
        // the adapter. Other rows are simply tapped.
        if (payButton) {
            waitForRows("the unpaid nanny order", list, 1);
            list.getAdapter().getView(0, null, list).findViewById(R.id.nanny_order_pay).performClick();
        } else {
            tapRow(list, 1, 0);
        }
        NannyOrderDetailActivity detail = awaitNext(nanny, NannyOrderDetailActivity.class);
        waitFor("the nanny order", () -> text(detail, R.id.nanny_orderdetail_ordernum).equals(num));
        return detail;
    }

    /** The pay pop-up: the balance, then pay. */
    private static void payFromBalance() {
        View pay = popup();
        // The wallet row is chosen before 去支付, just as PayTest.payWith does for any row.
        pay.findViewById(R.id.pay_type_wallet_rela).performClick();
        pay.findViewById(R.id.pay_type_gopay).performClick();
    }

    /** A new order of 2 hours of daily cleaning (100 yuan) at a new default address, not yet paid. */
    private static String order(String payChannel) {
        // The address is saved with isDefault 1, and its addrId feeds the order.
        String addr = api("address/save", me("contacts", "张三", "phone", "13800000000", "province", "北京市", "city", "北京市",
                "district", "朝阳区", "details", "建国路1号", "isDefault", "1")).optString("addrId");
        // Detail 3 with servAmount 2 is the 100-yuan order the balance checks assume. The pay
        // channel is left to the caller.
        return api("ord/commit", me("detailId", "3", "detailName", "日常保洁", "orderType", "2", "addrId", addr, "servAmount", "2",
                "payChannel", payChannel, "isFavour", "1", "remark", "")).optJSONObject("order").optString("orderNum");
    }

    private static String paidOrder() {
        // Channel 3 followed by balancePay yields a paid order without opening any screen.
        String num = order("3");
        api("ord/balancePay", me("orderNum", num));
        return num;
    }

    /** A new server of the detail, approved and on duty: its userId and token fields. */
    private static String[] server(String detailId, String... extra) {
        String phone = newPhone();
        api("api/sendCode", "phone", phone);
        api("api/register", "phone", phone, "pwd", PWD, "code", smsCode(phone));
        JSONObject in = api("api/login", "phone", phone, "pwd", PWD, "device", "1");
        // Stored as alternating keys and values, so with can merge them into later requests as
        // form fields.
        String[] s = {"userId", "" + in.optJSONObject("userinfo").optLong("userId"), "token", in.optString("token")};
        api("api/sendServCode", "phone", phone);
        // Any extra fields are merged in first, then the name, ID, city, detailIds and SMS code
        // complete the application.
        api("users/registServer", with(with(s, extra), "realName", "王师傅", "sex", "2", "idenCard", "110101199001011234",
                "servCity", "北京市 - 北京市 - 朝阳区", "detailIds", detailId, "code", smsCode(phone)));
        api("admin/approve", "phone", phone);
        // Approval comes before onWork 2, which puts the server on duty so it can act on orders.
        api("users/work", with(s, "onWork", "2"));
        // Kept for the dial checks in the nanny order test.
        serverPhone = phone;
        return s;
    }
}
