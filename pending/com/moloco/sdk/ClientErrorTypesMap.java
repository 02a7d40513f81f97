/*
 * Lets protobuf lite resolve a wire number to its client error type constant by delegating to
 * forNumber.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class ClientErrorTypesMap implements Internal.EnumLiteMap {
    @Override
    public MetricsRequest$SDKInitFailureTrackingRequest$ClientError$ClientErrorTypes findValueByNumber(int i) {
        return MetricsRequest$SDKInitFailureTrackingRequest$ClientError$ClientErrorTypes.forNumber(i);
    }
}
