package com.elsavan.education.mvp.ui.activity.user;

import android.app.Activity;

public class PrivacyPageActivity extends Activity {
}
