/*
 * Parses an ad-mediation configuration JSON into an ARPMEntry. When the stored label-service
 * object allows it, it attaches a draggable label widget to banner, interstitial or reward ad
 * views, and a click on that widget opens ARPMActivity for the entry. labelInfoParsing is the only
 * place that sets mlabelService, and no labelIn* method adds a widget while that field is null, so
 * parsing has to come first. AdidTask fetches the advertising id in the background and keeps it in
 * the static mAdId, which every instance shares. isShowARPM copies the current id into the entry,
 * so an entry built before the id arrives gets null. For interstitials and rewards the widget is
 * added later, from an Application lifecycle callback that waits for a matching ad activity to be
 * created.
 */
package com.prilatec.sdk.arpm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.BannerAdContainer;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.arpm.model.Item;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.prilatec.sdk.reward.RewardModule;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

public class ARPMLabel {


    /**
     * Label-service section of a parsed response. An empty or missing section in a later response
     * does not clear it, so it keeps the last non-empty value.
     */
    private JSONObject mlabelService;
    /**
     * Static, so one advertising id serves every ARPMLabel. It is null until AdidTask delivers a
     * value, and it becomes an empty string if the lookup threw.
     */
    private static String mAdId;

    // Reads the advertising id off the main thread and stores it via setAdId.
    public static class AdidTask {
        Disposable backgroundTask;
        /**
         * Must be a RelativeLayout when execute runs, because it is cast only to reach a Context.
         * The cast happens inside the callable, so a wrong type is caught there and logged, and an
         * empty id is stored.
         */
        final Object layout;

        public AdidTask(Object layout_) {
            layout = layout_;
        }

        public void execute(){
            // Runs the lookup on an io thread and delivers the result on the main thread. A
            // failing lookup becomes an empty id rather than an error, so logSubscribeError sees
            // only failures outside the callable.
            backgroundTask = Observable.fromCallable(() -> {
                try {
                    return Common.getADID(((RelativeLayout) layout).getContext());
                } catch (Exception e) {
                    LogUtil.write_Log("", "ARPMLabel Adid Check Fail : "+e.getMessage());
                    return "";
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adid -> {
                        ARPMLabel.setAdId(adid);
                        // Disposes the stream after its single value has been stored.
                        backgroundTask.dispose();
                    }, AdidTask::logSubscribeError);
        }

        public static void logSubscribeError(Throwable throwable) {
            LogUtil.write_Log("", "ARPMLabel subscribe onError : " + throwable.toString());
        }
    }

    /**
     * Converts density-independent pixels to pixels with the display metrics of res; for example,
     * 10dp on a density-2.0 screen gives 20px.
     */
    public static float dp2pixel(Resources res, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public ARPMLabel(){

    }

    /**
     * Returns true only when isL is exactly "t". In that case it also marks the entry as admin
     * when isA is "t" and records the given advertising id in the entry. A null isL, or any other
     * isL value, returns false and leaves the entry untouched.
     */
    public static boolean isShowARPM(JSONObject res, String mAdId, ARPMEntry labelItem) throws JSONException {
        boolean isShowLabel = false;


        if(!res.isNull("isL")) {
            String IsL = (String) res.get("isL");
            if (IsL != null && IsL.equals("t")) {
                String IsA = (String) res.get("isA");
                labelItem.setAdmin(IsA != null && IsA.equals("t"));
                labelItem.setAdId(mAdId);
                isShowLabel = true;
            }
        }

        return isShowLabel;
    }

    public static String getAdId() {
        return mAdId;
    }

    public static void setAdId(String _mAdId) {
        mAdId = _mAdId;
    }

    public JSONObject getLabelService() {
        return mlabelService;
    }

    /**
     * Stores the current network index and its name in the entry. If isShowARPM agrees, it places
     * the widget directly in mBannerAdView, and a click opens ARPMActivity from the banner's
     * activity. It does nothing before labelInfoParsing has stored a label service, and any
     * exception is logged instead of thrown.
     */
    public void labelInBanner(final ARPMEntry labelItem, final BannerAdContainer bas, ViewGroup mBannerAdView, String currNetIdx){
        try{
            if(mlabelService != null) {
                final Context context = bas.getContext();
                labelItem.setCurrNetIdx(currNetIdx);
                labelItem.setCurrNetNm(ADS.getNetworkName(currNetIdx));
                final String mAdId = getAdId();
                LogUtil.write_Log("", "Bidmad mlabelService " + mlabelService.toString());
                boolean isShowLabel = isShowARPM(mlabelService, mAdId, labelItem);

                LogUtil.write_Log("", "Bidmad Result " + isShowLabel);

                if (isShowLabel) {
                    ARPMLabelWidget.add(context, mBannerAdView, new ARPMLabelWidget.OnWidgetListener() {
                        @Override
                        public void OnClickWidget() {
                            ARPMActivity.open(context, bas.getActivity(), labelItem);
                        }
                    });
                }
            }
        }catch (Exception e){
            LogUtil.write_Log("", "Bidmad labelInBanner : "+e.getMessage());
        }
    }

    /**
     * Unlike the banner path, the interstitial view does not exist yet. So when the label should
     * show, a lifecycle callback is registered on the application, and the widget goes into the
     * decor view of a later created activity whose class matches one of the listed interstitial
     * classes. The entry's network fields are set even when no label service is stored.
     */
    public void labelInInterstitial(final ARPMEntry labelItem, final InterstitialModule ins, String currNetIdx){
        try{
            final Context context =ins.getContext();
            labelItem.setCurrNetIdx(currNetIdx);
            labelItem.setCurrNetNm(ADS.getNetworkName(currNetIdx));
            String mAdId = getAdId();
            // Taken before registration so that the callback below can unregister itself from the
            // same Application.
            final Application application = ins.getCurrentActivity().getApplication();

            if(mlabelService != null){
                boolean isShowLabel = isShowARPM(mlabelService, mAdId, labelItem);
                if (isShowLabel) {
                    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                        @Override
                        public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                            try {
                                String mClassName =  activity.getComponentName().getClassName();
                                LogUtil.write_Log("", "[인터스티셜] 현재 보고있는 Activity 이름 : " + mClassName);
                                if (mClassName.equals(ADS.CLASS.GOOGLE.getName()) ||
                                        mClassName.equals(ADS.CLASS.ADOP.getName()) ||
                                        mClassName.equals(ADS.CLASS.ADPIE_I.getName())) {
                                    final ViewGroup mInsDecor = (ViewGroup) activity.getWindow().getDecorView();
                                    ARPMLabelWidget.add(ins.getContext(), mInsDecor, new ARPMLabelWidget.OnWidgetListener() {
                                        @Override
                                        public void OnClickWidget() {
                                            // Uses the module's current activity at click time,
                                            // not the ad activity that hosts the widget.
                                            ARPMActivity.open(context, ins.getCurrentActivity(), labelItem);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                LogUtil.write_Log("", "Bidmad labelInInterstitial onActivityStarted : " + e.getMessage());
                            }
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        }

                        // Any activity being destroyed ends the registration, not only the ad
                        // activity.
                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            application.unregisterActivityLifecycleCallbacks(this);
                        }
                    });
                }
            }
        }catch (Exception e){
            LogUtil.write_Log("", "Bidmad labelInInterstitial : "+e.getMessage());
        }
    }

    /**
     * Follows the same flow as labelInInterstitial but with the reward activity class list. Here
     * the entry's network fields are set only once a label service is stored.
     */
    public void labelInReward(final ARPMEntry labelItem, final RewardModule reward, String currNetIdx){
        try{
            if(mlabelService != null) {
                final Context context = reward.getContext();
                labelItem.setCurrNetIdx(currNetIdx);
                labelItem.setCurrNetNm(ADS.getNetworkName(currNetIdx));
                String mAdId = getAdId();
                final Application application = reward.getCurrentActivity().getApplication();
                boolean isShowLabel = isShowARPM(mlabelService, mAdId, labelItem);

                if (isShowLabel) {
                    final ViewGroup mRewardDecor = (ViewGroup) reward.getCurrentActivity().getWindow().getDecorView();
                    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                        @Override
                        public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                            try {
                                String mClassName =  activity.getComponentName().getClassName();
                                LogUtil.write_Log("", "[리워드] 현재 보고있는 Activity 이름 : " + mClassName);
                                // Five reward activity class names qualify; a match adds the
                                // widget to that activity's decor view.
                                if (mClassName.equals(ADS.CLASS.GOOGLE.getName()) ||
                                        mClassName.equals(ADS.CLASS.ADOPREWARD.getName()) ||
                                        mClassName.equals(ADS.CLASS.ADPIE_R.getName()) ||
                                        mClassName.equals(ADS.CLASS.UNITY.getName()) ||
                                        mClassName.equals(ADS.CLASS.APPLOVIN.getName()) ) {
                                    final ViewGroup mInsDecor = (ViewGroup) activity.getWindow().getDecorView();
                                    ARPMLabelWidget.add(reward.getContext(), mInsDecor, new ARPMLabelWidget.OnWidgetListener() {
                                        @Override
                                        public void OnClickWidget() {
                                            ARPMActivity.open(context, reward.getCurrentActivity(), labelItem);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                LogUtil.write_Log("", "Bidmad labelInReward onActivityStarted : " + e.getMessage());
                            }
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            // As in the interstitial path, the first destroyed activity of any
                            // kind unregisters the callback.
                            application.unregisterActivityLifecycleCallbacks(this);
                        }
                    });
                }
            }
        }catch (Exception e){
            LogUtil.write_Log("", "Bidmad labelInReward : "+e.getMessage());
        }
    }

    /**
     * Builds a fresh ARPMEntry. Optional sections are read only when present. The three parallel
     * arrays in area_info give each network's eCPM and fill, and each object under ads becomes an
     * Item keyed by its adtype. An exception stops parsing at that point, but the partly filled
     * entry is still returned. Synchronized, so concurrent calls on one instance take turns
     * writing mlabelService.
     */
    public synchronized ARPMEntry labelInfoParsing(JSONObject res){
        final ARPMEntry labelItem = new ARPMEntry();

        LogUtil.write_Log("", "Bidmad ADMIN : " + res.toString());
        try{
            final HashMap<String, Item> ITEM_MAP = new HashMap<>();

            JSONObject ecpm_rev_info = new JSONObject();
            JSONObject change_info = new JSONObject();
            JSONObject area_info = new JSONObject();
            JSONObject label_service = new JSONObject();
            JSONObject ads = new JSONObject();
            JSONObject blacklist = new JSONObject();

            ArrayList adOrder = new ArrayList();
            ArrayList adEcpm = new ArrayList();
            ArrayList adFill = new ArrayList();

            ArrayList<String> adOrderInAds = new ArrayList<>();

            if(!res.isNull("ecpm_rev_info")) ecpm_rev_info = res.getJSONObject("ecpm_rev_info");
            if(!res.isNull("change_info"))  change_info = res.getJSONObject("change_info");
            if(!res.isNull("area_info"))    area_info = res.getJSONObject("area_info");
            if(!res.isNull("label_service"))    label_service = res.getJSONObject("label_service");
            // The ads key may hold the string "noads" instead of an object. In that case ads stays
            // an empty object and no items are built.
            if(!res.isNull("ads") && !"noads".equals(res.get("ads"))) ads = res.getJSONObject("ads");

            HashMap changeADByFIll = new HashMap();

            if(! res.isNull("date")) {
                JSONObject date = res.getJSONObject("date");
                if(!date.isNull("pd")) labelItem.setPd(date.getString("pd"));
                if(!date.isNull("nd")) labelItem.setNd(date.getString("nd"));
            }

            if(ecpm_rev_info.length()>0) {
                if(!ecpm_rev_info.isNull("ecpm")) {
                    labelItem.setTotalEcpm(ecpm_rev_info.getString("ecpm"));
                    // The label eCPM is the total eCPM text with the "7days eCPM" phrase removed;
                    // for example, "7days eCPM $1.20" becomes " $1.20".
                    labelItem.setLabelEcpm(ecpm_rev_info.getString("ecpm").replace("7days eCPM", ""));
                }
                if(!ecpm_rev_info.isNull("rev"))  labelItem.setTotalRev(ecpm_rev_info.getString("rev"));
            }

            if(change_info.length()>0){
                if(!change_info.isNull("imp"))  labelItem.setImp(change_info.getString("imp"));
                if(!change_info.isNull("impValue"))  labelItem.setImpValue(change_info.getString("impValue"));
                if(!change_info.isNull("ecpm"))  labelItem.setEcpm(change_info.getString("ecpm"));
                if(!change_info.isNull("ecpmValue"))  labelItem.setEcpmValue(change_info.getString("ecpmValue"));
                if(!change_info.isNull("rev"))  labelItem.setRev(change_info.getString("rev"));
                if(!change_info.isNull("revValue"))  labelItem.setRevValue(change_info.getString("revValue"));
                if(!change_info.isNull("region"))  labelItem.setRegion(change_info.getString("region"));
            }

            if(area_info.length()>0){
                // Once area_info is non-empty, every one of its keys is required. A missing key
                // throws and ends parsing here.
                labelItem.setAreaIdx(area_info.getString("area_idx"));
                labelItem.setAreaNm(area_info.getString("area_nm"));
                labelItem.setType(area_info.getString("type"));
                labelItem.setCiTier(area_info.getString("ci_tier"));
                labelItem.setCiSiteNm(area_info.getString("ci_site_nm"));
                labelItem.setSiteNm(area_info.getString("site_nm"));
                labelItem.setOpType(area_info.getString("op_type"));

                JSONArray AREA_ORDER = area_info.getJSONArray("ad_order");
                for(int i =0; i<AREA_ORDER.length();i++){
                    adOrder.add(AREA_ORDER.getString(i));
                }
                labelItem.setAdOrder(adOrder);

                JSONArray AREA_ECPM = area_info.getJSONArray("ad_ecpm");
                for(int i =0; i<AREA_ECPM.length();i++){
                    adEcpm.add(AREA_ECPM.getString(i));
                }
                labelItem.setAdEcpm(adEcpm);

                JSONArray AREA_FILL = area_info.getJSONArray("ad_fill");
                for(int i =0; i<AREA_FILL.length();i++){
                    adFill.add(AREA_FILL.getString(i));
                }
                labelItem.setAdFill(adFill);

                // network index -> "ecpm/fill"
                for(int i = 0; i<adOrder.size(); i++){
                    // Pairs entries by position, so ad_ecpm and ad_fill must be at least as long
                    // as ad_order. For example, order ["3"], ecpm ["1.5"] and fill ["80"] map "3"
                    // to "1.5/80".
                    changeADByFIll.put((String) adOrder.get(i), (String) adEcpm.get(i)+"/"+(String) adFill.get(i));
                }
            }

            if(ads.length()>0) {
                // The first pass over the ads keys only collects each ad's adtype; the second pass
                // below builds the Items.
                Iterator<String> order = ads.keys();

                while(order.hasNext()){
                    JSONObject netIdx= ads.getJSONObject(order.next());
                    adOrderInAds.add(netIdx.getString("adtype"));
                }
                labelItem.setAdOrderInAds(adOrderInAds);

                Iterator<String> keys = ads.keys();
                // areaNo counts from 1 in iteration order. Two ads with the same adtype share one
                // map key, so the later Item replaces the earlier one while areaNo keeps
                // increasing.
                int i =1;
                while(keys.hasNext()) {
                    JSONObject jsonnetIdx = ads.getJSONObject(keys.next());
                    String netIdx = jsonnetIdx.getString("adtype");
                    Item item = new Item();
                    item.setAreaNo(String.valueOf(i));
                    item.setNetIdx(netIdx);
                    item.setNetNm(ADS.getNetworkName(netIdx));
                    item.setAdvIdx(jsonnetIdx.getString("advidx"));
                    item.setWeight(jsonnetIdx.getString("adweight"));
                    item.setAdState("1");

                    String ecpmFill = (String) changeADByFIll.get(netIdx);

                    if(ecpmFill != null) {
                        // A split limit of -1 keeps empty parts, so "1.5/" gives an empty fill
                        // string instead of a missing element.
                        item.setEcpm(ecpmFill.split("/", -1)[0]);
                        item.setFill(ecpmFill.split("/", -1)[1]);
                    }

                    ITEM_MAP.put(netIdx, item);
                    i++;
                }
                labelItem.setItemMap(ITEM_MAP);
            }

            // Only a non-empty section replaces the stored label service.
            if(label_service.length()>0){
                mlabelService = label_service;
            }
        }catch (Exception e){
            LogUtil.write_Log("", "Bidmad labelInfoParsing : "+e.getMessage());
        }
        return labelItem;
    }

}
