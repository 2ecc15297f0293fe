/*
 * Builds a client for one high-accuracy fix with its address, answers the callback once from the
 * first result the listener gets, and then stops and destroys the client. A client that cannot be
 * created is reported through onFail, and no location is started.
 */
package com.BrisaTor.BrisaTor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * 高德单次定位: one fix with its address (city); errorCode 0 is a success, anything else is
 * reported with its error info. The client is stopped and destroyed after the answer.
 */
public class AMapLocationUtil {

    public static void startLocation(Context context, MyAMapLocationCallBack callBack) {
        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(context);
        } catch (Exception e) {
            callBack.onFail("定位初始化失败:" + e.getMessage());
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new com.amap.api.location.AMapLocationListener() {
            // Guards against any later result, so the callback hears only one answer.
            boolean answered;

            @Override
            public void onLocationChanged(AMapLocation location) {
                if (answered) {
                    return;
                }
                answered = true;
                // The client is stopped before the callback runs.
                client.stopLocation();
                try {
                    if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        callBack.onSuccess(location);
                    } else {
                        // A failure message is the SDK's error code and error info joined by a
                        // colon.
                        callBack.onFail(location == null ? "定位失败"
                                : location.getErrorCode() + ":" + location.getErrorInfo());
                    }
                } finally {
                    // Destroyed after the client's own callback has returned
                    new Handler(Looper.getMainLooper()).post(client::onDestroy);
                }
            }
        });
        // Starts only after the option and listener are set, so the first result reaches the
        // listener above.
        client.startLocation();
    }

    public interface MyAMapLocationCallBack {
        void onSuccess(AMapLocation aMapLocation);

        void onFail(String error);
    }
}
