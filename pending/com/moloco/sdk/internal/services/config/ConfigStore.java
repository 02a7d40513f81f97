/*
 * Key-value configuration store, read by string or by type key and refreshed in bulk from an
 * SdkConfig.
 */
package com.moloco.sdk.internal.services.config;

import com.moloco.sdk.SdkConfig;

public interface ConfigStore {
    String getString(String key);

    <T> T getValue(Class<T> key, T defaultValue);

    boolean hasKey(String key);

    void update(SdkConfig settings);
}
