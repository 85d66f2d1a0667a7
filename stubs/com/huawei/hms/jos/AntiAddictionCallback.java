package com.huawei.hms.jos;

/**
 * Stand-in for the game service's anti-addiction callback.
 */
public interface AntiAddictionCallback {
    void onExit();
}
