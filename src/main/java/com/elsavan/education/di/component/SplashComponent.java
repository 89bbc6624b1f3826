package com.elsavan.education.di.component;

import com.elsavan.education.di.module.SplashModule;
import com.elsavan.education.mvp.ui.activity.SplashActivity;
import com.jess.arms.di.component.AppComponent;

import dagger.Component;

@Component(modules = SplashModule.class, dependencies = AppComponent.class)
public interface SplashComponent {

    void inject(SplashActivity activity);
}
