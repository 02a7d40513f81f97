/*
 * Read-only protobuf-lite accessors for a bid token request: bid token and pk strings, each also
 * readable as raw bytes, plus an optional nested client token config.
 */
package com.moloco.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface BidTokenRequestOrBuilder extends MessageLiteOrBuilder {
    String getBidToken();

    ByteString getBidTokenBytes();

    ClientTokenConfigs getClientTokenConfigs();

    @Override
    MessageLite getDefaultInstanceForType();

    String getPk();

    ByteString getPkBytes();

    /**
     * Tells whether the client token config was set.
     */
    boolean hasClientTokenConfigs();

    @Override
    public boolean isInitialized();
}
