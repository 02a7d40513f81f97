/*
 * Android view that loads a native ad by walking a prioritized list of ad network entries and
 * shows the chosen network's content inside an internal container. load looks up the advertising
 * id off the main thread, then a DataParsingTask supplies the entry list, and callAdNetwork picks
 * the first entry by weight and starts that network's adapter, which createAdNetworkBidmad builds
 * by reflection. Failures passed to loadFailed advance nFailCount to the next entry until the list
 * runs out and the listener is told. loadSuccess attaches and reveals the container. nFailCount
 * and mAdinfo are shared state that every one of these steps reads and updates.
 */
package com.prilatec.sdk.nativead;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import qt.a0_2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import tt.b_2;

/**
 * Setup order matters: setAdInfo must run before load, because handleAdid writes the country into
 * mAdinfo. setViewForInteraction must run before an adapter is created, because createDetailView
 * inflates the layout whose ids it stores.
 */
public class NativeAdModule extends FrameLayout {

    /**
     * AD LIST INFO
     */
    protected List<AdEntry> mAdList;
    protected AdEntry mAdinfo;
    /**
     * Passed unchanged as the last constructor argument of the adapter created in
     * createAdNetworkBidmad.
     */
    protected ARPMEntry labelInfo;

    /**
     * Context&Activity
     */
    private Activity mActivity;
    /**
     * Holds the application context when built from an Activity and the given context otherwise;
     * initUI builds the container and DeviceInfo with it.
     */
    private Context mContext;
    private DeviceInfo info; // deviceinfo

    /**
     * FailCount
     */
    private int nFailCount = 0;
    public ARPMLabel mArpmLabel;
    private LayoutInflater mLayoutInflater;

    /**
     * Layout ID inflated as the detail view.
     */
    private int mDetailLayoutID = 0;

    /**
     * View IDs inside the detail layout
     */
    private int mMainImageID = 0;
    private int mIconID = 0;
    private int mTextID = 0;
    private int mTitleID = 0;
    private int mActionID = 0;


    private ImageView mMainImage;
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mBodyView;
    private Button mAdCallToAction;

    /**
     * Adapter for the current network; set in createAdNetworkBidmad and paused, then destroyed, by
     * onPause.
     */
    private NativeAdBidmad AdNetworkAdapter = null;
    private NativeListener NativeListener = null;

    /**
     * top container layout
     */
    private FrameLayout mContainerLayout;
    /**
     * The inner detail layout inflated for the ad network
     */
    private View mDetailLayout;

    /**
     * Set by onEnded(); the next onPause() reloads instead of pausing the adapter.
     */
    private boolean isEnded;

    /**
     * Fallback content that loadHouseAd writes into the detail views; the two image fields hold
     * drawable resource ids.
     */
    private String sHouseTitleText;
    private String sHouseBodyText;
    private String sHouseButtonText;
    private int iHouseIconImage = 0;
    private int iHouseMainImage = 0;

    /**
     * @param context
     */
    public NativeAdModule(Context context) {
        super(context);
        isEnded = false;
        this.mContext = context;
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
        initUI();
    }

    /**
     * @param activity
     */
    public NativeAdModule(Activity activity) {
        super(activity);
        isEnded = false;
        this.mActivity = activity;
        // The parent view keeps the Activity while mContext takes the application context, so
        // initUI's inflater, which uses getContext(), works with the Activity.
        this.mContext = activity.getApplicationContext();
        initUI();
    }

    /**
     * @param context
     * @param attr
     */
    public NativeAdModule(Context context, AttributeSet attr) {
        super(context, attr);
        isEnded = false;
        this.mContext = context;
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
        initUI();
    }

    /**
     * @param activity
     * @param attr
     */
    public NativeAdModule(Activity activity, AttributeSet attr) {
        super(activity, attr);
        isEnded = false;
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        initUI();
    }

    public void initUI() {
        try {
            /** The outermost container stays invisible until an ad loads successfully */
            mContainerLayout = new FrameLayout(mContext);
            mContainerLayout.setVisibility(INVISIBLE);
            //deviceinfo
            info = new DeviceInfo(mContext);
            // getDeviceInfo fills what handleAdid later reads through getCountry; an exception
            // here skips the remaining steps and leaves those fields unset.
            info.getDeviceInfo();
            //inflater
            mLayoutInflater = LayoutInflater.from(getContext());

        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad BaseNativeAd initUI error : "+e.toString());
        }

    }

    /**
     * Fetches the ADID, parses the ad list and requests the ad networks by weight.
     */
    public void load() {
        // Each call creates a new AdidTask; the rest of the load continues asynchronously from its
        // callbacks, so this returns at once.
        new AdidTask(this).execute();
    }

    /**
     * Two-stage helper: execute looks up the ADID, ResultConsumer type 0 calls handleAdid on the
     * main thread, and errors reach logAdidError through ErrorConsumer.
     */
    public class AdidTask {
        final Object layout;
        /**
         * Handle returned by subscribe in execute; handleAdid disposes it once parsing has
         * started.
         */
        b_2 backgroundTask;
        public AdidTask(Object res) {
            layout = res;
        }

        public void execute() {
            // getADID runs on the io scheduler; any exception it throws becomes an empty ADID, so
            // handleAdid still runs and the load goes on without one.
            backgroundTask = a0_2.fromCallable(() -> {
                String adid = "";
                try {
                    adid = Common.getADID(getContext());
                } catch (Exception e) {
                    adid = "";
                    LogUtil.write_Log("", "ARPMLabel Adid Check Fail : " + e.getMessage());
                }
                return adid;
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultConsumer(this, 0),new ErrorConsumer());
        }

        /**
         * Runs on the main thread with the result of execute; mAdinfo and info must both be set,
         * since the device country is upper-cased into mAdinfo before parsing starts.
         */
        public void handleAdid(String adid) {
            /**
             * Common log information collection
             */
            mAdinfo.setCountry(info.getCountry().toUpperCase());

            /**
             * Start Data Parsing
             */
            new DataParsingTask(ADS.ADTYPE.TYPE_NATIVE.getName(), mAdinfo, getContext(), new DataParsingTask.DataParsingTaskCallback() {

                @Override
                public void complete(List<AdEntry> adlist) {
                    /**
                     * Data Parsing Complete
                     */
                    mAdList = adlist;
                    // Picks the entry at nFailCount, which is 0 at first, after loadSuccess and
                    // after an exhausted list; the list must hold at least that many entries plus
                    // one, or get throws IndexOutOfBoundsException.
                    mAdinfo = adlist.get(nFailCount);
                    // Detaches any earlier container and its content so loadSuccess can add the
                    // container again without it already having a parent.
                    removeNativeAdView();

                    // With nFailCount at 0, callAdNetwork ignores this ad type and chooses the
                    // entry by weight instead.
                    callAdNetwork(mAdinfo.getAdtype());
                }

                // A parsing failure skips the network chain entirely and reports error 113
                // straight to the listener, without the NOSHOW log that loadFailed sends.
                @Override
                public void fail(String msg) {
                    /**
                     * Fail Data Parsing
                     */
                    if (NativeListener != null)
                        NativeListener.onLoadFailAd(new BMAdError(113).printMsg(null, msg));
                }
            }).start();

            // Disposing only ends the finished ADID subscription; the parsing task just started
            // keeps running.
            backgroundTask.dispose();
        }

        /**
         * Called through ErrorConsumer; it writes a log line and builds error 113 from the
         * throwable's message, and makes no listener call.
         */
        public static void logAdidError(Throwable throwable) {

            LogUtil.write_Log("", "AdidLogApiTask subscribe onError : "+throwable.toString());
            new BMAdError(113).printMsg(null, throwable.getMessage());

        }
    }

    /**
     * Adds the top container and makes it visible once an ad network has loaded.
     */
    public void loadSuccess() {
        // Resetting to 0 makes the next load start again from weighted selection in callAdNetwork.
        nFailCount = 0;
        // addView requires the container to have no parent; removeNativeAdView runs before each
        // network attempt to ensure that.
        addView(mContainerLayout);
        mContainerLayout.setVisibility(VISIBLE);
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
        if (NativeListener != null)
            NativeListener.onLoadAd(createBMAdInfo(mAdinfo));
    }

    /**
     * When clicked
     */
    public void onClicked(String response) {
        // Logs the click against the entry that loaded, then notifies the listener if one is set.
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), mAdinfo);
        if (NativeListener != null)
            NativeListener.onClickAd(createBMAdInfo(mAdinfo));
    }

    /**
     * Called to notify that the device entered a paused state.
     */
    public void onPause() {
        // After onEnded, the next pause clears the flag and reloads; otherwise the current
        // adapter, if any, gets onPause followed by onDestroy.
        if (getContext() != null) {
            if (isEnded) {
                isEnded = false;
                this.load();
            } else {
                if (this.AdNetworkAdapter != null) {
                    this.AdNetworkAdapter.onPause();
                    this.AdNetworkAdapter.onDestroy();
                }
            }
        }
    }

    /**
     * Called when the host resumes; reloads the ad.
     */
    public void onResume() {
        // Every resume with a context starts a full load, including the ADID lookup and parsing.
        if (getContext() != null) {
            this.load();
        }
    }

    public void onEnded() {
        // Read only by onPause, where it turns the next pause into a reload.
        this.isEnded = true;
    }

    /**
     * Starts loading the adapter created for the given ad type.
     */
    public static void loadNextAdNetwork(String adtype, NativeAdBidmad nativeAd) {
        // Receives the adapter produced by callAdNetwork's background step through ResultConsumer
        // type 1; adtype is used only for the log line.
        LogUtil.write_Log("callAdNetwork", "next : " + ADS.getNetworkName(adtype));
        nativeAd.loadAd();
    }

    private void removeNativeAdView() {
        // Removes the container from this view first, then empties the container, so both levels
        // are clear before the next attempt adds content.
        removeAllViews();
        mContainerLayout.removeAllViews();
    }

    /**
     * Call to the adNetwork
     * @param param
     */
    private void callAdNetwork(final String param) {
        String adtype;
        // nFailCount below 1 means a fresh start, so the entry comes from AdWeight rather than
        // param. Later attempts, with nFailCount at 1 or more, use param, the ad type of the entry
        // loadFailed just moved to, and send a request log.
        if(nFailCount < 1){
            AdWeight weight = new AdWeight(mContext, mAdList, ADS.ADTYPE.TYPE_NATIVE.getName());
            AdEntry weightEntry = weight.applyWeight(mAdinfo, 0);
            LogUtil.write_Log("AdWeight", "getOrder : "+mAdinfo.getOrder());
            // No weighted entry: nFailCount is set to the last index so that loadFailed, which
            // adds one, finds the list exhausted at once. With 3 entries it becomes 2, loadFailed
            // makes it 3, 3 < 3 is false, and the listener gets a failure.
            if(weightEntry == null){
                nFailCount = mAdList.size() - 1;
                mAdinfo = mAdList.get(nFailCount);
                new BMAdError(114).printMsg();
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                return;
            }
            LogUtil.write_Log("AdWeight", "weightEntry getOrder : "+weightEntry.getOrder());
            // Continues from the weighted entry's order. If that entry has weight order 1 in a
            // list of 4 and fails, loadFailed tries index 2, then 3, then gives up at 4; entries
            // before it are not tried in this pass.
            nFailCount = weightEntry.getWeightorder();
            mAdinfo = weightEntry;
            adtype = weightEntry.getAdtype();
        }
        else {
            adtype = param;
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), mAdinfo);
        }
        LogUtil.write_Log("callAdNetwork", "callAdNetwork : " + ADS.getNetworkName(adtype));
        // Copied into a final local so the lambdas below can capture it, since adtype is assigned
        // in two branches.
        final String adtype1 = adtype;
        // The AppListContent callable runs on the io scheduler, and its result reaches
        // ResultConsumer type 1 on the main thread, which starts that adapter through
        // loadNextAdNetwork. Any error is logged as 115 and handed to loadFailed, which moves on
        // to the next entry.
        a0_2.fromCallable(new AppListContent(this, adtype, 0)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> LogUtil.write_Log("callAdNetwork", "complete : " + ADS.getNetworkName(adtype1)))
                .subscribe(new ResultConsumer(adtype,1),e->{
                    LogUtil.write_Log("callAdNetwork", "error : " + ADS.getNetworkName(adtype1));
                    new BMAdError(115).printMsg(null, e.getMessage());
                    loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                });
    }

    /**
     * Judged to be fail and called the next AdNetwork.
     */
    public void loadFailed(String logtype) {
        // nFailCount is the index in mAdList of the entry being tried, and it advances here before
        // the bounds check. The failure is logged against mAdinfo before mAdinfo moves on, so the
        // log names the network that failed.
        nFailCount = nFailCount + 1;
        removeNativeAdView();
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), logtype, mAdinfo);
        if (nFailCount < mAdList.size()) {
            mAdinfo = mAdList.get(nFailCount);
            String adtype = mAdinfo.getAdtype();
            callAdNetwork(adtype);
        } else {
            // The list is exhausted. A NOSHOW log is sent for the last entry tried, the listener
            // gets error 111 only when logtype matches the no-fill type and 301 otherwise, and the
            // counter returns to 0 for the next load.
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_NATIVE.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);
            if (NativeListener != null) {
                if (ADS.LOGTYPE.TYPE_NOFILL.getName().equals(logtype)) {
                    NativeListener.onLoadFailAd(new BMAdError(111).printMsg());
                } else {
                    NativeListener.onLoadFailAd(new BMAdError(301));
                }
            }
            nFailCount = 0;
        }
    }

    /**
     * Loads an internally defined ad
     */
    public void loadHouseAd() {
        LogUtil.write_Log("", "loadHouseAd : "+getHouseTitleText());
        // Fills whichever detail views exist with the setHouse values. Title and body are skipped
        // when their text is null, while the button text is set even when null and the button is
        // shown.
        if (getTitleText() != null && getHouseTitleText() != null) {
            getTitleText().setText(getHouseTitleText());
        }
        if (getBodyText() != null && getHouseBodyText() != null) {
            getBodyText().setText(getHouseBodyText());
        }
        if (getIconImage() != null) {
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(layoutParam);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            getIconImage().setImageResource(getHouseIconImage());
        }
        if (getMainImage() != null) {
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(layoutParam);
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            getMainImage().setImageResource(getHouseMainImage());
        }

        LogUtil.write_Log("", "getAdCallToAction() : " + getAdCallToAction());
        if (getAdCallToAction() != null) {
            getAdCallToAction().setText(getHouseAdCallToActionText());
            getAdCallToAction().setVisibility(View.VISIBLE);
        }
    }

    private void createDetailView() {
        try {
            // Inflated with no parent, so nothing is attached here. An id of 0, the default before
            // setViewForInteraction, cannot be inflated. Any inflation or cast exception is only
            // printed, and because every cast comes before the setters, the five view fields then
            // keep their earlier values.
            mDetailLayout = mLayoutInflater.inflate(mDetailLayoutID, null);

            ImageView main = (ImageView) mDetailLayout.findViewById(getMainImageID());
            ImageView icon = (ImageView) mDetailLayout.findViewById(getIconID());
            TextView body = (TextView) mDetailLayout.findViewById(getTextID());
            TextView title = (TextView) mDetailLayout.findViewById(getTitleID());
            Button action = (Button) mDetailLayout.findViewById(getActionID());

            setMainImage(main);
            setIconImage(icon);
            setBodyText(body);
            setTitleText(title);
            setAdCallToAction(action);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the adapter instance for the given ad type via reflection.
     */
    public static NativeAdBidmad createAdNetworkBidmad(NativeAdModule obj, String adtype) throws Exception {
        String adPath;
        NativeAdBidmad adInstance;
        // The detail view is rebuilt first so the views handed to the adapter come from a fresh
        // inflation of the detail layout.
        obj.createDetailView();
        adPath = AdapterUtil.getAdNetworkPath(ReflectionFactor.AdTypeName.NATIVEAD.VALUE, adtype);
        // The constructor is looked up by these nine parameter types in this order. The arguments
        // follow the same order: the module and entry, then container, icon, title, body, main
        // image and action button, then labelInfo.
        adInstance = new Reflection<NativeAdBidmad>().createInstance(Reflection.getConstructor(adPath, NativeAdModule.class, AdEntry.class, ViewGroup.class, ImageView.class, TextView.class, TextView.class, ImageView.class, Button.class, ARPMEntry.class)
                , obj, obj.mAdinfo, obj.getNativeAdContainer(), obj.getIconImage()
                , obj.getTitleText(), obj.getBodyText(), obj.getMainImage(), obj.getAdCallToAction(), obj.labelInfo);

        // Stored before the null check, so a null instance also clears the previously held adapter
        // before the exception is thrown.
        obj.AdNetworkAdapter = adInstance;
        if (adInstance == null) {
            throw new Exception(adPath + " is not supported!!");
        }
        return adInstance;
    }

    /**
     * Builds the ad info passed to the listener.
     */
    private BMAdInfo createBMAdInfo(AdEntry adEntry) {
        BMAdInfo bmAdInfo = null;
        try {
            // Width and height strings are parsed as integers, so "320" and "50" give Size(320,
            // 50). A non-numeric value or a null entry falls to the catch, which returns info with
            // no size and no zone id.
            bmAdInfo = new BMAdInfo(ADS.getNetworkName(adEntry.getAdtype())
                    , ADS.ADTYPE.TYPE_NATIVE.getName()
                    , new Size(Integer.parseInt(adEntry.getWidth()), Integer.parseInt(adEntry.getHeight()))
                    , adEntry.getRealzoneid());
        } catch (Exception exception) {
            bmAdInfo = new BMAdInfo(ADS.getNetworkName(""), ADS.ADTYPE.TYPE_NATIVE.getName(), null, null);
            LogUtil.write_Log("", "createBMAdInfo Exception: " + exception.getMessage());
        }
        return bmAdInfo;
    }

    /**
     * Sets the detail layout and the IDs of the views inside it that the ad networks fill in.
     */
    public void setViewForInteraction(int mDetailLayoutId, int mediaViewId, int iconImageViewId, int bodyTextViewId, int titleTextViewId, int adCallToActionId) {
        try {

            // Only the ids are stored here; they are resolved against a new inflation each time
            // createDetailView runs.
            this.mDetailLayoutID = mDetailLayoutId;
            setMainImageID(mediaViewId);
            setIconID(iconImageViewId);
            setTextID(bodyTextViewId);
            setTitleID(titleTextViewId);
            setActionID(adCallToActionId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if any of the four required views (icon, body, title, action button) is missing.
     */
    private boolean checkRequiredView() {
        try {
            // The checks run in this order and stop at the first missing view; the main image is
            // not checked. A missing view yields a printed stack trace and false, not a thrown
            // exception.
            if (getIconImage() == null) {
                throw new Exception("You inputted an invalid IconView ID. Please check setViewForInteraction.");
            } else if (getBodyText() == null) {
                throw new Exception("You inputted an invalid BodyText ID. Please check setViewForInteraction.");
            } else if (getTitleText() == null) {
                throw new Exception("You inputted an invalid TitleText ID. Please check setViewForInteraction.");
            } else if (getAdCallToAction() == null) {
                throw new Exception("You inputted an invalid Action Button ID. Please check setViewForInteraction.");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isDelayedLoadAdNetwork() {
        // Compares the current entry's ad type with six fixed ids; mAdinfo must be set, and any
        // other type returns false.
        if (mAdinfo.getAdtype().equals("ce56da00-1a18-11e9-9ed2-02c31b446301") ||
            mAdinfo.getAdtype().equals("e2678be7-2fbf-11ec-8e02-021baddf8c08") ||
            mAdinfo.getAdtype().equals("41350b05-4415-44b2-8e17-b5fe52d1bd6e") ||
            mAdinfo.getAdtype().equals("5e0ce4ec-57ec-4dbd-9703-dc330d027c40") ||
            mAdinfo.getAdtype().equals("56ad4c2b-c956-11ed-b4f4-026864a21938") ||
            mAdinfo.getAdtype().equals("640ab9f2-d8b8-11eb-8e02-021baddf8c08")) {
            return true;
        }

        return false;
    }

    public void loadClose() {
    }

    private int getActionID() {
        return mActionID;
    }

    private int getIconID() {
        return mIconID;
    }

    private int getMainImageID() {
        return mMainImageID;
    }

    private int getTextID() {
        return mTextID;
    }

    private int getTitleID() {
        return mTitleID;
    }

    /**Parameter Setting**/

    public void setIconImage(ImageView img) {
        mIconView = img;
    }

    private void setIconID(int id) {
        this.mIconID = id;
    }

    public void setBodyText(TextView text) {
        mBodyView = text;
    }

    private void setTextID(int id) {
        this.mTextID = id;
    }

    public void setTitleText(TextView text) {
        this.mTitleView = text;
    }

    private void setTitleID(int id) {
        this.mTitleID = id;
    }

    public void setAdCallToAction(Button button) {
        this.mAdCallToAction = button;
    }

    private void setActionID(int id) {
        this.mActionID = id;
    }

    private void setMainImageID(int mainImageID) {
        this.mMainImageID = mainImageID;
    }

    public void setAdInfo(String obj) {
        // Replaces the whole entry, so setObhVersion must be called after this.
        this.mAdinfo = new AdEntry(obj);
    }

    public void setObhVersion(String version) {
        // Writes into the current entry; before setAdInfo, mAdinfo is null and this throws
        // NullPointerException.
        this.mAdinfo.setObhversion(version);
    }

    public void setNativeListener(NativeListener listener) {
        // Null is allowed, because every listener call in this class checks for null first.
        this.NativeListener = listener;
    }

    public void setMainImage(ImageView mainImage) {
        mMainImage = mainImage;
    }

    public void setHouseTitleText(String houseTitleText) {
        sHouseTitleText = houseTitleText;
    }

    public void setHouseBodyText(String houseBodyText) {
        sHouseBodyText = houseBodyText;
    }

    public void setHouseAdCallToActionText(String houseButtonText) {
        sHouseButtonText = houseButtonText;
    }

    public void setHouseIconImage(int houseIconImage) {
        iHouseIconImage = houseIconImage;
    }

    public void setHouseMainImage(int houseMainImage) {
        iHouseMainImage = houseMainImage;
    }

    /**Parameter getter**/

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public ImageView getIconImage() {
        return mIconView;
    }

    public TextView getTitleText() {
        return mTitleView;
    }

    public TextView getBodyText() {
        return mBodyView;
    }

    public Button getAdCallToAction() {
        return mAdCallToAction;
    }

    /**
     * Return the top layout container in which the internal UX is added.
     * @return
     */
    public FrameLayout getNativeAdContainer() {
        return this.mContainerLayout;
    }

    public ImageView getMainImage() {
        return mMainImage;
    }

    public String getHouseTitleText() {
        return sHouseTitleText;
    }

    public String getHouseBodyText() {
        return sHouseBodyText;
    }

    public String getHouseAdCallToActionText() {
        return sHouseButtonText;
    }

    public int getHouseIconImage() {
        return iHouseIconImage;
    }

    public int getHouseMainImage() {
        return iHouseMainImage;
    }

    /**
     * Return the LayoutID used for UX added to the AdNetwork.
     *
     * @return
     */
    public int getDetailLayoutID() {
        return mDetailLayoutID;
    }

    /**
     * Return the inner detail layout inflated for the ad network.
     *
     * @return
     */
    public View getNativeAdInnerContainer() {
        // Null until createDetailView has inflated the layout successfully at least once.
        return this.mDetailLayout;
    }
}
