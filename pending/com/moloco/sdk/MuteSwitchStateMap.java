/*
 * Lets protobuf lite turn a wire number into its mute switch state by delegating to forNumber.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class MuteSwitchStateMap implements Internal.EnumLiteMap {
    @Override
    public BidToken$ClientBidTokenComponents$AudioInfo$MuteSwitchState findValueByNumber(int i) {
        return BidToken$ClientBidTokenComponents$AudioInfo$MuteSwitchState.forNumber(i);
    }
}
