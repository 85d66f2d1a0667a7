package com.huawei.hms.support.account.request;

/**
 * Stand-in for the account kit's sign-in parameters; the stand-in service ignores them.
 */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
