package com.elsavan.education.di.module;

import com.elsavan.education.mvp.contract.SplashContract;

import dagger.Module;
import dagger.Provides;

@Module
public class SplashModule {

    private final SplashContract.View view;

    public SplashModule(SplashContract.View view) {
        this.view = view;
    }

    @Provides
    SplashContract.View provideSplashView() {
        return view;
    }
}
