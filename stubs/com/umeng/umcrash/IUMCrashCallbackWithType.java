package com.umeng.umcrash;

/**
 * Stand-in for Umeng's crash callback, which labels each kind of crash.
 */
public interface IUMCrashCallbackWithType {
    enum CrashType {
        CRASH_TYPE_NATIVE,
        CRASH_TYPE_JAVA,
        CRASH_TYPE_ANR,
        CRASH_TYPE_CUSTOM_LOG,
        CRASH_TYPE_BLOCK
    }

    String onCallback(CrashType type);
}
