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

public final class Size2 extends GeneratedMessageLite<Size2, SizeBuilder> implements SizeOrBuilder {
    public static final int W_FIELD_NUMBER = 1;
    public static final int H_FIELD_NUMBER = 2;
    private static volatile Parser<Size2> PARSER;
    private static final Size2 DEFAULT_INSTANCE = new Size2();
    private float w_;
    private float h_;

    static {
        GeneratedMessageLite.registerDefaultInstance(Size2.class, Size2.DEFAULT_INSTANCE);
    }

    public static SizeBuilder newBuilder() {
        return (SizeBuilder) Size2.DEFAULT_INSTANCE.createBuilder();
    }

    public static Size2 parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(Size2.DEFAULT_INSTANCE, input);
    }

    public static Size2 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Size2.DEFAULT_INSTANCE, data);
    }

    public static SizeBuilder newBuilder(Size2 prototype) {
        return (SizeBuilder) Size2.DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Size2 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(Size2.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Size2 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Size2.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Size2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Size2.DEFAULT_INSTANCE, data);
    }

    public static Size2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Size2.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Size2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Size2.DEFAULT_INSTANCE, data);
    }

    public static Size2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Size2.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Size2 parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(Size2.DEFAULT_INSTANCE, input);
    }

    public static Size2 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(Size2.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Size2 parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(Size2.DEFAULT_INSTANCE, input);
    }

    public static Size2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(Size2.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static void clearH(Size2 message) {
        message.h_ = 0f;
    }

    public static void clearW(Size2 message) {
        message.w_ = 0f;
    }

    public static void setH(Size2 message, float value) {
        message.h_ = value;
    }

    public static Size2 getDefaultInstance() {
        return Size2.DEFAULT_INSTANCE;
    }

    public static void setW(Size2 message, float value) {
        message.w_ = value;
    }

    public static Size2 defaultInstance() {
        return Size2.DEFAULT_INSTANCE;
    }

    public static Parser<Size2> parser() {
        return Size2.DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object firstArg, Object secondArg) {
        switch(method) {
            case GET_MEMOIZED_IS_INITIALIZED: {
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case BUILD_MESSAGE_INFO: {
                return GeneratedMessageLite.newMessageInfo(Size2.DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0001\u0002\u0001", new Object[]{"w_", "h_"});
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Size2();
            }
            case NEW_BUILDER: {
                return new SizeBuilder(Size2.defaultInstance());
            }
            case GET_DEFAULT_INSTANCE: {
                return Size2.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazily create the shared parser with double-checked locking.
                Parser<Size2> parser = Size2.PARSER;
                if(parser == null) {
                    synchronized(Size2.class) {
                        parser = Size2.PARSER;
                        if(parser == null) {
                            parser = new DefaultInstanceBasedParser<Size2>(Size2.DEFAULT_INSTANCE);
                            Size2.PARSER = parser;
                        }
                    }
                }

                return parser;
            }
        }

        throw new UnsupportedOperationException();
    }

    @Override
    public float getH() {
        return this.h_;
    }

    @Override
    public float getW() {
        return this.w_;
    }
}
