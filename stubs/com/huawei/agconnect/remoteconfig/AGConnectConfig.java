package com.huawei.agconnect.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppGallery Connect remote config. Its server cannot be had, so the values are the
 * ones applied with applyDefault: what a test applies is what it serves.
 */
public class AGConnectConfig {
    private static AGConnectConfig instance;
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized AGConnectConfig getInstance() {
        if (instance == null) {
            instance = new AGConnectConfig();
        }
        return instance;
    }

    public void applyDefault(Map<String, Object> defaults) {
        values.putAll(defaults);
    }

    public String getValueAsString(String key) {
        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
