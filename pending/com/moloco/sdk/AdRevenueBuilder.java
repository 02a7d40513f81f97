/*
 * Builds an AdRevenue protobuf-lite message one field at a time. Each setter or clearer first
 * calls copyOnWrite and then passes the builder's current instance to a static AdRevenue helper.
 * Each getter reads straight from that same instance. That inherited instance is the only state
 * the methods share, so a read reflects every earlier set or clear on this builder. Twelve fields
 * are strings, each with a String and a ByteString getter and setter, and two, revenue and
 * lifetime revenue, are doubles. Every mutator returns this so calls can be chained before the
 * message is built.
 */
package com.moloco.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Implementing AdRevenueOrBuilder lets code that only reads fields accept either this builder or a
 * built AdRevenue.
 */
public final class AdRevenueBuilder extends GeneratedMessageLite.Builder implements AdRevenueOrBuilder {
    public AdRevenueBuilder clearAb() {
        // copyOnWrite must run before any change: in protobuf lite it gives the builder a private
        // mutable instance, so a message already returned by build() is not altered by later calls
        // on this builder.
        copyOnWrite();
        // The cast throws ClassCastException if the builder was created from the default instance
        // of any message type other than AdRevenue.
        AdRevenue.clearAbOf((AdRevenue) this.instance);
        return this;
    }

    public AdRevenueBuilder clearAdFormat() {
        copyOnWrite();
        AdRevenue.clearAdFormatOf((AdRevenue) this.instance);
        return this;
    }

    public AdRevenueBuilder clearAuctionId() {
        copyOnWrite();
        AdRevenue.clearAuctionIdOf((AdRevenue) this.instance);
        // Same copy-then-delegate pattern as every other clearer; once copyOnWrite has run, a
        // following call in the chain works on that same private instance.
        return this;
    }

    public AdRevenueBuilder clearCountryCode() {
        copyOnWrite();
        AdRevenue.clearCountryCodeOf((AdRevenue) this.instance);
        return this;
    }

    public AdRevenueBuilder clearCreativeId() {
        copyOnWrite();
        AdRevenue.clearCreativeIdOf((AdRevenue) this.instance);
        return this;
    }

    public AdRevenueBuilder clearEncryptedCpm() {
        copyOnWrite();
        AdRevenue.clearEncryptedCpmOf((AdRevenue) this.instance);
        return this;
    }

    public AdRevenueBuilder clearInstanceId() {
        copyOnWrite();
        AdRevenue.clearInstanceIdOf((AdRevenue) this.instance);
        return this;
    }

    public AdRevenueBuilder clearInstanceName() {
        copyOnWrite();
        AdRevenue.clearInstanceNameOf((AdRevenue) this.instance);
        return this;
    }

    public AdRevenueBuilder clearLifetimeRevenue() {
        copyOnWrite();
        // Clears one of the two double fields; the value the getter reports afterwards is whatever
        // AdRevenue.clearLifetimeRevenueOf leaves in place.
        AdRevenue.clearLifetimeRevenueOf((AdRevenue) this.instance);
        return this;
    }

    public AdRevenueBuilder clearNetworkName() {
        copyOnWrite();
        AdRevenue.clearNetworkNameOf((AdRevenue) this.instance);
        return this;
    }

    public AdRevenueBuilder clearPlacement() {
        copyOnWrite();
        AdRevenue.clearPlacementOf((AdRevenue) this.instance);
        return this;
    }

    public AdRevenueBuilder clearPrecision() {
        copyOnWrite();
        AdRevenue.clearPrecisionOf((AdRevenue) this.instance);
        return this;
    }

    public AdRevenueBuilder clearRevenue() {
        copyOnWrite();
        AdRevenue.clearRevenueOf((AdRevenue) this.instance);
        return this;
    }

    public AdRevenueBuilder clearSegmentName() {
        copyOnWrite();
        AdRevenue.clearSegmentNameOf((AdRevenue) this.instance);
        return this;
    }

    @Override
    public String getAb() {
        // Getters skip copyOnWrite because reading does not change the instance, so they work on
        // whatever instance the builder currently holds, shared or private.
        return ((AdRevenue) this.instance).getAb();
    }

    @Override
    public ByteString getAbBytes() {
        // Returns the ByteString form read from the same instance as getAb, so both reflect the
        // latest setAb, setAbBytes or clearAb.
        return ((AdRevenue) this.instance).getAbBytes();
    }

    @Override
    public String getAdFormat() {
        return ((AdRevenue) this.instance).getAdFormat();
    }

    @Override
    public ByteString getAdFormatBytes() {
        return ((AdRevenue) this.instance).getAdFormatBytes();
    }

    @Override
    public String getAuctionId() {
        return ((AdRevenue) this.instance).getAuctionId();
    }

    @Override
    public ByteString getAuctionIdBytes() {
        return ((AdRevenue) this.instance).getAuctionIdBytes();
    }

    @Override
    public String getCountryCode() {
        return ((AdRevenue) this.instance).getCountryCode();
    }

    @Override
    public ByteString getCountryCodeBytes() {
        return ((AdRevenue) this.instance).getCountryCodeBytes();
    }

    @Override
    public String getCreativeId() {
        return ((AdRevenue) this.instance).getCreativeId();
    }

    @Override
    public ByteString getCreativeIdBytes() {
        return ((AdRevenue) this.instance).getCreativeIdBytes();
    }

    @Override
    public String getEncryptedCpm() {
        return ((AdRevenue) this.instance).getEncryptedCpm();
    }

    @Override
    public ByteString getEncryptedCpmBytes() {
        return ((AdRevenue) this.instance).getEncryptedCpmBytes();
    }

    @Override
    public String getInstanceId() {
        return ((AdRevenue) this.instance).getInstanceId();
    }

    @Override
    public ByteString getInstanceIdBytes() {
        return ((AdRevenue) this.instance).getInstanceIdBytes();
    }

    @Override
    public String getInstanceName() {
        return ((AdRevenue) this.instance).getInstanceName();
    }

    @Override
    public ByteString getInstanceNameBytes() {
        return ((AdRevenue) this.instance).getInstanceNameBytes();
    }

    @Override
    public double getLifetimeRevenue() {
        // Double getters return the primitive directly, so they have no bytes variant and no null
        // case.
        return ((AdRevenue) this.instance).getLifetimeRevenue();
    }

    @Override
    public String getNetworkName() {
        return ((AdRevenue) this.instance).getNetworkName();
    }

    @Override
    public ByteString getNetworkNameBytes() {
        return ((AdRevenue) this.instance).getNetworkNameBytes();
    }

    @Override
    public String getPlacement() {
        return ((AdRevenue) this.instance).getPlacement();
    }

    @Override
    public ByteString getPlacementBytes() {
        return ((AdRevenue) this.instance).getPlacementBytes();
    }

    @Override
    public String getPrecision() {
        return ((AdRevenue) this.instance).getPrecision();
    }

    @Override
    public ByteString getPrecisionBytes() {
        return ((AdRevenue) this.instance).getPrecisionBytes();
    }

    @Override
    public double getRevenue() {
        return ((AdRevenue) this.instance).getRevenue();
    }

    @Override
    public String getSegmentName() {
        return ((AdRevenue) this.instance).getSegmentName();
    }

    @Override
    public ByteString getSegmentNameBytes() {
        return ((AdRevenue) this.instance).getSegmentNameBytes();
    }

    public AdRevenueBuilder setAb(String str) {
        copyOnWrite();
        // The String is passed on unchanged; what happens on null or empty input is decided inside
        // AdRevenue.setAbOf, not here.
        AdRevenue.setAbOf((AdRevenue) this.instance, str);
        return this;
    }

    public AdRevenueBuilder setAbBytes(ByteString byteString) {
        copyOnWrite();
        // Takes the value as a ByteString instead of a String; any check of its contents is left
        // to setAbBytesOf, since this method only copies and delegates.
        AdRevenue.setAbBytesOf((AdRevenue) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder setAdFormat(String str) {
        copyOnWrite();
        AdRevenue.setAdFormatOf((AdRevenue) this.instance, str);
        return this;
    }

    public AdRevenueBuilder setAdFormatBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue.setAdFormatBytesOf((AdRevenue) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder setAuctionId(String str) {
        copyOnWrite();
        AdRevenue.setAuctionIdOf((AdRevenue) this.instance, str);
        return this;
    }

    public AdRevenueBuilder setAuctionIdBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue.setAuctionIdBytesOf((AdRevenue) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder setCountryCode(String str) {
        copyOnWrite();
        AdRevenue.setCountryCodeOf((AdRevenue) this.instance, str);
        return this;
    }

    public AdRevenueBuilder setCountryCodeBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue.setCountryCodeBytesOf((AdRevenue) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder setCreativeId(String str) {
        copyOnWrite();
        AdRevenue.setCreativeIdOf((AdRevenue) this.instance, str);
        return this;
    }

    public AdRevenueBuilder setCreativeIdBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue.setCreativeIdBytesOf((AdRevenue) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder setEncryptedCpm(String str) {
        copyOnWrite();
        AdRevenue.setEncryptedCpmOf((AdRevenue) this.instance, str);
        return this;
    }

    public AdRevenueBuilder setEncryptedCpmBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue.setEncryptedCpmBytesOf((AdRevenue) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder setInstanceId(String str) {
        copyOnWrite();
        AdRevenue.setInstanceIdOf((AdRevenue) this.instance, str);
        return this;
    }

    public AdRevenueBuilder setInstanceIdBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue.setInstanceIdBytesOf((AdRevenue) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder setInstanceName(String str) {
        copyOnWrite();
        AdRevenue.setInstanceNameOf((AdRevenue) this.instance, str);
        return this;
    }

    public AdRevenueBuilder setInstanceNameBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue.setInstanceNameBytesOf((AdRevenue) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder setLifetimeRevenue(double d) {
        copyOnWrite();
        // No range check happens in this builder, so how negative, NaN or infinite values are
        // handled is left entirely to setLifetimeRevenueOf.
        AdRevenue.setLifetimeRevenueOf((AdRevenue) this.instance, d);
        return this;
    }

    public AdRevenueBuilder setNetworkName(String str) {
        copyOnWrite();
        AdRevenue.setNetworkNameOf((AdRevenue) this.instance, str);
        return this;
    }

    public AdRevenueBuilder setNetworkNameBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue.setNetworkNameBytesOf((AdRevenue) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder setPlacement(String str) {
        copyOnWrite();
        AdRevenue.setPlacementOf((AdRevenue) this.instance, str);
        return this;
    }

    public AdRevenueBuilder setPlacementBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue.setPlacementBytesOf((AdRevenue) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder setPrecision(String str) {
        copyOnWrite();
        AdRevenue.setPrecisionOf((AdRevenue) this.instance, str);
        return this;
    }

    public AdRevenueBuilder setPrecisionBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue.setPrecisionBytesOf((AdRevenue) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder setRevenue(double d) {
        copyOnWrite();
        // Revenue and lifetime revenue are set independently; nothing in this builder ties one to
        // the other, such as keeping lifetime revenue at or above revenue.
        AdRevenue.setRevenueOf((AdRevenue) this.instance, d);
        return this;
    }

    public AdRevenueBuilder setSegmentName(String str) {
        copyOnWrite();
        // In a chain such as setRevenue(0.5).setSegmentName(s), copyOnWrite runs twice, but at
        // most the first call can copy; the second finds the instance already private.
        AdRevenue.setSegmentNameOf((AdRevenue) this.instance, str);
        return this;
    }

    public AdRevenueBuilder setSegmentNameBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue.setSegmentNameBytesOf((AdRevenue) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder(GeneratedMessageLite defaultInstance) {
        // Hands the default instance to GeneratedMessageLite.Builder, which starts the builder
        // from it. Every cast to AdRevenue in this class assumes that argument is the AdRevenue
        // default instance.
        super(defaultInstance);
    }
}
