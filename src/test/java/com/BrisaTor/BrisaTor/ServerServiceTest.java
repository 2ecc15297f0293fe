package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.BrisaTor.BrisaTor.service.LocationService;
import com.BrisaTor.BrisaTor.service.ServerManagerService;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import hsapi.Located;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The server's background services: the location reports and the WebSocket. */
@Config(shadows = ServerServiceTest.OneFix.class)
public class ServerServiceTest extends ServerJobs {

    /**
     * The device's positioning: under Robolectric the AMap SDK never answers (no device or network
     * positioning here), so a started client answers one fix in Shenzhen.
     */
    @Implements(AMapLocationClient.class)
    public static class OneFix {
        private AMapLocationListener listener;

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setLocationOption(AMapLocationClientOption option) {
        }

        @Implementation
        protected void setLocationListener(AMapLocationListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void startLocation() {
            AMapLocation fix = new AMapLocation("gps");
            fix.setLongitude(114.057868);
            fix.setLatitude(22.543099);
            fix.setErrorCode(0);
            new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(fix));
        }

        @Implementation
        protected void stopLocation() {
        }

        @Implementation
        protected void onDestroy() {
        }
    }

    @Test
    public void theLocationOfASignedInServerIsReported() {
        String phone = approvedServer();
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        waitFor("the location report", () -> Located.of(PORT, phone) != null);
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
