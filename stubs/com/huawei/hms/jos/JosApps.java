package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for Huawei's game service (JOS) and, with the account and games stand-ins, for the
 * sign-in service on the phone: every call succeeds for a local stand-in account.
 */
public class JosApps {
    /**
     * 0: the service answers normally. Any other status: each call made meanwhile fails with it;
     * a negative one fails without reaching the service, so with no status. Only tests set it.
     */
    public static int serviceStatus = 0;

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }

    /**
     * What the service answers to a call now: the result, or the failure status that is set.
     */
    public static <T> Task<T> answer(T result) {
        if (serviceStatus < 0) {
            return new Task<>(null, new IllegalStateException("service not reached"));
        }
        if (serviceStatus != 0) {
            return new Task<>(null, new ApiException(new Status(serviceStatus)));
        }
        return new Task<>(result, null);
    }
}
