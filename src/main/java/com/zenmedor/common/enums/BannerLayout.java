package com.zenmedor.common.enums;

/**
 * Where a banner is placed on the screen.
 */
public enum BannerLayout {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    TopLeft,
    TopCenter,
    TopRight,
    BottomLeft,
    BottomCenter,
    BottomRight
}
