package com.syrovia.yfsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's parameters by name: those of its assets file and those YFSDK.init adds.
 */
public class SDKConfigData {
    private final Map<String, String> configs;

    public SDKConfigData(Map<String, String> configs) {
        this.configs = new HashMap<>(configs);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    /**
     * @return the value, or null when there is none
     */
    public String getString(String key) {
        return configs.get(key);
    }
}
