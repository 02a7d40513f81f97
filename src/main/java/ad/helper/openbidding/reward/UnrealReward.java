/*
 * Android side of a rewarded ad for an Unreal game, reporting through native methods instead of
 * Unity messages. getInstance caches one instance per Unreal-side id in the inherited static map.
 * After the activity is set, a listener passes each ad event to a native callback with both the
 * zone id and the Unreal id, so the native side can match the event to its own object. Clicks are
 * ignored and show failures are only logged.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.reward.RewardListener;

public class UnrealReward extends BaseReward {
    private static String LOG_TAG = "UnrealReward";
    private String mUnrealId;

    public static UnrealReward getInstance(String id, String unrealId) {
        OBHLog.write(LOG_TAG, "UnrealReward getInstance");

        // The cache key is the Unreal id, not the zone id, so two Unreal ids that share one zone
        // still get separate objects.
        if (mInstanceMap.containsKey(unrealId))
            return (UnrealReward) mInstanceMap.get(unrealId);

        UnrealReward adView = new UnrealReward(id, unrealId);
        mInstanceMap.put(unrealId, adView);

        return adView;
    }

    public UnrealReward(String zoneId, String unrealId) {
        super(zoneId);
        mUnrealId = unrealId;
    }

    /** The host hands over its activity after getInstance: the ad object and the listener that
     * answers the host are made then. */
    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        makeReward();
    }

    private void makeReward() {
        OBHLog.write(LOG_TAG, "UnrealReward - makeReward Start ");
        setObject();
        mListener = new RewardListener() {
            public void onLoadAd(BMAdInfo info) {
                onLoadAdCb(mZoneid, mUnrealId);
            }

            public void onLoadFailAd(BMAdError error) {
                // Error code 3 with message "No fill" gives "[3 : No fill]".
                String msg = "[" + error.getErrorcode() + " : " + error.getMsg() + "]";
                onLoadFailAdCb(mZoneid, mUnrealId, msg);
            }

            public void onClickAd(BMAdInfo info) {}

            public void onShowAd(BMAdInfo info) {
                onShowAdCb(mZoneid, mUnrealId);
                if(sAutoReload) {
                    load();
                }
            }

            public void onShowFailAd(BMAdError error, BMAdInfo info) {
                OBHLog.write(LOG_TAG, "UnrealReward - onShowFailAd ");
            }

            public void onSkipAd(BMAdInfo info) {
                onSkippedAdCb(mZoneid, mUnrealId);
            }

            public void onCompleteAd(BMAdInfo info) {
                onCompleteAdCb(mZoneid, mUnrealId);
            }

            public void onCloseAd(BMAdInfo info) {
                onCloseAdCb(mZoneid, mUnrealId);
            }
        };

        mReward.setRewardListener((RewardListener) mListener);
    }

    /**
     * These are implemented in native code; calling one before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    private native void onLoadAdCb(String zoneId, String adUnrealId);
    private native void onLoadFailAdCb(String zoneId, String adUnrealId, String msg);
    private native void onShowAdCb(String zoneId, String adUnrealId);
    private native void onSkippedAdCb(String zoneId, String adUnrealId);
    private native void onCompleteAdCb(String zoneId, String adUnrealId);
    private native void onCloseAdCb(String zoneId, String adUnrealId);

    @Override
    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An unready ad is not shown; load runs instead, and the Unreal side must call
                // show again after onLoadAdCb.
                if (isLoaded()) {
                    mReward.show();
                } else {
                    load();
                }
            }
        });
    }
}
