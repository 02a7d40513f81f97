/*
 * Protobuf lite builder that takes all of its behaviour from the library base and starts from the
 * message passed to its constructor.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;

public final class LiteMessageBuilder extends GeneratedMessageLite.Builder implements EmptyMessageOrBuilder {
    public LiteMessageBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
