package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.json.JSONObject;
import org.junit.Before;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared steps of the customer's order, wallet and message tests: the stand-in called over HTTP as
 * the other side (a server, the operator, the payment platform) would, and the "mine" tab.
 */
public abstract class CustomerJobs extends JobTest {

    private static final OkHttpClient http = new OkHttpClient();

    @Before
    public void noUpdateDialog() {
        AppSP.version_check.setValue(StringUtil.getTimesByDay(2, 0)); // the home tab asks once a day
    }

    /** A call to the stand-in that must succeed. */
    protected static JSONObject api(String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request rq = new Request.Builder().url("http://203.0.113.1:8081/hs-api/" + path).post(form.build()).build();
        try (Response rs = http.newCall(rq).execute()) {
            JSONObject o = new JSONObject(rs.body().string());
            assertEquals(path + ": " + o, 0, o.getInt("code"));
            return o;
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** The fields followed by the signed-in user's userId and token. */
    protected static String[] me(String... kv) {
        return with(new String[]{"userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue()}, kv);
    }

    protected static String[] with(String[] who, String... kv) {
        String[] r = java.util.Arrays.copyOf(who, who.length + kv.length);
        System.arraycopy(kv, 0, r, who.length, kv.length);
        return r;
    }

    /** A new signed-in customer, once the app has kept the whole sign-in (it keeps isLogin first). */
    protected static String customer() {
        String phone = signedInUser();
        waitFor("the sign-in kept", () -> phone.equals(AppSP.username.getValue()));
        return phone;
    }

    /** A top-up that the payment platform reports paid. */
    protected static void topUp(int money) {
        hsapi.Payments.topUpPaid(PORT, api("chargeorder/commit", me("chargeMoney", "" + money, "chargeChannel", "2"))
                .optJSONObject("charge").optString("chargeNum"));
    }

    protected static double balance() {
        return api("users/queryFund", me()).optJSONObject("funds").optDouble("balance");
    }

    /** MainActivity on its "mine" tab, with the row tapped. */
    protected static MainActivity mine(int row) {
        MainActivity main = start(new Intent(app(), MainActivity.class).putExtra("currItem", 2), MainActivity.class);
        main.findViewById(row).performClick();
        return main;
    }

    /** The next activity once one of that type has been started. */
    protected static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && type.getName().equals(i.getComponent().getClassName());
        });
        return next(from, type);
    }

    /** Waits for the list to hold n rows and taps row i. */
    protected static void tapRow(ListView list, int n, int i) {
        waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        shadowOf(list).performItemClick(i);
    }

    /** The view of the pager's page i, once it is the page shown. */
    protected static View page(Activity a, int pager, int i) {
        ((ViewPager) a.findViewById(pager)).setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + i).getView();
    }

    /** The content of the pop-up window shown last. */
    protected static View popup() {
        PopupWindow w = shadowOf((Application) app()).getLatestPopupWindow();
        assertTrue("a pop-up is showing", w != null && w.isShowing());
        return w.getContentView();
    }
}
