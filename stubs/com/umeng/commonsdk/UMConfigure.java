package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's common SDK set-up: it logs what it is given.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Context and pushSecret are ignored here; Umeng's init starts its SDK.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("Umeng", "init deviceType=" + deviceType);
    }
}
