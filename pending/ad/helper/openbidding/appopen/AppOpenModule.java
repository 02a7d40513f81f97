/*
 * Loads and shows an app-open ad through a load status that moves from IDLE to LOADING to LOADED
 * and back to IDLE. load fetches serving data for the ad info set by setAdInfo, then builds an SDK
 * app-open module. That module's listener updates the shared status, load time and showing flag,
 * then forwards each event to the caller's listener. show refuses while an ad is on screen and
 * treats an ad older than adRefreshHour hours as expired; otherwise it shows the SDK ad if that ad
 * is loaded. The constructor runs setActivity before init, since init reads the context that
 * setActivity stores.
 */
package ad.helper.openbidding.appopen;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.appopen.AppOpenListener;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.Date;
import java.util.List;

public class AppOpenModule {
    private Activity mActivity;
    /**
     * Info of the last loaded ad. load replays it while LOADED, show passes it to onExpireAd, and
     * it is cleared once the ad shows.
     */
    private BMAdInfo loadedAdInfo;
    /**
     * Replaced with a new instance on each successful serving-data fetch.
     */
    private com.prilatec.sdk.appopen.AppOpenModule mBidmadAppopen;
    private AppOpenListener mAppOpenListener = null;
    private Context mContext;
    protected AdEntry mAdinfo;
    private DeviceInfo info;
    protected String nSuccesCode = "-1";
    /**
     * Epoch milliseconds of the last onLoadAd. It stays 0 until the first load, which makes
     * isRefreshAD true from the start.
     */
    private long loadTime = 0;
    /**
     * Age in hours after which show reports the ad as expired.
     */
    private int adRefreshHour = 3;
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    /**
     * True between onShowAd and onCloseAd. While it is set, show returns early and setActivity
     * keeps the current activity.
     */
    protected boolean isShowingAd = false;

    public AppOpenModule(Activity activity) {
        setActivity(activity);
        init();
    }

    /**
     * The outer listener is looked up at each callback rather than captured, so one set later with
     * setAppOpenListener still receives events. Load failures, show failures and expiry all return
     * the status to IDLE so that load can start again.
     */
    private void callBidmadAd(final AppOpenModule baseOBAppOpen, List<AdEntry> _list) {
        mBidmadAppopen = new com.prilatec.sdk.appopen.AppOpenModule(getCurrentActivity());
        mBidmadAppopen.setAppOpenListener(new AppOpenListener() {
            @Override
            public void onCloseAd(BMAdInfo bmAdInfo) {
                isShowingAd = false;
                AppOpenListener _bidmadListener = baseOBAppOpen.getAppOpenListener();
                if (_bidmadListener != null) {
                    _bidmadListener.onCloseAd(bmAdInfo);
                }
            }

            @Override
            public void onExpireAd(BMAdInfo bmAdInfo) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                AppOpenListener _bidmadListener = baseOBAppOpen.getAppOpenListener();
                if (_bidmadListener != null) {
                    _bidmadListener.onExpireAd(bmAdInfo);
                }
            }

            @Override
            public void onLoadAd(BMAdInfo bmAdInfo) {
                // Recorded for the expiry check in show.
                loadTime = (new Date()).getTime();
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                loadedAdInfo = bmAdInfo;

                AppOpenListener _bidmadListener = baseOBAppOpen.getAppOpenListener();
                if (_bidmadListener != null) {
                    _bidmadListener.onLoadAd(bmAdInfo);
                }
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                AppOpenListener _bidmadListener = baseOBAppOpen.getAppOpenListener();
                if (_bidmadListener != null) {
                    _bidmadListener.onLoadFailAd(bmAdError);
                }
            }

            @Override
            public void onShowAd(BMAdInfo bmAdInfo) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                // Cached info is cleared and the status set to IDLE, so after this ad a fresh load
                // is needed.
                isShowingAd = true;
                loadedAdInfo = null;
                AppOpenListener _bidmadListener = baseOBAppOpen.getAppOpenListener();
                if (_bidmadListener != null) {
                    _bidmadListener.onShowAd(bmAdInfo);
                }
            }

            @Override
            public void onShowFailAd(BMAdError bmAdError, BMAdInfo bmAdInfo) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                AppOpenListener _bidmadListener = baseOBAppOpen.getAppOpenListener();
                if (_bidmadListener != null) {
                    _bidmadListener.onShowFailAd(bmAdError, bmAdInfo);
                }
            }
        });
        mBidmadAppopen.load(mAdinfo,_list);
    }

    private void reqServingData(Context _context) {
        // Needs mAdinfo from setAdInfo and device info from init. If either is null this throws
        // inside load, which resets the status and reports error 113.
        mAdinfo.setCountry(info.getCountry().toUpperCase());

        nSuccesCode = "-1";
        DataParsingTask mDataParsingTask =
                new DataParsingTask(ADS.ADTYPE.TYPE_APPOPEN.getName(), mAdinfo, _context,
                        new DataParsingTask.DataParsingTaskCallback() {
                            @Override
                            public void complete(List<AdEntry> _list) {
                                callBidmadAd(AppOpenModule.this, _list);
                            }

                            @Override
                            public void fail(String _reason) {
                                // Error 113 is only printed with the reason; the listener receives
                                // error 111 from loadFailed.
                                BMAdError openBiddingError = new BMAdError(113);
                                openBiddingError.printMsg(null, _reason);
                                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                            }
                        });

        mDataParsingTask.start();
    }

    // True once more than numHours have passed since the last load.
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: with adRefreshHour 3 the limit is 3 × 3,600,000 = 10,800,000 ms, so a load 3
        // hours and 1 ms ago counts as expired and one exactly 3 hours ago does not.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = (long) 3600000;
        return (dateDifference > (numMilliSecondsPerHour * numHours));
    }

    public AppOpenListener getAppOpenListener() { return mAppOpenListener; }

    public Activity getCurrentActivity() { return mActivity; }

    public void init() {
        // Failures are only logged, which leaves info null for the next load.
        try {
            info = new DeviceInfo(mContext);
            info.getDeviceInfo();
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen initUI error : " + e.toString());
        }
    }

    public boolean isLoaded() {
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isRefreshAD() {
        return wasLoadTimeLessThanNHoursAgo(adRefreshHour);
    }

    public void load() {
        try {
            // Only IDLE starts a fetch. A call while LOADING does nothing, and a call while LOADED
            // replays onLoadAd with the cached info instead of fetching again.
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();

                reqServingData(mContext);
            } else if (isLoaded()) {

                if (mAppOpenListener != null) {
                    mAppOpenListener.onLoadAd(loadedAdInfo);
                }
            }
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen load error : " + e.toString());
            // Only a failure while starting the fetch is reported; the status goes back to IDLE so
            // that a retry can run.
            if (loadStatus.equals(ADS.LOADSTATUS.LOADING.getName())) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (mAppOpenListener != null) {
                    mAppOpenListener.onLoadFailAd(new BMAdError(113).printMsg(null, e.toString()));
                }
            }
        }
    }

    /**
     * Sends the given log type and then a no-show log, frees the status, and reports error 111 to
     * the listener.
     */
    public void loadFailed(String _msg) {
        ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), _msg, mAdinfo);

        ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(),
                mAdinfo);
        loadStatus = ADS.LOADSTATUS.IDLE.getName();

        if (mAppOpenListener != null) {
            mAppOpenListener.onLoadFailAd(new BMAdError(111).printMsg());
        }
    }
    public void setActivity(Activity mActivity) {
        try {
            // Ignored while an ad is showing, so the ad on screen keeps its activity; mContext
            // always follows the activity.
            if (!isShowingAd) {
                this.mActivity = mActivity;
                this.mContext = mActivity;
            }
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "setActivity Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Also stamps the SDK version; setObhVersion can override it afterwards but needs this call
     * first.
     */
    public void setAdInfo(String adInfo) { mAdinfo = new AdEntry(adInfo); mAdinfo.setObhversion(Constant.getSDKVersion()); }

    public void setAppOpenListener(AppOpenListener mListener) { this.mAppOpenListener = mListener; }

    public void setObhVersion(String version) { mAdinfo.setObhversion(version); }

    public void show() {
        if (isShowingAd) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen already AD Showing ");
            return;
        }

        // An expired LOADED ad is dropped to IDLE so the next load fetches a new one. onExpireAd
        // receives the cached info, which is null if nothing is loaded.
        if (isRefreshAD()) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen AD Expired");
            if (isLoaded()) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
            }

            if (mAppOpenListener != null) {
                mAppOpenListener.onExpireAd(loadedAdInfo);
            }
            return;
        }
        // When the SDK module is missing or not loaded, nothing is shown and no callback fires.
        if (mBidmadAppopen != null && mBidmadAppopen.isLoaded()) {
            mBidmadAppopen.show();
        }

    }
}
