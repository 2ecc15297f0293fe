/*
 * Account job tests driven through the real screens against the HTTP server that AppTestRunner
 * starts, using JobTest helpers to type, click, idle the main looper and confirm the app's
 * dialogs. Each test begins signed out and registers a new phone number, reading SMS codes from
 * the server's log through smsCode. Checks refused on the device are asserted right after the
 * click. Server replies arrive on OkHttp threads and reach the UI only when the main looper is
 * idled, so they are awaited with waitFor or confirm.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.BrisaTor.BrisaTor.ui.activity.AddDrawAcctActivity;
import com.BrisaTor.BrisaTor.ui.activity.BalanceDetailActivity;
import com.BrisaTor.BrisaTor.ui.activity.CouponsActivity;
import com.BrisaTor.BrisaTor.ui.activity.ForgotPwdActivity;
import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.activity.MyOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.NannyOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.RegistActivity;
import com.BrisaTor.BrisaTor.ui.activity.ServerOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.ServerOrderDetailActivity;
import com.BrisaTor.BrisaTor.ui.activity.SettingActivity;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Register, log in and reset the password, from the login screen and from Settings; an expired login. */
public class AccountTest extends JobTest {

    /**
     * Walks the whole sign-up path: a bad phone, a bad password and a wrong code are each refused
     * before the right code registers and hands the phone to the login screen.
     */
    @Test
    public void registerChecksPhonePasswordAndCodeThenOpensLoginWithThePhone() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_btn_reg);
        RegistActivity regist = next(login, RegistActivity.class);
        type(regist, R.id.regist_phone, "12345");
        click(regist, R.id.regist_btn_sendcode);
        // The five-digit phone is refused on the device, so the toast is already there right after
        // the click, with no waiting.
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        type(regist, R.id.regist_phone, phone);
        click(regist, R.id.regist_btn_sendcode);
        String code = smsCode(phone);
        // confirm waits for the send-code reply's dialog and taps its confirm button before the
        // form goes on.
        confirm("注册短信发送成功");
        ((CheckBox) regist.findViewById(R.id.regist_btn_agreement)).setChecked(true);
        type(regist, R.id.regist_pwd, "123456");
        type(regist, R.id.regist_code, code);
        click(regist, R.id.regist_btn_regist);
        // The all-digit password fails the format rule on the device, before the code is ever
        // checked.
        assertEquals("密码为6~20位字母+数字", ShadowToast.getTextOfLatestToast());

        type(regist, R.id.regist_pwd, PWD);
        // Picks a code sure to differ from the sent one: "111111" if the sent code happens to be
        // "000000", otherwise "000000".
        type(regist, R.id.regist_code, code.equals("000000") ? "111111" : "000000");
        click(regist, R.id.regist_btn_regist);
        // This refusal comes from the server, so the toast only appears once the reply is handled;
        // waitFor keeps idling the main looper until then.
        waitFor("the wrong-code toast", () -> "注册失败:验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(regist, R.id.regist_code, code);
        click(regist, R.id.regist_btn_regist);
        confirm("注册成功");
        // next fails unless LoginActivity is the activity the register screen started last.
        assertEquals(phone, text(next(regist, LoginActivity.class), R.id.login_phone));
    }

    @Test
    public void loginKeepsTheUserBindsPushAndShowsMine() {
        String phone = register();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_wechat);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, "wrong123");
        click(login, R.id.login_btn_login);
        waitFor("the wrong-password toast", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password also empties the password field.
        assertEquals("", text(login, R.id.login_pwd));

        type(login, R.id.login_pwd, PWD);
        // Drops earlier started intents, so the wait below sees only the one this login click
        // starts.
        shadowOf(login).clearNextStartedActivities();
        click(login, R.id.login_btn_login);
        waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        // After login, isLogin holds 2 and username holds the phone.
        assertEquals(2, (int) AppSP.isLogin.getValue());
        assertEquals(phone, AppSP.username.getValue());
        // showedToast checks every toast shown so far, not only the latest, so later toasts cannot
        // hide the push-binding one.
        assertTrue(ShadowToast.showedToast("服务绑定成功!"));
        String mine = screen(main.findViewById(R.id.personal_userinfo_rela));
        assertTrue(mine, mine.contains("申请服务人员") && !mine.contains("点击登录"));
    }

    /**
     * The reset screen is reached twice: from login, where it returns to login, and from Settings,
     * where committing also finishes Settings and the main screen.
     */
    @Test
    public void resetPasswordThenLogInWithTheNewOneAndAResetFromSettingsClosesSettingsAndHome() {
        String phone = register();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        click(login, R.id.login_findpwd);
        ForgotPwdActivity forgot = next(login, ForgotPwdActivity.class);
        // The phone typed on the login screen is carried over to the reset screen.
        assertEquals(phone, text(forgot, R.id.forgot_phone));
        codeSent(forgot, phone);
        type(forgot, R.id.forgot_newpwd, "new12345");
        type(forgot, R.id.forgot_newpwds, "new12346");
        click(forgot, R.id.forgot_btn_commit);
        // Two different new passwords are refused on the device, so the toast is checked right
        // away.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        newPassword(forgot, "new12345");
        LoginActivity again = next(forgot, LoginActivity.class);
        assertEquals(phone, text(again, R.id.login_phone));
        login(phone, "new12345");

        // currItem 2 opens the main screen on the tab holding the settings row.
        MainActivity main = start(new Intent(app(), MainActivity.class).putExtra("currItem", 2), MainActivity.class);
        click(main, R.id.personal_my_set_rela);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.setting_update_pwd_rela);
        ForgotPwdActivity fromSettings = next(setting, ForgotPwdActivity.class);
        // From Settings the phone is filled in without typing.
        assertEquals(phone, text(fromSettings, R.id.forgot_phone));
        codeSent(fromSettings, phone);
        newPassword(fromSettings, "new54321");
        // Committing a reset from Settings finishes both screens behind it, so only the login
        // screen remains.
        assertTrue(setting.isFinishing() && main.isFinishing());
        next(fromSettings, LoginActivity.class);
        login(phone, "new54321");
    }

    /**
     * The login has expired (the user logged in elsewhere since): each screen that loads with it asks to log in again,
     * on the main thread, and opens the login screen with the phone; settle then finds every reply ended.
     */
    @Test
    public void anExpiredLoginOnEachScreenAsksToLogInAgain() throws Exception {
        // The login intent of every screen must carry this phone back.
        String phone = ServerJobs.approvedServer();
        String order = ServerJobs.customerOrder(true)[0];
        // With this token every screen's request is answered as an expired login; the one intent
        // carries every extra the screens read, the tab, the order number and the account type.
        AppSP.token.setValue("expired");
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, BalanceDetailActivity.class, MyOrderActivity.class,
                CouponsActivity.class, NannyOrderActivity.class, ServerOrderActivity.class, ServerOrderDetailActivity.class, AddDrawAcctActivity.class)) {
            Activity a = start(new Intent(app(), screen).putExtra("currItem", 1).putExtra("orderNum", order).putExtra("acctType", "2"), screen);
            // Only AddDrawAcctActivity has its form filled and submitted before the dialog is
            // awaited.
            if (a instanceof AddDrawAcctActivity) {
                type(a, R.id.add_draw_acct, "zhangsan@example.com");
                type(a, R.id.add_draw_realname, "张三");
                click(a, R.id.add_draw_confirm);
            }
            confirm("登录过期,请重新登录");
            Intent login = shadowOf(a).getNextStartedActivity();
            // The screen name is the assertion message, so a failure says which screen did not
            // open the login screen.
            assertEquals(screen.getSimpleName(), LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(phone, login.getStringExtra("phone"));
            // settle waits out this screen's remaining calls; the leftover dialogs are then
            // dismissed so that confirm on the next screen cannot match an older dialog with the
            // same text.
            settle();
            ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        }
    }

    /** On the reset screen: asks for a code and types it. */
    private static void codeSent(ForgotPwdActivity forgot, String phone) {
        click(forgot, R.id.forgot_btn_sendcode);
        confirm("验证短信发送成功");
        type(forgot, R.id.forgot_code, smsCode(phone)); // the newest code, after the earlier ones
    }

    /** On the reset screen: the new password, typed twice alike, is committed. */
    private static void newPassword(ForgotPwdActivity forgot, String pwd) {
        type(forgot, R.id.forgot_newpwd, pwd);
        type(forgot, R.id.forgot_newpwds, pwd);
        click(forgot, R.id.forgot_btn_commit);
        // After this dialog is confirmed, the reset screen starts LoginActivity, which callers
        // check with next.
        confirm("密码重置成功,请重新登录");
    }
}
