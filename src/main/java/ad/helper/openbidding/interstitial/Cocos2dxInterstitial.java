/*
 * Bridges a Cocos2d-x host to the interstitial wrapper. The host gets one instance per zone id
 * through getInstance, hands over its activity, then calls load and show. Ad events go back to
 * native code as calls carrying the zone id. The module and listener are built only in
 * setActivity, so load and show need that call first. Both load and show are posted to the
 * activity's UI thread.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.util.Log;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.interstitial.InterstitialListener;

public class Cocos2dxInterstitial extends BaseInterstitial {
	private static String LOG_TAG = "Cocos2dxInterstitial";

	public static Cocos2dxInterstitial getInstance(String zoneId) {
        OBHLog.write(LOG_TAG, "cocos2dx call getInstance");

		// A zone id seen before returns the same instance, which keeps its module, listener and
		// load state.
		if (mInstanceMap.containsKey(zoneId)) {
			return (Cocos2dxInterstitial) mInstanceMap.get(zoneId);
		}

        Cocos2dxInterstitial interstitial = new Cocos2dxInterstitial(zoneId);
		mInstanceMap.put(zoneId, interstitial);

		return interstitial;
	}

	public Cocos2dxInterstitial(String zoneid) {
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
        OBHLog.write(LOG_TAG, "cocos2dx call makeInterstitial");
		setObject();
        OBHLog.write(LOG_TAG, "InterstitialListener");
        // Replaces mListener with one that forwards to the native callbacks. Each event is
        // reported with mZoneid, not with data from the ad info.
        mListener = new InterstitialListener() {
		    @Override
		    public void onCloseAd(BMAdInfo adInfo) {
                Log.e("bidmad", "onCloseAd");
		        onCloseAdCb(mZoneid);
		    }

		    @Override
		    public void onLoadAd(BMAdInfo adInfo) {
                Log.e("bidmad", "onLoadAd");
		    	onLoadAdCb(mZoneid);
		    }

            @Override
            public void onLoadFailAd(BMAdError error) {
                Log.e("bidmad", "onLoadFailAd");
                // Builds "[code] message", for example code 100 with message init gives "[100]
                // init".
                String errorMsg = "[" + error.getErrorcode() + "] " + error.getMsg();
                onLoadFailAdCb(mZoneid, errorMsg);
            }

            @Override
		    public void onShowAd(BMAdInfo adInfo) {
                Log.e("bidmad", "onShowAd");
		    	onShowAdCb(mZoneid);
                // Auto reload follows the native show callback, as in the base wrapper.
                if(sAutoReload) {
                    load();
                }
		    }

            @Override
            public void onShowFailAd(BMAdError error, BMAdInfo adInfo) {
                // Show failures are only logged. No native callback is made for them.
                Log.e("bidmad", "onShowFailAd");
            }
        };
		mInterstitial.setInterstitialListener(mListener);
	}

    @Override
    public void load() {
        OBHLog.write(LOG_TAG, "cocos2dx call load");
        OBHLog.write(LOG_TAG, "mInterstitial null check : " + (mInterstitial == null));
        // The init check matches the base class. Before initialization, the error goes to this
        // class's listener, which hands it to onLoadFailAdCb.
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError error = new BMAdError(100).printMsg();
            if(mListener != null) {
                mListener.onLoadFailAd(error);
            }
        } else {
            // The module load is posted to the UI thread, so it runs after this method returns.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mInterstitial.load();
                }
            });
        }
    }

	@Override
	public void show() {
        OBHLog.write(LOG_TAG, "cocos2dx call show");
		// The loaded check also runs inside the posted task, so it sees the state at the time the
		// task runs, not when show was called.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(isLoaded()) {
					mInterstitial.show();
				} else {
                    Cocos2dxInterstitial.this.load();
				}
			}
		});
	}

	/*
	 * native Function declare.
	 */
	private native void onCloseAdCb(String zoneid);
	
	private native void onLoadAdCb(String zoneid);

    /**
     * Receives the bracketed code and message text built in onLoadFailAd.
     */
    private native void onLoadFailAdCb(String zoneid, String errorMsg);

    private native void onShowAdCb(String zoneid);
}
