package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.BrisaTor.BrisaTor.service.LocationService;
import com.BrisaTor.BrisaTor.service.ServerManagerService;

import hsapi.Located;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The server's background services: the location reports and the WebSocket. */
@Config(shadows = HomeTest.ShadowLocationClient.class) // the device's positioning
public class ServerServiceTest extends ServerJobs {

    @Test
    public void theLocationOfASignedInServerIsReported() {
        String phone = approvedServer();
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        waitFor("the location report", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fix comes a second later
            return Located.of(PORT, phone) != null;
        });
        assertEquals("114.057868,22.543099", Located.of(PORT, phone));
        location.destroy();
    }

    @Test
    public void theWebSocketStartsAndStopsTheServer() {
        approvedServer();
        ServiceController<ServerManagerService> socket = Robolectric.buildService(ServerManagerService.class).create().startCommand(0, 1);
        waitFor("the answer to startServer", () -> answers().contains("{\"behavior\":\"startServer\",\"code\":0,\"msg\":\"服务已连接\"}"));
        socket.destroy();
        waitFor("the answer to stopServer", () -> answers().contains("{\"behavior\":\"stopServer\",\"code\":0,\"msg\":\"服务已停止\"}"));
    }

    /** What the service passed on from the socket, as its broadcasts. */
    private static List<String> answers() {
        List<String> texts = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (ServerManagerService.BROADCAST_ACTION.equals(i.getAction())) {
                texts.add(i.getStringExtra("text"));
            }
        }
        return texts;
    }
}
