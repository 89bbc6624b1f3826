/*
 * Runs the app's startup screen: it asks the presenter for a token, makes sure camera and storage
 * permissions are granted, and then asks the server whether a newer build exists. If one does, a
 * full-screen hint popup offers the update, and accepting it downloads the APK with a progress
 * popup and opens the system installer. Otherwise `jump` routes to the privacy page, or after a
 * delay to the main or welcome screen. The permission flags and `tag` are shared between
 * `checkPermission`, its RxPermissions callback and `onRestart`.
 */
package com.elsavan.education.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.elsavan.education.R;
import com.elsavan.education.base.ApiManager;
import com.elsavan.education.base.BaseResponse;
import com.elsavan.education.base.CustomNormalBaseActivity;
import com.elsavan.education.di.component.DaggerSplashComponent;
import com.elsavan.education.di.module.SplashModule;
import com.elsavan.education.mvp.contract.SplashContract;
import com.elsavan.education.mvp.model.entity.responsebody.ApkVersionBean;
import com.elsavan.education.mvp.presenter.SplashPresenter;
import com.elsavan.education.mvp.ui.activity.user.PrivacyPageActivity;
import com.elsavan.education.utils.CommonUtils;
import com.elsavan.education.utils.CustomPopupWindowUtils;
import com.elsavan.education.utils.FileUtils;
import com.elsavan.education.utils.OkhttpClientHelper;
import com.elsavan.education.utils.PackageUtils;
import com.elsavan.education.utils.ProgressResponseBody;
import com.elsavan.education.utils.SpUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SplashActivity extends CustomNormalBaseActivity<SplashPresenter> implements SplashContract.View{

    @BindView(R.id.ivSplash)
    ImageView ivSplash;

    /**
     * Set from `checkSelfPermission` at each check and flipped to true one permission at a time in
     * the request callback; both must be true before the version check starts.
     */
    boolean cameraPermission;
    boolean storagePermission;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger graph with a `SplashModule` bound to this view, so `mPresenter` is
        // injected before `initData` uses it.
        DaggerSplashComponent
                .builder()
                .appComponent(appComponent)
                .splashModule(new SplashModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The token request is fired and not awaited; the permission and update flow below runs
        // regardless of its outcome.
        if(mPresenter != null){
            mPresenter.getToken();
        }
        checkPermission();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // `tag` is left true only after a denial branch has shown its toast, so returning from the
        // system settings screen repeats the permission check.
        if (tag) {
            checkPermission();
        }
    }

    @Override
    public void showMessage(String message) {

    }

    private void jump(){
        // On first run the flag defaults to false, so the privacy page opens at once with no
        // splash delay.
        if((boolean) SpUtils.get(this,"isAgreePrivacy",false)) {
            // Read before the delay, so the destination is fixed at the moment `jump` is called.
            boolean isLogin = (boolean) SpUtils.get(this, "isLogin", false);
            // Keeps the splash visible for 2000 ms before routing; `finish` after starting the
            // next screen keeps back navigation from returning here.
            new Handler().postDelayed(() -> {
                if (isLogin) {
                    ArmsUtils.startActivity(MainActivity.class);
                } else {
                    ArmsUtils.startActivity(WelcomeActivity.class);
                }
                finish();
            }, 2000);
        }else{
            ArmsUtils.startActivity(PrivacyPageActivity.class);
            finish();
        }
    }

    boolean tag;
    private void checkPermission(){
        // Cleared on every check so each round can show at most one denial toast.
        tag = false;
        cameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Both already granted: no request dialog, go straight to the version check.
        if(cameraPermission&&storagePermission){
            checkUpdate();
            return;
        }

        // `requestEach` emits one `Permission` per requested name, so `accept` runs twice. For
        // example, if camera is granted first and storage second, the second emission is the one
        // that finds both flags true and calls `checkUpdate` once.
        new RxPermissions(this).requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if(permission.granted){
                    if(permission.name.equals(Manifest.permission.CAMERA)){
                        cameraPermission = true;
                    }else if(permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        storagePermission = true;
                    }
                    if(cameraPermission&&storagePermission){
                        checkUpdate();
                    }
                }else if(permission.shouldShowRequestPermissionRationale){
                    if(!tag){
                        CommonUtils.toast("拒绝了权限");
                        tag = true;
                    }
                    finish();
                }else{
                    if(!tag){
                        CommonUtils.toast("需要手动打开权限");
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        tag = true;
                    }
                }
            }
        });
    }

    private void checkUpdate() {
        // Sends the platform name together with the installed version code (as a string) and the
        // version name.
        ApiManager.getInstance().commonService()
                .checkVersion(
                        "ANDROID",
                        String.valueOf(PackageUtils.getAppVersionCode(mContext)),
                        PackageUtils.getVersionName(mContext)
                ).enqueue(new Callback<BaseResponse<ApkVersionBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<ApkVersionBean>> call, Response<BaseResponse<ApkVersionBean>> response) {
                // An HTTP error, an empty body or a failure flag in the body all fall through to
                // normal startup, so a failed version check does not hold the user on the splash.
                if (!response.isSuccessful()|| response.body()==null||(!response.body().isSuccess())) {
                    jump();
                    return;
                }
                ApkVersionBean apkVersion = response.body().getResponse();
                int versionCode = PackageUtils.getAppVersionCode(SplashActivity.this);
                // An update is offered when the server flag is exactly the string "true" or the
                // server's version code is larger. For example, installed 12 with server "13"
                // shows the popup, while server "12" with flag "false" proceeds to `jump`.
                if(apkVersion!=null&&
                        (
                                apkVersion.getHaveNewVersion().equals("true")
                                        ||Integer.parseInt(apkVersion.getVersionCode())>versionCode
                        )
                ){
                    showUpdateHint(apkVersion);
                }else{
                    jump();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ApkVersionBean>> call, Throwable t) {
                jump();
            }
        });
    }

    /**
     * 版本更新提示弹窗
     */
    private void showUpdateHint(ApkVersionBean apkVersionBean) {
        String versionName = apkVersionBean.getVersionName();
        String updateUrl = apkVersionBean.getUrl();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_hint, null);
        // Full-screen popup over the splash, so the hint is the only interactive content.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Returns false, so key events reach the content view but are not consumed by it.
        contentView.setOnKeyListener((v, keyCode, event) -> false);
        // Anchored to `ivSplash` only to obtain this activity's window; the layout itself is
        // centred.
        popupWindow.showAtLocation(ivSplash, Gravity.CENTER, 0, 0);
        TextView tvContent = contentView.findViewById(R.id.tvHintContent);
        TextView tvTitle = contentView.findViewById(R.id.tvHintTitle);
        TextView tvEnsure = contentView.findViewById(R.id.tvEnsure);
        TextView tvCancel = contentView.findViewById(R.id.tvCancel);
        tvTitle.setText("版本更新");
        tvEnsure.setText("立即更新");

        // A mandatory update hides the cancel button, leaving update as the only choice.
        if (apkVersionBean != null && apkVersionBean.getMustUpdate().equals("true")) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }
        tvContent.setText("检测到有更新版本" + versionName + "，是否更新？");
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint is dismissed, and the shared progress popup is reset and shown before
                // the download starts, so progress updates have a popup to draw into.
                popupWindow.dismiss();
                CustomPopupWindowUtils.reset();
                CustomPopupWindowUtils.getInstance(SplashActivity.this).show();
                downloadApp(updateUrl);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining an optional update continues the normal startup route.
                popupWindow.dismiss();
                jump();
            }
        });
    }

    private CompositeDisposable mCompositeDisposable;
    public void downloadApp(String url) {
        // Fixed file name in the app's external cache directory; any earlier file there is deleted
        // first so it cannot be mistaken for the new download.
        String downloadFilePath = getExternalCacheDir().getPath()+File.separator+"update.apk";
        FileUtils.existDelet(downloadFilePath);
        Observable observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // A one-element array lets the anonymous progress listener update the last emitted
                // percentage.
                final int[] percent = {0};
                // The helper reports through OkHttp callbacks and a progress listener; the emitter
                // forwards both into the Rx stream.
                OkhttpClientHelper.downloadFile(url, new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            is = response.body().byteStream();
                            File file = new File(downloadFilePath);
                            fos = new FileOutputStream(file);
                            // Copies the body to the file in 2048-byte chunks until `read` returns
                            // -1.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();

                        } catch (IOException e) {
                            emitter.onError(e);
                        } finally {
                            // Both streams are closed in `finally`, whether or not the copy threw.
                            if (is != null)
                                is.close();
                            if (fos != null)
                                fos.close();
                        }
                        Log.i("test111", "下载完成");
                        emitter.onComplete();
                    }
                }, new ProgressResponseBody.ProgressListener() {
                    @Override
                    public void update(long read, long contentLength, boolean done) {
                        // Integer percentage of bytes read. For example, 512000 of 2048000 bytes
                        // gives 25; a value is emitted only when it is at least one point above
                        // the last one, so a download yields about 100 progress events at most.
                        int progress = (int) (read * 100 / contentLength);
                        if (progress - percent[0] >= 1) {
                            percent[0] = progress;
                            emitter.onNext(percent[0]);

                        }

                    }
                });
            }
        });

        // Because of `observeOn`, these callbacks run on the main thread and can safely touch the
        // progress popup.
        Observer observer = new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer value) {
                Timber.e("progress:"+value);
                CustomPopupWindowUtils.getInstance(SplashActivity.this).setProgress(value);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the user is told to retry and the progress popup closes; startup does
                // not continue from here.
                CommonUtils.toast("下载失败，请重试");
                CustomPopupWindowUtils.getInstance(SplashActivity.this).dimiss();
            }

            @Override
            public void onComplete() {
                // The finished file is handed to the package installer through an `ACTION_VIEW`
                // intent.
                CustomPopupWindowUtils.getInstance(SplashActivity.this).dimiss();
                File apkFile = new File(downloadFilePath);
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri fileUri = FileProvider.getUriForFile(mContext, "com.iflytek.education.hnck.fileProvider", apkFile);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        i.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    } else {
                        i.setDataAndType(Uri.fromFile(apkFile),
                                "application/vnd.android.package-archive");
                    }
                    // `FLAG_ACTIVITY_NEW_TASK` was set above; any exception here is only logged.
                    startActivity(i);
                } catch (Exception e) {
                    Timber.e("installApk 安装更新包出现异常" + e.toString());
                }
            }
        };
        // `subscribeOn` runs the `create` block, which starts the download, on the IO scheduler;
        // `observeOn` moves results to the UI thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // Created lazily; it holds the download subscription so it can be disposed together with
        // any others.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add((DisposableObserver) observer);
    }
}
