/*
 * Read-only accessor contract for a protobuf lite message with no fields, implemented by
 * EmptyMessage4.
 */
package com.moloco.sdk;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface EmptyMessageOrBuilder3 extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}
