/*
 * Exposes the reward wrapper to a Cocos2d-x host. getInstance returns one instance per zone id
 * from the shared cache, and native methods send ad events back to the host tagged with that zone
 * id. Nothing is usable until setActivity, which builds the module and installs a listener that
 * calls those native methods. load and show post their module work to the activity's UI thread,
 * whatever thread the host calls from.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.util.Log;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.reward.RewardListener;

public class Cocos2dxReward extends BaseReward {

    private static String LOG_TAG = "Cocos2dxReward";

    public Cocos2dxReward(String zoneId) {
        super(zoneId);
    }

    /** The host hands over its activity after getInstance: the ad object and the listener that
     * answers the host are made then. */
    @Override
    public void setActivity(Activity activity) {
        // super stores the activity first because makeReward hands mActivity to the new
        // RewardModule.
        super.setActivity(activity);
        makeReward();
    }

    /**
     * RewardAd instance get method.
     */
    public static Cocos2dxReward getInstance(String zoneId) {
        OBHLog.write(LOG_TAG, "cocos2dx call getInstance");
        Cocos2dxReward instance = null;
        // A cached instance is returned as is, keeping its earlier activity and listener. The cast
        // holds only while this zone id has not been cached by another BaseReward subclass.
        if(mInstanceMap.containsKey(zoneId)) {
            instance = (Cocos2dxReward)mInstanceMap.get(zoneId);
        } else {
            instance = new Cocos2dxReward(zoneId);
            mInstanceMap.put(zoneId, instance);
        }
        return instance;
    }

    private void makeReward() {
        OBHLog.write(LOG_TAG, "cocos2dx call makeReward");
        setObject();

        OBHLog.write(LOG_TAG, "rewardListener");

        // Assigned to mListener directly rather than through setListener, so the base relay is not
        // used and reloading after a show is handled in onShowAd here.
        RewardListener rewardListener = new RewardListener() {

            @Override
            public void onClickAd(BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onClickAd");
            }

            @Override
            public void onCloseAd(BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onCloseAd");
                onCloseAdCb(mZoneid);
            }

            @Override
            public void onCompleteAd(BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onCompleteAd");
                onCompleteAdCb(mZoneid);
            }

            @Override
            public void onLoadAd(BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onLoadAd");
                onLoadAdCb(mZoneid);
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                Log.e("bidmad", "onLoadFailAd");
                // The host receives the error as "[code] message"; for example, code 7 with the
                // message timeout gives "[7] timeout".
                onLoadFailAdCb(mZoneid, "[" + bmAdError.getErrorcode() + "] " + bmAdError.getMsg());
            }

            @Override
            public void onShowAd(BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onShowAd");
                onShowAdCb(mZoneid);
                if(sAutoReload == true) {
                    load();
                }
            }

            @Override
            public void onShowFailAd(BMAdError bmAdError, BMAdInfo bmAdInfo) {
                // Show failures are only logged, and the host gets no native call for them.
                Log.e("bidmad", "onShowFailAd");
            }

            @Override
            public void onSkipAd(BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onSkippedAd");
                onSkipAdCb(mZoneid);
            }
        };

        OBHLog.write(LOG_TAG, "set rewardListener");

        // Setting the field before any load means the init-failure path in load can report to this
        // listener.
        mListener = rewardListener;
        mReward.setRewardListener(mListener);
    }

    @Override
    public void load() {
        OBHLog.write(LOG_TAG, "cocos2dx call load");

        OBHLog.write(LOG_TAG, "mReward null check : " + ((mReward == null)?true:false) );
        // The init failure is reported on the caller's thread, while the module load is posted to
        // the UI thread.
        if(BaseAuthTask.getInitStatus() == false) {
            BMAdError error = new BMAdError(100).printMsg();
            if(mListener != null) mListener.onLoadFailAd(error);
        } else {
            // Requires setActivity to have run, since mActivity is dereferenced here.
            mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mReward.load();
                    }
                });
        }
    }

    @Override
    public void show() {
        OBHLog.write(LOG_TAG, "cocos2dx call show");
        mActivity.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    // The loaded check runs inside the posted task, so it uses the state at the
                    // moment the task runs rather than when show was called.
                    if(isLoaded() == true ) {
                        mReward.show();
                    } else {
                        load();
                    }
                }
        });
    }

    /**
     * Implemented in the host's native code; each call passes the zone id so the host can tell
     * instances apart.
     */
    private native void onLoadAdCb(String zoneId);
    private native void onLoadFailAdCb(String zoneId, String error);
    private native void onShowAdCb(String zoneId);
    private native void onCompleteAdCb(String zoneId);
    private native void onSkipAdCb(String zoneId);
    private native void onCloseAdCb(String zoneId);
}
