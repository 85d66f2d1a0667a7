package com.huawei.hms.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for HMS's resource loader, which only needs the context before the game service starts.
 */
public class ResourceLoaderUtil {

    /**
     * Only logs here; HMS keeps the context.
     */
    public static void setmContext(Context mContext) {
        Log.i("ResourceLoaderUtil", "context " + mContext);
    }
}
