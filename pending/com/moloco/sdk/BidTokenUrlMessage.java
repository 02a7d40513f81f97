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

public final class BidTokenUrlMessage extends GeneratedMessageLite implements BidTokenUrlOrBuilder {

    public static final int BID_TOKEN_URL_FIELD_NUMBER = 2;
    private String bidTokenUrl_ = "";

    public static BidTokenUrlMessageBuilder newBuilder() {
        return (BidTokenUrlMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static BidTokenUrlMessageBuilder newBuilder(BidTokenUrlMessage bidTokenUrl) {
        return (BidTokenUrlMessageBuilder) DEFAULT_INSTANCE.createBuilder(bidTokenUrl);
    }

    public static BidTokenUrlMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BidTokenUrlMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BidTokenUrlMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BidTokenUrlMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BidTokenUrlMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BidTokenUrlMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BidTokenUrlMessage parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BidTokenUrlMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BidTokenUrlMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static BidTokenUrlMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static BidTokenUrlMessage parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BidTokenUrlMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static void clearBidTokenUrl(BidTokenUrlMessage message) {
        message.bidTokenUrl_ = getDefaultInstance().getBidTokenUrl();
    }

    public static void setBidTokenUrl(BidTokenUrlMessage message, String value) {
        value.getClass();
        message.bidTokenUrl_ = value;

    }

    public static void setBidTokenUrlBytes(BidTokenUrlMessage message, com.google.protobuf.ByteString value) {

        AbstractMessageLite.checkByteStringIsUtf8(value);
        message.bidTokenUrl_ = value.toStringUtf8();

    }

    @Override
    public String getBidTokenUrl() {
        return bidTokenUrl_;
    }

    @Override
    public com.google.protobuf.ByteString getBidTokenUrlBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(bidTokenUrl_);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:{
                return new BidTokenUrlMessage();
            }case NEW_BUILDER:{
                return new BidTokenUrlMessageBuilder(defaultInstance());
            }case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bidTokenUrl_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0002\u0002\u0001\u0000\u0000\u0000\u0002\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }case GET_DEFAULT_INSTANCE:{
                return DEFAULT_INSTANCE;
            }case GET_PARSER:{
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (BidTokenUrlMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }case GET_MEMOIZED_IS_INITIALIZED:{
                return (byte) 1;
            }case SET_MEMOIZED_IS_INITIALIZED:{
                return null;
            }
                 }
                 throw new UnsupportedOperationException();
    }
    private static final BidTokenUrlMessage DEFAULT_INSTANCE;
    static {
        BidTokenUrlMessage defaultInstance = new BidTokenUrlMessage();
        GeneratedMessageLite.registerDefaultInstance(BidTokenUrlMessage.class, defaultInstance);
        DEFAULT_INSTANCE = defaultInstance;
    }

    public static BidTokenUrlMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static BidTokenUrlMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser PARSER;

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

}
