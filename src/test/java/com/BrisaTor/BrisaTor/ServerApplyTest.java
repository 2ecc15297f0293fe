/*
 * Takes a new user through the whole server application on the registration screen, checking each
 * validation toast in turn. The operator then approves it, and the test checks that the hall and
 * the personal page switch to the approved state. The test and the app share state through AppSP,
 * whose isServer value is 2 after applying and 3 after approval. The photo helper answers the
 * gallery pick and the crop for the activity. It then polls one of the activity's private path
 * fields by reflection until the upload has set it.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.activity.RegResultActivity;
import com.BrisaTor.BrisaTor.ui.activity.ServerRegistActivity;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ServerApplyTest extends ServerJobs {

    @Test
    public void applyAsNannyWithPhotosThenApprovedTheHallAndMineFollow() throws Exception {
        // The returned phone is used again later, both to read the SMS code and to approve the
        // application.
        String phone = signedInUser();
        // Granted before the screen opens, because the photo helper expects the popup click to
        // start the gallery pick at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // currItem 1 opens the hall tab; every hall in these tests is started the same way.
        MainActivity main = start(new Intent(app(), MainActivity.class).putExtra("currItem", 1), MainActivity.class);
        click(main, R.id.main_regist_serv);
        ServerRegistActivity reg = next(main, ServerRegistActivity.class);
        // Both conditions are needed: the cities toast and the service labels, because find() on
        // the label list below returns null until the labels are built.
        waitFor("the cities and services", () -> "开放城市加载完成".equals(ShadowToast.getTextOfLatestToast())
                && find(reg.findViewById(R.id.servreg_secondserv_label_list), "日常保洁") != null);

        type(reg, R.id.servreg_realname, "张阿姨");
        click(reg, R.id.servreg_radio_female);
        type(reg, R.id.servreg_idcard, "440300198001011234");
        click(reg, R.id.servreg_city);
        // Accepting the picker's default selection yields the district string checked next.
        find(reg.getWindow().getDecorView(), "确定").performClick();
        assertEquals("广东省 - 深圳市 - 南山区", text(reg, R.id.servreg_city));
        click(reg, R.id.servreg_btn_sendcode);
        confirm("注册短信发送成功"); // the service code is sent: smsCode reads it, not the registration's
        // The first submit has no code, so it must stop at the completeness check.
        click(reg, R.id.servreg_btn_regist);
        assertEquals("请完整填写申请资料", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.servreg_code, smsCode(phone));
        // Now the code is present but no service is chosen, so the next check in line fires.
        click(reg, R.id.servreg_btn_regist);
        assertEquals("请选择服务项", ShadowToast.getTextOfLatestToast());

        // Choosing a service fills the skills list with that service's skills, which is why both
        // lists are kept.
        View services = reg.findViewById(R.id.servreg_secondserv_label_list), skills = reg.findViewById(R.id.servreg_skill_label_list);
        find(services, "日常保洁").performClick(); // then nanny work instead: the cleaning is no longer chosen
        click(reg, R.id.servreg_radio_nanny);
        find(services, "月嫂").performClick();
        find(skills, "新生儿护理").performClick();
        find(services, "月嫂").performClick(); // not the maternity nurse after all: her skill goes with her
        find(services, "住家保姆").performClick();
        find(skills, "做饭").performClick();
        // A nanny service needs the supplementary fields and photos, so submitting without them is
        // refused.
        click(reg, R.id.servreg_btn_regist);
        assertEquals("保姆月嫂认证，补充资料必填", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.servreg_workyear, "5");
        type(reg, R.id.servreg_salary, "300");
        type(reg, R.id.servreg_introduction, "做饭干净利落");
        // The third argument names the activity's private field that holds the uploaded path, and
        // the helper waits on that field.
        photo(reg, R.id.servreg_idcard_upd, "idcFilePath");
        photo(reg, R.id.servreg_skillcard_upd, "sklFilePath");
        photo(reg, R.id.servreg_health_upd, "heaFilePath");
        click(reg, R.id.servreg_btn_regist);
        confirm("申请服务人员成功");
        // Set by the app once the application is accepted; the approval below moves it to 3.
        assertEquals(2, (int) AppSP.isServer.getValue());
        RegResultActivity result = next(reg, RegResultActivity.class);
        // The result screen quotes the signed-in phone.
        assertTrue(text(result, R.id.reg_result_point).contains(AppSP.telephone.getValue()));
        click(result, R.id.reg_result_btn);
        MainActivity hall = next(result, MainActivity.class);
        // The hall now shows the result panel and the under-review status instead of the register
        // entry.
        assertEquals(View.VISIBLE, hall.findViewById(R.id.main_regist_result_rela).getVisibility());
        assertEquals("审核中", text(hall, R.id.personal_server_status));

        approve(phone);
        // A fresh hall fetches the user's state again, and the wait holds until the approval has
        // reached AppSP.
        MainActivity again = start(new Intent(app(), MainActivity.class).putExtra("currItem", 1), MainActivity.class);
        waitFor("the approval", () -> AppSP.isServer.getValue() == 3);
        // Confirming the approval dialog starts yet another hall, which next() picks up.
        confirm("审核通过");
        MainActivity served = next(again, MainActivity.class);
        assertEquals(View.GONE, served.findViewById(R.id.main_unregist_rela).getVisibility());
        assertEquals(View.GONE, served.findViewById(R.id.main_regist_result_rela).getVisibility());
        ((ViewPager) served.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务人员", text(served, R.id.personal_server_status));
        // The server's record must hold only the final choices, which proves the deselected
        // cleaning, the maternity service and her newborn-care skill were not submitted.
        JSONObject detail = ok(post("users/detail", "userId", "" + AppSP.userId.getValue())).getJSONObject("detail");
        assertEquals("住家保姆", detail.getString("detailNames"));
        assertEquals("做饭", detail.getJSONObject("extra").getString("skillNames"));
    }

    /** Picks a photo from the gallery for the view and crops it, as the two apps would answer. */
    private static void photo(ServerRegistActivity reg, int view, String field) throws Exception {
        // Clicking the upload view opens the avatar-style popup that offers the gallery.
        click(reg, view);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.change_avatar_picture).performClick();
        Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A content URI stands as the gallery's answer; the activity then asks for a crop.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(reg).getNextStartedActivityForResult().intent;
        // The crop request names the output file in its "fileurl" extra, and the activity reads
        // the image from that file.
        File out = new File(crop.getStringExtra("fileurl"));
        // The directory may not exist yet under the test's storage, so it is created first.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // Writes a small 84x54 JPEG at quality 90, so the cropped file exists and can be
            // uploaded.
            Bitmap.createBitmap(84, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The crop result carries no data because the image is already in the file.
        shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The field is private, so it is opened by reflection and polled until the upload sets it.
        java.lang.reflect.Field f = ServerRegistActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        waitFor("the upload of " + field, () -> {
            try {
                return f.get(reg) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so an access failure fails the test
                // instead.
                throw new AssertionError(e);
            }
        });
    }
}
