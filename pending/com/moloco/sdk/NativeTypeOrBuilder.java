/*
 * Protobuf read interface that gives a native ad unit's type both as an enum and as its raw
 * number.
 */
package com.moloco.sdk;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NativeTypeOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    Init$SDKInitResponse$AdUnit$Native$Type getType();

    int getTypeValue();

    @Override
    boolean isInitialized();
}
