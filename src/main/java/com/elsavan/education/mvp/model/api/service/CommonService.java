package com.elsavan.education.mvp.model.api.service;

import com.elsavan.education.base.BaseResponse;
import com.elsavan.education.mvp.model.entity.responsebody.ApkVersionBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CommonService {

    @GET("app/version")
    Call<BaseResponse<ApkVersionBean>> checkVersion(@Query("platform") String platform,
                                                    @Query("versionCode") String versionCode,
                                                    @Query("versionName") String versionName);

    @GET("app/token")
    Call<BaseResponse<String>> getToken();
}
