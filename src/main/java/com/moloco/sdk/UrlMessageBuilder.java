/*
 * Builder for UrlMessage, which has one string field. Each mutator calls copyOnWrite, then a
 * static UrlMessage method on the builder's instance, and returns this.
 */
package com.moloco.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

public final class UrlMessageBuilder extends GeneratedMessageLite.Builder<UrlMessage, UrlMessageBuilder> implements UrlOrBuilder {
    /**
     * Restores the empty-string default.
     */
    public UrlMessageBuilder clearUrl() {
        copyOnWrite();
        UrlMessage.clearUrl((UrlMessage) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.UrlOrBuilder
    public String getUrl() {
        return ((UrlMessage) this.instance).getUrl();
    }

    @Override // com.moloco.sdk.UrlOrBuilder
    public ByteString getUrlBytes() {
        return ((UrlMessage) this.instance).getUrlBytes();
    }

    /**
     * A null string throws NullPointerException inside UrlMessage.setUrl.
     */
    public UrlMessageBuilder setUrl(String str) {
        copyOnWrite();
        UrlMessage.setUrl((UrlMessage) this.instance, str);
        return this;
    }

    /**
     * UrlMessage.setUrlBytes rejects bytes that are not valid UTF-8 before the value is stored.
     */
    public UrlMessageBuilder setUrlBytes(ByteString byteString) {
        copyOnWrite();
        UrlMessage.setUrlBytes((UrlMessage) this.instance, byteString);
        return this;
    }

    public UrlMessageBuilder(GeneratedMessageLite lite) {
        super((UrlMessage) lite);
    }
}
