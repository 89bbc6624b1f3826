package com.elsavan.education.mvp.ui.activity;

import android.app.Activity;

public class WelcomeActivity extends Activity {
}
