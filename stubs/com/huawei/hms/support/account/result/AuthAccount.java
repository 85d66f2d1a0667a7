package com.huawei.hms.support.account.result;

/**
 * Stand-in for a signed-in Huawei account: the local stand-in account.
 */
public class AuthAccount {
    public static final String LOCAL_AVATAR_URI = "content://local/avatar.png";

    /**
     * Fixed here; HMS gives the signed-in account's own avatar.
     */
    public String getAvatarUriString() {
        return LOCAL_AVATAR_URI;
    }
}
