package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class ButtonTypeVerifier implements Internal.EnumVerifier {
    /**
     * Holds no state, so this one shared instance serves every range check.
     */
    public static final ButtonTypeVerifier INSTANCE = new ButtonTypeVerifier();

    // A number is in range when it maps to a known button type.
    @Override
    public boolean isInRange(int number) {
        return UserIntent$UserAdInteractionExt$Button$Type.forNumber(number) != null;
    }
}
