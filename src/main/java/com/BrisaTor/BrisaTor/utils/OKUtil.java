/*
 * Hands out one lazily created instance whose single OkHttpClient carries every request. Both
 * request builders end in enqueue, which sends the call asynchronously and passes the outcome to
 * the caller's MyNetCall: failed for a network error, success for any HTTP reply.
 */
package com.BrisaTor.BrisaTor.utils;

import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one HTTP client: posts forms and uploads images, answering on OkHttp's threads.
 */
public class OKUtil {

    private static OKUtil instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static synchronized OKUtil getInstance() {
        // Created under the class lock, so threads that call at the same time still share one
        // instance and one connection pool.
        if (instance == null) {
            instance = new OKUtil();
        }
        return instance;
    }

    /**
     * Posts the map as a form to the url; the reply or the failure goes to the callback.
     */
    public void postDataAsyn(String url, Map<String, ?> params, MyNetCall netCall) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Entries with a null key or value are left out, and other values are sent as
                // their String.valueOf text, so a page value of 2 posts page=2.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), netCall);
    }

    /**
     * Uploads one image file as a multipart form, with the signed-in user's id and token.
     */
    public void uploadImg(String url, File file, MyNetCall netCall) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userId", AppSP.userId.getValue() + "")
                .addFormDataPart("token", AppSP.token.getValue())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        enqueue(new Request.Builder().url(url).post(body).build(), netCall);
    }

    private void enqueue(Request request, final MyNetCall netCall) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                netCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is passed on unread and open; the receiver reads and closes its
                // body.
                netCall.success(call, response);
            }
        });
    }

    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }
}
