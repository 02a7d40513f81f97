/*
 * Protobuf enum map that turns a wire number into its device Orientation constant through
 * forNumber, which gives null for unknown numbers.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class OrientationConverter implements Internal.EnumLiteMap {

    @Override
    public BidToken$ClientBidTokenComponents$Device$Orientation findValueByNumber(int i) {
        return BidToken$ClientBidTokenComponents$Device$Orientation.forNumber(i);
    }
}
