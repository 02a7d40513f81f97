package com.moloco.sdk;

public final class ClientDevice extends
    com.google.protobuf.GeneratedMessageLite<
        ClientDevice, ClientDeviceBuilder> implements
    ClientDeviceOrBuilder {
  public ClientDevice() {
    language_ = "";
    osv_ = "";
    make_ = "";
    model_ = "";
    hwv_ = "";
    carrier_ = "";
    os_ = "";
    kbLoc_ = "";
    locale_ = "";
    hardware_ = "";
    brand_ = "";
  }

  public static final int LANGUAGE_FIELD_NUMBER = 1;
  private String language_;
  /**
   * <code>string language = 1;</code>
   * @return Whether the language field is set.
   */
  @java.lang.Override
  public boolean hasLanguage() {
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * <code>string language = 1;</code>
   * @return The language.
   */
  @java.lang.Override
  public String getLanguage() {
    return language_;
  }
  /**
   * <code>string language = 1;</code>
   * @return The bytes for language.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getLanguageBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(language_);
  }
  public static void setLanguage(ClientDevice instance,
      String value) {
    value.getClass();
    instance.bitField0_ |= 0x00000001;
    instance.language_ = value;
  }
  public static void setLanguageBytes(ClientDevice instance,
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    instance.language_ = value.toStringUtf8();
    instance.bitField0_ |= 0x00000001;
  }
  public static void clearLanguage(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00000001);
    instance.language_ = getDefaultInstance().getLanguage();
  }

  public static final int OSV_FIELD_NUMBER = 2;
  private String osv_;
  /**
   * <code>string osv = 2;</code>
   * @return Whether the osv field is set.
   */
  @java.lang.Override
  public boolean hasOsv() {
    return ((bitField0_ & 0x00000002) != 0);
  }
  /**
   * <code>string osv = 2;</code>
   * @return The osv.
   */
  @java.lang.Override
  public String getOsv() {
    return osv_;
  }
  /**
   * <code>string osv = 2;</code>
   * @return The bytes for osv.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getOsvBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(osv_);
  }
  public static void setOsv(ClientDevice instance,
      String value) {
    value.getClass();
    instance.bitField0_ |= 0x00000002;
    instance.osv_ = value;
  }
  public static void setOsvBytes(ClientDevice instance,
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    instance.osv_ = value.toStringUtf8();
    instance.bitField0_ |= 0x00000002;
  }
  public static void clearOsv(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00000002);
    instance.osv_ = getDefaultInstance().getOsv();
  }

  public static final int MAKE_FIELD_NUMBER = 3;
  private String make_;
  /**
   * <code>string make = 3;</code>
   * @return Whether the make field is set.
   */
  @java.lang.Override
  public boolean hasMake() {
    return ((bitField0_ & 0x00000004) != 0);
  }
  /**
   * <code>string make = 3;</code>
   * @return The make.
   */
  @java.lang.Override
  public String getMake() {
    return make_;
  }
  /**
   * <code>string make = 3;</code>
   * @return The bytes for make.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getMakeBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(make_);
  }
  public static void setMake(ClientDevice instance,
      String value) {
    value.getClass();
    instance.bitField0_ |= 0x00000004;
    instance.make_ = value;
  }
  public static void setMakeBytes(ClientDevice instance,
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    instance.make_ = value.toStringUtf8();
    instance.bitField0_ |= 0x00000004;
  }
  public static void clearMake(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00000004);
    instance.make_ = getDefaultInstance().getMake();
  }

  public static final int MODEL_FIELD_NUMBER = 4;
  private String model_;
  /**
   * <code>string model = 4;</code>
   * @return Whether the model field is set.
   */
  @java.lang.Override
  public boolean hasModel() {
    return ((bitField0_ & 0x00000008) != 0);
  }
  /**
   * <code>string model = 4;</code>
   * @return The model.
   */
  @java.lang.Override
  public String getModel() {
    return model_;
  }
  /**
   * <code>string model = 4;</code>
   * @return The bytes for model.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getModelBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(model_);
  }
  public static void setModel(ClientDevice instance,
      String value) {
    value.getClass();
    instance.bitField0_ |= 0x00000008;
    instance.model_ = value;
  }
  public static void setModelBytes(ClientDevice instance,
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    instance.model_ = value.toStringUtf8();
    instance.bitField0_ |= 0x00000008;
  }
  public static void clearModel(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00000008);
    instance.model_ = getDefaultInstance().getModel();
  }

  public static final int HWV_FIELD_NUMBER = 5;
  private String hwv_;
  /**
   * <code>string hwv = 5;</code>
   * @return Whether the hwv field is set.
   */
  @java.lang.Override
  public boolean hasHwv() {
    return ((bitField0_ & 0x00000010) != 0);
  }
  /**
   * <code>string hwv = 5;</code>
   * @return The hwv.
   */
  @java.lang.Override
  public String getHwv() {
    return hwv_;
  }
  /**
   * <code>string hwv = 5;</code>
   * @return The bytes for hwv.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getHwvBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(hwv_);
  }
  public static void setHwv(ClientDevice instance,
      String value) {
    value.getClass();
    instance.bitField0_ |= 0x00000010;
    instance.hwv_ = value;
  }
  public static void setHwvBytes(ClientDevice instance,
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    instance.hwv_ = value.toStringUtf8();
    instance.bitField0_ |= 0x00000010;
  }
  public static void clearHwv(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00000010);
    instance.hwv_ = getDefaultInstance().getHwv();
  }

  public static final int CARRIER_FIELD_NUMBER = 6;
  private String carrier_;
  /**
   * <code>string carrier = 6;</code>
   * @return Whether the carrier field is set.
   */
  @java.lang.Override
  public boolean hasCarrier() {
    return ((bitField0_ & 0x00000020) != 0);
  }
  /**
   * <code>string carrier = 6;</code>
   * @return The carrier.
   */
  @java.lang.Override
  public String getCarrier() {
    return carrier_;
  }
  /**
   * <code>string carrier = 6;</code>
   * @return The bytes for carrier.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getCarrierBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(carrier_);
  }
  public static void setCarrier(ClientDevice instance,
      String value) {
    value.getClass();
    instance.bitField0_ |= 0x00000020;
    instance.carrier_ = value;
  }
  public static void setCarrierBytes(ClientDevice instance,
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    instance.carrier_ = value.toStringUtf8();
    instance.bitField0_ |= 0x00000020;
  }
  public static void clearCarrier(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00000020);
    instance.carrier_ = getDefaultInstance().getCarrier();
  }

  public static final int DEVICETYPE_FIELD_NUMBER = 7;
  private int devicetype_;
  /**
   * <code>uint32 devicetype = 7;</code>
   * @return Whether the devicetype field is set.
   */
  @java.lang.Override
  public boolean hasDevicetype() {
    return ((bitField0_ & 0x00000040) != 0);
  }
  /**
   * <code>uint32 devicetype = 7;</code>
   * @return The devicetype.
   */
  @java.lang.Override
  public int getDevicetype() {
    return devicetype_;
  }
  public static void setDevicetype(ClientDevice instance, int value) {
    instance.bitField0_ |= 0x00000040;
    instance.devicetype_ = value;
  }
  public static void clearDevicetype(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00000040);
    instance.devicetype_ = 0;
  }

  public static final int JS_FIELD_NUMBER = 8;
  private int js_;
  /**
   * <code>uint32 js = 8;</code>
   * @return Whether the js field is set.
   */
  @java.lang.Override
  public boolean hasJs() {
    return ((bitField0_ & 0x00000080) != 0);
  }
  /**
   * <code>uint32 js = 8;</code>
   * @return The js.
   */
  @java.lang.Override
  public int getJs() {
    return js_;
  }
  public static void setJs(ClientDevice instance, int value) {
    instance.bitField0_ |= 0x00000080;
    instance.js_ = value;
  }
  public static void clearJs(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00000080);
    instance.js_ = 0;
  }

  public static final int GEO_FIELD_NUMBER = 9;
  private Geo geo_;
  /**
   * <code>Geo geo = 9;</code>
   */
  @java.lang.Override
  public boolean hasGeo() {
    return ((bitField0_ & 0x00000100) != 0);
  }
  /**
   * <code>Geo geo = 9;</code>
   */
  @java.lang.Override
  public Geo getGeo() {
    return geo_ == null ? Geo.getDefaultInstance() : geo_;
  }
  public static void setGeo(ClientDevice instance, Geo value) {
    value.getClass();
    instance.geo_ = value;
    instance.bitField0_ |= 0x00000100;
  }
  /**
   * Merges {@code value} into the current geo, or takes it as is when none is set yet.
   */
  public static void mergeGeo(ClientDevice instance, Geo value) {
    value.getClass();
    Geo current = instance.geo_;
    if (current != null && current != Geo.getDefaultInstance()) {
      instance.geo_ = Geo.newBuilder(instance.geo_).mergeFrom(value).buildPartial();
    } else {
      instance.geo_ = value;
    }
    instance.bitField0_ |= 0x00000100;
  }
  public static void clearGeo(ClientDevice instance) {
    instance.geo_ = null;
    instance.bitField0_ = (instance.bitField0_ & ~0x00000100);
  }

  public static final int W_FIELD_NUMBER = 10;
  private int w_;
  /**
   * <code>uint32 w = 10;</code>
   * @return Whether the w field is set.
   */
  @java.lang.Override
  public boolean hasW() {
    return ((bitField0_ & 0x00000200) != 0);
  }
  /**
   * <code>uint32 w = 10;</code>
   * @return The w.
   */
  @java.lang.Override
  public int getW() {
    return w_;
  }
  public static void setW(ClientDevice instance, int value) {
    instance.bitField0_ |= 0x00000200;
    instance.w_ = value;
  }
  public static void clearW(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00000200);
    instance.w_ = 0;
  }

  public static final int H_FIELD_NUMBER = 11;
  private int h_;
  /**
   * <code>uint32 h = 11;</code>
   * @return Whether the h field is set.
   */
  @java.lang.Override
  public boolean hasH() {
    return ((bitField0_ & 0x00000400) != 0);
  }
  /**
   * <code>uint32 h = 11;</code>
   * @return The h.
   */
  @java.lang.Override
  public int getH() {
    return h_;
  }
  public static void setH(ClientDevice instance, int value) {
    instance.bitField0_ |= 0x00000400;
    instance.h_ = value;
  }
  public static void clearH(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00000400);
    instance.h_ = 0;
  }

  public static final int PPI_FIELD_NUMBER = 12;
  private int ppi_;
  /**
   * <code>uint32 ppi = 12;</code>
   * @return Whether the ppi field is set.
   */
  @java.lang.Override
  public boolean hasPpi() {
    return ((bitField0_ & 0x00000800) != 0);
  }
  /**
   * <code>uint32 ppi = 12;</code>
   * @return The ppi.
   */
  @java.lang.Override
  public int getPpi() {
    return ppi_;
  }
  public static void setPpi(ClientDevice instance, int value) {
    instance.bitField0_ |= 0x00000800;
    instance.ppi_ = value;
  }
  public static void clearPpi(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00000800);
    instance.ppi_ = 0;
  }

  public static final int PXRATIO_FIELD_NUMBER = 13;
  private double pxratio_;
  /**
   * <code>double pxratio = 13;</code>
   * @return Whether the pxratio field is set.
   */
  @java.lang.Override
  public boolean hasPxratio() {
    return ((bitField0_ & 0x00001000) != 0);
  }
  /**
   * <code>double pxratio = 13;</code>
   * @return The pxratio.
   */
  @java.lang.Override
  public double getPxratio() {
    return pxratio_;
  }
  public static void setPxratio(ClientDevice instance, double value) {
    instance.bitField0_ |= 0x00001000;
    instance.pxratio_ = value;
  }
  public static void clearPxratio(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00001000);
    instance.pxratio_ = 0D;
  }

  public static final int OS_FIELD_NUMBER = 14;
  private String os_;
  /**
   * <code>string os = 14;</code>
   * @return Whether the os field is set.
   */
  @java.lang.Override
  public boolean hasOs() {
    return ((bitField0_ & 0x00002000) != 0);
  }
  /**
   * <code>string os = 14;</code>
   * @return The os.
   */
  @java.lang.Override
  public String getOs() {
    return os_;
  }
  /**
   * <code>string os = 14;</code>
   * @return The bytes for os.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getOsBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(os_);
  }
  public static void setOs(ClientDevice instance,
      String value) {
    value.getClass();
    instance.bitField0_ |= 0x00002000;
    instance.os_ = value;
  }
  public static void setOsBytes(ClientDevice instance,
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    instance.os_ = value.toStringUtf8();
    instance.bitField0_ |= 0x00002000;
  }
  public static void clearOs(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00002000);
    instance.os_ = getDefaultInstance().getOs();
  }

  public static final int DBT_FIELD_NUMBER = 15;
  private long dbt_;
  /**
   * <code>uint64 dbt = 15;</code>
   * @return Whether the dbt field is set.
   */
  @java.lang.Override
  public boolean hasDbt() {
    return ((bitField0_ & 0x00004000) != 0);
  }
  /**
   * <code>uint64 dbt = 15;</code>
   * @return The dbt.
   */
  @java.lang.Override
  public long getDbt() {
    return dbt_;
  }
  public static void setDbt(ClientDevice instance, long value) {
    instance.bitField0_ |= 0x00004000;
    instance.dbt_ = value;
  }
  public static void clearDbt(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00004000);
    instance.dbt_ = 0L;
  }

  public static final int ORTN_FIELD_NUMBER = 16;
  private int ortn_;
  /**
   * <code>Orientation ortn = 16;</code>
   * @return Whether the ortn field is set.
   */
  @java.lang.Override
  public boolean hasOrtn() {
    return ((bitField0_ & 0x00008000) != 0);
  }
  /**
   * <code>Orientation ortn = 16;</code>
   * @return The ortn.
   */
  @java.lang.Override
  public BidToken$ClientBidTokenComponents$Device$Orientation getOrtn() {
    BidToken$ClientBidTokenComponents$Device$Orientation result = BidToken$ClientBidTokenComponents$Device$Orientation.forNumber(ortn_);
    return result == null ? BidToken$ClientBidTokenComponents$Device$Orientation.UNRECOGNIZED : result;
  }
  /**
   * <code>Orientation ortn = 16;</code>
   * @return The enum numeric value on the wire for ortn.
   */
  @java.lang.Override
  public int getOrtnValue() {
    return ortn_;
  }
  public static void setOrtnValue(ClientDevice instance,
      int value) {
    instance.bitField0_ |= 0x00008000;
    instance.ortn_ = value;
  }
  public static void setOrtn(ClientDevice instance, BidToken$ClientBidTokenComponents$Device$Orientation value) {
    instance.ortn_ = value.getNumber();
    instance.bitField0_ |= 0x00008000;
  }
  public static void clearOrtn(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00008000);
    instance.ortn_ = 0;
  }

  public static final int HAS_GY_FIELD_NUMBER = 17;
  private boolean hasGy_;
  /**
   * <code>bool has_gy = 17;</code>
   * @return Whether the hasGy field is set.
   */
  @java.lang.Override
  public boolean hasHasGy() {
    return ((bitField0_ & 0x00010000) != 0);
  }
  /**
   * <code>bool has_gy = 17;</code>
   * @return The hasGy.
   */
  @java.lang.Override
  public boolean getHasGy() {
    return hasGy_;
  }
  public static void setHasGy(ClientDevice instance, boolean value) {
    instance.bitField0_ |= 0x00010000;
    instance.hasGy_ = value;
  }
  public static void clearHasGy(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00010000);
    instance.hasGy_ = false;
  }

  public static final int KB_LOC_FIELD_NUMBER = 18;
  private String kbLoc_;
  /**
   * <code>string kb_loc = 18;</code>
   * @return Whether the kbLoc field is set.
   */
  @java.lang.Override
  public boolean hasKbLoc() {
    return ((bitField0_ & 0x00020000) != 0);
  }
  /**
   * <code>string kb_loc = 18;</code>
   * @return The kbLoc.
   */
  @java.lang.Override
  public String getKbLoc() {
    return kbLoc_;
  }
  /**
   * <code>string kb_loc = 18;</code>
   * @return The bytes for kbLoc.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getKbLocBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(kbLoc_);
  }
  public static void setKbLoc(ClientDevice instance,
      String value) {
    value.getClass();
    instance.bitField0_ |= 0x00020000;
    instance.kbLoc_ = value;
  }
  public static void setKbLocBytes(ClientDevice instance,
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    instance.kbLoc_ = value.toStringUtf8();
    instance.bitField0_ |= 0x00020000;
  }
  public static void clearKbLoc(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00020000);
    instance.kbLoc_ = getDefaultInstance().getKbLoc();
  }

  public static final int LOCALE_FIELD_NUMBER = 19;
  private String locale_;
  /**
   * <code>string locale = 19;</code>
   * @return Whether the locale field is set.
   */
  @java.lang.Override
  public boolean hasLocale() {
    return ((bitField0_ & 0x00040000) != 0);
  }
  /**
   * <code>string locale = 19;</code>
   * @return The locale.
   */
  @java.lang.Override
  public String getLocale() {
    return locale_;
  }
  /**
   * <code>string locale = 19;</code>
   * @return The bytes for locale.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getLocaleBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(locale_);
  }
  public static void setLocale(ClientDevice instance,
      String value) {
    value.getClass();
    instance.bitField0_ |= 0x00040000;
    instance.locale_ = value;
  }
  public static void setLocaleBytes(ClientDevice instance,
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    instance.locale_ = value.toStringUtf8();
    instance.bitField0_ |= 0x00040000;
  }
  public static void clearLocale(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00040000);
    instance.locale_ = getDefaultInstance().getLocale();
  }

  public static final int XDPI_FIELD_NUMBER = 20;
  private float xdpi_;
  /**
   * <code>float xdpi = 20;</code>
   * @return Whether the xdpi field is set.
   */
  @java.lang.Override
  public boolean hasXdpi() {
    return ((bitField0_ & 0x00080000) != 0);
  }
  /**
   * <code>float xdpi = 20;</code>
   * @return The xdpi.
   */
  @java.lang.Override
  public float getXdpi() {
    return xdpi_;
  }
  public static void setXdpi(ClientDevice instance, float value) {
    instance.bitField0_ |= 0x00080000;
    instance.xdpi_ = value;
  }
  public static void clearXdpi(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00080000);
    instance.xdpi_ = 0F;
  }

  public static final int YDPI_FIELD_NUMBER = 21;
  private float ydpi_;
  /**
   * <code>float ydpi = 21;</code>
   * @return Whether the ydpi field is set.
   */
  @java.lang.Override
  public boolean hasYdpi() {
    return ((bitField0_ & 0x00100000) != 0);
  }
  /**
   * <code>float ydpi = 21;</code>
   * @return The ydpi.
   */
  @java.lang.Override
  public float getYdpi() {
    return ydpi_;
  }
  public static void setYdpi(ClientDevice instance, float value) {
    instance.bitField0_ |= 0x00100000;
    instance.ydpi_ = value;
  }
  public static void clearYdpi(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00100000);
    instance.ydpi_ = 0F;
  }

  public static final int HARDWARE_FIELD_NUMBER = 22;
  private String hardware_;
  /**
   * <code>string hardware = 22;</code>
   * @return Whether the hardware field is set.
   */
  @java.lang.Override
  public boolean hasHardware() {
    return ((bitField0_ & 0x00200000) != 0);
  }
  /**
   * <code>string hardware = 22;</code>
   * @return The hardware.
   */
  @java.lang.Override
  public String getHardware() {
    return hardware_;
  }
  /**
   * <code>string hardware = 22;</code>
   * @return The bytes for hardware.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getHardwareBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(hardware_);
  }
  public static void setHardware(ClientDevice instance,
      String value) {
    value.getClass();
    instance.bitField0_ |= 0x00200000;
    instance.hardware_ = value;
  }
  public static void setHardwareBytes(ClientDevice instance,
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    instance.hardware_ = value.toStringUtf8();
    instance.bitField0_ |= 0x00200000;
  }
  public static void clearHardware(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00200000);
    instance.hardware_ = getDefaultInstance().getHardware();
  }

  public static final int BRAND_FIELD_NUMBER = 23;
  private String brand_;
  /**
   * <code>string brand = 23;</code>
   * @return Whether the brand field is set.
   */
  @java.lang.Override
  public boolean hasBrand() {
    return ((bitField0_ & 0x00400000) != 0);
  }
  /**
   * <code>string brand = 23;</code>
   * @return The brand.
   */
  @java.lang.Override
  public String getBrand() {
    return brand_;
  }
  /**
   * <code>string brand = 23;</code>
   * @return The bytes for brand.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getBrandBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(brand_);
  }
  public static void setBrand(ClientDevice instance,
      String value) {
    value.getClass();
    instance.bitField0_ |= 0x00400000;
    instance.brand_ = value;
  }
  public static void setBrandBytes(ClientDevice instance,
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    instance.brand_ = value.toStringUtf8();
    instance.bitField0_ |= 0x00400000;
  }
  public static void clearBrand(ClientDevice instance) {
    instance.bitField0_ = (instance.bitField0_ & ~0x00400000);
    instance.brand_ = getDefaultInstance().getBrand();
  }

  public static ClientDevice parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ClientDevice parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ClientDevice parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ClientDevice parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ClientDevice parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ClientDevice parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ClientDevice parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ClientDevice parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ClientDevice parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ClientDevice parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ClientDevice parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ClientDevice parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ClientDeviceBuilder newBuilder() {
    return (ClientDeviceBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static ClientDeviceBuilder newBuilder(ClientDevice prototype) {
    return (ClientDeviceBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ClientDevice();
      }
      case NEW_BUILDER: {
        return new ClientDeviceBuilder(defaultInstance());
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "language_",
            "osv_",
            "make_",
            "model_",
            "hwv_",
            "carrier_",
            "devicetype_",
            "js_",
            "geo_",
            "w_",
            "h_",
            "ppi_",
            "pxratio_",
            "os_",
            "dbt_",
            "ortn_",
            "hasGy_",
            "kbLoc_",
            "locale_",
            "xdpi_",
            "ydpi_",
            "hardware_",
            "brand_",
          };
          String info =
              "\u0000\u0017\u0000\u0001\u0001\u0017\u0017\u0000\u0000\u0000\u0001\u1208\u0000\u0002" +
              "\u1208\u0001\u0003\u1208\u0002\u0004\u1208\u0003\u0005\u1208\u0004\u0006\u1208\u0005" +
              "\u0007\u100b\u0006\b\u100b\u0007\t\u1009\b\n\u100b\t\u000b\u100b\n\f\u100b\u000b" +
              "\r\u1000\f\u000e\u1208\r\u000f\u1003\u000e\u0010\u100c\u000f\u0011\u1007\u0010\u0012" +
              "\u1208\u0011\u0013\u1208\u0012\u0014\u1001\u0013\u0015\u1001\u0014\u0016\u1208\u0015" +
              "\u0017\u1208\u0016";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ClientDevice> parser = PARSER;
        if (parser == null) {
          synchronized (ClientDevice.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ClientDevice>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }


  private int bitField0_;
  private static final ClientDevice DEFAULT_INSTANCE;
  static {
    ClientDevice defaultInstance = new ClientDevice();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      ClientDevice.class, defaultInstance);
  }

  public static ClientDevice getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static ClientDevice defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ClientDevice> PARSER;

  public static com.google.protobuf.Parser<ClientDevice> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
