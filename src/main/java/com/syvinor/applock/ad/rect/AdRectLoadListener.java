/*
 * Callbacks that receive the BannerAdController when caching or loading finishes.
 */
package com.syvinor.applock.ad.rect;

import app.ads.banner.BannerAdController;

public interface AdRectLoadListener {

    public void onCacheFinish(BannerAdController adController);
    public void onLoadFinish(BannerAdController adController);
}
