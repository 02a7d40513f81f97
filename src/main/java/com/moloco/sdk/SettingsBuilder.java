/*
 * Protobuf lite builder that only passes the given message to the base builder.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;

public final class SettingsBuilder extends
        GeneratedMessageLite.Builder implements
        LiteOrBuilder {
    public SettingsBuilder(GeneratedMessageLite lite) {
        super(lite);
    }
}
