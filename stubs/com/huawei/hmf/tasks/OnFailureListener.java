package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei's hmf failure listener.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
