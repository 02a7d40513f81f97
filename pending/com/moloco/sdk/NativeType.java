package com.moloco.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NativeType extends GeneratedMessageLite implements NativeTypeOrBuilder {
    private static volatile Parser PARSER;
    public static final int TYPE_FIELD_NUMBER = 1;
    private static final NativeType DEFAULT_INSTANCE = new NativeType();
    private int type_;

    static {
        GeneratedMessageLite.registerDefaultInstance(NativeType.class, DEFAULT_INSTANCE);
    }

    public static NativeTypeBuilder newBuilder() {
        return (NativeTypeBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NativeType parseDelimitedFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static NativeType parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static NativeTypeBuilder newBuilder(NativeType prototype) {
        return (NativeTypeBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static NativeType parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static NativeType parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
    }

    public static NativeType parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static NativeType parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static NativeType parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NativeType parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NativeType parseFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static NativeType parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static NativeType parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NativeType parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static void clearType(NativeType message) {
        message.type_ = 0;
    }

    public static void setType(NativeType message, Init$SDKInitResponse$AdUnit$Native$Type type) {
        message.type_ = type.getNumber();
    }

    public static void setTypeValue(NativeType message, int value) {
        message.type_ = value;
    }

    public static NativeType getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NativeType defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NativeType();
            case NEW_BUILDER:
                return new NativeTypeBuilder(defaultInstance());
            case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = {"type_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                            "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\f", objects);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // Lazily create the shared parser with double-checked locking
                    Parser parser = PARSER;
                    if (parser == null) {
                        Parser localParser;
                        synchronized (NativeType.class) {
                            localParser = PARSER;
                            if (localParser == null) {
                                localParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = localParser;
                            }
                        }
                        return localParser;
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public Init$SDKInitResponse$AdUnit$Native$Type getType() {
        Init$SDKInitResponse$AdUnit$Native$Type type = Init$SDKInitResponse$AdUnit$Native$Type.forNumber(type_);
        return type == null ? Init$SDKInitResponse$AdUnit$Native$Type.UNRECOGNIZED : type;
    }

    @Override
    public int getTypeValue() {
        return type_;
    }
}
