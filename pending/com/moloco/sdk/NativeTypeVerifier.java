package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class NativeTypeVerifier implements Internal.EnumVerifier {
    /**
     * Holds no state, so this one shared instance serves every range check.
     */
    public static final NativeTypeVerifier INSTANCE = new NativeTypeVerifier();

    // A number is in range when it maps to a known native ad unit type.
    @Override
    public boolean isInRange(int number) {
        return Init$SDKInitResponse$AdUnit$Native$Type.forNumber(number) != null;
    }
}
