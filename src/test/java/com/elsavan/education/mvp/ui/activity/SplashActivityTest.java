package com.elsavan.education.mvp.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elsavan.education.R;
import com.elsavan.education.mvp.ui.activity.user.PrivacyPageActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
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

    private void grant() {
        shadowOf(application).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private SplashActivity start() throws Exception {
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
        grant();
        start();
        assertNotNull(application.getSharedPreferences("share_data", 0).getString("token", null));
        assertEquals(PrivacyPageActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionOpensSettingsAndIsCheckedOnReturn() throws Exception {
        SplashActivity activity = start();
        assertEquals("需要手动打开权限", ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next().getAction());
        grant();
        activity.onRestart();
        settle();
        assertEquals(PrivacyPageActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void newerReleaseIsDownloadedAndHandedToInstaller() throws Exception {
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo("com.elsavan.education").versionCode = 0;
        grant();
        SplashActivity activity = start();
        shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.tvEnsure).performClick();
        settle();
        assertArrayEquals(Files.readAllBytes(Path.of("pom.xml")), Files.readAllBytes(Path.of(activity.getExternalCacheDir() + "/update.apk")));
        assertEquals("application/vnd.android.package-archive", next().getType());

        HttpServer broken = HttpServer.create(new InetSocketAddress(0), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 9);
            exchange.close();
        });
        broken.start();
        activity.downloadApp("http://localhost:" + broken.getAddress().getPort());
        settle();
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
