/*
 * Foreground Android service that keeps one OkHttp WebSocket to the order server open while the
 * stored login and server flags allow it. onStartCommand posts the required notification and calls
 * startWork, which builds a fresh client and socket. The socket listener announces itself with a
 * JSON "startServer" message and tracks the connection in the static connected flag. Each incoming
 * text frame is rebroadcast inside the app. Other code reaches the socket through sendMsg, via the
 * binder or the static instance. Teardown sends "stopServer", then stopWork closes the socket and
 * drops the references.
 */
package com.BrisaTor.BrisaTor.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.bind.ServerBind;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class ServerManagerService extends Service {

    // 广播发送
    public static final String BROADCAST_ACTION = "com.BrisaTor.BrisaTor.service.ServerManagerService";

    /**
     * Values for the "behavior" key of the JSON messages sent over the socket; startServer goes
     * out when the socket opens and stopServer just before the service is destroyed.
     */
    public static final String BEHAVIOR_START_SERVER = "startServer";
    public static final String BEHAVIOR_REPOSRT_POSITION = "reportPosition";
    public static final String BEHAVIOR_DISPENSE_ORDER = "dispenseOrder";
    public static final String BEHAVIOR_STOP_SERVER = "stopServer";

    public static final String BEHAVIOR_CHECK_CONNECT = "checkConnect";


    /**
     * Created during construction with this service, so every bound client gets the same binder
     * pointing at this instance.
     */
    private ServerBind bind = new ServerBind(this);
    // 服务宿主实例
    public static ServerManagerService instance = null;


    /**
     * Static so other code can check it without binding; it turns true only after the start
     * message is sent in onOpen, and false on closing, closed or failure.
     */
    public static boolean connected = false;
    /**
     * Assigned in onOpen rather than when newWebSocket returns, so until the handshake completes
     * sendMsg drops messages silently.
     */
    public static WebSocket mSocket;
    OkHttpClient okHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set on every start command, so the static reference always points at the live service
        // once it has been started.
        instance = this;
        // 状态栏 - 前台服务通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(getClass().getSimpleName(), "接单服务", NotificationManager.IMPORTANCE_LOW));
        }
        // On Android O and later the notification needs the channel created just above; both use
        // the class simple name as the channel id, and 2 is the notification id.
        startForeground(2, new NotificationCompat.Builder(this, getClass().getSimpleName()).setSmallIcon(R.mipmap.logo).build());
        // 开启服务并连接
        if (AppSP.isLogin.getValue().equals(2)
                && AppSP.isServer.getValue().equals(3)
                && !StringUtil.isEmpty(AppSP.username.getValue())) {
            startWork(AppSP.username.getValue());
        }
        return super.onStartCommand(intent, flags ,startId);
    }

    @Override
    public void onDestroy() {
        // Must run before stopWork, which nulls mSocket; the stop message carries the stored token
        // so the server can identify the session.
        if(mSocket != null){
            Map<String, Object> map = new HashMap<>();
            map.put("behavior", BEHAVIOR_STOP_SERVER);
            map.put("token", AppSP.token.getValue());
            String s = JSONObject.toJSONString(map);
            mSocket.send(s);
        }
        stopForeground(true);
        stopWork();
        super.onDestroy();
        Log.i(this.getClass().getSimpleName(), " -------------> onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return bind;
    }


    /**
     * stopWork runs first so a previous socket is closed before a new client replaces it, keeping
     * at most one socket referenced.
     */
    public void startWork(String uniqueCode) {
        stopWork();
        // 1. 创建连接
        okHttpClient = new OkHttpClient()
                .newBuilder()
                .retryOnConnectionFailure(true)
                .readTimeout(100, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(60, TimeUnit.SECONDS)//设置连接超时时间
                .build();
        Request request = new Request.Builder()
                .url("ws://203.0.113.10:8081/hs-api/server/" + uniqueCode)
                .build();

        WebSocketListener webSocketListener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // The socket handed to the callback is published through the static field, which
                // is what sendMsg and onDestroy use.
                ServerManagerService.mSocket = webSocket;
                if(ServerManagerService.mSocket != null){
                    Map<String,Object> startMap = new HashMap<>();
                    startMap.put("behavior", BEHAVIOR_START_SERVER);
                    startMap.put("token", AppSP.token.getValue());
                    String startMsg = JSONObject.toJSONString(startMap);
                    ServerManagerService.mSocket.send(startMsg);
                    connected = true;
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // 处理消息
                Intent intent = new Intent();
                intent.putExtra("text", text);
                intent.setAction(BROADCAST_ACTION);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                connected = false;
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                connected = false;
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                connected = false;
            }
        };

        // 创建出Socket
        okHttpClient.newWebSocket(request, webSocketListener);
        // 关闭调度器线程池
        okHttpClient.dispatcher().executorService().shutdown();

    }

    /**
     * Logs every message, then returns without sending when no socket has opened yet or after
     * stopWork has cleared it.
     */
    public void sendMsg(String msg){
        Log.i(this.getClass().getSimpleName() ,"ServerManagerService - sendMsg: \t "+"发送消息:"+msg);
        if(mSocket == null){
            return;
        }
        mSocket.send(msg);
    }

    /**
     * Closes with the normal-closure code 1000 and stopServer as the reason text, then clears both
     * references so later sendMsg calls do nothing.
     */
    public void stopWork() {
        if (mSocket != null) {
            mSocket.close(1000, BEHAVIOR_STOP_SERVER);
        }
        okHttpClient = null;
        mSocket = null;
    }


}
