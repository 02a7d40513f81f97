/*
 * Mutable builder for Envelope messages that hold two byte-string values. Each setter and clearer
 * first calls copyOnWrite, then hands the builder's instance to a static Envelope method, and
 * returns this for chaining. The getters read that instance directly.
 */
package com.moloco.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

public final class EnvelopeBuilder extends GeneratedMessageLite.Builder<Envelope, EnvelopeBuilder> implements EnvelopeOrBuilder {
    public EnvelopeBuilder clearEs() {
        copyOnWrite();
        Envelope.clearEs((Envelope) this.instance);
        return this;
    }

    public EnvelopeBuilder clearPayload() {
        copyOnWrite();
        Envelope.clearPayload((Envelope) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.EnvelopeOrBuilder
    public ByteString getEs() {
        return ((Envelope) this.instance).getEs();
    }

    @Override // com.moloco.sdk.EnvelopeOrBuilder
    public ByteString getPayload() {
        return ((Envelope) this.instance).getPayload();
    }

    public EnvelopeBuilder setEs(ByteString byteString) {
        copyOnWrite();
        Envelope.setEs((Envelope) this.instance, byteString);
        return this;
    }

    public EnvelopeBuilder setPayload(ByteString byteString) {
        copyOnWrite();
        Envelope.setPayload((Envelope) this.instance, byteString);
        return this;
    }

    /**
     * Casts the given message to Envelope, so any other message type fails here with
     * ClassCastException.
     */
    public EnvelopeBuilder(GeneratedMessageLite lite) {
        super((Envelope) lite);
    }
}
