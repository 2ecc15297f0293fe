/*
 * Drives the signed-in Mine tab of MainActivity, the settings screen and an expired login through
 * Robolectric, against a back end also reached directly over HTTP. Each test signs a user in with
 * the inherited signedInUser, opens screens, and follows each newly started activity with next,
 * waiting with waitFor wherever data arrives later. The settings test runs in a fixed order: the
 * agreement pages and the cache come first, and logging out comes last because it clears the token
 * that the earlier steps use.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.ui.activity.AddressActivity;
import com.BrisaTor.BrisaTor.ui.activity.ForumInstroActivity;
import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.activity.PersonInfoActivity;
import com.BrisaTor.BrisaTor.ui.activity.PrivacyPolicyActivity;
import com.BrisaTor.BrisaTor.ui.activity.SettingActivity;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The Mine tab signed in, the settings, and a login that has expired. */
public class MineTest extends JobTest {

    /**
     * The currItem extra of 2 opens MainActivity on the Mine page instead of the default page 0,
     * which is what the logout check expects.
     */
    private static MainActivity mineTab() {
        return start(new Intent(app(), MainActivity.class).putExtra("currItem", 2), MainActivity.class);
    }

    @Test
    public void mineTabShowsFundsServicePhoneAndProfile() {
        signedInUser();
        // The stale name gives the profile wait below its meaning: it only passes once the
        // fetched, empty name has overwritten this one.
        AppSP.realname.setValue("旧名字"); // kept from an earlier session; users/info brings the current one
        MainActivity main = mineTab();
        // The funds arrive asynchronously, so the total is awaited before the balance is read
        // directly.
        waitFor("the funds", () -> "0.0".equals(text(main, R.id.personal_income_total)));
        assertEquals("0.0", text(main, R.id.personal_balance));
        waitFor("the service phone", () -> "400-800-1234".equals(text(main, R.id.personal_service_telephone)));
        waitFor("the profile", () -> AppSP.realname.getValue().isEmpty());

        // The profile screen shows the values fetched above: an empty real name and 女 for the sex.
        click(main, R.id.personal_userinfo_rela);
        PersonInfoActivity info = next(main, PersonInfoActivity.class);
        assertEquals("", text(info, R.id.personinfo_realname));
        assertEquals("女", text(info, R.id.personinfo_sex));
    }

    @Test
    public void settingsShowAgreementsClearCacheShowVersionAndLogOut() throws Exception {
        signedInUser();
        MainActivity main = mineTab();
        click(main, R.id.personal_my_set_rela);
        SettingActivity setting = next(main, SettingActivity.class);

        click(setting, R.id.setting_forum_instr);
        ForumInstroActivity plat = next(setting, ForumInstroActivity.class);
        waitFor("the platform agreement", () -> text(plat, R.id.forum_instro_content).startsWith("平台为用户"));
        click(setting, R.id.setting_privacy_policy);
        PrivacyPolicyActivity privacy = next(setting, PrivacyPolicyActivity.class);
        waitFor("the privacy policy", () -> text(privacy, R.id.privacy_policy_content).startsWith("我们仅为提供服务"));

        // A 4096-byte file in the cache directory gives clearing something to delete, and the
        // check after both dialogs shows it is gone.
        File cached = new File(setting.getCacheDir(), "cached.bin");
        Files.write(cached.toPath(), new byte[4096]);
        click(setting, R.id.setting_clear_cache);
        confirm("当前缓存文件:");
        confirm("清除缓存完成");
        assertFalse(cached.exists());

        // The version dialog text and the package's versionName must agree, so both are checked.
        click(setting, R.id.setting_check_version);
        confirm("当前软件版本:\tv2.4.25");
        assertEquals("2.4.25", setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName);

        // After logout, isLogin holds 1, the token is empty, and the app returns to MainActivity
        // on page 0.
        click(setting, R.id.setting_exit);
        confirm("请确认是否退出当前账户?");
        assertEquals(1, (int) AppSP.isLogin.getValue());
        assertEquals("", AppSP.token.getValue());
        MainActivity home = next(setting, MainActivity.class);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aLoginElsewhereExpiresTheTokenAndTheAppAsksToLogInAgain() throws IOException {
        // The second login is sent with plain OkHttp, outside the app, and must be answered with
        // code 0. The next authenticated screen, AddressActivity, then shows the expiry dialog and
        // moves on to LoginActivity with the phone already filled in.
        String phone = signedInUser();
        try (Response r = new OkHttpClient().newCall(new Request.Builder() // the same user on another phone
                .url("http://203.0.113.1:8081/hs-api/api/login")
                .post(new FormBody.Builder().add("phone", phone).add("pwd", PWD).add("device", "1").build())
                .build()).execute()) {
            assertTrue(r.body().string().contains("\"code\":0"));
        }
        AddressActivity address = start(AddressActivity.class);
        confirm("登录过期,请重新登录");
        assertEquals(phone, text(next(address, LoginActivity.class), R.id.login_phone));
    }
}
