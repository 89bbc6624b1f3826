/* Stand-in for MVPArms' ArmsUtils, which no registry serves. */
package com.jess.arms.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jess.arms.di.component.AppComponent;

public class ArmsUtils {

    private static Application application;

    public static AppComponent obtainAppComponentFromContext(Context context) {
        application = (Application) context.getApplicationContext();
        return () -> application;
    }

    public static void startActivity(Class<?> activityClass) {
        application.startActivity(new Intent(application, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
