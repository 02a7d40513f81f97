/*
 * Read-only protobuf lite accessors for a boolean initialized field and its presence check.
 */
package com.moloco.sdk;

public interface InitializedOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  @Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  boolean getInitialized();

  boolean hasInitialized();

  /**
   * Protobuf's own initialization check, separate from the initialized field above.
   */
  @Override
  boolean isInitialized();
}
