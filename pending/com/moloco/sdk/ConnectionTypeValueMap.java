/*
 * Maps a protobuf wire number to its ConnectionType constant by delegating to
 * ConnectionType.forNumber.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class ConnectionTypeValueMap implements Internal.EnumLiteMap<UserIntent$UserAdInteractionExt$Network$ConnectionType> {
    @Override
    public UserIntent$UserAdInteractionExt$Network$ConnectionType findValueByNumber(int number) {
        return UserIntent$UserAdInteractionExt$Network$ConnectionType.forNumber(number);
    }
}
