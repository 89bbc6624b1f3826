package com.elsavan.education.base;

import android.os.Handler;
import android.os.Looper;

import com.elsavan.education.mvp.model.api.service.CommonService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    private static ApiManager instance;
    private final CommonService commonService;

    private ApiManager() {
        commonService = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(CommonService.class);
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public CommonService commonService() {
        return commonService;
    }
}
