package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared steps of the server (service provider) job tests: the stand-in called over HTTP as the
 * customer and the operator would, an approved server signed in, and views found by their text.
 */
public abstract class ServerJobs extends JobTest {

    private static final OkHttpClient http = new OkHttpClient();

    @Before
    public void noUpdateDialog() {
        AppSP.version_check.setValue(StringUtil.getTimesByDay(2, 0)); // the home tab asks once a day
    }

    /** A call to the stand-in as another client (customer or operator) would make it. */
    protected static JSONObject post(String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request rq = new Request.Builder().url("http://203.0.113.1:8081/hs-api/" + path).post(form.build()).build();
        try (Response rs = http.newCall(rq).execute()) {
            return new JSONObject(rs.body().string());
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    protected static JSONObject ok(JSONObject reply) {
        assertEquals(reply.toString(), 0, reply.optInt("code", -1));
        return reply;
    }

    /** The operator approves the phone's server application. */
    protected static void approve(String phone) {
        ok(post("admin/approve", "phone", phone));
    }

    /** A new signed-in user, once the login screen is through (it keeps isLogin first, then the rest). */
    protected static String signedIn() {
        String phone = signedInUser();
        loggedIn();
        return phone;
    }

    /** Waits for the login screen to open the main screen, its last step. */
    private static void loggedIn() {
        ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
        waitFor("the main screen after the login", () -> sa.peekNextStartedActivity() != null
                && MainActivity.class.getName().equals(sa.peekNextStartedActivity().getComponent().getClassName()));
        sa.getNextStartedActivity();
    }

    /** A new user who applied (cleaning services) over HTTP, was approved and is signed in. */
    protected static String approvedServer() {
        String phone = signedIn();
        ok(post("api/sendServCode", "phone", phone));
        ok(post("users/registServer", "userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue(),
                "realName", "王师傅", "sex", "1", "detailIds", "3,4", "idenCard", "440300199001011234",
                "servCity", "广东省 - 深圳市 - 南山区", "code", smsCode(phone)));
        approve(phone);
        login(phone, PWD);
        loggedIn();
        return phone;
    }

    /**
     * A new customer's order of 2 hours of cleaning at an address in Shenzhen, paid from the
     * balance if asked; returns the order number, the customer's id, token and phone.
     */
    protected static String[] customerOrder(boolean paid) {
        String phone = newPhone();
        ok(post("api/sendCode", "phone", phone));
        ok(post("api/register", "phone", phone, "pwd", PWD, "code", smsCode(phone)));
        JSONObject login = ok(post("api/login", "phone", phone, "pwd", PWD, "device", "1"));
        String id = "" + login.optJSONObject("userinfo").optLong("userId"), token = login.optString("token");
        String addr = "" + ok(post("address/save", "userId", id, "token", token, "contacts", "李女士", "phone", phone,
                "province", "广东省", "city", "深圳市", "district", "南山区", "details", "科技园1号", "isDefault", "1")).optLong("addrId");
        if (paid) {
            String charge = ok(post("chargeorder/commit", "userId", id, "token", token, "chargeMoney", "200",
                    "chargeChannel", "2")).optJSONObject("charge").optString("chargeNum");
            hsapi.Payments.topUpPaid(PORT, charge);
        }
        String num = ok(post("ord/commit", "userId", id, "token", token, "detailId", "3", "detailName", "日常保洁",
                "orderType", "2", "addrId", addr, "servAmount", "2", "payChannel", "3", "isFavour", "1", "remark", "带清洁剂"))
                .optJSONObject("order").optString("orderNum");
        if (paid) {
            ok(post("ord/balancePay", "userId", id, "token", token, "orderNum", num));
        }
        return new String[]{num, id, token, phone};
    }

    /** The first view under root showing the text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
