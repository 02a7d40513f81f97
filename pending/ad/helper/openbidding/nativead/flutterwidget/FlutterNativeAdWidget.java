/*
 * Shows a native ad inside a Flutter platform view and talks to Dart over a MethodChannel made for
 * each view. Dart sends makeNativeAd with a zone and a layout name, then loadWidget, and may send
 * removeWidget; onMethodCall routes each to the matching method. makeNativeAd builds the ad
 * module, resolves the layout and view ids, and attaches the listener held in this class. That
 * listener's callbacks place the ad into containerLayout and send onLoadAd, onResize, onFailAd and
 * onClickAd back over the channel. getView hands Flutter the container view, which is inflated
 * when the object is built.
 */
package ad.helper.openbidding.nativead.flutterwidget;

import ad.helper.openbidding.FlutterCommon;
import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.R;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.nativead.BaseNativeAd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.nativead.NativeListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class FlutterNativeAdWidget extends BaseNativeAd implements PlatformView, MethodChannel.MethodCallHandler {
    private FrameLayout containerLayout;
    private int mainMediaId;
    private int iconId;
    private int bodyId;
    private int titleId;
    private int actionButtonId;
    private int nativeContainerId;
    private MethodChannel mChannel;
    /**
     * This private field hides the inherited mListener. BaseNativeAd.load and setListener use the
     * base field, while makeNativeAd and loadWidget use this one.
     */
    private NativeListener mListener = new NativeListener() {
        @Override
        public void onLoadAd(BMAdInfo bmAdInfo) {
            // For networks that load late, the size Dart passed at creation is sent as onResize
            // first, and the ad is attached and onLoadAd sent 100 ms later on the main looper.
            // Other networks are attached and reported at once, and their size is measured after
            // the next layout pass.
            if(mNativeAd.isDelayedLoadAdNetwork()){
                HashMap<String, Object> data = new HashMap<>();
                data.put("width", receivedWidth);
                data.put("height", receivedHeight);
                mChannel.invokeMethod("onResize", data);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // removeView clears any earlier ad from the container before the new one
                        // is added.
                        removeView();
                        containerLayout.addView(mNativeAd);
                        OBHLog.write("FlutterNativeAdWidget", "Native onLoadAd");
                        HashMap<String, Object> adInfo = null;
                        if (bmAdInfo != null) {
                            adInfo = new HashMap<>();
                            adInfo.put("adNetworkName", bmAdInfo.getAdNetworkName());
                            adInfo.put("adType", bmAdInfo.getAdType());
                            adInfo.put("zoneId", bmAdInfo.getZoneId());
                            adInfo.put("vpc", bmAdInfo.getVPC());
                            adInfo.put("vpi", bmAdInfo.getVPI());
                        }
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("adInfo", adInfo);
                        mChannel.invokeMethod("onLoadAd", data);
                    }
                }, 100);
            }else{
                removeView();
                containerLayout.addView(mNativeAd);
                OBHLog.write("FlutterNativeAdWidget", "Ad Network onLoadAd");
                HashMap<String, Object> adInfo = null;
                if (bmAdInfo != null) {
                    adInfo = new HashMap<>();
                    adInfo.put("adNetworkName", bmAdInfo.getAdNetworkName());
                    adInfo.put("adType", bmAdInfo.getAdType());
                    adInfo.put("zoneId", bmAdInfo.getZoneId());
                    adInfo.put("vpc", bmAdInfo.getVPC());
                    adInfo.put("vpi", bmAdInfo.getVPI());
                }
                HashMap<String, Object> data = new HashMap<>();
                data.put("adInfo", adInfo);
                mChannel.invokeMethod("onLoadAd", data);

                // The ad's real size is only known after layout, so onResize is sent from the next
                // global layout pass rather than right away.
                containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Remove the listener to prevent multiple calls
                        containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        OBHLog.write("AdmobOpenBiddingHeler", "mListener mNativeAd : " + mNativeAd);
                        double dpWidth = 0;
                        double dpHeight = 0;
                        if(mNativeAd != null){
                            if (bmAdInfo != null) {
                                bmAdInfo.getBannerAdSize();
                            }
                            // A zero size makes getNativeAdViewSize take the larger of the
                            // measured and laid-out pixel sizes and convert it by density.
                            Size size = new Size(0, 0);
                            size = getNativeAdViewSize(size);
                            dpWidth = size.getWidth();
                            dpHeight = size.getHeight();
                        }
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("width", dpWidth);
                        data.put("height", dpHeight);
                        OBHLog.write("FlutterNativeAdWidget", "onGlobalLayout NativeAd Impression");
                        mChannel.invokeMethod("onResize", data);
                    }
                });
            }

        }

        @Override
        public void onLoadFailAd(BMAdError bmAdError) {
            OBHLog.write("FlutterNativeAdWidget", "onLoadFailAd");
            HashMap<String, Object> data = new HashMap<>();
            data.put("errorMessage", bmAdError.getMsg());
            data.put("errorCode", bmAdError.getErrorcode());
            mChannel.invokeMethod("onFailAd", data);
        }

        @Override
        public void onClickAd(BMAdInfo bmAdInfo) {
            OBHLog.write("FlutterNativeAdWidget", "onClickAd");
            // adInfo stays null when bmAdInfo is null, so Dart then gets a map whose adInfo entry
            // is null.
            HashMap<String, Object> adInfo = null;
            if (bmAdInfo != null) {
                adInfo = new HashMap<>();
                adInfo.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adInfo.put("adType", bmAdInfo.getAdType());
                adInfo.put("zoneId", bmAdInfo.getZoneId());
                adInfo.put("vpc", bmAdInfo.getVPC());
                adInfo.put("vpi", bmAdInfo.getVPI());
            }
            HashMap<String, Object> data = new HashMap<>();
            data.put("adInfo", adInfo);
            mChannel.invokeMethod("onClickAd", data);
        }
    };
    private int containerLayoutId = R.layout.flutter_nativead_container_widget;
    /**
     * Field initializers run after super(activity) has set mActivity, so this inflation has the
     * activity. This view is what getView returns and what makeNativeAd searches for
     * native_ad_container.
     */
    private View nativeContainerLayout = View.inflate(mActivity, containerLayoutId, null);
    /**
     * Size taken from the creation args; it is only sent back in the delayed-network onResize.
     */
    private double receivedWidth = 0;
    private double receivedHeight = 0;


    /**
     * args must be a Map whose width and height are Doubles. A missing entry fails on unboxing,
     * and another numeric type fails the cast.
     */
    public FlutterNativeAdWidget(Activity activity, BinaryMessenger binaryMessenger, String viewTypeId, Object args) {
        super(activity);

        initChannel(binaryMessenger, viewTypeId);

        Map<String, Object> params = (Map<String, Object>) args;
        receivedWidth = (double)params.get("width");
        receivedHeight = (double)params.get("height");
    }

    private void initChannel(BinaryMessenger binaryMessenger, String viewTypeId) {
        // The channel and its handler are set only once; an existing channel is left untouched.
        if(mChannel == null) {
            mChannel = new MethodChannel(binaryMessenger, viewTypeId);
            mChannel.setMethodCallHandler(this);
        }
    }

    /**
     * Must run before loadWidget, because it creates mNativeAd and containerLayout, which the
     * listener and removeView depend on. Each call replaces the module with a new one from
     * setObject.
     */
    private void makeNativeAd(String zoneId, String layoutInterstitial) {
        mZoneId = zoneId;
        setObject();

        containerLayout = nativeContainerLayout.findViewById(R.id.native_ad_container);

        setNativeAdView(layoutInterstitial);
        setViewForInteraction(nativeContainerId, mainMediaId, iconId, bodyId, titleId, actionButtonId);

        mNativeAd.setNativeListener(mListener);
    }

    private void setNativeAdView(String layoutInterstitial) {
        // The layout is looked up by name in the app's package; getIdentifier gives 0 for an
        // unknown name.
        nativeContainerId = mActivity.getResources().getIdentifier(layoutInterstitial, "layout", mActivity.getPackageName());
        View.inflate(mActivity, nativeContainerId, null);

        // Each id is resolved with getIdentifier from the full resource name of the matching R.id
        // entry.
        mainMediaId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_MAIN), "id", mActivity.getPackageName());
        iconId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_ICON), "id", mActivity.getPackageName());
        bodyId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_BODY), "id", mActivity.getPackageName());
        titleId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_TITLE), "id", mActivity.getPackageName());
        actionButtonId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_BUTTON), "id", mActivity.getPackageName());
    }

    @Override
    public void dispose() {
        // Clearing the handler stops later Dart calls from reaching this view.
        mChannel.setMethodCallHandler(null);
        if (containerLayout != null) {
            removeView();
        }
    }

    /**
     * Returns the ad size for Dart. Each side is adSize's side times the app density when it is
     * non-zero. Otherwise it is the larger of the unconstrained measured size and the current
     * laid-out size in pixels. Both sides are then divided by density and rounded. Example with
     * adSize 0x0: measured 300x250 px, laid out 320x0 px, density 2.0 gives 160x125. With no
     * module the result is 0x0.
     */
    public Size getNativeAdViewSize(Size adSize) {
        Size size = new Size(0,0);
        if(mNativeAd == null)
            return size;
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

        // UNSPECIFIED specs let the ad report its natural size whatever its parent allows.
        int oldWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int oldHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);


        mNativeAd.measure(oldWidth, oldHeight);
        int newWidth = mNativeAd.getMeasuredWidth();
        int newHeight = mNativeAd.getMeasuredHeight();

        int oldWidthLayout = mNativeAd.getWidth();
        int oldHeightLayout = mNativeAd.getHeight();

        Context applicationContext = mContext.getApplicationContext();
        DisplayMetrics applicationDisplayMetrics = applicationContext.getResources().getDisplayMetrics();
        float deviceWidth = applicationDisplayMetrics.density;
        float deviceHeight = applicationDisplayMetrics.density;

        float density;
        // In the Flutter JS case, density is the dpi FlutterCommon reports divided by the 160 dpi
        // baseline; otherwise it comes from the context's display metrics.
        if (FlutterCommon.isFlutterJS()) {
            density = FlutterCommon.getJSDpi() / 160.f;
        } else {
            density = displayMetrics.density;
        }


        if(adSize.getWidth() != 0 ){
            deviceWidth = Math.round(adSize.getWidth() * deviceWidth);
        }else{
            deviceWidth = newWidth > oldWidthLayout ? newWidth : oldWidthLayout ;
        }
        if(adSize.getHeight() != 0 ){
            deviceHeight = Math.round(adSize.getHeight() * deviceHeight);
        }else{
            deviceHeight = newHeight > oldHeightLayout ? newHeight : oldHeightLayout ;
        }

        int width = Math.round(deviceWidth / density);
        int height = Math.round(deviceHeight / density);

        size = new Size(width, height);

        return size;
    }

    @Nullable
    @Override
    public View getView() {
        return nativeContainerLayout;
    }

    public void loadWidget() {
        // The load runs on the UI thread because mNativeAd is a view. Before SDK init, this
        // class's listener gets error code 100, which sends onFailAd to Dart; if there is no
        // module, nothing happens.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!BaseAuthTask.getInitStatus()){
                    BMAdError bmAdError = new BMAdError(100).printMsg();
                    if(mListener != null){
                        mListener.onLoadFailAd(bmAdError);
                        return;
                    }
                } else if(mNativeAd != null){
                    mNativeAd.load();
                }
            }
        });
    }

    @Override
    public void onFlutterViewAttached(@NonNull View view) {

    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, final @NonNull MethodChannel.Result result) {
        String method = call.method;
        // Method names that match no case fall through, and no result is sent.
        switch (method) {
            case "makeNativeAd" : {
                String zoneId = call.argument("zoneId");
                String layoutInterstitial = call.argument("layoutName");
                makeNativeAd(zoneId, layoutInterstitial);
                result.success(null);
                break;
            }
            case "loadWidget" :{
                loadWidget();
                result.success(null);
                break;
            }
            case "removeWidget" :{
                removeView();
                result.success(null);
                break;
            }
        }
    }

    /**
     * containerLayout exists only after makeNativeAd, so calling this earlier throws. dispose
     * skips it in that case.
     */
    public void removeView(){
        // removeNativeAdView detaches the ad from whatever parent holds it, and removeAllViews
        // then clears anything else left in the container.
        removeNativeAdView();
        containerLayout.removeAllViews();
    }
}
