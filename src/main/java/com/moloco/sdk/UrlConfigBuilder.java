package com.moloco.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder whose reads and writes all go to the wrapped UrlConfig instance.
 */
public final class UrlConfigBuilder
    extends
    GeneratedMessageLite.Builder<UrlConfig, UrlConfigBuilder> implements
    EnabledUrlConfigOrBuilder {
  // Construct using com.moloco.sdk.UrlConfig.newBuilder()
  public UrlConfigBuilder(GeneratedMessageLite defaultInstance) {
    super((UrlConfig) defaultInstance);
  }


  @Override
  public boolean getEnabled() {
    return instance.getEnabled();
  }
  /**
   * <code>bool enabled = 1;</code>
   * @return This builder for chaining.
   */
  public UrlConfigBuilder setEnabled(boolean value) {
    // Copies the instance first if a built message still shares it, so earlier build results stay
    // unchanged.
    copyOnWrite();
    UrlConfig.setEnabled(instance, value);
    return this;
  }
  /**
   * <code>bool enabled = 1;</code>
   * @return This builder for chaining.
   */
  public UrlConfigBuilder clearEnabled() {
    copyOnWrite();
    UrlConfig.resetEnabled(instance);
    return this;
  }


  @Override
  public String getUrl() {
    return instance.getUrl();
  }
  @Override
  public ByteString
      getUrlBytes() {
    return instance.getUrlBytes();
  }
  /**
   * <code>string url = 2;</code>
   * @param value The url to set.
   * @return This builder for chaining.
   */
  public UrlConfigBuilder setUrl(
      String value) {
    copyOnWrite();
    // A null value throws here, before the field changes.
    UrlConfig.setUrl(instance, value);
    return this;
  }
  /**
   * <code>string url = 2;</code>
   * @return This builder for chaining.
   */
  public UrlConfigBuilder clearUrl() {
    copyOnWrite();
    UrlConfig.resetUrl(instance);
    return this;
  }
  /**
   * <code>string url = 2;</code>
   * @param value The bytes for url to set.
   * @return This builder for chaining.
   */
  public UrlConfigBuilder setUrlBytes(
      com.google.protobuf.ByteString value) {
    copyOnWrite();
    // Bytes that are not valid UTF-8 are rejected before the field changes.
    UrlConfig.setUrlBytes(instance, value);
    return this;
  }
}
