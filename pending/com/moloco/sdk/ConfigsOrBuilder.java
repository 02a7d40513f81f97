/*
 * Read-only accessor contract for a Configs protobuf lite message and its builder: has methods
 * report whether a sub-message is present, get methods return it, and getClientConfigsCase reports
 * which client config alternative is set.
 */
package com.moloco.sdk;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ConfigsOrBuilder extends MessageLiteOrBuilder {
    @Override // com.google.protobuf.MessageLiteOrBuilder
    MessageLite getDefaultInstanceForType();

    AndroidConfig getAndroidConfig();

    ConfigsOuterClass$Configs$ClientConfigsCase getClientConfigsCase();

    CommonConfigs getCommonConfigs();

    EmptyMessage getIosConfig();

    boolean hasAndroidConfig();

    boolean hasCommonConfigs();

    boolean hasIosConfig();

    @Override // com.google.protobuf.MessageLiteOrBuilder
    boolean isInitialized();
}
