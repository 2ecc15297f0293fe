/*
 * Exercises an approved server's hall: the on-duty switch and the two background services it
 * starts and stops, and a fresh hall resetting the server to off duty when the app's duty state is
 * lost. It also covers logout stopping the services and pushed orders reaching the hall's lists,
 * speech, notifications and dialog. onDuty is the shared entry point: it opens the hall, flips the
 * switch, confirms, and checks over HTTP that the backend now counts the phone as online. pushed
 * feeds a push message straight into the app's intent service, so no real push channel is
 * involved.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import com.BrisaTor.BrisaTor.service.MyMessageIntentService;
import com.BrisaTor.BrisaTor.ui.activity.DialogActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.activity.SettingActivity;
import com.BrisaTor.BrisaTor.ui.fragments.MainFragment;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class ServerHallTest extends ServerJobs {

    /**
     * Each call starts a new MainActivity on the hall tab; the old one is not finished.
     */
    private static MainActivity hall() {
        return start(new Intent(app(), MainActivity.class).putExtra("currItem", 1), MainActivity.class);
    }

    private static boolean online(String phone) {
        // Uses the current session's token; optBoolean yields false when the key is absent, so a
        // malformed reply reads as offline.
        return ok(post("users/isOnLine", "phone", phone, "token", AppSP.token.getValue())).optBoolean("onLine");
    }

    /** An approved server's hall, on duty through its switch. */
    private static MainActivity onDuty(String phone) {
        MainActivity main = hall();
        click(main, R.id.main_switch);
        confirm("是否确认开始上班?");
        // The switch goes through the network, so the test waits for the on-duty toast rather than
        // checking at once.
        waitFor("on duty", () -> "已上班".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(online(phone));
        return main;
    }

    private static String service(Intent intent) {
        // Gives names relative to the package, e.g. ".service.LocationService". A null intent maps
        // to null, so a service that never started fails the equality check instead of throwing.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void theSwitchGoesOnDutyAndTheHallTakesTheServersStateBack() {
        String phone = approvedServer();
        MainActivity main = onDuty(phone);
        // 2 is the on-duty value; the 1 set below reads as off duty.
        assertEquals(2, (int) AppSP.onWork.getValue());
        ShadowApplication sa = shadowOf(main.getApplication());
        // Going on duty starts the location service first and then the manager service.
        assertEquals(".service.LocationService", service(sa.getNextStartedService()));
        assertEquals(".service.ServerManagerService", service(sa.getNextStartedService()));

        AppSP.onWork.setValue(1); // the app lost its duty state: the hall brings the server's back in line
        // A new hall reads the stored state on creation, and that alone drives the server off
        // duty.
        hall();
        waitFor("off duty", () -> "已下班".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(online(phone));
        // The stops come in the same order as the starts.
        assertEquals(".service.LocationService", service(sa.getNextStoppedService()));
        assertEquals(".service.ServerManagerService", service(sa.getNextStoppedService()));
    }

    @Test
    public void loggingOutStopsTheServersServices() {
        MainActivity main = onDuty(approvedServer());
        // Opened while the hall is on duty, so logout has running services to stop.
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.setting_exit);
        confirm("请确认是否退出当前账户?");
        ShadowApplication sa = shadowOf(main.getApplication());
        assertEquals(".service.LocationService", service(sa.getNextStoppedService()));
        assertEquals(".service.ServerManagerService", service(sa.getNextStoppedService()));
    }

    /** The push service delivers the content to the app's push service. */
    private static void pushed(String content) {
        // The intent carries the push receive action with the content extra, and handleIntent runs
        // the service synchronously on the test thread.
        Robolectric.buildIntentService(MyMessageIntentService.class,
                new Intent("com.alibaba.sdk.android.push.RECEIVE").putExtra("content", content)).create().handleIntent();
    }

    @Test
    public void newAndAssignedOrdersPushedToAServerOnDutyReachTheHall() {
        String phone = approvedServer();
        MainActivity main = onDuty(phone);
        // Index 0 of customerOrder's result is the order number; this order is unpaid.
        String num = customerOrder(false)[0];
        // The backend logs each push it sends; the text after the prefix is the exact payload to
        // replay.
        String content = lastLogged("PUSH to " + phone + ": ");
        assertTrue(content, content.contains(num));

        pushed(content);
        // The intent service rebroadcasts the message; get() fails the test if no broadcast with
        // that action was sent.
        Intent relayed = shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .filter(i -> MyMessageIntentService.ALI_PUSH_MESSAGE_ACTION.equals(i.getAction())).findFirst().get();
        assertEquals(app().getPackageName(), relayed.getPackage()); // passed on to this app alone
        // bookOrders is a static list on the fragment, so the hall is read through it rather than
        // through the adapter alone.
        waitFor("the new order in the hall", () -> MainFragment.bookOrders.size() == 1);
        assertEquals(num, MainFragment.bookOrders.getFirst().getOrderNum());
        ListView list = main.findViewById(R.id.main_order_list);
        // Building row 0 from the adapter shows the service name the customer ordered.
        assertTrue(screen(list.getAdapter().getView(0, null, list)).contains("日常保洁"));
        String tip = "有新订单来了,请点击预约单进行查看抢单!";
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The speech is only spoken after a successful init, which the shadow does not trigger on
        // its own.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready
        assertEquals(tip, shadowOf(tts).getLastSpokenText());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(tip, n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's pending intent carries the order number, so tapping it opens this
        // order.
        assertEquals(num, shadowOf(n.contentIntent).getSavedIntent().getStringExtra("orderNum"));
        DialogActivity dialog = next(main, DialogActivity.class);
        assertEquals(tip, text(dialog, R.id.new_order_content));
        // Confirming the dialog stops the speech and closes only the dialog, leaving the hall
        // running.
        click(dialog, R.id.new_order_confirm);
        assertTrue(shadowOf(tts).isStopped());
        assertTrue(dialog.isFinishing());
        assertFalse(main.isFinishing());

        ok(post("admin/assign", "orderNum", num, "phone", phone)); // the operator gives it to this server
        pushed(lastLogged("PUSH to " + phone + ": "));
        waitFor("the assigned order in the hall", () -> MainFragment.appointOrders.size() == 1);
        assertEquals(num, MainFragment.appointOrders.getFirst().getOrderNum());
        // An assigned order lands in appointOrders and raises its own dialog text.
        assertEquals("您有新的指派单,请点击指派单查看并尽快和雇主联系!", text(next(main, DialogActivity.class), R.id.new_order_content));

        String second = customerOrder(false)[0];
        pushed(lastLogged("PUSH to " + phone + ": "));
        // The notification id is the order number's tail from character 12 on, parsed as an int;
        // the test waits until the second one exists.
        waitFor("the second order's notification", () -> shadowOf(nm).getNotification(Integer.parseInt(second.substring(12))) != null);
        for (String each : new String[]{num, second}) { // each notification opens its own order
            Notification own = shadowOf(nm).getNotification(Integer.parseInt(each.substring(12)));
            assertEquals(each, shadowOf(own.contentIntent).getSavedIntent().getStringExtra("orderNum"));
        }
    }
}
