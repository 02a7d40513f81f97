package com.prilatec.sdk.interstitial;

import android.app.Activity;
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

/**
 * Interstitial Banner를 관리하는 Class
 */
public class InterstitialModule extends RelativeLayout {

    /**
     * Adapter created by the latest callAdNetwork; show() forwards to it, so it is the last
     * adapter that reached loadAd().
     */
    private InterstitialBidmad AdNetworkAdapter = null;
    private InterstitialListener InterstitialListener = null;
    private Activity mActivity;
    protected List<AdEntry> mAdList;
    protected AdEntry mAdinfo;
    /**
     * Index into mAdList of the entry being tried; it also acts as the waterfall position and is
     * reset to 0 only when the list is exhausted.
     */
    private int nFailCount = 0;
    public String nSuccesCode = "-1";
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    private DeviceInfo info;

    protected ARPMEntry labelInfo;
    /**
     * Static, so the flag is shared by every InterstitialModule: while one interstitial is on
     * screen, show() on any other instance fails.
     */
    private static volatile boolean isShowing = false;

    /**
     * 현재 실행중인 adapter에서 showFailed를 호출할 때 호출되는 멤버함수
     * @param msg 에러 메시지
     */
    public void showFailed(String msg) {
        showFailed(msg, true);
    }

    /**
     * 현재 실행중인 adapter에서 showFailed를 호출할 때 호출되는 멤버함수
     * @param msg 에러 메시지
     * @param reset showing 값 reset 여부 true일 경우 reset false일 경우 reset안함
     */
    private void showFailed(String msg, boolean reset) {
        // Only an actual show failure clears the flag; a rejected duplicate show() passes false so
        // the ad already on screen stays marked as showing.
        if(reset){
            isShowing = false;
        }

        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";

        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_SHOWFAIL.getName(), mAdinfo);
        // The log is sent on the calling thread, but listener callbacks are posted to the
        // activity's UI thread.
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BMAdInfo bmAdInfo = createBMAdInfo(mAdinfo);
                try{
                    if (InterstitialListener != null) {
                        InterstitialListener.onShowFailAd(new BMAdError(302).printMsg(mAdinfo.getAdtype(), msg), bmAdInfo);
                    }
                } catch (AbstractMethodError abstractMethodError) {
                    abstractMethodError.printStackTrace();
                    if (InterstitialListener != null) {
                        InterstitialListener.onShowAd(bmAdInfo);
                    }
                }

            }
        });
    }

    public InterstitialModule(Activity activity) {
        // The view is built on the application context; the activity is kept separately for
        // runOnUiThread and getCurrentActivity().
        super(activity.getApplicationContext());
        this.mActivity = activity;
        initUI();
    }

    /**
     * 네트워크 요청을 보내는 멤버함수
     * 제일 먼저 Adnetwork, AdWeight 판단 후 adapter의 loadAd 멤버함수를 호출
     * @param network 네트워크 값
     */
    private void callAdNetwork(String network) {

        try {
            // Weighting is applied only on the first attempt; later fallback attempts log a
            // request instead.
            if (nFailCount < 1) {
                AdWeight adWeight = new AdWeight(mActivity, mAdList, ADS.ADTYPE.TYPE_INTERSTITIAL.getName());
                AdEntry weightEntry = adWeight.applyWeight(mAdinfo, 0);
                LogUtil.write_Log("AdWeight", "getOrder : " + mAdinfo.getOrder());
                if (weightEntry == null) {
                    // Jumps to the last index so the following loadFailed raises nFailCount to the
                    // list size and ends the waterfall, e.g. 3 entries: 2, then 3, then
                    // onLoadFailAd.
                    nFailCount = mAdList.size() - 1;
                    mAdinfo = mAdList.get(nFailCount);
                    new BMAdError(114).printMsg();
                    loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());

                    return;
                } else {
                    LogUtil.write_Log("AdWeight", "weightEntry getOrder : " + weightEntry.getOrder());
                    // Fallbacks after a failure continue from the weighted entry's position, not
                    // from the head of the list.
                    nFailCount = weightEntry.getWeightorder();
                    mAdinfo = weightEntry;
                    network = weightEntry.getAdtype();
                }
            } else {
                ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), mAdinfo);
            }

            String na = AdapterUtil.getAdNetworkPath(ReflectionFactor.AdTypeName.INTERSTITIAL.VALUE, network);

            Reflection reflection = new Reflection<>();
            // The adapter class is resolved by name and must have an (InterstitialModule, AdEntry,
            // ARPMEntry) constructor.
            Constructor constructor = Reflection.getConstructor(na, InterstitialModule.class, AdEntry.class, ARPMEntry.class);
            AdNetworkAdapter = (InterstitialBidmad) reflection.createInstance(constructor, new Object[]{InterstitialModule.this, mAdinfo, labelInfo});

            if(AdNetworkAdapter == null) {
                throw new Exception(na + " is not supported!!");
            }

            AdNetworkAdapter.loadAd();

        } catch (Exception e) {
            // Any failure moves on to the next entry through loadFailed. This recursion stops
            // because every pass increments nFailCount.
            new BMAdError(115).printMsg(null, e.getMessage());
            loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * 현재 동작중인 AdEntry 정보를 이용하여 Sdk 리스너와 연동할 BMAdInfo 정보를 생성하여 반환
     * @param info 현재 동작중인 AdEntry
     * @return BMAdInfo 생성한 BMAdInfo 객체
     */
    private BMAdInfo createBMAdInfo(AdEntry info){
        BMAdInfo bmAdInfo;
        try{
            bmAdInfo = new BMAdInfo(ADS.getNetworkName(info.getAdtype()), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), null, info.getRealzoneid());
        } catch (Exception e) {
            // Used when info is null or unreadable; the zone id is then null.
            bmAdInfo = new BMAdInfo(ADS.getNetworkName(""), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), null, null);
            LogUtil.write_Log("", "createBMAdInfo Exception: " + e.getMessage());
        }
        return bmAdInfo;
    }

    /**
     * 동적으로 입력받은 연령을 저장하는 멤버함수
     * @param age 연령 값
     */
    private void setAge(int age) {
        mAdinfo.setAge(age);
    }

    /**
     * 동적으로 입력받은 성별을 저장하는 멤버함수
     * @param gender 성별 값
     */
    private void setGender(String gender) {
        mAdinfo.setGender(gender);
    }

    /**
     * 동적으로 입력받은 키워드을 저장하는 멤버함수
     * @param keyword 키워드값
     */
    private void setKeyword(String keyword) {
        mAdinfo.setKeyword(keyword);
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    /**
     * 단말 정보를 준비하고 광고 ID 조회 작업을 실행하는 멤버함수
     */
    public void initUI() {
        try {

            info = new DeviceInfo(getContext());
            info.getDeviceInfo();

            ARPMLabel.AdidTask task = new ARPMLabel.AdidTask(this);
            task.execute();
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad BaseInterstitial initUI error : " + e.toString());
        }
    }

    /**
     * 사전에 광고를 로드하여 준비가 되었는지 판단하는 멤버함수
     * @return loadStatus 관리 변수와 ADS.LOADSTATUS.LOADED 가 일치하면 true, 틀릴경우 false 반환
     */
    public boolean isLoaded() {
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName()))
            return true;
        else
            return false;
    }

    public void load(AdEntry adinfo, List<AdEntry> adlist) {

        // A call during LOADING is ignored; a call after LOADED only repeats the onLoadAd
        // callback.
        if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
            loadStatus = ADS.LOADSTATUS.LOADING.getName();
            mAdList = adlist;
            mAdinfo = mAdList.get(nFailCount);

            mAdinfo.setAdid(adinfo.getAdid());
            mAdinfo.setUuid(adinfo.getUuid());
            mAdinfo.setObhversion(adinfo.getObhversion());
            String network = mAdinfo.getAdtype();
            callAdNetwork(network);
        } else if (isLoaded()) {
            loadAd();
        }
    }

    /**
     * 광고가 로드되었을 때 호출되는 멤버함수
     */
    public void loadAd() {
        if (!isLoaded()) {
            // The LOAD log is sent only on the transition to LOADED, while the listener is
            // notified on every call.
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
        }

        if (InterstitialListener != null) {
            InterstitialListener.onLoadAd(createBMAdInfo(mAdinfo));
        }
    }

    /**
     * 광고 클릭 시 호출되는 멤버함수
     */
    public void loadClicked() {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), mAdinfo);
        if (InterstitialListener != null) {
            InterstitialListener.onClickAd(createBMAdInfo(mAdinfo));
        }
    }

    /**
     * 광고를 닫을 때 호출되는 멤버함수
     */
    public void loadClose() {
        isShowing = false;
        if (InterstitialListener != null) {
            InterstitialListener.onCloseAd(createBMAdInfo(mAdinfo));
        }

    }

    /**
     * 광고 불러오기를 실패했을 경우 호출되는 멤버함수
     * @param type 실패에 따른 로그
     */
    public void loadFailed(String type) {

        ++nFailCount;
        // Clears any view the failed adapter may have added before the next adapter is tried.
        removeAllViews();

        LogUtil.write_Log("bidmad", mAdinfo.toString());

        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), type, mAdinfo);

        if (nFailCount < mAdList.size()) {
            mAdinfo = mAdList.get(nFailCount);
            String network = mAdinfo.getAdtype();
            callAdNetwork(network);
        } else {

            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);

            if (InterstitialListener != null) {
                // A NOFILL on the last entry reports error 111; any other failure type reports
                // 301.
                if (ADS.LOGTYPE.TYPE_NOFILL.getName().equals(type)) {
                    InterstitialListener.onLoadFailAd(new BMAdError(111).printMsg());
                } else {
                    InterstitialListener.onLoadFailAd(new BMAdError(301));
                }
            }

            // The next load() starts again from the first entry.
            nFailCount = 0;
        }

    }

    /**
     * 전달받은 인자 값으로 멤버변수 AdEntry를 생성하는 멤버함수
     * @param adInfo AdEntry로 변환 가능한 문자열
     */
    public void setAdInfo(String adInfo) {
        mAdinfo = new AdEntry(adInfo);
    }

    /**
     * 전달받은 리스너를 멤버변수 InterstitialListener로 저장하는 멤버함수
     * @param InterstitialListener 인자값을 저장하는 객체
     */
    public void setInterstitialListener(InterstitialListener InterstitialListener) {
        this.InterstitialListener = InterstitialListener;
    }

    /**
     * 사전에 로드된 광고를 표출하도록 adapter에 요청하는 멤버함수
     */
    public void show() {
        if(isShowing){
            showFailed("You have already showing the ad. Please wait until close the ad", false);
            return;
        }

        if (AdNetworkAdapter != null) {
            AdNetworkAdapter.showAd();
        }
    }

    /**
     * 광고가 표출될 때 상태를 초기화하고 리스너에 알리는 멤버함수
     */
    public void showAd() {
        // Returns to IDLE on show, so a shown ad cannot be shown again and load() can start a
        // fresh waterfall.
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        isShowing = true;
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), mAdinfo);

        if(InterstitialListener != null){
            InterstitialListener.onShowAd(createBMAdInfo(mAdinfo));
        }
    }

}
