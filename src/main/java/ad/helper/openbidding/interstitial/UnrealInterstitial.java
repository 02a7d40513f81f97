/*
 * Interstitial ad that reports its events to native code through JNI methods that take the zone id
 * and unrealId. getInstance keeps one instance per unrealId, and setActivity then builds the ad
 * and its listener. show loads instead of showing when no ad is ready. After an ad is shown,
 * another load starts when sAutoReload is set.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.interstitial.InterstitialListener;

public class UnrealInterstitial extends BaseInterstitial{
    private static String LOG_TAG = "UnrealInterstitial";

    private String mUnrealId;


    public UnrealInterstitial(String zoneId, String unrealId) {
        super(zoneId);
        mUnrealId = unrealId;
    }

    /** The host hands over its activity after getInstance: the ad object and the listener that
     * answers the host are made then. */
    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        makeInterstitial();
    }

    public static UnrealInterstitial getInstance(String zoneid, String unrealId) {
        OBHLog.write(LOG_TAG, "UnrealInterstitial getInstance : " + unrealId);
        // An existing instance is returned as is and keeps the zone id it was created with; zoneid
        // only matters for a new instance.
        if(mInstanceMap.containsKey(unrealId)) {
            return (UnrealInterstitial)mInstanceMap.get(unrealId);
        } else {
            UnrealInterstitial leverageInterstitial = new UnrealInterstitial(zoneid, unrealId);
            mInstanceMap.put(unrealId, leverageInterstitial);
            return leverageInterstitial;
        }
    }

    private void makeInterstitial() {
        OBHLog.write(LOG_TAG , "UnrealInterstitial - makeInterstitial Start ");
        setObject();

        mListener = new InterstitialListener() {
            @Override
            public void onLoadAd(BMAdInfo bmAdInfo) {
                onLoadAdCb(mZoneid, mUnrealId);
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                // The failure text is the code and message in brackets; for example, code 3 with
                // message x gives "[3 : x]".
                onLoadFailAdCb(mZoneid, mUnrealId,
                        "["+bmAdError.getErrorcode() + " : " + bmAdError.getMsg()+"]");
            }

            @Override
            public void onShowAd(BMAdInfo bmAdInfo) {
                onShowAdCb(mZoneid, mUnrealId);
                if(sAutoReload) {
                    load();
                }
            }

            @Override
            public void onShowFailAd(BMAdError bmAdError, BMAdInfo bmAdInfo) {

            }

            @Override
            public void onCloseAd(BMAdInfo bmAdInfo) {
                onCloseAdCb(mZoneid, mUnrealId);
            }
        };
        mInterstitial.setInterstitialListener(mListener);
    }

    /**
     * These are implemented in native code; calling one before its native library is loaded throws
     * UnsatisfiedLinkError.
     */
    private native void onLoadAdCb(String zoneId, String unRealId);
    private native void onLoadFailAdCb(String zoneId, String unRealId, String fail);
    private native void onShowAdCb(String zoneId, String unRealId);
    private native void onCloseAdCb(String zoneId, String unRealId);

    @Override
    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad is ready, show starts a load instead, so the host has to call show
                // again after onLoadAdCb.
                if (isLoaded()) {
                    mInterstitial.show();
                } else {
                    load();
                }
            }
        });
    }
}
