package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.activity.RegistActivity;
import com.BrisaTor.BrisaTor.ui.view.WheelView;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hsapi.Payments;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Base of the job tests: the app under Robolectric against stubs/hs-api, reached through the proxy
 * setting. Each test starts signed out; phone numbers are new for each user, as the stand-in keeps
 * its users for the whole run.
 */
@RunWith(AppTestRunner.class)
public abstract class JobTest {

    protected static final int PORT = Integer.getInteger("hsapi.port");
    protected static final String PWD = "abc12345";

    /** What the stand-in logs: the SMS codes and pushes it would send. */
    private static final List<String> hsLog = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicLong phones = new AtomicLong(System.currentTimeMillis() % 10000000L * 10);

    static {
        Logger.getLogger("hs-api").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                hsLog.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    @Before
    public void signedOut() {
        AppSP.instance.clear();
    }

    /**
     * Lets the replies still on their way land in this test, not in the next one's set-up: stops the code screens'
     * count-downs (a thread that posts to the main looper each second), waits while any of the app's calls is in
     * flight, then idles the main looper.
     */
    @After
    public void settle() throws Exception {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.stream(t.getValue()).anyMatch(e -> e.getMethodName().startsWith("lambda$sendCodeCountDown"))) {
                t.getKey().interrupt();
                t.getKey().join();
            }
        }
        Field f = OKUtil.class.getDeclaredField("client");
        f.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) f.get(OKUtil.getInstance())).dispatcher();
        BooleanSupplier noneInFlight = () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        do {
            waitFor("the app's calls", noneInFlight);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!noneInFlight.getAsBoolean());
    }

    protected static String newPhone() {
        return String.format("139%08d", phones.incrementAndGet() % 100000000L);
    }

    /** Runs the main looper until the condition holds: the app's replies come on OkHttp's threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /** Waits until the list or grid holds n rows. */
    protected static void waitForRows(String what, AdapterView<?> view, int n) {
        waitFor(what, () -> view.getAdapter() != null && view.getAdapter().getCount() == n);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The last line the stand-in logged that starts with the prefix, without the prefix. */
    protected static String lastLogged(String prefix) {
        synchronized (hsLog) {
            for (int i = hsLog.size() - 1; i >= 0; i--) {
                if (hsLog.get(i).startsWith(prefix)) {
                    return hsLog.get(i).substring(prefix.length());
                }
            }
        }
        return null;
    }

    protected static String smsCode(String phone) {
        waitFor("an SMS to " + phone, () -> lastLogged("SMS to " + phone + ": ") != null);
        return lastLogged("SMS to " + phone + ": ");
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every visible text on the screen, one per line. */
    protected static String screen(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Waits for a shown dialog of the app (BaseDialog) with the text and taps its confirm button. */
    protected static void confirm(String text) {
        Dialog[] found = new Dialog[1];
        waitFor("the dialog \"" + text + "\"", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && screen(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        found[0].findViewById(R.id.custom_dialog_confirm).performClick();
    }

    /** Registers a new user through the register screen and returns the phone number. */
    protected static String register() {
        String phone = newPhone();
        RegistActivity regist = start(RegistActivity.class);
        type(regist, R.id.regist_phone, phone);
        click(regist, R.id.regist_btn_sendcode);
        confirm("注册短信发送成功");
        type(regist, R.id.regist_code, smsCode(phone));
        type(regist, R.id.regist_pwd, PWD);
        ((android.widget.CheckBox) regist.findViewById(R.id.regist_btn_agreement)).setChecked(true);
        click(regist, R.id.regist_btn_regist);
        confirm("注册成功");
        waitFor("the login screen", () -> shadowOf(regist).peekNextStartedActivity() != null);
        return phone;
    }

    /** Logs in through the login screen; the sign-in state is then kept in AppSP. */
    protected static void login(String phone, String pwd) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, pwd);
        shadowOf(login).clearNextStartedActivities();
        click(login, R.id.login_btn_login);
        waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null
                && shadowOf(login).peekNextStartedActivity().getComponent().getClassName().endsWith(".MainActivity"));
        shadowOf(login).getNextStartedActivity();
    }

    /** A new signed-in user. */
    protected static String signedInUser() {
        String phone = register();
        login(phone, PWD);
        return phone;
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Test setup straight over HTTP, as another client or the operator would call the stand-in: path, then field, value pairs. */
    protected static JSONObject post(String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/hs-api/" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    protected static JSONObject ok(JSONObject reply) {
        assertEquals(reply.toString(), 0, reply.optInt("code", -1));
        return reply;
    }

    /** The signed-in user tops up the balance (chargeorder/commit) and the payment platform reports it paid. */
    protected static void topUp(int money) {
        JSONObject charge = ok(post("chargeorder/commit", "userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue(),
                "chargeMoney", "" + money, "chargeChannel", "2"));
        Payments.topUpPaid(PORT, charge.optJSONObject("charge").optString("chargeNum"));
    }

    /** The signed-in user's balance, as the stand-in keeps it. */
    protected static double balance() {
        return ok(post("users/queryFund", "userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue()))
                .optJSONObject("funds").optDouble("balance");
    }

    /** Turns a picker wheel by some rows (a tap on the row that far below the centre) and waits for it to settle. */
    protected static void turn(WheelView wheel, int rows) {
        float h = wheel.getItemHeight(), y = wheel.getHeight() / 2f + rows * h;
        float target = Math.max(-wheel.getInitPosition() * h,
                Math.min((wheel.getItemsCount() - 1 - wheel.getInitPosition()) * h, wheel.getTotalScrollY() + rows * h));
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        waitFor("the wheel to settle", () -> wheel.getTotalScrollY() == target);
    }

    /** The shown wheels of a picker under the view, left to right. */
    protected static List<WheelView> wheels(View v) {
        List<WheelView> found = new ArrayList<>();
        if (v instanceof WheelView && v.getVisibility() == View.VISIBLE) {
            found.add((WheelView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(wheels(((ViewGroup) v).getChildAt(i)));
        }
        return found;
    }

    /** Taps the visible text (a button, a label) under the view. */
    protected static void tap(View v, String text) {
        View found = find(v, text);
        if (found == null) {
            fail("no \"" + text + "\" on\n" + screen(v));
        }
        found.performClick();
    }

    /** The first visible view under v showing the text, or null. */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The window of the dialog shown last. */
    protected static View dialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) {
            fail("no dialog shown");
        }
        return d.getWindow().getDecorView();
    }
}
