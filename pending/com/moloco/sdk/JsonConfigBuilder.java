/*
 * Builds a JsonConfigMessage that holds one string field, readable as text or as a ByteString.
 * Reads go straight to the wrapped message instance. Each write first calls copyOnWrite, then a
 * static mutator on that message, and returns this so calls can be chained.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;

public final class JsonConfigBuilder extends
        GeneratedMessageLite.Builder implements
        JsonConfigOrBuilder {
    public JsonConfigBuilder(GeneratedMessageLite lite) {
        super(lite);
    }
    @Override
    public boolean hasJsonConfig() {
        return ((JsonConfigMessage) instance).hasJsonConfig();
    }
    @Override
    public java.lang.String getJsonConfig() {
        return ((JsonConfigMessage) instance).getJsonConfig();
    }
    @Override
    public com.google.protobuf.ByteString
            getJsonConfigBytes() {
        return ((JsonConfigMessage) instance).getJsonConfigBytes();
    }
    public JsonConfigBuilder setJsonConfig(
            java.lang.String value) {
        // copyOnWrite gives this builder its own copy of the message before any change, so
        // messages already built from it stay unchanged.
        copyOnWrite();
        JsonConfigMessage.setJsonConfig((JsonConfigMessage) instance, value);
        return this;
    }
    public JsonConfigBuilder clearJsonConfig() {
        copyOnWrite();
        JsonConfigMessage.clearJsonConfig((JsonConfigMessage) instance);
        return this;
    }
    public JsonConfigBuilder setJsonConfigBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        JsonConfigMessage.setJsonConfigBytes((JsonConfigMessage) instance, value);
        return this;
    }
}
