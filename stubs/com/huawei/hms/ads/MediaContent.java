package com.huawei.hms.ads;

/**
 * Stand-in for the main image or video of a native ad: its image.
 */
public class MediaContent {
    public final Image image;

    public MediaContent(Image image) {
        this.image = image;
    }
}
