/*
 * Runs the server's side of an order against the HTTP backend: grabbing, navigating, calling the
 * customer, adjusting the price, starting and ending service, losing a grab race, and listing
 * orders by tab. The detail screen finishes and relaunches itself after each step. restarted
 * therefore checks that the old screen is finishing and loads its successor from the next started
 * intent, and detail waits until the shown order number matches the one requested. Customer
 * actions such as paying go over HTTP with the id and token that customerOrder returns, while the
 * app stays signed in as the server.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.activity.ServerOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.ServerOrderDetailActivity;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.amap.api.maps2d.MapView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Applies the empty geocoder to every test in the class, so no address lookup blocks.
 */
@Config(shadows = ServerOrderTest.NoLocalGeocoder.class)
public class ServerOrderTest extends ServerJobs {

    /**
     * The device's geocoder finds nothing for the address, so the code asks the network (MapUtils).
     * Robolectric's own shadow leaves this blocking call on SDK 35 to wait a minute for a service.
     */
    @Implements(Geocoder.class)
    public static class NoLocalGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            // An empty list means no local match, which sends the lookup down the network path.
            return new ArrayList<>();
        }
    }

    /** The order's screen, as the hall, the lists and the notification open it, once loaded. */
    private static ServerOrderDetailActivity detail(Intent intent) {
        ServerOrderDetailActivity d = start(intent, ServerOrderDetailActivity.class);
        // The number is compared with the intent's own, so the wait ends only once this order's
        // data has been bound.
        waitFor("the order", () -> text(d, R.id.server_orderdetail_ordernum).equals(intent.getStringExtra("orderNum")));
        return d;
    }

    private static ServerOrderDetailActivity detail(String num) {
        return detail(new Intent(app(), ServerOrderDetailActivity.class).putExtra("orderNum", num));
    }

    /** The screen restarts itself after each step; the new one, loaded. */
    private static ServerOrderDetailActivity restarted(ServerOrderDetailActivity d) {
        assertTrue(d.isFinishing());
        // The finishing screen's next started activity is its replacement; loading it through
        // detail also waits for its data.
        return detail(shadowOf(d).getNextStartedActivity());
    }

    private static boolean shown(ServerOrderDetailActivity d, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void grabCallAdjustStartAndEndAnOrder() {
        // Paid from the balance: customerOrder tops up 200 and then pays before returning.
        String[] order = customerOrder(true);
        // The server signs in after the order exists, so the app acts as the server from here on.
        approvedServer();
        ServerOrderDetailActivity d = detail(order[0]);
        // The address joins province, city, district and details with no separators.
        assertEquals("广东省深圳市南山区科技园1号", text(d, R.id.server_orderdetail_servaddress));
        MapView map = d.findViewById(R.id.server_orderdetail_map);
        // from the stand-in's geocoding of the address's district; the map starts elsewhere
        waitFor("the order's place on the map", () -> map.getMap() != null && map.getMap().getCameraPosition() != null
                && Math.abs(map.getMap().getCameraPosition().target.latitude - 22.543099) < 1e-6);
        // The longitude is checked only after the latitude wait has settled the camera.
        assertEquals(114.057868, map.getMap().getCameraPosition().target.longitude, 1e-6);
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Registering a package under that name makes the popup's navigation choice usable.
        shadowOf(d.getPackageManager()).installPackage(gaode);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 60, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 60, 60, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a single tap, not a double one
        shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.nav_gaode).performClick(); // by the Gaode app
        // The route opens through a URI scheme and names this app as its source.
        Uri route = shadowOf(d).getNextStartedActivity().getData();
        assertEquals("androidamap", route.getScheme());
        assertEquals(d.getString(R.string.app_name), route.getQueryParameter("sourceApplication"));

        // Grabbing relaunches the screen, after which the start and adjust buttons appear.
        click(d, R.id.my_orderdetail_getorder);
        confirm("抢单成功");
        d = restarted(d);
        assertTrue(shown(d, R.id.my_orderdetail_start_server) && shown(d, R.id.my_orderdetail_adjust_price));

        // Answers denied first, then granted; each round clicks the bell, confirms the phone
        // dialog and feeds the result back.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            click(d, R.id.server_orderdetail_user_bell);
            confirm("用户电话:" + order[3]);
            ShadowActivity.PermissionsRequest asked = shadowOf(d).getLastRequestedPermission();
            assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
            d.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
        }
        // The toast left by the denied round.
        assertEquals("申请拨打电话权限被拒", ShadowToast.getTextOfLatestToast()); // the first answer
        // Only the granted round starts an activity, and it only opens the dialer with the number
        // rather than calling.
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + order[3], dial.getDataString());

        click(d, R.id.my_orderdetail_adjust_price);
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.base_input_num_dialog_content)).setText("12.");
        input.findViewById(R.id.base_input_num_dialog_confirm).performClick();
        assertEquals("调整金额需为数字", ShadowToast.getTextOfLatestToast());
        ((TextView) input.findViewById(R.id.base_input_num_dialog_content)).setText("20");
        input.findViewById(R.id.base_input_num_dialog_confirm).performClick();
        // A separate reference is kept because d is reassigned and the lambda needs a fixed
        // variable.
        ServerOrderDetailActivity adjusting = d;
        waitFor("the new price", () -> adjusting.isFinishing());
        d = restarted(d);
        // The new price is shown as a decimal with one place, so "20" becomes "20.0元".
        assertEquals("20.0元", text(d, R.id.server_orderdetail_repay_money));
        // Until the customer pays the adjusted price, neither start nor adjust is offered.
        assertFalse(shown(d, R.id.my_orderdetail_start_server) || shown(d, R.id.my_orderdetail_adjust_price));

        // The customer pays over HTTP; a fresh screen is then opened because no relaunch follows
        // this call.
        ok(post("ord/balancePay", "userId", order[1], "token", order[2], "orderNum", order[0], "payType", "2"));
        d = detail(order[0]);
        click(d, R.id.my_orderdetail_start_server);
        confirm("请确认已经达到雇主服务地址并开始进行服务");
        ServerOrderDetailActivity starting = d;
        waitFor("the service started", () -> starting.isFinishing());
        d = restarted(d);
        click(d, R.id.my_orderdetail_end_server);
        confirm("请确认已经完成服务");
        ServerOrderDetailActivity ending = d;
        waitFor("the service ended", () -> ending.isFinishing());
        d = restarted(d);
        assertFalse(shown(d, R.id.my_orderdetail_end_server));
        JSONObject info = ok(post("ord/info", "userId", order[1], "token", order[2], "orderNum", order[0])).optJSONObject("order");
        // After ending, the backend reports status 3 and a non-empty end time.
        assertEquals(3, info.optInt("orderStatus"));
        assertFalse(info.optString("endTime").isEmpty());
    }

    @Test
    public void aSecondServersGrabIsRefused() {
        approvedServer();
        // Saved before the second approvedServer replaces the session in AppSP.
        String first = "" + AppSP.userId.getValue(), firstToken = AppSP.token.getValue();
        String num = customerOrder(false)[0];
        approvedServer();
        ServerOrderDetailActivity d = detail(num);
        ok(post("sord/gainOrder", "userId", first, "token", firstToken, "orderNum", num)); // the first server was quicker
        click(d, R.id.my_orderdetail_getorder);
        // The refused grab sends the second server back to the hall tab and closes the screen.
        confirm("抢单失败:订单已被抢");
        Intent hall = shadowOf(d).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals(1, hall.getIntExtra("currItem", 0));
        assertTrue(d.isFinishing());
    }

    @Test
    public void myServiceOrdersByTab() {
        // Both orders are paid first; one is only grabbed, and the other is also moved into
        // service with type 1.
        String taken = customerOrder(true)[0], serving = customerOrder(true)[0];
        approvedServer();
        String id = "" + AppSP.userId.getValue(), token = AppSP.token.getValue();
        for (String num : new String[]{taken, serving}) {
            ok(post("sord/gainOrder", "userId", id, "token", token, "orderNum", num));
        }
        ok(post("sord/service", "userId", id, "token", token, "orderNum", serving, "type", "1"));

        MainActivity main = start(new Intent(app(), MainActivity.class).putExtra("currItem", 1), MainActivity.class);
        click(main, R.id.main_server_orders);
        confirm("是否确认开始上班?"); // off duty: the entry asks to go on duty first
        waitFor("on duty", () -> "已上班".equals(ShadowToast.getTextOfLatestToast()));
        click(main, R.id.main_server_orders);
        ServerOrderActivity orders = next(main, ServerOrderActivity.class);
        // The tab titles as screen text, one per line in tab order.
        assertEquals("新接单\n进行中\n已完成\n已取消\n", screen(orders.findViewById(R.id.server_order_title)));
        // Tab 0 holds newly taken orders and tab 1 orders in progress, one each.
        ListView fresh = tab(orders, 0), going = tab(orders, 1);
        assertTrue(screen(fresh.getAdapter().getView(0, null, fresh)).contains(taken));
        assertEquals(1, fresh.getAdapter().getCount());
        assertEquals(1, going.getAdapter().getCount());
        // Clicking a row opens the detail screen for that row's order.
        shadowOf(going).performItemClick(0);
        assertEquals(serving, shadowOf(orders).getNextStartedActivity().getStringExtra("orderNum"));

        ((ViewPager) orders.findViewById(R.id.server_order_content)).setCurrentItem(2); // 已完成: none yet
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which is
        // how the page is found.
        View done = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.server_order_content + ":2").getView();
        done.findViewById(R.id.server_order_point_getorder).performClick(); // 去抢单
        Intent hall = shadowOf(orders).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals(1, hall.getIntExtra("currItem", 0));
    }

    /** The list of the tab's page, once loaded. */
    private static ListView tab(ServerOrderActivity orders, int i) {
        ((ViewPager) orders.findViewById(R.id.server_order_content)).setCurrentItem(i);
        // The page is found by the same tag scheme after the pager moves to it.
        Fragment page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.server_order_content + ":" + i);
        ListView list = page.getView().findViewById(R.id.server_order_list);
        // The list only becomes visible once its orders have loaded.
        waitFor("the orders of tab " + i, () -> list.getVisibility() == View.VISIBLE);
        return list;
    }
}
