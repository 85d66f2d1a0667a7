package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei's hmf success listener.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
