/*
 * Runs SDK initialization once per process: it validates the app domain, sets it as the API
 * domain, checks IAB consent, and then initializes each adapter emitted by
 * AdapterUtil.checkAdapter. The static isInit flag is set only when that stream completes with at
 * least one adapter, and BaseFullScreenAd.load checks it before loading. On completion it also
 * publishes adapter versions and, for one domain key, fetches extra ad data on an IO thread into
 * BMAdValueRegistry. Later execute calls only reset the ADMOB adapter and report the stored status
 * to the listener.
 */
package ad.helper.openbidding.initialize;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.defined.ApiUrl;
import com.prilatec.sdk.models.BMAdValue;
import com.prilatec.sdk.registries.BMAdValueRegistry;
import com.prilatec.sdk.userinfo.consent.Consent;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;

public class BaseAuthTask {

    private Activity mActivity = null;
    private Context mContext = null;

    public static final int STATUS_OK = 0;
    /**
     * Holds the checkDomain result; getAdDataForJeomsin compares it to decide whether to fetch.
     */
    private String validationKey = null;

    /**
     * Static, so one successful execute marks every instance and every ad wrapper as initialized.
     */
    private static boolean isInit = false;

    private BidmadInitializeListener initializeListener = null;

    public BaseAuthTask(Context context) {
        this.mContext = context;
        if(context instanceof Activity){
            this.mActivity = (Activity) context;
        }
    }

    // Returns the part of the app domain before the first '-', or null if the domain is invalid.
    private String checkDomain(String appDomain){
        String domain = null;
        try{
            String fullDomain = appDomain.trim();
            // For an input of " 12-serving-bidmad " the trim gives "12-serving-bidmad" and the
            // split yields "12".
            domain = fullDomain.split("-")[0];

            // Both checks throw into the catch, as does a null input at trim, so each failure logs
            // error 102 and returns null.
            if (domain.isEmpty()) throw new Exception("Invalid Bidmad App Domain!!");
            if (!fullDomain.contains("serving-bidmad")) throw new Exception("Invalid Bidmad App Domain!!");
            OBHLog.exact("","Bidmad AppDomain : "+domain,"d");
        }catch(Exception e){
            new BMAdError(102).printMsg();
            OBHLog.exact("","Bidmad AppDomain Error : "+e.getMessage(),"e");
            return null;
        }
        return domain;
    }

    public static boolean getInitStatus() {
        return isInit;
    }
    private void resetAdapter() {
        try {
            // Failures are only logged, so a reset problem does not stop execute from notifying
            // the listener.
            AdapterUtil.resetAdapter(mContext, ReflectionFactor.ClassNameNetwork.ADMOB);
        }catch(Exception ex){
            LogUtil.write_Log(AdapterUtil.class.getName(),"do not reset action");
        }
    }

    private void setAdaptersVersion(String domain){
        try {

            JSONObject data = new JSONObject();
            ArrayList<String> array = new ArrayList<>(Adapter.adaptedMap.keySet());
            // Sorting puts adapters into the JSON in a fixed alphabetical key order instead of map
            // order.
            Collections.sort(array);
            for (String key : array) {
                // These three adapter keys are left out of the version report.
                if ("e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(key) || "41350b05-4415-44b2-8e17-b5fe52d1bd6e".equals(key) || "31534d43-944a-11ec-8e02-021baddf8c08".equals(key)) continue;
                data.put(ADS.getNetworkName(key), Adapter.adaptedMap.get(key).getVersion());
            }
            // This is logged before "Domain" is added, so the log shows only adapter versions.
            OBHLog.exact("","[Bidmad Adapter Version Info]\n"+data,"d");

            if (domain != null) {
                data.put("Domain", domain);
            } else {
                data.put("Domain", "isNull");
            }
            AdapterUtil.setVersions(data.toString());

        }catch (JSONException exception) {
            OBHLog.exact("","Bidmad Adapter Version Info Error : "+exception.getMessage(),"d");
        }
    }

    public void execute(String appDomain) {

        if(!isInit) {
            validationKey = checkDomain(appDomain);

            // An invalid domain reports false to the listener and stops before the API domain,
            // consent or adapters are touched.
            if (validationKey == null) {
                if(initializeListener != null){
                    initializeListener.onInitialized(isInit);
                }
                return;
            }else{
                ApiUrl.setDomain(appDomain);
            }

            // With no context nothing further runs, the listener is never called, and isInit stays
            // false.
            if(mContext != null) {

                Consent iab = new Consent(mContext);
                iab.checkIABConsent();

                // Each non-null adapter is initialized as it is emitted. The completion block runs
                // only if the stream ends without error; a stream error goes to
                // logAdapterCheckError and also skips the listener.
                AdapterUtil.checkAdapter(mContext)
                    .filter(p -> isAdapterValid(p))
                    .subscribe(BaseAuthTask::initAdapter, BaseAuthTask::logAdapterCheckError, () -> {
                        // With no adapters, isInit is cleared and an exception is thrown from the
                        // completion block, so the version report, the ad data fetch and the
                        // listener below are all skipped.
                        if (Adapter.adaptedMap.size() <= 0) {
                            isInit = false;
                            throw new IllegalStateException("\n" +
                                    "*************************************  WARING  **************************************\n" +
                                    "* The initialization of the BidmadSDK has failed.                                   *\n" +
                                    "* This is because BidmadSDK does not have any compatible ad adapters to rely on.    *\n" +
                                    "* Please configure the ad adapter dependencies and try initializing again.          *\n" +
                                    "*************************************************************************************") {
                                @Override
                                public synchronized Throwable fillInStackTrace() {
                                    return this;
                                }
                            };
                        }
                        // Set before the listener call so that the listener, and any load it
                        // triggers, sees initialization as done.
                        isInit = true;
                        setAdaptersVersion(appDomain);
                        getAdDataForJeomsin();

                        if (initializeListener != null) {
                            initializeListener.onInitialized(isInit);
                        }
                    });
            }
        }else{
            // Already initialized: the domain check is not repeated, appDomain is ignored, and the
            // listener gets true.
            resetAdapter();
            if(initializeListener != null){
                initializeListener.onInitialized(isInit);
            }

        }
    }

    private static boolean isAdapterValid(Adapter adapter) {
        return adapter != null;
    }

    static void initAdapter(Adapter adapter) {
        adapter.init();
    }

    // Additional ad data is only fetched for one specific app domain.
    private void getAdDataForJeomsin() {
        // Any other validation key returns without a network call.
        if (!"17639".equals(validationKey)) return;
        // The fetch runs on an IO thread and may finish after the listener has been told that
        // initialization succeeded.
        Observable.fromCallable(() -> fetchAdData())
                .subscribeOn(Schedulers.io())
                .subscribe(BaseAuthTask::onAdDataReceived, BaseAuthTask::logAdDataError);
    }

    private static JSONObject fetchAdData() throws Exception {
        String url = "https://ad-data.example/PROD/ad-data";

        JSONObject jsonObject = ConnectionUtil.getJSONFromUrl(url);
        // A null response or a missing "areas" object ends in an error that goes to
        // logAdDataError.
        if (jsonObject == null) {
            throw new Exception("Additional ad data jsonObject null");
        }
        JSONObject jsonData = jsonObject.getJSONObject("areas");
        if (jsonData == null) {
            throw new Exception("ad data value none");
        }
        // The registry is cleared before refilling, so zones missing from the response are
        // dropped. Each zone key under "areas" becomes a BMAdValue stamped with the shared
        // "updated_at", and it is kept only if valid.
        BMAdValueRegistry.getInstance().release();
        Iterator i = jsonData.keys();

        String updatedAt = jsonObject.getString("updated_at");
        while (i.hasNext()){
            String zoneId = (String) i.next();
            BMAdValue adValue = new BMAdValue(zoneId, updatedAt, jsonData);
            if (adValue.isValid()){
                BMAdValueRegistry.getInstance().register(zoneId, adValue);
            }
        }
        return jsonObject;
    }

    // Values are already registered while fetching; nothing left to do here.
    static void onAdDataReceived(JSONObject it) {
    }

    static void logAdDataError(Throwable it) {
        OBHLog.write("", "Additional ad data error : " + it.toString());
    }

    static void logAdapterCheckError(Throwable e) {
        new BMAdError(102).printMsg();
        OBHLog.exact("", "Bidmad Adapter Check Error : " + e.getMessage(), "e");
    }

    public String getManifestSiteId() {
        try {
            // Reads the app domain from manifest meta-data; a missing entry, missing meta-data or
            // an unknown package gives "".
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                String siteId = ai.metaData.getString("com.prilatec.sdk.APP_DOMAIN");
                return siteId == null ? "" : siteId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            OBHLog.exact("", "Manifest empty AppDomain Info", "e");
        }
        return "";
    }

    /**
     * Must be set before execute to receive that call's result.
     */
    public void setInitializeListener(BidmadInitializeListener listener) {
        this.initializeListener = listener;
    }
}
