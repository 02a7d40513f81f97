/*
 * Builds AdRevenue2 protobuf lite messages step by step, covering seven string fields and one
 * double revenue field. Each setter and clearer first calls copyOnWrite, then hands the change to
 * a static mutator on AdRevenue2 applied to the builder's current instance, and returns this so
 * calls can be chained. Getters read from that same instance, so they show every edit made so far.
 * Each string field has both a String accessor and a ByteString accessor.
 */
package com.moloco.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

/**
 * The inherited instance field holds the message being edited. It is typed only as
 * GeneratedMessageLite, so every method casts it to AdRevenue2.
 */
public final class AdRevenueBuilder2 extends GeneratedMessageLite.Builder implements AdRevenueOrBuilder2 {
    public AdRevenueBuilder2 clearAdFormat() {
        // copyOnWrite has to run before the mutation. It swaps in a private copy when the current
        // instance may be shared, such as the default instance or a message already returned by
        // build, so messages built earlier do not change.
        copyOnWrite();
        AdRevenue2.clearAdFormat((AdRevenue2) this.instance);
        return this;
    }

    public AdRevenueBuilder2 clearCountryCode() {
        copyOnWrite();
        AdRevenue2.clearCountryCode((AdRevenue2) this.instance);
        return this;
    }

    /**
     * Same pattern as the other clearers: copy if needed, let AdRevenue2 reset the field, return
     * this for chaining.
     */
    public AdRevenueBuilder2 clearId() {
        copyOnWrite();
        AdRevenue2.clearId((AdRevenue2) this.instance);
        return this;
    }

    public AdRevenueBuilder2 clearMaxAdUnitId() {
        copyOnWrite();
        AdRevenue2.clearMaxAdUnitId((AdRevenue2) this.instance);
        return this;
    }

    public AdRevenueBuilder2 clearNetworkName() {
        copyOnWrite();
        AdRevenue2.clearNetworkName((AdRevenue2) this.instance);
        return this;
    }

    public AdRevenueBuilder2 clearRevenue() {
        copyOnWrite();
        AdRevenue2.clearRevenue((AdRevenue2) this.instance);
        return this;
    }

    public AdRevenueBuilder2 clearThirdPartyAdPlacementId() {
        copyOnWrite();
        AdRevenue2.clearThirdPartyAdPlacementId((AdRevenue2) this.instance);
        return this;
    }

    public AdRevenueBuilder2 clearUserSegment() {
        copyOnWrite();
        AdRevenue2.clearUserSegment((AdRevenue2) this.instance);
        return this;
    }

    /**
     * Reads from the live instance with no copy, so the result changes after each set or clear,
     * even before build is called.
     */
    @Override
    public String getAdFormat() {
        return ((AdRevenue2) this.instance).getAdFormat();
    }

    @Override
    public ByteString getAdFormatBytes() {
        return ((AdRevenue2) this.instance).getAdFormatBytes();
    }

    @Override
    public String getCountryCode() {
        return ((AdRevenue2) this.instance).getCountryCode();
    }

    @Override
    public ByteString getCountryCodeBytes() {
        return ((AdRevenue2) this.instance).getCountryCodeBytes();
    }

    @Override
    public String getId() {
        return ((AdRevenue2) this.instance).getId();
    }

    @Override
    public ByteString getIdBytes() {
        return ((AdRevenue2) this.instance).getIdBytes();
    }

    @Override
    public String getMaxAdUnitId() {
        return ((AdRevenue2) this.instance).getMaxAdUnitId();
    }

    @Override
    public ByteString getMaxAdUnitIdBytes() {
        return ((AdRevenue2) this.instance).getMaxAdUnitIdBytes();
    }

    @Override
    public String getNetworkName() {
        return ((AdRevenue2) this.instance).getNetworkName();
    }

    @Override
    public ByteString getNetworkNameBytes() {
        return ((AdRevenue2) this.instance).getNetworkNameBytes();
    }

    /**
     * Revenue is the only numeric field, so it has no bytes accessor.
     */
    @Override
    public double getRevenue() {
        return ((AdRevenue2) this.instance).getRevenue();
    }

    @Override
    public String getThirdPartyAdPlacementId() {
        return ((AdRevenue2) this.instance).getThirdPartyAdPlacementId();
    }

    @Override
    public ByteString getThirdPartyAdPlacementIdBytes() {
        return ((AdRevenue2) this.instance).getThirdPartyAdPlacementIdBytes();
    }

    @Override
    public String getUserSegment() {
        return ((AdRevenue2) this.instance).getUserSegment();
    }

    @Override
    public ByteString getUserSegmentBytes() {
        return ((AdRevenue2) this.instance).getUserSegmentBytes();
    }

    /**
     * Returns this, so builder.setAdFormat("banner").setRevenue(0.5) edits one instance in two
     * steps. Each step runs its own copyOnWrite, which copies only when the instance may be
     * shared.
     */
    public AdRevenueBuilder2 setAdFormat(String str) {
        copyOnWrite();
        AdRevenue2.setAdFormat((AdRevenue2) this.instance, str);
        return this;
    }

    /**
     * ByteString counterpart of setAdFormat. Any check on the bytes is left to
     * AdRevenue2.setAdFormatBytes.
     */
    public AdRevenueBuilder2 setAdFormatBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue2.setAdFormatBytes((AdRevenue2) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder2 setCountryCode(String str) {
        copyOnWrite();
        AdRevenue2.setCountryCode((AdRevenue2) this.instance, str);
        return this;
    }

    public AdRevenueBuilder2 setCountryCodeBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue2.setCountryCodeBytes((AdRevenue2) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder2 setId(String str) {
        copyOnWrite();
        AdRevenue2.setId((AdRevenue2) this.instance, str);
        return this;
    }

    public AdRevenueBuilder2 setIdBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue2.setIdBytes((AdRevenue2) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder2 setMaxAdUnitId(String str) {
        copyOnWrite();
        AdRevenue2.setMaxAdUnitId((AdRevenue2) this.instance, str);
        return this;
    }

    public AdRevenueBuilder2 setMaxAdUnitIdBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue2.setMaxAdUnitIdBytes((AdRevenue2) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder2 setNetworkName(String str) {
        copyOnWrite();
        AdRevenue2.setNetworkName((AdRevenue2) this.instance, str);
        return this;
    }

    public AdRevenueBuilder2 setNetworkNameBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue2.setNetworkNameBytes((AdRevenue2) this.instance, byteString);
        return this;
    }

    /**
     * The double is passed to AdRevenue2.setRevenue as given, with no range check here.
     */
    public AdRevenueBuilder2 setRevenue(double d) {
        copyOnWrite();
        AdRevenue2.setRevenue((AdRevenue2) this.instance, d);
        return this;
    }

    public AdRevenueBuilder2 setThirdPartyAdPlacementId(String str) {
        copyOnWrite();
        AdRevenue2.setThirdPartyAdPlacementId((AdRevenue2) this.instance, str);
        return this;
    }

    public AdRevenueBuilder2 setThirdPartyAdPlacementIdBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue2.setThirdPartyAdPlacementIdBytes((AdRevenue2) this.instance, byteString);
        return this;
    }

    public AdRevenueBuilder2 setUserSegment(String str) {
        copyOnWrite();
        AdRevenue2.setUserSegment((AdRevenue2) this.instance, str);
        return this;
    }

    public AdRevenueBuilder2 setUserSegmentBytes(ByteString byteString) {
        copyOnWrite();
        AdRevenue2.setUserSegmentBytes((AdRevenue2) this.instance, byteString);
        return this;
    }

    /**
     * The given message must be an AdRevenue2, because every accessor casts this.instance to that
     * type and would otherwise throw ClassCastException.
     */
    public AdRevenueBuilder2(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
