/*
 * Wraps one RewardModule and relays its ad events to a caller-supplied RewardListener. setObject
 * builds a fresh module for the stored activity and zone id. setListener then wraps the module's
 * callbacks so each one is forwarded to mListener, and after a show it starts a reload when the
 * shared sAutoReload flag is on. load does nothing but report failure until BaseAuthTask reports
 * initialization; when AdOption reports a changed user, it rebuilds the module and re-attaches the
 * listener before loading.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.reward.RewardListener;

import java.util.HashMap;
import java.util.Map;

public class BaseReward {
    /**
     * Shared by every instance and subclass. It is read in onShowAd to decide whether the next
     * load starts straight away.
     */
    protected static boolean sAutoReload = true;

    /**
     * Zone id to wrapper cache shared by all subclasses; their getInstance methods look it up and
     * fill it, so it holds at most one wrapper per zone id.
     */
    protected static Map<String, BaseReward> mInstanceMap = new HashMap<>();

    protected RewardModule mReward;
    protected String mZoneid;
    protected Activity mActivity;
    protected Context mContext;
    protected RewardListener mListener;

    public BaseReward(Activity activity, String zoneId) {
        this(activity);
        this.mZoneid = zoneId;
    }

    /**
     * Goes through setActivity, so a subclass override of it runs during construction.
     */
    public BaseReward(Activity activity) {
        setActivity(activity);
    }

    /**
     * Leaves mActivity and mContext null, so setActivity must be called before setObject passes
     * the activity to RewardModule.
     */
    public BaseReward(String zoneId) {
        this.mZoneid = zoneId;
    }

    public static void setAutoReload(boolean status) {
        sAutoReload = status;
    }

    public RewardModule getBaseReward(){
        return mReward;
    }

    public boolean isLoaded() {
        if(mReward != null) return mReward.isLoaded();
        return false;
    }

    public void load() {
        // Without completed initialization no load is attempted, and the failure reaches the
        // listener only if one is set.
        if(BaseAuthTask.getInitStatus() == false) {
            BMAdError error = new BMAdError(100).printMsg();
            if(mListener != null) {
                mListener.onLoadFailAd(error);
            }
        } else {
            // The rebuilt module has no listener of its own yet, so setListener runs again to wire
            // the relay to it.
            if(AdOption.getInstance().isChangedUser() == true) {
                setObject();
                setListener(mListener);
            }

            // If setObject was never called, mReward is null and load goes no further.
            if(mReward != null) {
                mReward.load();
            }
        }
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;
    }

    public void setBaseReward(RewardModule baseReward){
        this.mReward = baseReward;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setListener(RewardListener listener) {
        this.mListener = listener;

        // With no module yet, only mListener is stored and no relay is attached, so setObject must
        // come before setListener.
        if(mReward != null) {
            mReward.setRewardListener(new RewardListener() {
                @Override
                public void onClickAd(BMAdInfo bmAdInfo) {
                    if(mListener != null) mListener.onClickAd(bmAdInfo);
                }

                @Override
                public void onCloseAd(BMAdInfo bmAdInfo) {
                    if(mListener != null) mListener.onCloseAd(bmAdInfo);
                }

                @Override
                public void onCompleteAd(BMAdInfo bmAdInfo) {
                    if(mListener != null) mListener.onCompleteAd(bmAdInfo);
                }

                @Override
                public void onLoadAd(BMAdInfo bmAdInfo) {
                    if(mListener != null) mListener.onLoadAd(bmAdInfo);
                }

                @Override
                public void onLoadFailAd(BMAdError bmAdError) {
                    if(mListener != null) mListener.onLoadFailAd(bmAdError);
                }

                @Override
                public void onShowAd(BMAdInfo bmAdInfo) {
                    if(mListener != null) mListener.onShowAd(bmAdInfo);
                    // Reloading keeps an ad ready for the next show, and load repeats the init and
                    // user-change checks.
                    if(sAutoReload == true) {
                        load();
                    }
                }

                @Override
                public void onShowFailAd(BMAdError bmAdError, BMAdInfo bmAdInfo) {
                    if(mListener != null) mListener.onShowFailAd(bmAdError, bmAdInfo);
                }

                @Override
                public void onSkipAd(BMAdInfo bmAdInfo) {
                    if(mListener != null) mListener.onSkipAd(bmAdInfo);
                }
            });
        }
    }

    public void setObject() {
        // Replaces any earlier module, so a relay attached to the old one is not carried over;
        // setListener must follow.
        mReward = new RewardModule(mActivity);
        mReward.setAdInfo(mZoneid);
        mReward.setObhVersion(Constant.getSDKVersion());
    }

    public void show() {
        if(mReward != null) {
            // An unloaded ad starts a load instead, and the caller has to call show again after
            // onLoadAd.
            if(isLoaded() == true) {
                mReward.show();
            } else {
                load();
            }
        }
    }
}
