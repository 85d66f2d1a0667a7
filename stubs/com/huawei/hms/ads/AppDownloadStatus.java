package com.huawei.hms.ads;

/**
 * Stand-in for the states of an app-download ad's button.
 */
public enum AppDownloadStatus {
    DOWNLOAD,
    DOWNLOADING,
    INSTALLED
}
