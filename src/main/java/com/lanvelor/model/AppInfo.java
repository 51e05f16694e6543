package com.lanvelor.model;

/**
 * A package the version check offers: its name, version code and download URL.
 */
public class AppInfo {
    private String pkgname;
    private int versioncode;
    private String url;

    public String getPkgname() {
        return pkgname;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public String getUrl() {
        return url;
    }
}
