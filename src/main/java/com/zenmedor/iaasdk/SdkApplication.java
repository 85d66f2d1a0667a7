package com.zenmedor.iaasdk;

import android.app.Application;

import com.zenmedor.common.CommonData;

import unnamed.SdkMetaConfig;

/**
 * The app's start: hands the SDK its context and the info panel's texts, and starts the SDKs when
 * the player has already agreed to the privacy terms.
 */
public class SdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs first, so CommonData.getContext() is already set for both calls below.
        CommonData.initContext(this);
        SdkMetaConfig.init(this);
        SdkManager.initIfPrivacyAgreed(this);
    }
}
