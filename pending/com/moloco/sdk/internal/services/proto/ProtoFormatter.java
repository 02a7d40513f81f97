/*
 * Describes a ProtoMessage as a String, given an int priority.
 */
package com.moloco.sdk.internal.services.proto;

import com.moloco.sdk.ProtoMessage;

public interface ProtoFormatter {
    String describeField(ProtoMessage message, int priority);
}
