package com.elsavan.education.mvp.contract;

public interface SplashContract {

    interface View {
        void showMessage(String message);
    }
}
