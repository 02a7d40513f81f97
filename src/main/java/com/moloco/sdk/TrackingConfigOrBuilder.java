/*
 * Read accessors for a tracking config protobuf lite message: two tracking URLs, each in String
 * and ByteString form, and two boolean collection flags.
 */
package com.moloco.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface TrackingConfigOrBuilder extends MessageLiteOrBuilder {
    String getAppBackgroundTrackingUrl();

    ByteString getAppBackgroundTrackingUrlBytes();

    String getAppForegroundTrackingUrl();

    ByteString getAppForegroundTrackingUrlBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    boolean getEventCollectionEnabled();

    boolean getMrefCollectionEnabled();

    @Override
    boolean isInitialized();
}
