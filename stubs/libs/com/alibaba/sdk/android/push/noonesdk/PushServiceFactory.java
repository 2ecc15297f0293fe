/*
 * Stand-in for the Aliyun push SDK (not served by any registry): initialises the push client and
 * hands it out. The client answers a binding of the account the app names; no push server is
 * contacted.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {

    private static Context context;

    private static final CloudPushService service = (acct, callback) -> {
        if (context == null) {
            callback.onFailed("NOT_INIT", "PushServiceFactory.init was not called");
        } else if (TextUtils.isEmpty(acct)) {
            callback.onFailed("INVALID_ACCOUNT", "account is empty");
        } else {
            callback.onSuccess(acct);
        }
    };

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
