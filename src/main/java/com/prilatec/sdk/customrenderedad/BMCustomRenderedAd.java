/*
 * Loads a custom-rendered ad through a network adapter picked at runtime. attempt posts
 * startAttempt to the main thread. startAttempt resolves the adapter class path from the entry's
 * ad type, builds the adapter by reflection with this object as its callback, then calls loadAd.
 * The adapter reports back through onAdLoad or onAdLoadFail, which pass the result to the stored
 * AttemptCompletion. onAdLoadComplete then delivers the ad data, or an error, to the app's
 * CustomRenderedAdListener. Context, activity and listener are held weakly, so the caller must
 * keep its own strong references.
 */
package com.prilatec.sdk.customrenderedad;

import android.app.Activity;
import android.content.Context;
import android.util.Size;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AttemptState;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.BMBaseAd;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.defined.ADS;

import java.lang.ref.WeakReference;

public class BMCustomRenderedAd extends BMBaseAd implements CustomRenderedAdInnerCallback {

    private static final String TAG = "BMCustomRenderedAd";

    /**
     * Weak reference: if the app keeps no other reference to its listener, the listener can be
     * collected and load results are silently dropped.
     */
    private WeakReference<CustomRenderedAdListener> customRenderedAdListenerRef;
    private final WeakReference<Context> contextRef;
    private final WeakReference<Activity> activityRef;
    private CustomRenderedAdBidmad currentAdapter;
    private AttemptCompletion currentCompletion;

    public BMCustomRenderedAd(Context context) {
        contextRef = new WeakReference<>(context);
        // Stays null when the context is not an Activity, so getCurrentActivity then returns null.
        activityRef = context instanceof Activity ? new WeakReference<>((Activity) context) : null;
    }

    @Override
    public void attempt(AdEntry entry, AttemptState state, AttemptCompletion completion) {
        postToMain(() -> startAttempt(completion, entry));
    }

    /**
     * Runs the attempt on the calling thread, without the main-thread posting that attempt does.
     */
    public static void runAttempt(BMCustomRenderedAd instance, AttemptCompletion completion, AdEntry entry) {
        instance.startAttempt(completion, entry);
    }

    private void startAttempt(AttemptCompletion completion, AdEntry entry) {
        // Returns without calling the completion once the ad is destroyed.
        if (isDestroyed()) return;
        try {
            // Stored before the adapter is created, because the adapter may report success or
            // failure from inside loadAd and those callbacks read this field.
            currentCompletion = completion;
            String network = entry.getAdtype();
            String adapterPath = AdapterUtil.getAdNetworkPath(ReflectionFactor.AdTypeName.CUSTOMRENDEREDAD.VALUE, network);
            // Instantiate the network adapter by its class path
            currentAdapter = (CustomRenderedAdBidmad) new Reflection<>().createInstance(
                    Reflection.getConstructor(adapterPath, CustomRenderedAdInnerCallback.class, AdEntry.class), this, entry);
            if (currentAdapter == null) {
                // A null instance is turned into an exception, so it takes the same failure path
                // as a missing class or a failing loadAd.
                throw new Exception(adapterPath + " is not supported!");
            }
            currentAdapter.loadAd();
        } catch (Exception e) {
            LogUtil.write_Log(ADS.ADTYPE.TYPE_CUSTOMRENDEREDAD.getName(), "attempt error: " + e.getMessage());
            // Any failure during setup or loading is logged and reported to the completion as the
            // fail log type, together with the entry.
            completion.onFailure(ADS.LOGTYPE.TYPE_FAIL.getName(), entry);
        }
    }

    @Override
    public String validateRequestContext() {
        return null;
    }

    @Override
    public ADS.ADTYPE getAdType() {
        return ADS.ADTYPE.TYPE_CUSTOMRENDEREDAD;
    }

    @Override
    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public Activity getCurrentActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void setAdInfo(String adInfo) {
        // The ad info string is stored as the zone id on the base ad.
        setZoneId(adInfo);
    }

    public void load() {
        userInitiatedRequest();
    }

    public void setCustomRenderedAdListener(CustomRenderedAdListener customRenderedAdListener) {
        this.customRenderedAdListenerRef = new WeakReference<>(customRenderedAdListener);
    }

    @Override
    public void onAdLoadComplete(AdEntry adEntry, BMAdError bmAdError) {
        // With no live listener the result is dropped.
        CustomRenderedAdListener adListener = customRenderedAdListenerRef != null ? customRenderedAdListenerRef.get() : null;
        if (adListener == null) return;
        if (bmAdError != null || adEntry == null) {
            // The adapter's error is used when there is one. Otherwise a missing entry is reported
            // as error 121.
            adListener.onLoadFailAd(bmAdError != null ? bmAdError : new BMAdError(121));
            return;
        }
        // Ad data exists only if the adapter called setAdData before finishing. Without it,
        // loading counts as failed with error 121.
        BMCustomRenderedAdData bmCustomRenderedAdData = adEntry.getAdData();
        if (bmCustomRenderedAdData == null) {
            adListener.onLoadFailAd(new BMAdError(121));
            return;
        }
        adListener.onLoadAd(bmCustomRenderedAdData, createBMAdInfo(adEntry));
    }

    // helpers
    private BMAdInfo createBMAdInfo(AdEntry adEntry) {
        if (adEntry == null) {
            return new BMAdInfo(ADS.getNetworkName(""), ADS.ADTYPE.TYPE_CUSTOMRENDEREDAD.getName(), new Size(0, 0), null);
        }
        // Width and height arrive as strings and are parsed here, so "320" and "50" give Size(320,
        // 50). A null or non-numeric value makes parseInt throw. The catch then returns the
        // fallback info: network name for an empty type, size 0x0, null zone id.
        try {
            return new BMAdInfo(
                    ADS.getNetworkName(adEntry.getAdtype()),
                    ADS.ADTYPE.TYPE_CUSTOMRENDEREDAD.getName(),
                    new Size(Integer.parseInt(adEntry.getWidth()), Integer.parseInt(adEntry.getHeight())),
                    adEntry.getRealzoneid()
            );
        } catch (Exception e) {
            LogUtil.write_Log(TAG, "createBMAdInfo Exception: " + e.getMessage());
            return new BMAdInfo(ADS.getNetworkName(""), ADS.ADTYPE.TYPE_CUSTOMRENDEREDAD.getName(), new Size(0, 0), null);
        }
    }

    @Override
    public void onAdLoad(AdEntry entry) {
        // Results that arrive before any attempt has stored a completion are ignored.
        if (currentCompletion != null) {
            currentCompletion.onSuccess(entry);
        }
    }

    @Override
    public void onAdLoadFail(String reason, AdEntry entry) {
        if (currentCompletion != null) {
            currentCompletion.onFailure(reason, entry);
        }
    }

    @Override
    public String getAdTypeName() {
        return ReflectionFactor.AdTypeName.CUSTOMRENDEREDAD.VALUE;
    }
}
