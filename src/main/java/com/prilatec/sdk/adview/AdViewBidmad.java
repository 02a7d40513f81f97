/*
 * Base for banner ad views driven by a BannerAdContainer. A subclass implements loadAd, places its
 * view through addAdViewToContainer and reports outcomes through the notify methods, which pass
 * the ad entry to the callback. The callback is held only through a WeakReference, so once it is
 * collected, notifications are dropped silently. onDestroy marks the object destroyed and clears
 * the container, context and activity. After that, adding views and starting activities do
 * nothing, and the container queries return false. The lifecycle and visibility hooks are empty by
 * default.
 */
package com.prilatec.sdk.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;

import java.lang.ref.WeakReference;

public abstract class AdViewBidmad {

    private BannerAdContainer mContainer;
    private WeakReference<BannerAdCallback> mCallbackRef;
    private Context mContext;
    private Activity mActivity;
    protected ARPMEntry mLabelEntry;
    protected AdEntry adEntry;

    protected AdOption mAdOpt;

    private boolean destroyed = false;

    /**
     * Context and activity are read from the container once, here. A null container throws
     * NullPointerException at construction.
     */
    public AdViewBidmad(BannerAdContainer container, BannerAdCallback callback, AdEntry entry, ARPMEntry labelEntry) {
        mContainer = container;
        mCallbackRef = new WeakReference<BannerAdCallback>(callback);
        mContext = container.getContext();
        mActivity = container.getActivity();
        adEntry = entry;
        mLabelEntry = labelEntry;
        mAdOpt = AdOption.getInstance();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public BannerAdCallback getCallback() {
        if (mCallbackRef != null) {
            return mCallbackRef.get();
        } else {
            return null;
        }
    }

    public BannerAdContainer getContainer() {
        return mContainer;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isFirstAdRequest() {
        return mContainer != null && mContainer.isFirstAdRequest();
    }

    public boolean isFullBanner() {
        return mContainer != null && mContainer.isFullBanner();
    }

    public boolean isFlutter() {
        return mContainer != null && mContainer.isFlutter();
    }

    public abstract void loadAd();

    public void addAdViewToContainer(View adView) {
        // A view that already has a parent is rejected, since Android throws IllegalStateException
        // when such a view is added to another parent. What gets added is the result of the
        // container's setPlaceCenter for this entry.
        if(destroyed || mContainer == null || adView == null || adView.getParent() != null) return;
        mContainer.addAdView(mContainer.setPlaceCenter(adView, adEntry));
    }

    public void notifyLoadSuccess() {
        // The weak reference is read once into a local, so the callback cannot be cleared between
        // the null check and the call.
        BannerAdCallback callback = (mCallbackRef != null) ? mCallbackRef.get() : null;
        if (callback != null) {
            callback.loadSuccess(adEntry);
        }
    }

    public void notifyLoadFailed(String msg) {
        BannerAdCallback callback = (mCallbackRef != null) ? mCallbackRef.get() : null;
        if (callback != null) {
            callback.loadFailed(msg, adEntry);
        }
    }

    public void notifyLoadClicked() {
        BannerAdCallback callback = (mCallbackRef != null) ? mCallbackRef.get() : null;
        if (callback != null) {
            callback.loadClicked(adEntry);
        }
    }

    public void startActivitySafely(Intent intent) {
        // Does nothing once onDestroy has cleared the context.
        if (mContext != null) {
            mContext.startActivity(intent);
        }
    }

    public void setContainerBackgroundColor(int fillColor) {
        if (mContainer != null) {
            mContainer.setContainerBackgroundColor(fillColor);
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void hideView() {

    }

    public void showView() {

    }

    public void checkVisibleRatio(double ratio) {

    }

    public void onDestroy() {
        // The callback reference is not cleared here, so the notify methods still reach a live
        // callback after destroy.
        destroyed = true;
        mContainer = null;
        mContext = null;
        mActivity = null;
    }
}
