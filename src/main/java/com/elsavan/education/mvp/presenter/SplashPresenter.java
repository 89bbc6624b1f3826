package com.elsavan.education.mvp.presenter;

import android.app.Application;

import com.elsavan.education.base.ApiManager;
import com.elsavan.education.base.BaseResponse;
import com.elsavan.education.mvp.contract.SplashContract;
import com.elsavan.education.utils.SpUtils;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashPresenter {

    private final SplashContract.View view;
    private final Application application;

    @Inject
    public SplashPresenter(SplashContract.View view, Application application) {
        this.view = view;
        this.application = application;
    }

    public void getToken() {
        ApiManager.getInstance().commonService().getToken().enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    SpUtils.put(application, "token", response.body().getResponse());
                } else {
                    view.showMessage("获取token失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                view.showMessage(t.getMessage());
            }
        });
    }
}
