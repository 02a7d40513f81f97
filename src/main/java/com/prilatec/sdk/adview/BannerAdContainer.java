/*
 * Services a banner adapter gets from its host: runtime and size flags, context and activity, and
 * the container that receives the ad view after setPlaceCenter wraps it centered.
 */
package com.prilatec.sdk.adview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prilatec.sdk.AdEntry;

public interface BannerAdContainer {
    boolean isFlutter();

    boolean isFirstAdRequest();

    boolean isFullBanner();

    Context getContext();

    Activity getActivity();

    ViewGroup getContainerParent();

    void setContainerBackgroundColor(int color);

    void addAdView(View adView);

    View setPlaceCenter(View adView, AdEntry entry);
}
