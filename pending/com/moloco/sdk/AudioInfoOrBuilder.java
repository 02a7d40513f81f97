/*
 * Read-only view of an audio info protobuf message, exposing mute switch state as an enum and as a
 * number, and volume, each with a presence check.
 */
package com.moloco.sdk;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface AudioInfoOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    BidToken$ClientBidTokenComponents$AudioInfo$MuteSwitchState getMuteSwitch();

    int getMuteSwitchValue();

    int getVol();

    boolean hasMuteSwitch();

    boolean hasVol();

    @Override
    boolean isInitialized();
}
