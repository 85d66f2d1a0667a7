package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the result of the interactive sign-in, read from its JSON: {"statusCode": 0}.
 */
public class AccountAuthResult {
    private Status status;

    public AccountAuthResult fromJson(String json) throws JSONException {
        status = new Status(new JSONObject(json).getInt("statusCode"));
        return this;
    }

    public Status getStatus() {
        return status;
    }
}
