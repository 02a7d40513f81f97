/*
 * Stand-in for Amazon Publisher Services' com.amazon.device.ads.AdRegistration (the APS SDK is not
 * served by Maven Central). It keeps the app key and the consent settings the app hands over; with
 * no APS bidder behind it, no Amazon ad is ever served.
 */
package com.amazon.device.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AdRegistration {
    public enum ConsentStatus { UNKNOWN, EXPLICIT_YES, EXPLICIT_NO }

    public enum CMPFlavor { GOOGLE_CMP }

    private static AdRegistration instance;
    private static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private static CMPFlavor cmpFlavor;
    private static List<Integer> vendorList = new ArrayList<>();

    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static synchronized void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }

    public static synchronized void setCMPFlavor(CMPFlavor flavor) {
        cmpFlavor = flavor;
    }

    public static synchronized void setVendorList(List<Integer> vendors) {
        vendorList = new ArrayList<>(vendors);
    }
}
