/*
 * Starts each of the server's two background services directly through Robolectric after an
 * approved server signs in, then checks what reaches the backend or comes back. LocationService
 * reports the shadowed device position. ServerManagerService opens a socket whose replies it
 * rebroadcasts within the app. answers collects those broadcasts' text extras in order, and
 * onItsChannel checks that a foreground service's notification uses a channel the app has
 * registered.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.BrisaTor.BrisaTor.service.LocationService;
import com.BrisaTor.BrisaTor.service.ServerManagerService;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import hsapi.Located;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The server's background services: the location reports and the WebSocket. */
@Config(shadows = HomeTest.ShadowLocationClient.class) // the device's positioning
public class ServerServiceTest extends ServerJobs {

    @Test
    public void theLocationOfASignedInServerIsReported() {
        String phone = approvedServer();
        // Created and given start id 1, as the system would start it.
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        waitFor("the location report", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fix comes a second later
            return Located.of(PORT, phone) != null;
        });
        // The report is "longitude,latitude", the same point the order map centres on.
        assertEquals("114.057868,22.543099", Located.of(PORT, phone));
        onItsChannel(location.get());
        location.destroy();
    }

    @Test
    public void theWebSocketStartsAndStopsTheServer() throws Exception {
        String phone = approvedServer();
        // The server goes on duty over HTTP first, with onWork 2.
        ok(post("users/work", "userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue(), "onWork", "2"));
        String order = customerOrder(false)[0];
        // Replies are compared as exact JSON text, so field order and spacing matter.
        String started = "{\"behavior\":\"startServer\",\"code\":0,\"msg\":\"服务已连接\"}";
        ServiceController<ServerManagerService> socket = Robolectric.buildService(ServerManagerService.class).create().startCommand(0, 1);
        waitFor("the answer to startServer", () -> answers().contains(started));
        onItsChannel(socket.get());
        socket.startCommand(0, 2); // started again: the new socket takes the place of the first
        waitFor("the second answer to startServer", () -> Collections.frequency(answers(), started) == 2);
        // Assigning the order makes the backend send a new-order message over the socket.
        ok(post("admin/assign", "orderNum", order, "phone", phone));
        waitFor("the assigned order", () -> answers().stream().anyMatch(a -> a.contains("新订单")));
        // Gives a duplicate from the replaced first socket time to arrive before counting exactly
        // one.
        Thread.sleep(500);
        assertEquals(1, answers().stream().filter(a -> a.contains("新订单")).count());
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertEquals(app().getPackageName(), i.getPackage()); // the answers go to this app alone
        }
        // Destroying the service sends stopServer, whose reply is still rebroadcast.
        socket.destroy();
        waitFor("the answer to stopServer", () -> answers().contains("{\"behavior\":\"stopServer\",\"code\":0,\"msg\":\"服务已停止\"}"));
    }

    /** The service is in the foreground with a notification on a channel of the app. */
    private static void onItsChannel(Service service) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A non-null channel means the app registered the channel its notification names.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
    }

    /** What the service passed on from the socket, as its broadcasts. */
    private static List<String> answers() {
        List<String> texts = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only the service's own action is kept, and each entry's "text" extra is the raw
            // socket reply.
            if (ServerManagerService.BROADCAST_ACTION.equals(i.getAction())) {
                texts.add(i.getStringExtra("text"));
            }
        }
        return texts;
    }
}
