package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.hms.ads.MediaContent;

/**
 * Stand-in for the view of a native ad's main image or video: it shows the image.
 */
public class MediaView extends ImageView {
    public MediaContent mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent content) {
        mediaContent = content;
        setImageDrawable(content.image.getDrawable());
    }
}
