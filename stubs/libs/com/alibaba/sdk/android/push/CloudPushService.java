/*
 * Stand-in for the Aliyun push SDK (not served by any registry): the push service's client, with
 * only the members this app calls. Binding an account keeps it and answers through the callback.
 */
package com.alibaba.sdk.android.push;

public interface CloudPushService {

    void bindAccount(String account, CommonCallback callback);
}
