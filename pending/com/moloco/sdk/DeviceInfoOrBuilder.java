package com.moloco.sdk;

import com.google.protobuf.ByteString;

/**
 * Read access shared by message and builder; getOsValue keeps the raw wire number even when getOs
 * has no matching constant.
 */
public interface DeviceInfoOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  @Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  /**
   * @return The enum numeric value on the wire for os.
   */
  int getOsValue();
  /**
   * @return The os.
   */
  UserIntent$UserAdInteractionExt$Device$OsType getOs();

  /**
   * @return The model.
   */
  String getModel();
  /**
   * @return The bytes for model.
   */
  ByteString
      getModelBytes();

  /**
   * @return The osVer.
   */
  String getOsVer();
  /**
   * @return The bytes for osVer.
   */
  ByteString
      getOsVerBytes();

  /**
   * @return The screenScale.
   */
  float getScreenScale();

  @Override
  boolean isInitialized();
}
