/*
 * Turns an SdkConfig into one value of the class that getType reports.
 */
package com.moloco.sdk.internal.services.config.handlers;

import com.moloco.sdk.SdkConfig;

public interface ConfigHandler {
    Class<?> getType();

    Object handle(SdkConfig settings);
}
