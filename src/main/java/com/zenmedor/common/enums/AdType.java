package com.zenmedor.common.enums;

/**
 * The ad types that AdRequestManager hands out in turn.
 */
public enum AdType {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    REWARD,
    INTER,
    NATIVE
}
