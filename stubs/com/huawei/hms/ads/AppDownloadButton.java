package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the button of an app-download ad: a plain button that waits to download.
 */
public class AppDownloadButton extends Button {
    public AppDownloadStatus status = AppDownloadStatus.DOWNLOAD;
    public OnDownloadStatusChangedListener listener;
    public AppDownloadButtonStyle style;

    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppDownloadStatus refreshAppStatus() {
        return status;
    }

    public void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener listener) {
        this.listener = listener;
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        this.style = style;
        setTextColor(style.normalStyle.textColor);
        setBackground(style.normalStyle.background);
    }

    public interface OnDownloadStatusChangedListener {
        void onStatusChanged(AppDownloadStatus status);

        void onUserCancel(String appName, String packageName);
    }
}
