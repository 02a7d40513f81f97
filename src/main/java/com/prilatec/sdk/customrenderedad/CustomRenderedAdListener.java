/*
 * Methods have empty defaults, so app code overrides only the results it needs; onLoadAd receives
 * the data and ad info, and onLoadFailAd receives the error.
 */
package com.prilatec.sdk.customrenderedad;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;

public abstract class CustomRenderedAdListener {
    public void onLoadAd(BMCustomRenderedAdData bmCustomRenderedAdData, BMAdInfo adInfo) {}
    public void onLoadFailAd(BMAdError bmAdError) {}
}
