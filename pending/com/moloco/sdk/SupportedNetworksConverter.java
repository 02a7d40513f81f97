/*
 * Protobuf enum map turning a wire number into a SupportedNetworks constant through its forNumber
 * lookup.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class SupportedNetworksConverter implements Internal.EnumLiteMap {
    @Override
    public Init$SDKInitResponse$SupportedNetworks findValueByNumber(int number) {
        return Init$SDKInitResponse$SupportedNetworks.forNumber(number);
    }
}
