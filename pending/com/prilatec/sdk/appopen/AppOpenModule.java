/*
 * Loads and shows app-open ads by trying the entries of a mediation list one after another until
 * one network loads. load() moves the status from idle to loading. callAdNetwork then picks the
 * first entry through AdWeight, builds the matching network adapter by reflection from this
 * module, the entry and the label entry, and asks it to load. The public callbacks loadAd,
 * loadFailed, showAd, showFailed and loadClose log each event through ConnectionUtil and forward
 * it to the listener; loadFailed advances nFailCount and calls callAdNetwork again until the list
 * runs out. The shared loadStatus and loadTime decide whether load() starts, replays or ignores a
 * request, and whether show() treats the ad as expired.
 */
package com.prilatec.sdk.appopen;

import android.app.Activity;
import android.content.Context;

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
import java.util.Date;
import java.util.List;

public class AppOpenModule {

    /**
     * Set together from the same Activity in setActivity; this context is the one given to
     * DeviceInfo and to every ConnectionUtil log.
     */
    private Context mContext;
    private Activity mActivity;

    protected ARPMLabel mArpmLabel;
    protected ARPMEntry labelInfo;

    private DeviceInfo info; // Device 정보
    protected AdEntry mAdinfo;
    protected List<AdEntry> mAdList;

    // 현재 시도 중인 광고 목록의 인덱스 (실패 시 다음 매체로 넘어감)
    private int nFailCount = 0;
    public String nSuccesCode = "-1";

    /**
     * Wall-clock milliseconds of the first successful load; it stays 0 until then, so show()
     * reports a never-loaded module as expired.
     */
    private long loadTime = 0;
    /**
     * Hours after loadTime at which show() stops showing the ad and reports expiry instead.
     */
    private int adRefreshHour = 3;
    /**
     * Moves IDLE to LOADING in load() and LOADING to LOADED in loadAd(), and goes back to IDLE
     * after a show, a show failure or the failure of every entry.
     */
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    public boolean isShowingAd = false;// 광고가 표시 중일 때는 show 하지 않도록

    public void setActivity(Activity activity) {
        try {
            mActivity = activity;
            mContext = activity;
        }
        catch (Exception e) {
            LogUtil.write_Log("", "setActivity Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    private AppOpenListener mAppOpenListener = null;
    /**
     * Holds whatever the last callAdNetwork attempt built, and is null while no attempt has
     * produced an instance; show() delegates to it.
     */
    private AppOpenBidmad AdNetworkAdapter = null;

    /******************* AD 초기화 ***************************/

    public AppOpenModule(Activity activity) {
        // Order matters: init builds DeviceInfo from mContext, which setActivity sets.
        setActivity(activity);
        init();
    }

    /**
     * 광고 API 호출 이후 로드 방식에 대해서
     * @param adType
     */
    private void callAdNetwork(String adType) {
        try {
            // Only the first attempt of a load (index 0) goes through weight selection; later
            // attempts come from loadFailed with the next index and log a new request instead.
            if (nFailCount < 1) {
                AdWeight adWeight = new AdWeight(mActivity,mAdList, ADS.ADTYPE.TYPE_APPOPEN.getName());
                AdEntry weightEntry = adWeight.applyWeight(mAdinfo, 0);

                LogUtil.write_Log("AdWeight", "getOrder : " + mAdinfo.getOrder());
                // With no weighted pick, the index jumps to the last entry so that the loadFailed
                // below pushes it past the end and ends the chain at once. E.g. a 3-entry list
                // sets index 2, loadFailed makes it 3, and the listener gets error 301 because the
                // log type is TYPE_FAIL.
                if(weightEntry == null) {
                    // 가중치 적용 결과가 없을 때
                    nFailCount = mAdList.size() - 1;
                    mAdinfo = mAdList.get(nFailCount);

                    BMAdError error = new BMAdError(114);
                    error.printMsg();

                    loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    return;
                }
                LogUtil.write_Log("AdWeight", "weightEntry getOrder : " + weightEntry.getOrder());
                // The weighted entry's order becomes the current index, so if this network fails,
                // loading continues with the list entry after it rather than with entry 1.
                nFailCount = weightEntry.getWeightorder();
                mAdinfo = weightEntry;
                adType = weightEntry.getAdtype();
            } else {
                // Fail 요청
                ConnectionUtil.send_Log(mContext
                        , ADS.ADTYPE.TYPE_APPOPEN.getName()
                        , ADS.LOGTYPE.TYPE_REQ.getName()
                        , mAdinfo);
            }

            // The adapter class is looked up from the chosen entry's ad type, and it must offer a
            // constructor taking (AppOpenModule, AdEntry, ARPMEntry).
            String adNetworkName = AdapterUtil.getAdNetworkPath(ReflectionFactor.AdTypeName.APPOPEN.VALUE, adType);
            Reflection<AppOpenBidmad> reflection = new Reflection<>();
            Constructor constructs = Reflection.getConstructor(adNetworkName
                    , new Class<?>[] {
                            AppOpenModule.class
                            , AdEntry.class
                            , ARPMEntry.class
                    });
            AdNetworkAdapter = (AppOpenBidmad) reflection.createInstance(constructs, new Object[]{this, this.mAdinfo, this.labelInfo});

            // A null instance is turned into an exception so that an unsupported network counts as
            // a failed attempt.
            if(AdNetworkAdapter == null)
                throw new Exception(adNetworkName + " is not supported!!");

            AdNetworkAdapter.loadAd();
        } catch (Exception e) {
            BMAdError error = new BMAdError(115);
            error.printMsg(null, e.getMessage());
            loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

    }


    /**************** BMAD SDK ****************************/
    private BMAdInfo createBMAdInfo(AdEntry adinfo){

        // A null entry or a failing getter falls back to the network name for an empty type and no
        // zone id, so callers still get an info object.
        BMAdInfo bmaInfo;
        try {
            bmaInfo = new BMAdInfo(ADS.getNetworkName(adinfo.getAdtype())
                    , ADS.ADTYPE.TYPE_APPOPEN.getName()
                    , null, adinfo.getRealzoneid());

        }catch (Exception e){
            bmaInfo = new BMAdInfo(ADS.getNetworkName("")
                    , ADS.ADTYPE.TYPE_APPOPEN.getName()
                    , null, null);
            LogUtil.write_Log("","createBMAdInfo Exception: "+e.getMessage());
        }
        return bmaInfo;
    }

    /******************************************************** default method ********************************************************/

    public Activity getCurrentActivity(){
        return mActivity;
    }

    public void init() {
        /** Device 정보 얻가 **/
        try{
            info = new DeviceInfo(mContext);
            info.getDeviceInfo();
        } catch (Exception e) {
            LogUtil.write_Log("", "BaseAppOpen initUI error : " + e.toString());
        }
    }

    public boolean isLoaded(){
        if(loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return true;
        }
        return false;
    }

    public boolean isRefreshAD(){
        // True means more than adRefreshHour hours have passed since loadTime, which show() treats
        // as expired.
        return wasLoadTimeLessThanNHoursAgo(adRefreshHour);
    }

    public void load(AdEntry adinfo, List<AdEntry> list){
        // A request starts only from IDLE. When already LOADED, the listener gets onLoadAd again
        // without a new request; while LOADING, the call is ignored.
        if(loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
            loadStatus = ADS.LOADSTATUS.LOADING.getName();
        }else if (isLoaded()){
            loadAd();
            return;
        }else{
            return;
        }

        setAdInfo(adinfo.getZoneid());
        mAdinfo.setAdid(adinfo.getAdid());
        mAdinfo.setUuid(adinfo.getUuid());
        mAdinfo.setObhversion(adinfo.getObhversion());

        mAdList = list;
        // Index 0 makes callAdNetwork apply weight selection for this new load.
        nFailCount = 0;
        mAdinfo = mAdList.get(nFailCount);
        callAdNetwork(mAdinfo.getAdtype());
    }

    public void loadAd(){
        // Only the first success logs TYPE_LOAD and stamps loadTime; a replay from load() just
        // notifies the listener again and keeps the original expiry clock.
        if (!isLoaded()) {
            loadStatus = ADS.LOADSTATUS.LOADED.getName();

            ConnectionUtil.send_Log(mContext
                    , ADS.ADTYPE.TYPE_APPOPEN.getName()
                    , ADS.LOGTYPE.TYPE_LOAD.getName()
                    , mAdinfo);
            loadTime = (new Date()).getTime();
        }

        if (mAppOpenListener != null){
            mAppOpenListener.onLoadAd(createBMAdInfo(mAdinfo));
        }

    }

    /**
     * 광고가 Close되는 경우 호출한다.
     */
    public void loadClose() {
        //광고 CLOSE
        if(mAppOpenListener != null){
            mAppOpenListener.onCloseAd(createBMAdInfo(mAdinfo));
        }
    }


    /**
     * 광고 로드 실패시 처리
     * @param logtype Log Type : Load Fail Log Type
     */
    public void loadFailed(String logtype) {
        // 광고매체사 별 오류로그 전송
        nFailCount = nFailCount+1;

        // The failure is logged against the entry that just failed, before mAdinfo moves on.
        ConnectionUtil.send_Log(mContext
                , ADS.ADTYPE.TYPE_APPOPEN.getName()
                , logtype
                , mAdinfo);
        // While entries remain, the next one is tried. Otherwise the load ends: the status returns
        // to IDLE so load() can start again, a no-show is logged, and the index is reset.
        if (nFailCount < mAdList.size()) {
            mAdinfo = mAdList.get(nFailCount);
            callAdNetwork(mAdinfo.getAdtype());
        }else{
            // 모든 광고 매체사에 대하여 광고 로드 실패시 -> 로그 남기고 리스너에 실패 전달
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            ConnectionUtil.send_Log(mContext
                    , ADS.ADTYPE.TYPE_APPOPEN.getName()
                    , ADS.LOGTYPE.TYPE_NOSHOW.getName()
                    , mAdinfo);

            if (mAppOpenListener != null){
                // Only a no-fill on the last attempt gives error 111; any other last failure type
                // gives error 301.
                if(ADS.LOGTYPE.TYPE_NOFILL.getName().equals(logtype)){
                    BMAdError errorNofill = new BMAdError(111);
                    mAppOpenListener.onLoadFailAd(errorNofill.printMsg());
                }else{
                    BMAdError errorFail = new BMAdError(301);
                    mAppOpenListener.onLoadFailAd(errorFail);
                }

            }
            nFailCount = 0;
        }

    }

    public void setAdInfo(String zoneid) {
        mAdinfo = new AdEntry(zoneid);
    }


    public void setAppOpenListener(AppOpenListener listener) {
        mAppOpenListener = listener;
    }

    public void show(){
        // Checks run in order: an ad already showing comes first, then expiry (which includes
        // never loaded, since loadTime is 0), and only then is the adapter asked to show; with no
        // adapter nothing happens.
        if (isShowingAd){
            LogUtil.write_Log("","BaseAppOpen already AD Showing ");
        }else if (isRefreshAD()){
            LogUtil.write_Log("","BaseAppOpen AD Expired");

            if (mAppOpenListener != null) {
                mAppOpenListener.onExpireAd(createBMAdInfo(mAdinfo));
            }
        }else if(AdNetworkAdapter != null){
            AdNetworkAdapter.showAd();
        }
    }

    public void showAd() {
        //광고 표시 이벤트 전송처리
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        ConnectionUtil.send_Log(mContext
                , ADS.ADTYPE.TYPE_APPOPEN.getName()
                , ADS.LOGTYPE.TYPE_SHOW.getName()
                , mAdinfo);

        if(mAppOpenListener != null){
            mAppOpenListener.onShowAd(createBMAdInfo(mAdinfo));
        }
    }

    public void showFailed(String message){
        loadStatus = ADS.LOADSTATUS.IDLE.getName();

        ConnectionUtil.send_Log(mContext
                , ADS.ADTYPE.TYPE_APPOPEN.getName()
                , ADS.LOGTYPE.TYPE_SHOWFAIL.getName()
                , mAdinfo);
        if(mAppOpenListener != null){
            BMAdError errorShowFail = new BMAdError(302);
            errorShowFail = errorShowFail.printMsg(mAdinfo.getAdtype(), message);
            mAppOpenListener.onShowFailAd(errorShowFail,createBMAdInfo(mAdinfo));
        }
    }

    /**
     * Returns true when more than the given hours have elapsed since loadTime. E.g. 3 hours is
     * 10,800,000 ms, and a load 4 hours ago (14,400,000 ms) returns true. Since hours is a long,
     * the product is computed in long.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long hours) {
        Date dateNow = new Date();

        long now =dateNow.getTime();
        long dateDifference = (now - loadTime);
        long numMilliSecondsPerHour = (1000 * 60 * 60);
        return dateDifference > hours * numMilliSecondsPerHour;
    }
}
