package com.elsavan.education.mvp.model.entity.responsebody;

public class ApkVersionBean {

    private String haveNewVersion;
    private String versionCode;
    private String versionName;
    private String url;
    private String mustUpdate;

    public String getHaveNewVersion() {
        return haveNewVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getMustUpdate() {
        return mustUpdate;
    }
}
