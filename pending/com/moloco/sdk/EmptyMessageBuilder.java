/*
 * Builder with no fields of its own, returned by EmptyMessage2.newBuilder and its NEW_BUILDER
 * case.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;

public final class EmptyMessageBuilder extends GeneratedMessageLite.Builder implements EmptyMessageOrBuilder2 {
    public EmptyMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
