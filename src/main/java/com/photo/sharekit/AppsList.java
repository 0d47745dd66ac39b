/*
 * Gson model of one promoted app. Its three fields are filled from the JSON keys named in
 * @SerializedName and are only read through getters; a missing key leaves its field null.
 */
package com.photo.sharekit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One promoted app of the cross-promotion JSON. */
public class AppsList {
    @SerializedName("app_name")
    @Expose
    private String appName;
    @SerializedName("app_package")
    @Expose
    private String appPackage;
    /**
     * May be relative: the first-screen adapter resolves it against the server base URL.
     */
    @SerializedName("app_icon")
    @Expose
    private String appIcon;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppIcon() {
        return appIcon;
    }
}
