/*
 * Read-only accessors for a protobuf lite button's position, size and type, with hasPos and
 * hasSize telling whether those message fields are set.
 */
package com.moloco.sdk;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ButtonOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    Point getPos();

    Size2 getSize();

    UserIntent$UserAdInteractionExt$Button$Type getType();

    int getTypeValue();

    boolean hasPos();

    boolean hasSize();

    @Override
    boolean isInitialized();
}
