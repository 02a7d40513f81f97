/*
 * Runs one reward ad request at a time and tracks it in loadStatus. The status moves from IDLE to
 * LOADING on load, from LOADING to LOADED on a fill, and back to IDLE on failure or after a show.
 * load fetches serving data for the current AdEntry with DataParsingTask. The task's complete
 * callback builds an inner SDK reward module, relays that module's events to mRewardListener, and
 * starts its load with the returned entries. setAdInfo must run before load, because
 * reqServingData writes the country into mAdinfo.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardListener;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.List;

public class RewardModule extends RelativeLayout{

	private Context mContext;
	private Activity mActivity;
	private DeviceInfo info;
	private RewardListener mRewardListener = null;
	private com.prilatec.sdk.reward.RewardModule mBidmadReward;
	protected String nSuccesCode = "-1";

    protected AdEntry mAdinfo;
    /**
     * Compared as a name string. Only IDLE allows a new request, and isLoaded is true only for
     * LOADED.
     */
    protected String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    /**
     * Kept so that a repeated load while LOADED can replay onLoadAd with the same info; cleared
     * after a show.
     */
    private BMAdInfo loadedAdInfo;

	public RewardModule(Activity activity){
		super(activity);
		// The application context is stored on its own, while the activity itself is kept for the
		// inner module.
		mContext = activity.getApplicationContext();
		mActivity = activity;

		initUI();
	}

	/**
	 * Each event reads baseOBReward's listener at call time, so a listener replaced after the load
	 * still receives it.
	 */
	private void callBidmadAd(final RewardModule baseOBReward, List<AdEntry> adinfoList) {
		mBidmadReward = new com.prilatec.sdk.reward.RewardModule(getCurrentActivity());
		mBidmadReward.setRewardListener(new RewardListener() {
            @Override
            public void onLoadAd(BMAdInfo bmAdInfo) {
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                loadedAdInfo = bmAdInfo;
                RewardListener listener = baseOBReward.getRewardListener();
                if(listener != null) listener.onLoadAd(bmAdInfo);
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                RewardListener listener = baseOBReward.getRewardListener();
                if(listener != null) listener.onLoadFailAd(bmAdError);
            }

            @Override
            public void onShowAd(BMAdInfo bmAdInfo) {
                // Dropping the inner module after a show means show does nothing until a new load
                // completes.
                mBidmadReward = null;
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                loadedAdInfo = null;
                RewardListener listener = baseOBReward.getRewardListener();
                if(listener != null) listener.onShowAd(bmAdInfo);
            }

            @Override
            public void onShowFailAd(BMAdError bmAdError, BMAdInfo bmAdInfo) {
				// A show failure returns to IDLE but keeps the inner module and loadedAdInfo, so
				// the next load starts a new request.
				loadStatus = ADS.LOADSTATUS.IDLE.getName();
                RewardListener listener = baseOBReward.getRewardListener();
                if(listener != null) listener.onShowFailAd(bmAdError,bmAdInfo);
            }

            @Override
            public void onSkipAd(BMAdInfo bmAdInfo) {
                // Skip, complete, click and close are only relayed and leave loadStatus unchanged.
                RewardListener listener = baseOBReward.getRewardListener();
                if(listener != null) listener.onSkipAd(bmAdInfo);
            }
            @Override
            public void onCompleteAd(BMAdInfo bmAdInfo) {
                RewardListener listener = baseOBReward.getRewardListener();
                if(listener != null) listener.onCompleteAd(bmAdInfo);
            }
            @Override
            public void onClickAd(BMAdInfo bmAdInfo) {
                RewardListener listener = baseOBReward.getRewardListener();
                if(listener != null) listener.onClickAd(bmAdInfo);
            }
            @Override
            public void onCloseAd(BMAdInfo bmAdInfo) {
                RewardListener listener = baseOBReward.getRewardListener();
                if(listener != null) listener.onCloseAd(bmAdInfo);
            }
        });
		mBidmadReward.load(mAdinfo, adinfoList);
	}
	
	private String getZoneId() {
        return mAdinfo != null ? mAdinfo.getZoneid() : null;
    }

	public Activity getCurrentActivity() {
        return mActivity;
    }

    public RewardListener getRewardListener() {
        return mRewardListener;
    }

    public void initUI(){
		try {
		    // Any exception here is only logged; reqServingData later reads the country from info.
		    info = new DeviceInfo(getContext());
			info.getDeviceInfo();

			OBHLog.write("AdmobOpenBiddingHeler", "OpenBiddingHelper Reward");
		} catch (Exception e) {
			OBHLog.write("AdmobOpenBiddingHeler", "initUI error : " + e.getMessage());
		}
	}

	public boolean isLoaded(){
        if(loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return true;
        }
        return false;
    }

	private void reqServingData(Context context) {
        // The country is upper-cased before the request; for example, kr becomes KR.
        mAdinfo.setCountry(info.getCountry().toUpperCase());
        nSuccesCode = "-1";

        DataParsingTask dataParsingTask = new DataParsingTask(ADS.ADTYPE.TYPE_REWARD.getName(), mAdinfo, context, new DataParsingTask.DataParsingTaskCallback() {
            @Override
            public void complete(List<AdEntry> adinfoList) {
                callBidmadAd(RewardModule.this, adinfoList);
            }

            @Override
            public void fail(String message) {
                // A failed data fetch resets to IDLE so load can be tried again, and passes the
                // message to the listener.
                BMAdError bmError = new BMAdError(113).printMsg(null, message);
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if(mRewardListener != null) mRewardListener.onLoadFailAd(bmError);
            }
        });
        dataParsingTask.start();
    }

	public void load() {
	    try {
            OBHLog.write("AdmobOpenBiddingHeler", "loadStatus : " + loadStatus);
            // A call while LOADING is ignored. A call while LOADED does not fetch again but
            // repeats onLoadAd with the cached info.
            if(loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                reqServingData(getContext());
            } else {
                if(isLoaded() == true) {
                    if(mRewardListener != null) mRewardListener.onLoadAd(loadedAdInfo);
                }
            }
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseReward load error : "+e.toString());
            // State is reset through loadFailed only when an exception hits a request in progress;
            // otherwise loadStatus stays as it was.
            if(loadStatus.equals(ADS.LOADSTATUS.LOADING.getName())) {
                loadFailed(e.toString(), null);
            }
        }
	}

    public void loadFailed(String reason, AdEntry currentList){
        // Logs are sent only when an entry is passed; load passes null, so from there this only
        // resets state and notifies the listener.
        if(currentList != null) {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), reason, currentList);
            ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), currentList);
        }
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        // The listener gets a fixed error rather than the reason, which only goes to the logs.
        if(mRewardListener != null) mRewardListener.onLoadFailAd(new BMAdError(111).printMsg());
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setAdInfo(String zoneId) {
        this.mAdinfo = new AdEntry(zoneId);
        this.mAdinfo.setObhversion(Constant.getSDKVersion());
    }

    public void setObhVersion(String version){
        // Requires setAdInfo first, since mAdinfo is null until then.
        this.mAdinfo.setObhversion(version);
    }

    public void setRewardListener(RewardListener listener) {
        this.mRewardListener = listener;
    }

    public void show(){

		// Showing depends on the inner module reporting itself loaded, not on loadStatus.
		if(mBidmadReward != null && mBidmadReward.isLoaded()) {
		    mBidmadReward.show();
		}
	}
}
