/*
 * Tells protobuf whether a wire number is a known device Orientation, that is, whether forNumber
 * finds a constant rather than null.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class OrientationVerifier implements Internal.EnumVerifier {
    public static final OrientationVerifier INSTANCE = new OrientationVerifier();

    @Override
    public boolean isInRange(int number) {
        return BidToken$ClientBidTokenComponents$Device$Orientation.forNumber(number) != null;
    }
}
