/*
 * Android side of a rewarded ad for a Unity game. getInstance caches one instance per zone id in
 * the inherited static map. Once the activity arrives, a listener forwards each ad event through
 * UnityPlayer.UnitySendMessage to the BidmadManager game object. The method name reflects the
 * event, and the zone id is passed so the game can tell zones apart. Clicks send nothing and show
 * failures are only logged. show moves to the UI thread and either shows a ready ad or starts a
 * load.
 */
package ad.helper.openbidding.reward;

import app.util.TextUtil;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.reward.RewardListener;
import com.unity3d.player.UnityPlayer;

public class UnityReward extends BaseReward {

    private static String LOG_TAG = "UnityReward";

    public static UnityReward getInstance(String zoneId) {
        OBHLog.write(LOG_TAG, "UnityAdView getInstance");

        // Repeat calls for one zone id get the same object rather than a new one.
        if (mInstanceMap.containsKey(zoneId))
            return (UnityReward) mInstanceMap.get(zoneId);

        UnityReward adView = new UnityReward(zoneId);
        mInstanceMap.put(zoneId, adView);

        return adView;

    }

    public UnityReward(String zoneId) {
        super(zoneId);
    }

    /** The host hands over its activity after getInstance: the ad object and the listener that
     * answers the host are made then. */
    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        makeReward();
    }

    private void makeReward() {
        OBHLog.write(LOG_TAG, "UnityReward - makeReward Start ");
        setObject();
        mListener = new RewardListener() {
            public void onLoadAd(BMAdInfo info) {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardLoad", mZoneid);
            }

            public void onLoadFailAd(BMAdError error) {
                // With error code 3 and message "No fill" this builds "[code: 3][message: No
                // fill]", which goes to TextUtil.appendThreeStrings together with the zone id and
                // "+".
                String msg = "[" + "code: " + error.getErrorcode() + "][" + "message: " + error.getMsg() + "]";
                StringBuilder builder = new StringBuilder();
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardLoadFail", TextUtil.appendThreeStrings(mZoneid, "+", msg, builder));
            }

            public void onClickAd(BMAdInfo info) {
            }

            public void onShowAd(BMAdInfo info) {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardShow", mZoneid);
                // With the inherited sAutoReload flag set, a new load is started right after the
                // show is reported to the game.
                if(sAutoReload) {
                    load();
                }
            }

            public void onShowFailAd(BMAdError error,  BMAdInfo info) {
                OBHLog.write(LOG_TAG, "UnityReward - onShowFailAd ");
            }

            public void onSkipAd(BMAdInfo info) {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardSkip", mZoneid);
            }

            public void onCompleteAd(BMAdInfo info) {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardComplete", mZoneid);
            }

            public void onCloseAd(BMAdInfo info) {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnRewardClose", mZoneid);
            }
        };

        mReward.setRewardListener((RewardListener) this.mListener);
    }


    /**
     * Requires mContext to hold an Activity, since it is cast to one to reach the UI thread.
     */
    public void show() {
        ((Activity) this.mContext).runOnUiThread(new Runnable() {
            public void run() {
                OBHLog.write(LOG_TAG, "runOnUiThread");
                if (isLoaded()) {
                    mReward.show();
                } else {
                    // Nothing is shown in this case; if the load succeeds, OnRewardLoad reaches
                    // the game, which must call show again to display the ad.
                    load();
                }
            }
        });
    }
}
