/*
 * Accepts a wire number as a mute switch state only when forNumber returns a non-null constant for
 * it.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class MuteSwitchStateVerifier implements Internal.EnumVerifier {
    public static final MuteSwitchStateVerifier INSTANCE = new MuteSwitchStateVerifier();

    @Override
    public boolean isInRange(int i) {
        return BidToken$ClientBidTokenComponents$AudioInfo$MuteSwitchState.forNumber(i) != null;
    }
}
