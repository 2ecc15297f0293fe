/*
 * Tests the message list, friend invites and the customer-service call from the "mine" tab,
 * driving the UI while reading the server's state over HTTP. Two top-ups create the two messages
 * used by the message test. That test opens one message, waits until the server marks it read,
 * then deletes the other in batch mode. It also checks that a recycled row does not carry over
 * another row's checkbox.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.BrisaTor.BrisaTor.ui.activity.LoadingActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.activity.MessDetailActivity;
import com.BrisaTor.BrisaTor.ui.activity.SysMessActivity;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Messages, inviting friends and calling customer service. */
public class MessagesTest extends CustomerJobs {

    @Test
    public void messageIsReadAndMessagesDeletedInBatch() {
        signedInUser();
        // Each paid top-up makes the server post one message, so two top-ups give the two rows
        // awaited below.
        topUp(100);
        topUp(200);
        MainActivity main = start(new Intent(app(), MainActivity.class).putExtra("currItem", 0), MainActivity.class);
        click(main, R.id.home_message);
        SysMessActivity mess = awaitNext(main, SysMessActivity.class);
        ListView list = mess.findViewById(R.id.sys_mess_list);
        waitForRows("two messages", list, 2);
        // Lays out the rows so getChildAt can reach them.
        shadowOf(list).populateItems();

        // Row 0 is the later top-up of 200, as the detail text shows.
        list.getChildAt(0).findViewById(R.id.usermess_line).performClick();
        MessDetailActivity detail = awaitNext(mess, MessDetailActivity.class);
        assertEquals("充值200.0元已到账。", text(detail, R.id.mess_detail_content));
        // Polls the server until the first message's status becomes "2" after it is opened.
        waitFor("the message read", () -> "2".equals(messages().optJSONObject(0).optString("status")));

        click(mess, R.id.sys_mess_batch_line);
        click(mess, R.id.sys_mess_delete);
        assertEquals("请选择要删除消息", ShadowToast.getTextOfLatestToast());
        ListView checking = mess.findViewById(R.id.sys_mess_list);
        // The list is laid out again after entering batch mode so its child rows exist.
        shadowOf(checking).populateItems();
        checking.getChildAt(1).findViewById(R.id.usermess_radio).performClick();
        // Reuses row 1's view (now checked) as the convertView for row 0, whose own box is
        // unchecked.
        View recycled = checking.getAdapter().getView(0, checking.getChildAt(1), checking);
        assertFalse(((CheckBox) recycled.findViewById(R.id.usermess_radio)).isChecked()); // a recycled row shows its own message's box
        click(mess, R.id.sys_mess_delete);
        waitFor("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the 200 message remains, so the checked row 1, the 100 top-up, is the one deleted.
        JSONArray left = messages();
        assertEquals(1, left.length());
        assertEquals("充值200.0元已到账。", left.optJSONObject(0).optString("umessContent"));
    }

    @Test
    public void inviteThroughWeChatAnswersNotInstalled() {
        signedInUser();
        start(LoadingActivity.class);
        // The invite pop-up needs the links that LoadingActivity loads into AppSP.
        waitFor("the invite links", () -> !AppSP.invite_links.getValue().isEmpty());
        mine(R.id.personal_my_invite_rela);
        popup().findViewById(R.id.share_wechat_friend).performClick();
        // Robolectric has no WeChat client installed, so the share ends in this toast.
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceIsDialled() {
        signedInUser();
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = mine(R.id.personal_service_phone_rela);
        // The confirm dialog is answered only after the service number has loaded.
        waitFor("the service phone", () -> !text(main, R.id.personal_service_telephone).isEmpty());
        confirm("是否要拨打电话客服电话?");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(main, R.id.personal_service_telephone), dial.getDataString());
        // A length above 4 rules out a bare "tel:" with an empty number.
        assertTrue(dial.getDataString().length() > 4);
    }

    private static JSONArray messages() {
        return api("usermess/list", me()).optJSONArray("data");
    }
}
