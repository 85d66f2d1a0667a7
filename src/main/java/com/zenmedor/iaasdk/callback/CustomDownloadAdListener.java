package com.zenmedor.iaasdk.callback;

/**
 * Told once when the download of a native ad's app changes its status.
 */
public interface CustomDownloadAdListener {
    /**
     * No status comes with the call, so the listener gets no argument.
     */
    void OnResult();
}
