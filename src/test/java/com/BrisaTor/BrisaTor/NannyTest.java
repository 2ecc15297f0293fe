/*
 * Tests finding, viewing and booking a nanny from end to end. The setup uses HTTP: approvedNanny
 * registers a phone, applies as a server with fixed skills, salary and ID number, and has an admin
 * call approve her. The customer side runs in Robolectric activities. The search test goes from
 * the home tile through SecondServActivity and ServerQueryActivity to ServerDetailActivity and
 * CreateNannyOrderActivity. The booking test builds ServerDetailActivity directly from the intent
 * the service grid started, then checks the order form's validation and pays from the balance.
 * Both tests rely on dayAfterOnPicker, which turns the date wheel and works out the date the
 * screens should show.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.BrisaTor.BrisaTor.ui.activity.CreateNannyOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.activity.SecondServActivity;
import com.BrisaTor.BrisaTor.ui.activity.ServerDetailActivity;
import com.BrisaTor.BrisaTor.ui.activity.ServerQueryActivity;
import com.BrisaTor.BrisaTor.ui.view.LabelsView;
import com.BrisaTor.BrisaTor.ui.view.WheelView;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.UserinfoExtraEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Finding a nanny by skills and date, her profile, and booking her with the balance. */
public class NannyTest extends JobTest {

    /** An approved nanny (住家保姆, skills 做饭 and 照顾老人, 150 a day), applied for over HTTP (setup); her user id. */
    private static long approvedNanny(String name) throws Exception {
        // Each step of registration and of the server application needs the SMS code fetched for
        // this phone after its own send-code call.
        String phone = newPhone();
        post("api/sendCode", "phone", phone);
        post("api/register", "phone", phone, "pwd", PWD, "code", smsCode(phone));
        JSONObject login = post("api/login", "phone", phone, "pwd", PWD, "device", "1");
        // The user id and token from this login authenticate the application, and the id is what
        // the caller gets back.
        long id = login.getJSONObject("userinfo").getLong("userId");
        post("api/sendServCode", "phone", phone);
        // The idenCard carries a 1990 birth date, which the detail screen turns into the age
        // checked in the search test. detailIds 1 and skills 1,2 give the service and the two
        // skills named above.
        post("users/registServer", "userId", "" + id, "token", login.getString("token"), "realName", name, "sex", "2",
                "idenCard", "440300199001011234", "servCity", "广东省 - 深圳市 - 南山区", "detailIds", "1", "skills", "1,2",
                "workYears", "5", "selfIntroduction", "细心耐心", "idCard", "upload/id.jpg", "healthCard", "upload/health.jpg",
                "skillCard", "upload/skill.jpg", "salary", "150", "code", smsCode(phone));
        // Approval must answer code 0, or she would never show up in a search.
        assertEquals(0, post("admin/approve", "phone", phone).getInt("code"));
        return id;
    }

    /** The date picker's choice: the next day (the last day of a month stays). */
    private static String dayAfterOnPicker() {
        // The dialog's wheels in order, so index 2 is the day wheel.
        View picker = dialog();
        List<WheelView> wheels = wheels(picker); // year, month, day[, hour]
        // One step on the day wheel moves to the next day. On a month's last day the wheel cannot
        // go further, which is why the expected date is only advanced before that day.
        turn(wheels.get(2), 1);
        tap(picker, "确定");
        // Idling the main looper lets the confirm handler write the chosen date to the screen
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar day = Calendar.getInstance();
        // Example: on the 14th of a 30-day month the expected date is the 15th; on the 30th it
        // stays the 30th.
        if (day.get(Calendar.DAY_OF_MONTH) < day.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /**
     * Runs the search with whatever skills and date are chosen, and returns only after the answer
     * has been shown.
     */
    private static void query(ServerQueryActivity query) {
        click(query, R.id.server_query_btn);
        // The loading dialog opened by the click is captured at once, so the wait ends when that
        // dialog closes and not on some later one.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the servers", () -> !loading.isShowing());
        // Idling afterwards flushes the list update posted along with the answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Her row in the list of servers found, or -1. */
    private static int row(ListView servers, String name) {
        // A list with no adapter yet counts as empty, so -1 also comes back before any results
        // arrive.
        for (int i = 0; servers.getAdapter() != null && i < servers.getAdapter().getCount(); i++) {
            if (((UserinfoExtraEntity) servers.getAdapter().getItem(i)).getRealName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void nannyFoundBySkillsAndDateIsShownAndBooked() throws Exception {
        // Part of a fresh phone number makes the name distinct, so row finds this nanny and not
        // one left by another test.
        String name = "保姆" + newPhone().substring(7);
        approvedNanny(name);
        signedInUser();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.home_serv_nanny);
        SecondServActivity serv = next(main, SecondServActivity.class);
        GridView details = serv.findViewById(R.id.second_serv_list);
        // Both service tiles must be present before the first one, 住家保姆, is clicked.
        waitForRows("the nanny services", details, 2);
        details.performItemClick(details.getChildAt(0), 0, 0); // 住家保姆
        ServerQueryActivity query = next(serv, ServerQueryActivity.class);
        LabelsView skills = query.findViewById(R.id.server_query_skill_list);
        // Three skill labels load. A query with nothing chosen is refused with a toast.
        waitFor("the skills", () -> skills.getChildCount() == 3);
        click(query, R.id.server_query_btn);
        assertEquals("请输入查询条件!", ShadowToast.getTextOfLatestToast());

        // Adding 育儿, a skill she lacks, must drop her from the results even though 做饭 matches.
        tap(skills, "做饭");
        tap(skills, "育儿");
        click(query, R.id.server_query_check_time);
        assertEquals(dayAfterOnPicker(), text(query, R.id.server_query_check_time));
        query(query);
        ListView servers = query.findViewById(R.id.server_query_list);
        assertEquals(-1, row(servers, name)); // she has no 育儿
        // Tapping 育儿 again deselects it, leaving 做饭 and 照顾老人, which she has both of.
        tap(skills, "育儿");
        tap(skills, "照顾老人");
        query(query);
        int found = row(servers, name);
        // Her row shows the skill names joined by a comma, the same text the detail screen shows.
        assertTrue(screen(servers.getAdapter().getView(found, null, servers)).contains("做饭,照顾老人"));
        // A fresh row view is built for her position, and its inner layout is clicked to open her
        // profile.
        servers.getAdapter().getView(found, null, servers).findViewById(R.id.server_list_rela).performClick();
        ServerDetailActivity detail = next(query, ServerDetailActivity.class);
        waitFor("her profile", () -> name.equals(text(detail, R.id.server_detail_realname)));
        assertEquals("150 元/天", text(detail, R.id.server_detail_salary));
        assertEquals("做饭,照顾老人", text(detail, R.id.server_detail_skillnames));
        assertEquals("" + (Calendar.getInstance().get(Calendar.YEAR) - 1990), text(detail, R.id.server_detail_age)); // born 1990, by her ID number
        click(detail, R.id.server_detail_order);
        CreateNannyOrderActivity book = next(detail, CreateNannyOrderActivity.class);
        assertEquals(name, text(book, R.id.create_nanny_order_server));
        assertEquals("住家保姆", text(book, R.id.create_nanny_order_detailname));
    }

    @Test
    public void bookedNannyIsPaidFromTheBalance() throws Exception {
        // Her id is kept to open her profile and to match the serverId on the booked order.
        long nanny = approvedNanny("保姆" + newPhone().substring(7));
        signedInUser();
        topUp(500);
        // Opening SecondServActivity with servId 1 skips the home screen and goes straight to the
        // nanny services.
        SecondServActivity serv = start(new Intent(app(), SecondServActivity.class).putExtra("servId", "1"), SecondServActivity.class);
        GridView details = serv.findViewById(R.id.second_serv_list);
        waitForRows("the nanny services", details, 2);
        details.performItemClick(details.getChildAt(0), 0, 0);
        // The intent the grid click would start is captured and reused, with serverId replaced, to
        // build two detail screens.
        Intent chosen = shadowOf(serv).getNextStartedActivity();
        Robolectric.buildActivity(ServerDetailActivity.class, // one who is not, or no longer, a server
                new Intent(chosen).setClass(app(), ServerDetailActivity.class).putExtra("serverId", AppSP.userId.getValue())).setup();
        // The server's error about this id reaches the user as a toast.
        waitFor("the answer", () -> "系统异常:服务人员不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog goes with the answer
        ServerDetailActivity detail = Robolectric.buildActivity(ServerDetailActivity.class,
                new Intent(chosen).setClass(app(), ServerDetailActivity.class).putExtra("serverId", nanny)).setup().get();
        // A non-empty salary shows her profile has loaded, so ordering uses her data.
        waitFor("her profile", () -> !text(detail, R.id.server_detail_salary).isEmpty());
        click(detail, R.id.server_detail_order);
        CreateNannyOrderActivity book = next(detail, CreateNannyOrderActivity.class);

        // The form checks its fields in order, the amount first and then the interview time, and
        // each is refused with its own toast.
        click(book, R.id.create_nanny_order_go_pay);
        assertEquals("请输入服务数量", ShadowToast.getTextOfLatestToast());
        // 26 units at her daily 150 give the 3900.0 shown once the form passes.
        type(book, R.id.create_nanny_order_amount, "26");
        click(book, R.id.create_nanny_order_go_pay);
        assertEquals("请选择面签时间", ShadowToast.getTextOfLatestToast());
        click(book, R.id.create_nanny_order_visa_time);
        String day = dayAfterOnPicker();
        // The interview time is the picked date plus a whole hour, with zero minutes and seconds.
        assertTrue(text(book, R.id.create_nanny_order_visa_time).matches(day + " \\d\\d:00:00"));
        click(book, R.id.create_nanny_order_go_pay);
        // 3900.0 is the full price, yet the wallet payment takes far less, as the balance
        // afterwards shows.
        assertEquals("3900.0", text(book, R.id.create_nanny_order_temp_price));
        PayTest.payWith(R.id.pay_type_wallet_rela);
        assertEquals("支付成功", text(PayTest.payResult(book), R.id.pay_result_content));
        assertEquals(300.0, balance(), 0.001); // the 200 deposit of 住家保姆
        // The first order with status 1 must be this booking, with her as the server and payStatus
        // 2 after the successful payment.
        JSONObject booked = post("nord/list", "userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue(), "orderStatus", "1")
                .getJSONArray("data").getJSONObject(0);
        assertEquals(nanny, booked.getLong("serverId"));
        assertEquals(2, booked.getInt("payStatus"));
    }
}
