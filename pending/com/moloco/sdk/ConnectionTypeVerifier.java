/*
 * Tells protobuf whether a raw integer maps to a known connection type.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class ConnectionTypeVerifier implements Internal.EnumVerifier {
    public static final ConnectionTypeVerifier INSTANCE = new ConnectionTypeVerifier();

    @Override
    public boolean isInRange(int i) {
        // Unknown numbers make forNumber return null, which gives false.
        return BidToken$ClientBidTokenComponents$NetworkInfo$ConnectionType.forNumber(i) != null;
    }
}
