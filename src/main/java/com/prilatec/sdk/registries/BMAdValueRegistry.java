/*
 * Keeps one process-wide map from network name to BMAdValue, reached through getInstance; register
 * overwrites any earlier value for the same name, get returns null for unknown names, and release
 * empties the map.
 */
package com.prilatec.sdk.registries;

import com.prilatec.sdk.models.BMAdValue;

import java.util.HashMap;
import java.util.Map;

public class BMAdValueRegistry {
    private static final BMAdValueRegistry instance = new BMAdValueRegistry();

    private final Map<String, BMAdValue> dataMap = new HashMap<>();

    public static BMAdValueRegistry getInstance() {
        return instance;
    }

    public BMAdValue get(String networkName) {
        return dataMap.get(networkName);
    }

    public void register(String networkName, BMAdValue adValue) {
        dataMap.put(networkName, adValue);
    }

    public void release() {
        dataMap.clear();
    }
}
