/*
 * Builder over an InitializedState message that checks presence of, reads, sets and clears its
 * initialized flag, with each write returning the builder for chaining.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;

public final class InitializedBuilder
        extends GeneratedMessageLite.Builder implements
        InitializedOrBuilder {
    public InitializedBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
    @Override
    public boolean hasInitialized() {
        return ((InitializedState) instance).hasInitialized();
    }
    @Override
    public boolean getInitialized() {
        return ((InitializedState) instance).getInitialized();
    }
    public InitializedBuilder setInitialized(boolean value) {
        // Copying before mutating means messages already built from this builder keep their old
        // value.
        copyOnWrite();
        InitializedState.setInitialized((InitializedState) instance, value);
        return this;
    }
    public InitializedBuilder clearInitialized() {
        copyOnWrite();
        InitializedState.clearInitialized((InitializedState) instance);
        return this;
    }


}
