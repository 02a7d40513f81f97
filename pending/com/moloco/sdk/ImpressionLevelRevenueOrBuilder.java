package com.moloco.sdk;

import com.google.protobuf.ByteString;

public interface ImpressionLevelRevenueOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  @Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  /**
   * @return The sessionId.
   */
  String getSessionId();
  /**
   * @return The bytes for sessionId.
   */
  ByteString
      getSessionIdBytes();

  /**
   * @return The eventId.
   */
  String getEventId();
  /**
   * @return The bytes for eventId.
   */
  ByteString
      getEventIdBytes();

  /**
   * @return Whether the max field is set.
   */
  boolean hasMax();
  /**
   * @return The max.
   */
  AdRevenue2 getMax();

  /**
   * @return Whether the levelplay field is set.
   */
  boolean hasLevelplay();
  /**
   * @return The levelplay.
   */
  AdRevenue getLevelplay();

  /**
   * Reports which of max or levelplay holds a value, or that neither does; being one platform
   * case, at most one is set.
   */
  public IlrdRequest$ImpressionLevelRevenue$PlatformCase getPlatformCase();

  @Override
  boolean isInitialized();
}
