package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the details of the app that an app-download ad offers. Its pages belong to the ad
 * service, which is not here, so opening them is only logged.
 */
public class AppInfo {

    public String getDeveloperName() {
        return "Stand-in Developer";
    }

    public String getVersionName() {
        return "1.0.0";
    }

    public void showPermissionPage(Context context) {
        Log.i("AppInfo", "permission page");
    }

    public void showPrivacyPolicy(Context context) {
        Log.i("AppInfo", "privacy policy");
    }
}
