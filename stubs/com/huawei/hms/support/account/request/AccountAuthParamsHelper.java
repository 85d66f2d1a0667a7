package com.huawei.hms.support.account.request;

/**
 * Stand-in for the builder of the account kit's sign-in parameters.
 */
public class AccountAuthParamsHelper {

    public AccountAuthParamsHelper() {
    }

    public AccountAuthParamsHelper(AccountAuthParams params) {
    }

    public AccountAuthParamsHelper setId() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
