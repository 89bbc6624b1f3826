package com.elsavan.education.utils;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpClientHelper {

    public static void downloadFile(String url, Callback callback, ProgressResponseBody.ProgressListener listener) {
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
        }).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
