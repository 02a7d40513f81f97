/*
 * Bridges a Unity host to the interstitial wrapper. getInstance keeps one instance per zone id,
 * and setActivity builds the module and a listener. Each ad event is sent to a Unity game object
 * through UnityPlayer.UnitySendMessage, with the zone id as the message. show runs on the UI
 * thread of the activity stored in mContext, so setActivity must come first. load runs on the
 * caller's thread through the base class.
 */
package ad.helper.openbidding.interstitial;

import app.util.TextUtil;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.unity3d.player.UnityPlayer;

public class UnityInterstitial extends BaseInterstitial {
	private static String LOG_TAG = "UnityInterstitial";

	public static UnityInterstitial getInstance(String zoneId) {
        OBHLog.write(LOG_TAG, "UnityAdView getInstance : " + zoneId);
        // A zone id seen before returns the same instance, with its module and load state.
        if (mInstanceMap.containsKey(zoneId)) {
			return (UnityInterstitial) mInstanceMap.get(zoneId);
		}

        UnityInterstitial interstitial = new UnityInterstitial(zoneId);
		mInstanceMap.put(zoneId, interstitial);

		return interstitial;
	}

	public UnityInterstitial(String zoneid) {
		super(zoneid);
	}

	/** The host hands over its activity after getInstance: the ad object and the listener that
	 * answers the host are made then. */
	@Override
	public void setActivity(Activity activity) {
		super.setActivity(activity);
		makeInterstitial();
	}

	private void makeInterstitial() {
        OBHLog.write(LOG_TAG, "UnityInterstitial - makeInterstitial Start ");
		setObject();
		mListener = new InterstitialListener() {
		    @Override
		    public void onCloseAd(BMAdInfo adInfo) {
		    	UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialClose", mZoneid);
		    }

		    @Override
		    public void onLoadAd(BMAdInfo adInfo) {
		    	UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialLoad", mZoneid);
		    }

            @Override
            public void onLoadFailAd(BMAdError error) {
                // For code 100 and message init this gives "[code: 100][message: init]". TextUtil
                // then joins it with the zone id and a plus sign.
                String errorMsg = "[code: " + error.getErrorcode() + "]" +
                        "[message: " + error.getMsg() + "]";
                UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialLoadFail", TextUtil.appendThreeStrings(mZoneid, "+", errorMsg, new StringBuilder()));
            }

            @Override
		    public void onShowAd(BMAdInfo adInfo) {
		    	UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialShow", mZoneid);
                // Auto reload follows the Unity show message, as in the base wrapper.
                if(sAutoReload) {
                    load();
                }
		    }

            @Override
            public void onShowFailAd(BMAdError error, BMAdInfo adInfo){

            }
        };
		mInterstitial.setInterstitialListener(mListener);
	}

	@Override
	public void show() {
		// mContext holds the activity only because setActivity stored it there, so the cast
		// depends on setActivity having been the last to set mContext.
		final Activity activity = (Activity) mContext;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				OBHLog.write(LOG_TAG,"runOnUiThread");
				if(isLoaded()) {
					mInterstitial.show();
				} else {
					UnityInterstitial.this.load();
				}
			}
		});
	}
}
