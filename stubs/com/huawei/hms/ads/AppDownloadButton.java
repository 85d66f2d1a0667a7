package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the button of an app-download ad: a plain button that shows a word for its status;
 * a tap starts the download, which here only moves the status on and tells the listener.
 */
public class AppDownloadButton extends Button {
    public AppDownloadStatus status = AppDownloadStatus.DOWNLOAD;
    public OnDownloadStatusChangedListener listener;
    public AppDownloadButtonStyle style;

    private static final String[] WORDS = {"下载", "下载中", "打开"};

    public AppDownloadButton(Context context) {
        this(context, null);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(WORDS[status.ordinal()]);
    }

    /**
     * Downloads nothing: the status stops at DOWNLOADING, unlike HMS, which goes on as the
     * download proceeds.
     */
    @Override
    public boolean performClick() {
        if (status == AppDownloadStatus.DOWNLOAD) {
            status = AppDownloadStatus.DOWNLOADING;
            setText(WORDS[status.ordinal()]);
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
        return super.performClick();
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
