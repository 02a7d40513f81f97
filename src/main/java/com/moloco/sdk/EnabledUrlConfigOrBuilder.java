/*
 * Read-only protobuf-lite accessors for a URL, also readable as raw bytes, paired with an enabled
 * flag.
 */
package com.moloco.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface EnabledUrlConfigOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    boolean getEnabled();

    String getUrl();

    /**
     * Gives the same URL as its UTF-8 encoded bytes.
     */
    ByteString getUrlBytes();

    @Override
    boolean isInitialized();
}
