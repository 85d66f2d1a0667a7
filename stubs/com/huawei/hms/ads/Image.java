package com.huawei.hms.ads;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for an image of a native ad: a plain coloured drawable.
 */
public class Image {
    private final Drawable drawable;

    public Image(int color) {
        drawable = new ColorDrawable(color);
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
