package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Huawei analytics: there is no analytics server here, so the user id, the user
 * profiles and the events are kept in memory and logged.
 */
public class HiAnalyticsInstance {
    public volatile String userId;
    public final List<String> events = new ArrayList<>();
    private final Map<String, String> profiles = new ConcurrentHashMap<>();

    public void setUserProfile(String name, String value) {
        Log.i("HiAnalytics", "profile " + name + "=" + value);
        profiles.put(name, value);
    }

    /**
     * preDefined is ignored; HMS returns predefined or custom profiles as asked.
     */
    public Map<String, String> getUserProfiles(boolean preDefined) {
        return profiles;
    }

    public void setUserId(String id) {
        Log.i("HiAnalytics", "userId=" + id);
        userId = id;
    }

    public synchronized void onEvent(String name, Bundle params) {
        Log.i("HiAnalytics", "event " + name + " " + params);
        events.add(name);
    }
}
