/*
 * Tells protobuf lite whether a wire number names a known inventory type, through one shared
 * instance.
 */
package com.moloco.sdk;

import com.google.protobuf.Internal;

public final class InventoryTypeVerifier implements Internal.EnumVerifier {
    public static final InventoryTypeVerifier INSTANCE = new InventoryTypeVerifier();

    @Override
    public boolean isInRange(int i) {
        return Init$SDKInitResponse$AdUnit$InventoryType.forNumber(i) != null;
    }
}
