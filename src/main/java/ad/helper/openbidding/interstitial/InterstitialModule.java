/*
 * Runs one interstitial load and show cycle for a zone. load first fetches serving data for the
 * zone's ad entry through DataParsingTask. It then hands the returned list to a new SDK
 * interstitial, whose events update this object's state before going on to the listener set here.
 * A status string moves from IDLE to LOADING on load and to LOADED when the SDK reports an ad. It
 * returns to IDLE on a fetch or load failure, a show failure, or a shown ad. setAdInfo must run
 * before load or setObhVersion, since both use the ad entry it creates.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.List;

public class InterstitialModule  extends RelativeLayout {
    /**
     * The field has the same name as its type. Java tells them apart by context, so declarations
     * like "InterstitialListener listener" still mean the type.
     */
    private InterstitialListener InterstitialListener = null;
    /**
     * Replaced on each successful data fetch and cleared once an ad is shown, so show does nothing
     * until the next fetch completes.
     */
    private com.prilatec.sdk.interstitial.InterstitialModule mBidmadInterstitial;

    /**
     * Kept so that a repeat load on an already loaded ad can report it again without a new
     * request.
     */
    private BMAdInfo loadedAdInfo;

    protected String nSuccesCode = "-1";

    /**
     * Compared by name string against ADS.LOADSTATUS values, not by enum identity.
     */
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();

    private Activity mActivity;

    private DeviceInfo info;
    protected AdEntry mAdinfo;

    public InterstitialModule(Activity activity) {
        // The layout is built on the application context, so getContext here returns that context.
        // The activity is kept separately for the SDK module.
        super(activity.getApplicationContext());
        mActivity = activity;
        initUI();
    }

    public void initUI() {
        // Device info is gathered once. A failure is only logged, and reqServingData later depends
        // on info for the country code.
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();

            OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial Interstitial");
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial initUI error : " + e.toString());
        }
    }

    public boolean isLoaded() {
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 광고 요청
     */
    public void load() {
        try {
            // Only an idle module starts a request. While LOADING a second call does nothing; when
            // LOADED it replays onLoadAd with the stored ad info.
            if(loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                reqServingData(getContext());
            } else {
                if (isLoaded() && InterstitialListener != null) {
                    InterstitialListener.onLoadAd(loadedAdInfo);
                }
            }
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial load error : " + e.toString());
            // The status is rolled back only if it is LOADING. An exception thrown while LOADED,
            // for example from a listener's replayed onLoadAd, reports no failure.
            if (loadStatus.equals(ADS.LOADSTATUS.LOADING.getName())) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (InterstitialListener != null) {
                    InterstitialListener.onLoadFailAd(new BMAdError(113).printMsg(null, e.toString()));
                }
            }
        }
    }

    private void callBidmadAd(final InterstitialModule baseOBInterstitial, List<AdEntry> mobileServingArray) {
        // A fresh SDK interstitial is made for each fetch, tied to the activity rather than to the
        // layout's context.
        mBidmadInterstitial = new com.prilatec.sdk.interstitial.InterstitialModule(getCurrentActivity());
        mBidmadInterstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onLoadAd(BMAdInfo adInfo) {
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                loadedAdInfo = adInfo;
                // The listener is looked up on each event rather than captured, so one set after
                // load still gets the result.
                InterstitialListener listener = baseOBInterstitial.getInterstitialListener();
                if (listener != null) {
                    listener.onLoadAd(adInfo);
                }
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                InterstitialListener listener = baseOBInterstitial.getInterstitialListener();
                if (listener != null) {
                    listener.onLoadFailAd(error);
                }
            }

            @Override
            public void onShowAd(BMAdInfo adInfo) {
                // Clearing the SDK object and returning to IDLE lets the next load start a new
                // request. A second show before that does nothing.
                mBidmadInterstitial = null;
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                loadedAdInfo = null;
                InterstitialListener listener = baseOBInterstitial.getInterstitialListener();
                if (listener != null) {
                    listener.onShowAd(adInfo);
                }
            }

            @Override
            public void onShowFailAd(BMAdError error, BMAdInfo adInfo) {
                // A failed show returns to IDLE, so the next load makes a fresh request instead of
                // replaying the old ad.
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                InterstitialListener listener = baseOBInterstitial.getInterstitialListener();
                if (listener != null) {
                    listener.onShowFailAd(error, adInfo);
                }
            }

            @Override
            public void onCloseAd(BMAdInfo adInfo) {
                // Close and click leave the status alone; the state change for a viewed ad happens
                // in onShowAd.
                InterstitialListener listener = baseOBInterstitial.getInterstitialListener();
                if (listener != null) {
                    listener.onCloseAd(adInfo);
                }
            }

            @Override
            public void onClickAd(BMAdInfo adInfo) {
                InterstitialListener listener = baseOBInterstitial.getInterstitialListener();
                if (listener != null) {
                    listener.onClickAd(adInfo);
                }
            }
        });
        mBidmadInterstitial.load(mAdinfo, mobileServingArray);
    }

    public Activity getCurrentActivity() {
        return this.mActivity;
    }

    public InterstitialListener getInterstitialListener() {
        return this.InterstitialListener;
    }
    public void setInterstitialListener(InterstitialListener InterstitialListener) {
        this.InterstitialListener = InterstitialListener;
    }

    public void show() {
        // Showing depends on the SDK object's own loaded flag, not on this class's status string.
        if (mBidmadInterstitial != null && mBidmadInterstitial.isLoaded()) {
            mBidmadInterstitial.show();
        }
    }

    private void reqServingData(Context context) {

        // The country code is upper-cased before the request, for example "kr" becomes "KR".
        mAdinfo.setCountry(info.getCountry().toUpperCase());
        nSuccesCode = "-1";
        DataParsingTask dataPT = new DataParsingTask(ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), mAdinfo, context, new DataParsingTask.DataParsingTaskCallback(){
            @Override
            public void complete(List<AdEntry> mobileServingArray) {
                callBidmadAd(InterstitialModule.this, mobileServingArray);
            }

            @Override
            public void fail(String message) {
                BMAdError error = new BMAdError(113).printMsg(null, message);
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (InterstitialListener != null) {
                    InterstitialListener.onLoadFailAd(error);
                }
            }
        });
        // The outcome arrives only through complete, which goes on to callBidmadAd, or fail, which
        // resets the status to IDLE.
        dataPT.start();
    }


    public void setObhVersion(String obhversion) {
        mAdinfo.setObhversion(obhversion);
    }

    public void setAdInfo(String adInfo) {
        // Each call replaces the ad entry, dropping any country or version set on the old one. The
        // SDK version is already set here, so setObhVersion only overwrites it.
        mAdinfo = new AdEntry(adInfo);
        mAdinfo.setObhversion(Constant.getSDKVersion());
    }
}
