/*
 * Protobuf enum map from a wire number to its OsType constant, delegating to the OsType.forNumber
 * lookup.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class OsTypeConverter implements Internal.EnumLiteMap {
    @Override
    public UserIntent$UserAdInteractionExt$Device$OsType findValueByNumber(int number) {
        return UserIntent$UserAdInteractionExt$Device$OsType.forNumber(number);
    }
}
