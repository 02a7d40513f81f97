/*
 * Read-only protobuf-lite accessors for an SDK init tracking request: an optional latency in
 * milliseconds and an init status that holds a success or a failure.
 */
package com.moloco.sdk;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface SdkInitTrackingRequestOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    InitFailure getFailure();

    /**
     * Reports which status member is currently set.
     */
    MetricsRequest$SDKInitTrackingRequest$InitStatusCase getInitStatusCase();

    long getLatencyMs();

    EmptyMessage2 getSuccess();

    boolean hasFailure();

    /**
     * Separates an unset latency from one set to zero.
     */
    boolean hasLatencyMs();

    boolean hasSuccess();

    @Override
    boolean isInitialized();
}
