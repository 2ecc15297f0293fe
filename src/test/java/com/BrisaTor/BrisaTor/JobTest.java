package com.BrisaTor.BrisaTor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.activity.RegistActivity;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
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

    /** Waits for the app's dialog (BaseDialog) showing the text and taps its confirm button. */
    protected static void confirm(String text) {
        waitFor("the dialog \"" + text + "\"", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm).performClick();
    }

    /** Registers a new user through the register screen and returns the phone number. */
    protected static String register() {
        String phone = newPhone();
        RegistActivity regist = start(RegistActivity.class);
        type(regist, R.id.regist_phone, phone);
        click(regist, R.id.regist_btn_sendcode);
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
        click(login, R.id.login_btn_login);
        waitFor("the login", () -> AppSP.isLogin.getValue() == 2);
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
}
