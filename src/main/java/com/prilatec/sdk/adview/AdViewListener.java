package com.prilatec.sdk.adview;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;

public interface AdViewListener {
    void onLoadAd(BMAdInfo adInfo);

    void onLoadFailAd(BMAdError adError);

    void onClickAd(BMAdInfo adInfo);
}
