/*
 * Reports a wire number as in range only when OsType.forNumber resolves it to a constant, not
 * null.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class OsTypeVerifier implements Internal.EnumVerifier {
    public static final OsTypeVerifier INSTANCE = new OsTypeVerifier();

    @Override
    public boolean isInRange(int number) {
        return UserIntent$UserAdInteractionExt$Device$OsType.forNumber(number) != null;
    }
}
