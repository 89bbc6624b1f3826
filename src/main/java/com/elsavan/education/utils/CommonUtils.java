package com.elsavan.education.utils;

import android.widget.Toast;

import com.elsavan.education.base.BaseApplication;

public class CommonUtils {

    public static void toast(String message) {
        Toast.makeText(BaseApplication.getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
