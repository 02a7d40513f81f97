/*
 * Registers this ad network's entries and initializes the Google Mobile Ads library. init calls
 * the base init, starts MobileAds with the stored context, then stores one AdapterEntry under both
 * ADMOB_TAG and ADMOB_OB_TAG and a second entry for Ad Manager under AD_MANAGER_TAG. getSdkVersion
 * reads the ADMOB_TAG entry, so init must run first or requireNonNull throws NullPointerException.
 * reset also clears the static collapsible-banner bookkeeping in AdViewAdMobAdapter.
 */
package com.prilatec.sdk.adapter.admob;

import android.content.Context;

import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterEntry;
import com.google.android.gms.ads.MobileAds;

import java.util.Objects;

public class AdMobAdapter extends Adapter {
    public static final String ADMOB_OB_TAG = "e2678be7-2fbf-11ec-8e02-021baddf8c08";
    public static final String ADMOB_TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    public static final String AD_MANAGER_TAG = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";

    public AdMobAdapter(Context context) {
        super(context);
    }

    @Override // com.prilatec.sdk.adapters.Adapter
    public String getSdkVersion() {
        // Only the ADMOB_TAG entry is consulted, and it shares its version string with the Ad
        // Manager entry.
        AdapterEntry adapterEntry = adaptedMap.get(ADMOB_TAG);
        Objects.requireNonNull(adapterEntry);
        return adapterEntry.getVersion();
    }

    @Override // com.prilatec.sdk.adapters.Adapter
    public void init() {
        super.init();
        MobileAds.initialize(mContext);
        AdapterEntry adapterEntry = new AdapterEntry();
        adapterEntry.setName(ReflectionFactor.ClassNameNetwork.ADMOB.VALUE);
        adapterEntry.setPackages(ReflectionFactor.ClassNameNetwork.ADMOB.name().toLowerCase());
        adapterEntry.setVersion("25.4.0.0");
        adaptedMap.put(ADMOB_TAG, adapterEntry);
        // The same entry object is stored under two keys, so changing it through one tag also
        // changes what the other tag returns.
        adaptedMap.put(ADMOB_OB_TAG, adapterEntry);
        AdapterEntry adapterEntry2 = new AdapterEntry();
        adapterEntry2.setName(ReflectionFactor.ClassNameNetwork.ADMANAGER.VALUE);
        adapterEntry2.setPackages(ReflectionFactor.ClassNameNetwork.ADMOB.name().toLowerCase());
        adapterEntry2.setVersion("25.4.0.0");
        adaptedMap.put(AD_MANAGER_TAG, adapterEntry2);
    }

    @Override // com.prilatec.sdk.adapters.Adapter
    public void reset() {
        super.reset();
        // Without this, zones that already received a collapsible banner would keep being refused
        // one after a reset.
        AdViewAdMobAdapter.reset();
    }
}
