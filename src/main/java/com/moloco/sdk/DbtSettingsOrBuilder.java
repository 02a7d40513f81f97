/*
 * Read-only protobuf lite accessors for a message holding one boolean setting, enableDbt.
 */
package com.moloco.sdk;

public interface DbtSettingsOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  @Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  /**
   * @return The enableDbt.
   */
  boolean getEnableDbt();

  @Override
  boolean isInitialized();
}
