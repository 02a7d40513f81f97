/*
 * Read-only view of a message with one string field, exposed both as a Java String and as its
 * UTF-8 bytes, plus a presence check.
 */
package com.moloco.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface JsonConfigOrBuilder extends MessageLiteOrBuilder {
    @Override // com.google.protobuf.MessageLiteOrBuilder
    MessageLite getDefaultInstanceForType();

    String getJsonConfig();

    ByteString getJsonConfigBytes();

    boolean hasJsonConfig();

    @Override // com.google.protobuf.MessageLiteOrBuilder
    boolean isInitialized();
}
