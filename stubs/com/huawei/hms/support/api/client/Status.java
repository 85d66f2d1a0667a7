package com.huawei.hms.support.api.client;

/**
 * Stand-in for the status that HMS services answer with; 0 is success.
 */
public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
