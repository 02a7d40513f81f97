/*
 * Read-only accessors that BidTokenUrlMessage implements, returning the bid token URL as a String
 * or as UTF-8 bytes.
 */
package com.moloco.sdk;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface BidTokenUrlOrBuilder extends MessageLiteOrBuilder {

    String getBidTokenUrl();

    com.google.protobuf.ByteString getBidTokenUrlBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}
