package com.moloco.sdk;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class UrlMessage extends GeneratedMessageLite<UrlMessage, UrlMessageBuilder> implements UrlOrBuilder {
    private static final UrlMessage DEFAULT_INSTANCE;
    public static final int URL_FIELD_NUMBER = 1;
    private static volatile Parser<UrlMessage> PARSER;
    private String url_ = "";

    static {
        UrlMessage urlMessage = new UrlMessage();
        DEFAULT_INSTANCE = urlMessage;
        GeneratedMessageLite.registerDefaultInstance(UrlMessage.class, urlMessage);
    }

    public static void clearUrl(UrlMessage urlMessage) {
        urlMessage.getClass();
        urlMessage.url_ = getDefaultInstance().getUrl();
    }

    public static UrlMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static UrlMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<UrlMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static UrlMessageBuilder newBuilder() {
        return (UrlMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static UrlMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (UrlMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static UrlMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (UrlMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static void setUrl(UrlMessage urlMessage, String str) {
        urlMessage.getClass();
        str.getClass();
        urlMessage.url_ = str;
    }

    public static void setUrlBytes(UrlMessage urlMessage, ByteString byteString) {
        urlMessage.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        urlMessage.url_ = byteString.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new UrlMessage();
            case NEW_BUILDER:
                return new UrlMessageBuilder(defaultInstance());
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", new Object[]{"url_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<UrlMessage> localParser = PARSER;
                if (localParser == null) {
                    synchronized (UrlMessage.class) {
                        localParser = PARSER;
                        if (localParser == null) {
                            localParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = localParser;
                        }
                    }
                }
                return localParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // com.moloco.sdk.UrlOrBuilder
    public String getUrl() {
        return this.url_;
    }

    @Override // com.moloco.sdk.UrlOrBuilder
    public ByteString getUrlBytes() {
        return ByteString.copyFromUtf8(this.url_);
    }

    public static UrlMessageBuilder newBuilder(UrlMessage urlMessage) {
        return (UrlMessageBuilder) DEFAULT_INSTANCE.createBuilder(urlMessage);
    }

    public static UrlMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (UrlMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static UrlMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (UrlMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static UrlMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (UrlMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static UrlMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (UrlMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static UrlMessage parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (UrlMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static UrlMessage parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (UrlMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
    }

    public static UrlMessage parseFrom(InputStream inputStream) throws IOException {
        return (UrlMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static UrlMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (UrlMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static UrlMessage parseFrom(CodedInputStream input) throws IOException {
        return (UrlMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UrlMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (UrlMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
