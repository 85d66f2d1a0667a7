package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Stand-in for the Huawei account service: the silent sign-in succeeds for the local stand-in
 * account, and the sign-in intent names the account's sign-in screen, which is not here.
 */
public class AccountAuthService {

    /**
     * Always succeeds here; HMS fails when no account is signed in.
     */
    public Task<AuthAccount> silentSignIn() {
        return JosApps.answer(new AuthAccount());
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }
}
