/*
 * Drives one splash ad request. load() starts it through the base class, and each attempt() posts
 * attemptLoad to the main thread. attemptLoad builds a network adapter by reflection from the
 * entry's network type and passes this object as its callback. The adapter's success or failure
 * goes to the completion saved for the current attempt, and onAdLoadComplete hands the final
 * result to the weakly held SplashListener. currentCompletion and currentAdapter are replaced on
 * every attempt, so only the latest attempt's callbacks reach a completion.
 */
package com.prilatec.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.util.Size;
import android.view.ViewGroup;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AttemptState;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.BMBaseAd;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.customrenderedad.BMCustomRenderedAdData;
import com.prilatec.sdk.defined.ADS;

import java.lang.ref.WeakReference;

public final class BMSplash extends BMBaseAd implements SplashAdInnerCallback {
	private final WeakReference<Activity> activityRef;
	private final WeakReference<Context> contextRef;
	private WeakReference<SplashListener> splashListenerRef;
	private WeakReference<ViewGroup> containerViewRef;
	private SplashBidmad currentAdapter;
	private AttemptCompletion currentCompletion;
	private boolean isFlutter = false;
	public BMSplash(Context context) {
		contextRef = new WeakReference<>(context);
		// activityRef stays null when the context is not an Activity, so code reading it must
		// check for null first.
		activityRef = (context instanceof Activity) ? new WeakReference<>((Activity) context) : null;
	}

	public BMSplash(Activity activity) {
		activityRef = new WeakReference<>(activity);
		contextRef = new WeakReference<>(activity);
	}

	/**
	 * Builds the result metadata; a null entry, or a width or height that does not parse (for
	 * example "320" and "480" give Size(320,480), while "auto" throws), falls back to an empty
	 * network name, a 0x0 size and a null zone id.
	 */
	private BMAdInfo createBMAdInfo(AdEntry adEntry) {
		try {
			if (adEntry == null) {
				return new BMAdInfo(ADS.getNetworkName(""), ADS.ADTYPE.TYPE_SPLASH.getName(), new Size(0, 0), null);
			}
			return new BMAdInfo(ADS.getNetworkName(adEntry.getAdtype()), 
				ADS.ADTYPE.TYPE_SPLASH.getName(), 
				new Size(Integer.parseInt(adEntry.getWidth()), Integer.parseInt(adEntry.getHeight())), 
				adEntry.getRealzoneid());
		} catch (Exception e) {
			LogUtil.write_Log("BMSplash", "createBMAdInfo Exception: " + e.getMessage());
			return new BMAdInfo(ADS.getNetworkName(""), ADS.ADTYPE.TYPE_SPLASH.getName(), new Size(0, 0), null);
		}
	}

	public void load() {
		userInitiatedRequest();
	}

	@Override
	public void attempt(AdEntry attemptedAd, AttemptState state, AttemptCompletion completion) {
		// The attempt state is ignored, and the load is always moved to the main thread.
		postToMain(() -> attemptLoad(completion, attemptedAd));
	}

	/**
	 * Unlike attempt(), this runs attemptLoad on the calling thread without posting.
	 */
	public static void runAttempt(BMSplash instance, AttemptCompletion completion, AdEntry attemptedAd) {
		instance.attemptLoad(completion, attemptedAd);
	}

	private void attemptLoad(AttemptCompletion completion, AdEntry attemptedAd) {
		// A destroyed instance returns without calling the completion at all.
		if (isDestroyed())
			return;
		try {
			// The completion is stored before the adapter exists, because the adapter's loadAd may
			// report back synchronously through onAdLoad or onAdLoadFail.
			currentCompletion = completion;
			String attemptAdType = attemptedAd.getAdtype();
			String packageName = AdapterUtil.getAdNetworkPath(ReflectionFactor.AdTypeName.SPLASH.VALUE, attemptAdType);
			Reflection reflection = new Reflection();
			// Adapters must declare a constructor taking (SplashAdInnerCallback, AdEntry); this
			// instance is passed as the callback.
			currentAdapter = (SplashBidmad) reflection.createInstance(Reflection.getConstructor(packageName, SplashAdInnerCallback.class, AdEntry.class), this, attemptedAd);
			if (currentAdapter != null) {
				currentAdapter.loadAd();
			} else {
				throw new Exception(packageName + " is not supported!");
			}
		} catch (Exception e) {
			LogUtil.write_Log(ADS.ADTYPE.TYPE_SPLASH.getName(), "attempt error: " + e.getMessage());
			// Every failure here is reported as TYPE_FAIL, whether it is a null adapter, a
			// reflection error, a null entry or an exception thrown inside loadAd.
			completion.onFailure(ADS.LOGTYPE.TYPE_FAIL.getName(), attemptedAd);
		}
	}

	@Override
	public String validateRequestContext() {
		return null;
	}

	@Override
	public Context getContext() {
		return (contextRef != null) ? contextRef.get() : null;
	}

	@Override
	public String getAdTypeName() {
		return ReflectionFactor.AdTypeName.SPLASH.VALUE;
	}

	@Override
	public ADS.ADTYPE getAdType() {
		return ADS.ADTYPE.TYPE_SPLASH;
	}

	@Override
	public void onAdLoad(AdEntry ad) {
		// Before the first attempt currentCompletion is null, so adapter callbacks that arrive
		// then are dropped.
		if (currentCompletion != null) {
			currentCompletion.onSuccess(ad);
		}
	}

	@Override
	public void onAdLoadFail(String code, AdEntry ad) {
		if (currentCompletion != null) {
			currentCompletion.onFailure(code, ad);
		}
	}

	@Override
	public void onAdLoadComplete(AdEntry ad, BMAdError error) {
		// If no listener was set, or it has been garbage collected, the final result is discarded
		// silently.
		SplashListener listener = (splashListenerRef != null) ? splashListenerRef.get() : null;
		if (listener == null) return;
		// Code 121 covers both a missing error with a null entry and, below, an entry whose
		// rendered ad data was never set.
		if(error != null || ad == null) {
			if (error == null) {
				error = new BMAdError(121);
			}
			listener.onLoadFailAd(error);
		} else {
			BMCustomRenderedAdData customRenderedAdData = ad.getAdData();
			if (customRenderedAdData == null) {
				listener.onLoadFailAd(new BMAdError(121));
			} else {
				listener.onLoadAd(customRenderedAdData,createBMAdInfo(ad));
			}
		}
	}

	public void setAdInfo(String zoneids) {
		setZoneId(zoneids);
	}

	public void setSplashListener(SplashListener listener) {
		// Only a weak reference is kept, so the caller must hold the listener strongly or results
		// may never arrive.
		this.splashListenerRef = new WeakReference<>(listener);
	}
}
