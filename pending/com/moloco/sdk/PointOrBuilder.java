/*
 * Read-only accessors for a point's float x and y, plus protobuf lite's default-instance and
 * initialization checks.
 */
package com.moloco.sdk;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface PointOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    float getX();

    float getY();

    @Override
    boolean isInitialized();
}
