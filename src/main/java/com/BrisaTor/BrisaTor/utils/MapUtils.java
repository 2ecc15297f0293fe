/*
 * Sends the address to the geocoding service through one shared client and takes the first match's
 * location as a longitude and latitude pair.
 */
package com.BrisaTor.BrisaTor.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 地址转坐标 through the AMap web geocoding service. Blocks, so call it off the main thread.
 */
public class MapUtils {

    // 高德Web服务key
    public static final String AMAP_WEB_KEY = "YOUR_AMAP_WEB_KEY";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * @return {经度 lng, 纬度 lat} of the address, or null when it cannot be found
     */
    public static double[] addressToGPS(String address) {
        try {
            String url = "http://restapi.amap.com/v3/geocode/geo?address=" + URLEncoder.encode(address, "UTF-8")
                    + "&key=" + AMAP_WEB_KEY;
            // execute blocks until the reply arrives, and try-with-resources closes the response.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                JSONObject json = new JSONObject(response.body().string());
                JSONArray geocodes = json.optJSONArray("geocodes");
                // Only status "1" with at least one geocode counts as found.
                if (!"1".equals(json.optString("status")) || geocodes == null || geocodes.length() == 0) {
                    return null;
                }
                // The location comes as "lng,lat"; "116.48,39.99" gives {116.48, 39.99}.
                String[] lngLat = geocodes.getJSONObject(0).getString("location").split(",");
                return new double[]{Double.parseDouble(lngLat[0]), Double.parseDouble(lngLat[1])};
            }
        } catch (Exception e) {
            // Network, parsing and encoding failures all end here, are logged and give null.
            Log.e("MapUtils", "地址转坐标失败:" + e.getMessage());
            return null;
        }
    }
}
