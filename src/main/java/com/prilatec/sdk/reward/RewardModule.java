/*
 * Drives one rewarded-ad placement. load takes a list of AdEntry networks, and callAdNetwork picks
 * one: AdWeight chooses on the first attempt, and list position decides later ones. It builds that
 * network's RewardBidmad adapter by reflection and asks it to load. The adapter is built with this
 * module, whose public loadAd, loadFailed, showAd, loadClosed and related methods send an event
 * log and forward to the RewardListener. loadFailed steps through the list until it is exhausted,
 * so nFailCount, mAdinfo and loadStatus are shared state these methods advance together, while
 * onPause and onResume tear down and later reload a ready ad.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.lang.reflect.Constructor;
import java.util.List;

public class RewardModule extends RelativeLayout {
    /**
     * Candidate networks in fallthrough order; replaced on each load and indexed by nFailCount.
     */
    protected List<AdEntry> mAdList;
    /**
     * Entry currently being tried; its adtype selects the adapter class, and it is passed to the
     * adapter and to failure logs.
     */
    protected AdEntry mAdinfo;
    protected ARPMEntry labelInfo;
    /**
     * Static and volatile, so one showing ad blocks show() on every RewardModule instance until
     * loadClosed or a show failure clears it.
     */
    private static volatile boolean isShowing;
    /**
     * Adapter for the current network; show, onPause and onResume do nothing while it is null.
     */
    private RewardBidmad AdNetworkAdapter = null;
    /**
     * Index into mAdList of the attempt in progress; 0 means the weighted pick in callAdNetwork
     * has not been made yet.
     */
    private int nFailCount = 0;
    public String nSuccesCode = "-1";
    private DeviceInfo info;
    private RewardListener mRewardListener = null;
    /**
     * Holds the name of an ADS.LOADSTATUS value: IDLE lets load start a new attempt, and LOADED
     * means an ad is ready to show.
     */
    protected String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    private Context mContext;
    private Activity mActivity;
    /**
     * Set by onPause when it destroys a ready ad, and consumed by onResume.
     */
    private boolean reloadOnResume = false;

    public RewardModule(Activity activity) {
        super(activity);
        mContext = activity;
        mActivity = activity;
        initUI();
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public RewardListener getRewardListener() {
        return mRewardListener;
    }

    public void initUI() {
        try {

            // Any exception while gathering device info or starting the ad-id task is only logged,
            // so construction still succeeds.
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();

            new ARPMLabel.AdidTask(this).execute();
        } catch (Exception e) {
            LogUtil.write_Log("", "initUI error : " + e.getMessage());
        }
    }


    private void callAdNetwork(String adtype) {
        try {
            LogUtil.write_Log("", "callAdNetwork");
            // Only the first attempt, at index 0, goes through AdWeight, which may choose any
            // entry; later attempts use the entry that loadFailed set from mAdList at nFailCount.
            if (nFailCount < 1) {
                AdWeight weight = new AdWeight(mActivity, mAdList,
                        ADS.ADTYPE.TYPE_REWARD.getName());

                AdEntry _adEntry = weight.applyWeight(mAdinfo,
                        0);
                LogUtil.write_Log("AdWeight", "getOrder : " + mAdinfo.getOrder());
                // With no weighted pick, jumping to the last index makes loadFailed's increment
                // run past the end: with 3 entries, nFailCount becomes 2, loadFailed raises it to
                // 3, and the no-show path reports failure without trying other networks.
                if (_adEntry == null) {
                    nFailCount = mAdList.size()-1;
                    mAdinfo = mAdList.get(nFailCount);
                    BMAdError var = new BMAdError(114);
                    var.printMsg();
                    loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), mAdinfo);
                    return;
                } else {
                    LogUtil.write_Log("AdWeight", "weightEntry getOrder : " + _adEntry.getOrder());
                    // Fallthrough continues from the chosen entry's weight order, so a later
                    // failure moves to the entry after it.
                    nFailCount = _adEntry.getWeightorder();
                    mAdinfo = _adEntry;
                    adtype = _adEntry.getAdtype();
                }
            } else {
                // Fallthrough attempts log a request here; the weighted first pick sends none from
                // this method.
                ConnectionUtil.send_Log(mActivity,
                        ADS.ADTYPE.TYPE_REWARD.getName(),
                        ADS.LOGTYPE.TYPE_REQ.getName(),
                        mAdinfo);
            }


            // The adapter class comes from the reward type and the entry's adtype, and it must
            // have a (RewardModule, AdEntry, ARPMEntry) constructor.
            String adNetworkpath = AdapterUtil.getAdNetworkPath(
                    ReflectionFactor.AdTypeName.REWARD.VALUE, adtype);

            Reflection _refec = new Reflection();

            Constructor constructor = Reflection.getConstructor(adNetworkpath,
                    RewardModule.class, AdEntry.class, ARPMEntry.class);

            //Adapter 선언
            AdNetworkAdapter = (RewardBidmad) _refec.createInstance(constructor, new Object[]{this,
                    mAdinfo, labelInfo});

            if (AdNetworkAdapter == null) {
                throw new Exception(adNetworkpath + " is not supported!!");
            }


            AdNetworkAdapter.loadAd();
        } catch (Exception e) {
            // Any lookup, construction or load error counts as this network failing, so loadFailed
            // moves on to the next entry.
            BMAdError var = new BMAdError(115);
            var.printMsg(null, e.getMessage());
            loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), mAdinfo);
        }
    }

    /**
     * A null entry or any error yields a fallback built from an empty ad type with no zone id, so
     * listeners still receive a BMAdInfo.
     */
    private BMAdInfo createBMAdInfo(AdEntry adEntryInfo) {
        BMAdInfo adInfo = null;
        try {
            adInfo = new BMAdInfo(
                    ADS.getNetworkName(adEntryInfo.getAdtype()),
                    ADS.ADTYPE.TYPE_REWARD.getName(),
                    null, adEntryInfo.getRealzoneid());
        } catch (Exception e) {
            adInfo = new BMAdInfo(ADS.getNetworkName(""),
                    ADS.ADTYPE.TYPE_REWARD.getName(), null, null);
            LogUtil.write_Log("", "createBMAdInfo Exception: " + e.getMessage());
        }
        return adInfo;
    }

    private String getZoneId() {
        if (mAdinfo != null) {
            return mAdinfo.getZoneid();
        } else {
            return null;
        }
    }

    public boolean isLoaded() {
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName()))
            return true;
        else
            return false;
    }

    /**
     * Starts a load only when IDLE. When an ad is already LOADED, it announces it again through
     * loadAd(null); in any other state it does nothing.
     */
    public void load(AdEntry adEntry, List<AdEntry> adlist) {
        if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
            setAdInfo(adEntry.getZoneid());
            mAdinfo.setAdid(adEntry.getAdid());
            mAdinfo.setSsid(adEntry.getSsid());
            mAdinfo.setObhversion(adEntry.getObhversion());
            try {
                mAdList = adlist;
                // The working entry is the list element at nFailCount. That index is 0 on a first
                // load, but it keeps a successful pick's index afterwards, so a reload from
                // onResume goes straight to that network through the fallthrough branch.
                mAdinfo = mAdList.get(nFailCount);

                String adNetworktype = mAdinfo.getAdtype();
                LogUtil.write_Log(adNetworktype, "Adcode : " + (mAdinfo != null ? mAdinfo.getAdcode() : mAdinfo));
                callAdNetwork(adNetworktype);
            } catch (Exception e) {
                LogUtil.write_Log("", "RewardTask onPostExecute Error");
                e.printStackTrace();
                // Errors here, such as an empty list, end with a null entry, which reports failure
                // without fallthrough.
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), null);
            }
        } else if (isLoaded()) {
            loadAd(null);
        }
    }

    public void loadAd(AdEntry adEntryInfo) {
        if (!isLoaded()) { // To prevent repeatly sending LOAD log.
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
            ConnectionUtil.send_Log(getContext(),
                    ADS.ADTYPE.TYPE_REWARD.getName(),
                    ADS.LOGTYPE.TYPE_LOAD.getName(),
                    adEntryInfo);
        }
        // The listener is notified on every call, including the repeat that load makes when the ad
        // is already LOADED.
        if (mRewardListener != null) {
            BMAdInfo adInfo = createBMAdInfo(adEntryInfo);
            mRewardListener.onLoadAd(adInfo);
        }
    }

    public void loadClicked(AdEntry adEntryInfo) {
        ConnectionUtil.send_Log(getContext(),
                ADS.ADTYPE.TYPE_REWARD.getName(),
                ADS.LOGTYPE.TYPE_CLICK.getName(),
                adEntryInfo);
        if (mRewardListener != null) {
            BMAdInfo adInfo=createBMAdInfo(adEntryInfo);
            mRewardListener.onClickAd(adInfo);
        }
    }

    public void loadClosed(AdEntry adEntryInfo) {
        // Clearing the static flag lets show() work again on any instance.
        RewardModule.isShowing = false;
        if (mRewardListener != null) {
            BMAdInfo adInfo=createBMAdInfo(adEntryInfo);
            mRewardListener.onCloseAd(adInfo);
        }
    }

    public void loadCompleted(AdEntry adEntryInfo) {
        ConnectionUtil.send_Log(getContext(),
                ADS.ADTYPE.TYPE_REWARD.getName(),
                ADS.LOGTYPE.TYPE_COMPLETE.getName(),
                adEntryInfo);
        if (mRewardListener != null) {
            BMAdInfo adInfo=createBMAdInfo(adEntryInfo);
            mRewardListener.onCompleteAd(adInfo);
        }
    }

    public void loadFailed(String errorcode, AdEntry adEntryInfo) {
        // A null entry means no network is left to try: status returns to IDLE and the listener
        // gets error 111 for NOFILL or 301 otherwise, with no event log.
        if (adEntryInfo == null) {
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            if (mRewardListener != null) {
                if (ADS.LOGTYPE.TYPE_NOFILL.getName().equals(errorcode)) {
                    mRewardListener.onLoadFailAd(new BMAdError(111).printMsg());
                } else {
                    mRewardListener.onLoadFailAd(new BMAdError(301).printMsg());
                }
            }
        } else {
            ConnectionUtil.send_Log(getContext(),
                    ADS.ADTYPE.TYPE_REWARD.getName(),
                    errorcode,
                    adEntryInfo);

            LogUtil.write_Log("", "loadFailed adEntryInfo : " + adEntryInfo.toString());
            // Fall through to the next network in the list
            nFailCount++;
            // With 3 entries, a failure at index 1 moves to index 2, and a failure there reaches 3
            // and ends the cascade.
            if (nFailCount < mAdList.size()) {
                mAdinfo = mAdList.get(nFailCount);
                callAdNetwork(mAdinfo.getAdtype());
            } else {
                // Reset so the next load starts again with the weighted pick.
                nFailCount = 0;
                ConnectionUtil.send_Log(mActivity,
                        ADS.ADTYPE.TYPE_REWARD.getName(),
                        ADS.LOGTYPE.TYPE_NOSHOW.getName(), adEntryInfo);
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (mRewardListener != null) {
                    if (ADS.LOGTYPE.TYPE_NOFILL.getName().equals(errorcode)) {
                        mRewardListener.onLoadFailAd(new BMAdError(111).printMsg());
                    } else {
                        mRewardListener.onLoadFailAd(new BMAdError(301));
                    }
                }
            }
        }
    }

    public void loadSkipped(AdEntry adEntryInfo) {
        ConnectionUtil.send_Log(getContext(),
                ADS.ADTYPE.TYPE_REWARD.getName(),
                ADS.LOGTYPE.TYPE_SKIP.getName(),
                adEntryInfo);
        if (mRewardListener != null) {
            BMAdInfo adInfo=createBMAdInfo(adEntryInfo);
            mRewardListener.onSkipAd(adInfo);
        }
    }

    public void showFailed(String errorMsg, AdEntry adEntryInfo) {
        showFailed(errorMsg, adEntryInfo, true);
    }

    private void showFailed(final String errorMsg, final AdEntry adEntryInfo, boolean isPreload) {
        // isPreload is false only for the already-showing case, where the flag must stay set
        // because another ad is on screen.
        if (isPreload) {
            RewardModule.isShowing = false;
        }
        if (adEntryInfo != null) {
            ConnectionUtil.send_Log(mActivity,
                    ADS.ADTYPE.TYPE_REWARD.getName(),
                    ADS.LOGTYPE.TYPE_SHOWFAIL.getName(),
                    adEntryInfo);
        }
        // A show failure discards the loaded state so the next load call starts a fresh attempt.
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";

        // The listener is called on the current activity's UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BMAdInfo bmAdInfo = createBMAdInfo(adEntryInfo);
                try {
                    if (mRewardListener != null)
                        mRewardListener.onShowFailAd(new BMAdError(302).printMsg(adEntryInfo != null ? adEntryInfo.getAdtype() : null, errorMsg), bmAdInfo);
                } catch (AbstractMethodError act) {
                    // Listener does not implement onShowFailAd; report through onShowAd instead
                    act.printStackTrace();
                    if (mRewardListener != null)
                        mRewardListener.onShowAd(bmAdInfo);
                }
            }
        });
    }

    public void showAd(AdEntry adEntryInfo) {
        // Showing uses up the ad: status returns to IDLE so load can fetch the next one.
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        isShowing = true;
        ConnectionUtil.send_Log(getContext(),
                ADS.ADTYPE.TYPE_REWARD.getName(),
                ADS.LOGTYPE.TYPE_SHOW.getName(),
                adEntryInfo);
        if (mRewardListener != null) {
            BMAdInfo adinfo=createBMAdInfo(adEntryInfo);
            mRewardListener.onShowAd(adinfo);
        }
    }

    public void setActivity(Activity act) {
        mActivity = act;
    }


    public void setAdInfo(String zoneId) {
        mAdinfo = new AdEntry(zoneId);
    }

    public void show() {
        try {
            // Nothing happens when no adapter exists yet; any throwable from the adapter becomes a
            // show failure that also clears isShowing.
            if (isShowing) {

                showFailed("You have already showing the ad. Please wait until close the ad", mAdinfo, false);
            } else if (AdNetworkAdapter != null) {
                AdNetworkAdapter.showAd();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            showFailed(t.getMessage(), mAdinfo);
        }
    }

    public void setRewardListener(RewardListener rewardListener) {
        mRewardListener = rewardListener;
    }


    public void onResume() {
        if (mActivity != null && AdNetworkAdapter != null) {
            AdNetworkAdapter.onResume();
            // A loaded ad that onPause destroyed is loaded again.
            if (reloadOnResume) {
                reloadOnResume = false;
                // This load proceeds because onPause set IDLE; it reuses the last list and entry.
                load(mAdinfo, mAdList);
            }
        }
    }

    public void onPause() {
        if (mActivity != null && AdNetworkAdapter != null) {
            AdNetworkAdapter.onPause();
            // The adapter's ad is destroyed on every pause, but only a ready ad is marked for
            // reload.
            AdNetworkAdapter.onDestroy();
            // The destroyed ad can no longer be shown.
            if (isLoaded()) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                reloadOnResume = true;
            }
        }
    }
}
