/*
 * Accepts a wire number as a valid Region only when Region.forNumber returns a constant rather
 * than null.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class RegionVerifier implements Internal.EnumVerifier {
    public static final RegionVerifier INSTANCE = new RegionVerifier();

    @Override
    public boolean isInRange(int number) {
        return Init$SDKInitResponse$Region.forNumber(number) != null;
    }
}
