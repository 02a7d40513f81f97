/*
 * Mutable protobuf lite builder for a ClientDevice message, used to fill in device fields before
 * build() produces the finished message. Every read method forwards to the inherited instance
 * field, cast to ClientDevice, so reads always reflect the edits made so far. Every write method
 * first calls copyOnWrite(), then passes instance to a static mutator on ClientDevice, and returns
 * this so calls can be chained. Calling copyOnWrite() before each mutation keeps a message already
 * returned by build() from changing when the builder is used again.
 */
package com.moloco.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Implementing ClientDeviceOrBuilder lets code that only reads device fields accept either this
 * builder or a built ClientDevice, and the has/get pairs below meet that contract by plain
 * delegation.
 */
public final class DeviceBuilder extends GeneratedMessageLite.Builder implements ClientDeviceOrBuilder {
    /**
     * The message passed in goes to the protobuf lite base constructor, which sets up the instance
     * field that every accessor below casts to ClientDevice, so it has to be a ClientDevice or
     * those casts throw ClassCastException.
     */
    public DeviceBuilder(GeneratedMessageLite lite) {
        super(lite);
    }

    /**
     * Needed alongside getW because a protobuf getter on an unset scalar field returns the
     * default, 0 here, so only this check tells an explicit 0 apart from no value at all.
     */
    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasW() {
        return ((ClientDevice) this.instance).hasW();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public int getW() {
        return ((ClientDevice) this.instance).getW();
    }

    /**
     * Chainable, so a caller can write setW(1080).setH(1920) and then call build() once at the
     * end.
     */
    public DeviceBuilder setW(int value) {
        // copyOnWrite() must come first: after build() the builder's instance is the very object
        // that was returned, and this call swaps in a private copy, so calling build() and then
        // setW(720) leaves the first message at its old value.
        copyOnWrite();
        // The write itself lives in a static helper on ClientDevice; this builder only decides
        // when the copy happens and hands itself back.
        ClientDevice.setW((ClientDevice) this.instance, value);
        return this;
    }

    /**
     * Clearing goes through its own helper rather than setW(0), because storing 0 would still
     * count as a set value for hasW(), while a cleared field reads as absent.
     */
    public DeviceBuilder clearW() {
        copyOnWrite();
        ClientDevice.clearW((ClientDevice) this.instance);
        return this;
    }

    /**
     * The H field follows the same has/get/set/clear pattern as W, and each read goes to the
     * current instance, so a value set a moment ago is visible at once.
     */
    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasH() {
        return ((ClientDevice) this.instance).hasH();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public int getH() {
        return ((ClientDevice) this.instance).getH();
    }

    public DeviceBuilder setH(int value) {
        copyOnWrite();
        ClientDevice.setH((ClientDevice) this.instance, value);
        return this;
    }

    public DeviceBuilder clearH() {
        copyOnWrite();
        ClientDevice.clearH((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasPxratio() {
        return ((ClientDevice) this.instance).hasPxratio();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public double getPxratio() {
        return ((ClientDevice) this.instance).getPxratio();
    }

    /**
     * Takes a double, so fractional values such as 2.75 are kept as given rather than rounded;
     * clearPxratio below returns the field to the unset state.
     */
    public DeviceBuilder setPxratio(double d) {
        copyOnWrite();
        ClientDevice.setPxratio((ClientDevice) this.instance, d);
        return this;
    }

    public DeviceBuilder clearPxratio() {
        copyOnWrite();
        ClientDevice.clearPxratio((ClientDevice) this.instance);
        return this;
    }

    /**
     * Presence check for the nested Geo message; in protobuf lite a missing message field reads
     * back as its default instance rather than null, so hasGeo is the way to test for absence.
     */
    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasGeo() {
        return ((ClientDevice) this.instance).hasGeo();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public Geo getGeo() {
        return ((ClientDevice) this.instance).getGeo();
    }

    /**
     * Replaces any Geo already on the device with value as a whole, so fields of the old Geo that
     * value leaves unset are not kept.
     */
    public DeviceBuilder setGeo(Geo value) {
        copyOnWrite();
        ClientDevice.setGeo((ClientDevice) this.instance, value);
        return this;
    }

    /**
     * Convenience overload: the Geo builder is built right here, so the device stores that
     * snapshot and later edits to builderForValue do not reach this message.
     */
    public DeviceBuilder setGeo(GeoBuilder builderForValue) {
        copyOnWrite();
        // Because this class extends the raw Builder type, build() comes back as a general message
        // type, and the cast narrows it to Geo before it is handed to the device.
        ClientDevice.setGeo((ClientDevice) this.instance, (Geo) builderForValue.build());
        return this;
    }

    /**
     * Unlike setGeo, this passes value to ClientDevice.mergeGeo, which in generated protobuf code
     * combines it with any Geo already present: fields set in value win, and fields set only in
     * the old Geo survive.
     */
    public DeviceBuilder mergeGeo(Geo value) {
        copyOnWrite();
        ClientDevice.mergeGeo((ClientDevice) this.instance, value);
        return this;
    }

    public DeviceBuilder clearGeo() {
        copyOnWrite();
        ClientDevice.clearGeo((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasDevicetype() {
        return ((ClientDevice) this.instance).hasDevicetype();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public int getDevicetype() {
        return ((ClientDevice) this.instance).getDevicetype();
    }

    /**
     * Devicetype is stored as a plain int and this builder does no range check of its own, so the
     * value is passed straight to the ClientDevice helper.
     */
    public DeviceBuilder setDevicetype(int value) {
        copyOnWrite();
        ClientDevice.setDevicetype((ClientDevice) this.instance, value);
        return this;
    }

    public DeviceBuilder clearDevicetype() {
        copyOnWrite();
        ClientDevice.clearDevicetype((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasCarrier() {
        return ((ClientDevice) this.instance).hasCarrier();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public String getCarrier() {
        return ((ClientDevice) this.instance).getCarrier();
    }

    /**
     * Returns the carrier text as a ByteString, the form protobuf writes to the wire, so callers
     * that only forward bytes can skip converting to a String and back.
     */
    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public ByteString getCarrierBytes() {
        return ((ClientDevice) this.instance).getCarrierBytes();
    }

    /**
     * setCarrier and setCarrierBytes write the same carrier field, so whichever of the two runs
     * last decides the stored value.
     */
    public DeviceBuilder setCarrier(String str) {
        copyOnWrite();
        ClientDevice.setCarrier((ClientDevice) this.instance, str);
        return this;
    }

    public DeviceBuilder setCarrierBytes(ByteString byteStringValue) {
        copyOnWrite();
        ClientDevice.setCarrierBytes((ClientDevice) this.instance, byteStringValue);
        return this;
    }

    /**
     * After clearing, hasCarrier() reports false and getCarrier() reads back the string default
     * rather than null.
     */
    public DeviceBuilder clearCarrier() {
        copyOnWrite();
        ClientDevice.clearCarrier((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasDbt() {
        return ((ClientDevice) this.instance).hasDbt();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public long getDbt() {
        return ((ClientDevice) this.instance).getDbt();
    }

    /**
     * Dbt is the only long field in this builder, so a value past the int range, such as
     * 5000000000, fits without truncation.
     */
    public DeviceBuilder setDbt(long value) {
        copyOnWrite();
        ClientDevice.setDbt((ClientDevice) this.instance, value);
        return this;
    }

    public DeviceBuilder clearDbt() {
        copyOnWrite();
        ClientDevice.clearDbt((ClientDevice) this.instance);
        return this;
    }

    /**
     * Brand, make, model, os, osv, hardware, hwv, language, locale and kbLoc all follow the
     * carrier pattern: a String getter and a ByteString getter over one field, a String setter and
     * a ByteString setter, and a clear.
     */
    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasBrand() {
        return ((ClientDevice) this.instance).hasBrand();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public String getBrand() {
        return ((ClientDevice) this.instance).getBrand();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public ByteString getBrandBytes() {
        return ((ClientDevice) this.instance).getBrandBytes();
    }

    public DeviceBuilder setBrand(String str) {
        copyOnWrite();
        ClientDevice.setBrand((ClientDevice) this.instance, str);
        return this;
    }

    /**
     * The ByteString route stores the bytes as given; reading them back through getBrand decodes
     * them as UTF-8 text.
     */
    public DeviceBuilder setBrandBytes(ByteString byteStringValue) {
        copyOnWrite();
        ClientDevice.setBrandBytes((ClientDevice) this.instance, byteStringValue);
        return this;
    }

    public DeviceBuilder clearBrand() {
        copyOnWrite();
        ClientDevice.clearBrand((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasMake() {
        return ((ClientDevice) this.instance).hasMake();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public String getMake() {
        return ((ClientDevice) this.instance).getMake();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public ByteString getMakeBytes() {
        return ((ClientDevice) this.instance).getMakeBytes();
    }

    public DeviceBuilder setMake(String str) {
        copyOnWrite();
        ClientDevice.setMake((ClientDevice) this.instance, str);
        return this;
    }

    public DeviceBuilder setMakeBytes(ByteString byteStringValue) {
        copyOnWrite();
        ClientDevice.setMakeBytes((ClientDevice) this.instance, byteStringValue);
        return this;
    }

    public DeviceBuilder clearMake() {
        copyOnWrite();
        ClientDevice.clearMake((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasModel() {
        return ((ClientDevice) this.instance).hasModel();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public String getModel() {
        return ((ClientDevice) this.instance).getModel();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public ByteString getModelBytes() {
        return ((ClientDevice) this.instance).getModelBytes();
    }

    /**
     * Like every setter here, this works on the builder's own copy, so setModel on a builder
     * reused after build() does not change the message build() returned earlier.
     */
    public DeviceBuilder setModel(String str) {
        copyOnWrite();
        ClientDevice.setModel((ClientDevice) this.instance, str);
        return this;
    }

    public DeviceBuilder setModelBytes(ByteString byteStringValue) {
        copyOnWrite();
        ClientDevice.setModelBytes((ClientDevice) this.instance, byteStringValue);
        return this;
    }

    public DeviceBuilder clearModel() {
        copyOnWrite();
        ClientDevice.clearModel((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasOs() {
        return ((ClientDevice) this.instance).hasOs();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public String getOs() {
        return ((ClientDevice) this.instance).getOs();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public ByteString getOsBytes() {
        return ((ClientDevice) this.instance).getOsBytes();
    }

    /**
     * Os and osv are separate string fields with their own presence, so setting one leaves
     * hasOsv() or hasOs() for the other unchanged.
     */
    public DeviceBuilder setOs(String str) {
        copyOnWrite();
        ClientDevice.setOs((ClientDevice) this.instance, str);
        return this;
    }

    public DeviceBuilder setOsBytes(ByteString byteStringValue) {
        copyOnWrite();
        ClientDevice.setOsBytes((ClientDevice) this.instance, byteStringValue);
        return this;
    }

    public DeviceBuilder clearOs() {
        copyOnWrite();
        ClientDevice.clearOs((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasOsv() {
        return ((ClientDevice) this.instance).hasOsv();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public String getOsv() {
        return ((ClientDevice) this.instance).getOsv();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public ByteString getOsvBytes() {
        return ((ClientDevice) this.instance).getOsvBytes();
    }

    public DeviceBuilder setOsv(String str) {
        copyOnWrite();
        ClientDevice.setOsv((ClientDevice) this.instance, str);
        return this;
    }

    public DeviceBuilder setOsvBytes(ByteString byteStringValue) {
        copyOnWrite();
        ClientDevice.setOsvBytes((ClientDevice) this.instance, byteStringValue);
        return this;
    }

    public DeviceBuilder clearOsv() {
        copyOnWrite();
        ClientDevice.clearOsv((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasHardware() {
        return ((ClientDevice) this.instance).hasHardware();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public String getHardware() {
        return ((ClientDevice) this.instance).getHardware();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public ByteString getHardwareBytes() {
        return ((ClientDevice) this.instance).getHardwareBytes();
    }

    /**
     * Hardware and hwv are independent string fields, each with its own String and ByteString
     * setters and its own clear.
     */
    public DeviceBuilder setHardware(String str) {
        copyOnWrite();
        ClientDevice.setHardware((ClientDevice) this.instance, str);
        return this;
    }

    public DeviceBuilder setHardwareBytes(ByteString byteStringValue) {
        copyOnWrite();
        ClientDevice.setHardwareBytes((ClientDevice) this.instance, byteStringValue);
        return this;
    }

    public DeviceBuilder clearHardware() {
        copyOnWrite();
        ClientDevice.clearHardware((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasHwv() {
        return ((ClientDevice) this.instance).hasHwv();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public String getHwv() {
        return ((ClientDevice) this.instance).getHwv();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public ByteString getHwvBytes() {
        return ((ClientDevice) this.instance).getHwvBytes();
    }

    public DeviceBuilder setHwv(String str) {
        copyOnWrite();
        ClientDevice.setHwv((ClientDevice) this.instance, str);
        return this;
    }

    public DeviceBuilder setHwvBytes(ByteString byteStringValue) {
        copyOnWrite();
        ClientDevice.setHwvBytes((ClientDevice) this.instance, byteStringValue);
        return this;
    }

    public DeviceBuilder clearHwv() {
        copyOnWrite();
        ClientDevice.clearHwv((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasLanguage() {
        return ((ClientDevice) this.instance).hasLanguage();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public String getLanguage() {
        return ((ClientDevice) this.instance).getLanguage();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public ByteString getLanguageBytes() {
        return ((ClientDevice) this.instance).getLanguageBytes();
    }

    public DeviceBuilder setLanguage(String str) {
        copyOnWrite();
        ClientDevice.setLanguage((ClientDevice) this.instance, str);
        return this;
    }

    public DeviceBuilder setLanguageBytes(ByteString byteStringValue) {
        copyOnWrite();
        ClientDevice.setLanguageBytes((ClientDevice) this.instance, byteStringValue);
        return this;
    }

    public DeviceBuilder clearLanguage() {
        copyOnWrite();
        ClientDevice.clearLanguage((ClientDevice) this.instance);
        return this;
    }

    /**
     * Js is an int field like W and H, not a string, so it has no Bytes getter or Bytes setter.
     */
    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasJs() {
        return ((ClientDevice) this.instance).hasJs();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public int getJs() {
        return ((ClientDevice) this.instance).getJs();
    }

    public DeviceBuilder setJs(int value) {
        copyOnWrite();
        ClientDevice.setJs((ClientDevice) this.instance, value);
        return this;
    }

    public DeviceBuilder clearJs() {
        copyOnWrite();
        ClientDevice.clearJs((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasLocale() {
        return ((ClientDevice) this.instance).hasLocale();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public String getLocale() {
        return ((ClientDevice) this.instance).getLocale();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public ByteString getLocaleBytes() {
        return ((ClientDevice) this.instance).getLocaleBytes();
    }

    public DeviceBuilder setLocale(String str) {
        copyOnWrite();
        ClientDevice.setLocale((ClientDevice) this.instance, str);
        return this;
    }

    public DeviceBuilder setLocaleBytes(ByteString byteStringValue) {
        copyOnWrite();
        ClientDevice.setLocaleBytes((ClientDevice) this.instance, byteStringValue);
        return this;
    }

    public DeviceBuilder clearLocale() {
        copyOnWrite();
        ClientDevice.clearLocale((ClientDevice) this.instance);
        return this;
    }

    /**
     * KbLoc keeps its mixed-case spelling in every accessor name: hasKbLoc, getKbLoc,
     * getKbLocBytes, setKbLoc, setKbLocBytes and clearKbLoc.
     */
    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasKbLoc() {
        return ((ClientDevice) this.instance).hasKbLoc();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public String getKbLoc() {
        return ((ClientDevice) this.instance).getKbLoc();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public ByteString getKbLocBytes() {
        return ((ClientDevice) this.instance).getKbLocBytes();
    }

    public DeviceBuilder setKbLoc(String str) {
        copyOnWrite();
        ClientDevice.setKbLoc((ClientDevice) this.instance, str);
        return this;
    }

    public DeviceBuilder setKbLocBytes(ByteString byteStringValue) {
        copyOnWrite();
        ClientDevice.setKbLocBytes((ClientDevice) this.instance, byteStringValue);
        return this;
    }

    public DeviceBuilder clearKbLoc() {
        copyOnWrite();
        ClientDevice.clearKbLoc((ClientDevice) this.instance);
        return this;
    }

    /**
     * Ydpi and Xdpi are floats, unlike the double Pxratio, so a value such as 0.1 is kept only to
     * float precision.
     */
    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasYdpi() {
        return ((ClientDevice) this.instance).hasYdpi();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public float getYdpi() {
        return ((ClientDevice) this.instance).getYdpi();
    }

    public DeviceBuilder setYdpi(float f) {
        copyOnWrite();
        ClientDevice.setYdpi((ClientDevice) this.instance, f);
        return this;
    }

    public DeviceBuilder clearYdpi() {
        copyOnWrite();
        ClientDevice.clearYdpi((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasOrtn() {
        return ((ClientDevice) this.instance).hasOrtn();
    }

    /**
     * Enum form of the ortn field; getOrtnValue below returns the same field as its raw int.
     */
    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public BidToken$ClientBidTokenComponents$Device$Orientation getOrtn() {
        return ((ClientDevice) this.instance).getOrtn();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public int getOrtnValue() {
        return ((ClientDevice) this.instance).getOrtnValue();
    }

    /**
     * Lets callers write ortn as a number instead of an enum constant; setOrtn and setOrtnValue
     * update the same field, so the later of the two calls wins.
     */
    public DeviceBuilder setOrtnValue(int value) {
        copyOnWrite();
        ClientDevice.setOrtnValue((ClientDevice) this.instance, value);
        return this;
    }

    public DeviceBuilder setOrtn(BidToken$ClientBidTokenComponents$Device$Orientation value) {
        copyOnWrite();
        ClientDevice.setOrtn((ClientDevice) this.instance, value);
        return this;
    }

    /**
     * Clearing removes ortn in both forms at once, since getOrtn and getOrtnValue read a single
     * stored field.
     */
    public DeviceBuilder clearOrtn() {
        copyOnWrite();
        ClientDevice.clearOrtn((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasXdpi() {
        return ((ClientDevice) this.instance).hasXdpi();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public float getXdpi() {
        return ((ClientDevice) this.instance).getXdpi();
    }

    public DeviceBuilder setXdpi(float f) {
        copyOnWrite();
        ClientDevice.setXdpi((ClientDevice) this.instance, f);
        return this;
    }

    public DeviceBuilder clearXdpi() {
        copyOnWrite();
        ClientDevice.clearXdpi((ClientDevice) this.instance);
        return this;
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasPpi() {
        return ((ClientDevice) this.instance).hasPpi();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public int getPpi() {
        return ((ClientDevice) this.instance).getPpi();
    }

    /**
     * Ppi is an int, unlike the float Xdpi and Ydpi, so any fractional part must be dropped before
     * the value is passed in.
     */
    public DeviceBuilder setPpi(int value) {
        copyOnWrite();
        ClientDevice.setPpi((ClientDevice) this.instance, value);
        return this;
    }

    public DeviceBuilder clearPpi() {
        copyOnWrite();
        ClientDevice.clearPpi((ClientDevice) this.instance);
        return this;
    }

    /**
     * hasHasGy is the presence test for the boolean hasGy field; getHasGy alone cannot tell false
     * from unset, because false is the boolean default.
     */
    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean hasHasGy() {
        return ((ClientDevice) this.instance).hasHasGy();
    }

    @Override // com.moloco.sdk.ClientDeviceOrBuilder
    public boolean getHasGy() {
        return ((ClientDevice) this.instance).getHasGy();
    }

    /**
     * setHasGy(false) still marks the field present, so hasHasGy() then reports true; clearHasGy
     * is what makes the field absent again.
     */
    public DeviceBuilder setHasGy(boolean value) {
        copyOnWrite();
        ClientDevice.setHasGy((ClientDevice) this.instance, value);
        return this;
    }

    /**
     * After this call, getHasGy() and hasHasGy() both read false, the same as on a device where
     * the value was never set.
     */
    public DeviceBuilder clearHasGy() {
        copyOnWrite();
        ClientDevice.clearHasGy((ClientDevice) this.instance);
        return this;
    }
}
