/*
 * Receives callbacks from the Aliyun push SDK. The notification callbacks only log their
 * arguments. onMessage forwards each message's content as a broadcast carrying
 * ALI_PUSH_MESSAGE_ACTION, limited to this app's package, under the extra key "msg".
 */
package com.BrisaTor.BrisaTor.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class MyMessageIntentService extends AliyunMessageIntentService {
    /**
     * Receivers must register for this action to get the forwarded push content.
     */
    public static final String ALI_PUSH_MESSAGE_ACTION = "com.beiying.5ajiazheng.message";
    private static final String REC_TAG = "MyMessageIntentService";
    /**
     * One Intent is reused for every message; each onMessage call overwrites its msg extra, action
     * and package before sending.
     */
    Intent intent = new Intent();

    /**
     * 通知到达的回调方法。
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.i(REC_TAG, "收到一条推送通知 ： " + title+", summary:" + summary);
    }

    /**
     * 消息到达的回调方法，将消息内容以广播转发。
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getContent());
        intent.putExtra("msg", cPushMessage.getContent());
        intent.setAction(ALI_PUSH_MESSAGE_ACTION);
        // Limiting the broadcast to this app's package keeps other apps' receivers from getting
        // the message content.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 从通知栏打开通知的回调
     */
    @Override
    protected void onNotificationOpened(Context context, String s, String s1, String s2) {
        Log.i(REC_TAG, "onNotificationOpened ： "+" : "+s+" : "+s1+" : "+s2);
    }

    /**
     * 通知删除回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);
    }

    /**
     * 无动作通知点击回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ： "+" : "+s+" : "+s1+" : "+s2);
    }

    /**
     * 通知刚好要出来的时候，APP已经在前台
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ： "+" : "+s+" : "+s1+"  "+map+" : "+i+" : "+s2+" : "+s3);
    }
}
