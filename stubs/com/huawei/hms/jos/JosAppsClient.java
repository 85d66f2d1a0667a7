package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for the game service's client: init succeeds unless JosApps.serviceStatus says otherwise.
 */
public class JosAppsClient {

    public Task<Void> init(AppParams params) {
        return JosApps.answer(null);
    }
}
