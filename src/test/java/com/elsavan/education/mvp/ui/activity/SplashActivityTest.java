package com.elsavan.education.mvp.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.elsavan.education.R;
import com.elsavan.education.mvp.ui.activity.user.PrivacyPageActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server.ApiServer.main(new String[]{"8080", "1", "1.0", "false", "pom.xml"});
    }

    private SplashActivity start(boolean granted) throws Exception {
        if (granted) {
            shadowOf(application).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        settle();
        return activity;
    }

    private void settle() throws Exception {
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private Intent next() {
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void upToDateAppKeepsTokenAndGoesOn() throws Exception {
        start(true);
        assertNotNull(application.getSharedPreferences("share_data", 0).getString("token", null));
        assertEquals(PrivacyPageActivity.class.getName(), next().getComponent().getClassName());

        application.getSharedPreferences("share_data", 0).edit().putBoolean("isAgreePrivacy", true).putBoolean("isLogin", true).commit();
        start(true);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionOpensSettings() throws Exception {
        start(false);
        assertEquals("需要手动打开权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
    }

    @Test
    public void newerReleaseIsDownloadedAndHandedToInstaller() throws Exception {
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo("com.elsavan.education").versionCode = 0;
        SplashActivity activity = start(true);
        shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.tvEnsure).performClick();
        settle();
        assertArrayEquals(Files.readAllBytes(Path.of("pom.xml")), Files.readAllBytes(Path.of(activity.getExternalCacheDir() + "/update.apk")));
        Intent install = next();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.iflytek.education.hnck.fileProvider", install.getData().getAuthority());
    }
}
