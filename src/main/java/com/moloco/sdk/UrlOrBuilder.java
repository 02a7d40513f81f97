/*
 * Declares read access to one URL value, as a String or a ByteString, on top of the protobuf-lite
 * message-or-builder contract.
 */
package com.moloco.sdk;

import com.google.protobuf.ByteString;

public interface UrlOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    @Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();

    String getUrl();

    ByteString getUrlBytes();

    @Override
    boolean isInitialized();
}
