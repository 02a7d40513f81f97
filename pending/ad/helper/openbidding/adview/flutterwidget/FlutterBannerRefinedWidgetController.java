/*
 * Bridges a Flutter method channel to native banner ads, keeping one FlutterBannerRefined for each
 * string key chosen by the Dart side. Calls arriving on the channel create, load, show, hide,
 * remove and release those banners by key. Per-key listeners send load, failure, click and extra
 * events back over the same channel with the key attached. Platform views find their banner
 * through attachView and removeView with the same key, so makeAdView for a key must run before its
 * widget attaches. One shared instance is kept until release clears it.
 */
package ad.helper.openbidding.adview.flutterwidget;

import app.util.TextUtil;

import android.app.Activity;
import android.util.Size;

import com.prilatec.sdk.AdExtraEventListner;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.defined.ADS;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterBannerRefinedWidgetController {
    /**
     * A fixed name exposed by getChannelName; initChannel uses whatever name it is given.
     */
    private final String channelName = "BannerRefinedWidgetChannel";
    /**
     * Maps each key to its banner. Entries are added by makeAdView and dropped by release. A
     * second makeAdView with the same key replaces the entry without releasing the older banner.
     */
    private final Map<String, FlutterBannerRefined> adViewMap = new HashMap<>();
    private static FlutterBannerRefinedWidgetController instance;
    private final Activity mActivity;
    private MethodChannel mChannel;
    /**
     * The hashCode of the messenger the current channel was built on. It starts at 0.
     */
    private int binaryMessengerId;

    public FlutterBannerRefinedWidgetController(Activity activity) {
        mActivity = activity;
    }

    /**
     * Accepts a loaded size when no size was requested (both 0) or when the network is the exempt
     * one. Otherwise the loaded width/height ratio must lie within 0.4 of the requested ratio. For
     * example, a requested 320x50 gives 6.4, so the window runs from about 6.0 to 6.8: a loaded
     * 300x50 (ratio 6.0) passes, while 320x100 (ratio 3.2) fails.
     */
    private boolean checkValidSize(double loadedWidth, double loadedHeight, double requestedWidth, double requestedHeight, String networdName) {
        boolean result = true;

        if (requestedWidth == 0 && requestedHeight == 0) {
          return true;
        }

        // This network is exempt from the aspect-ratio check
        if (ADS.getNetworkName("2057ac18-0841-11eb-8e02-021baddf8c08").equals(networdName)) {
            result = true;
        } else {
            double requestRatio = requestedWidth / requestedHeight;
            double loadedRatio = loadedWidth / loadedHeight;

            double marginRatio = 0.4f;

            double upperRatio = requestRatio + marginRatio;
            double lowerRatio = requestRatio - marginRatio;

            if (upperRatio < loadedRatio || lowerRatio > loadedRatio) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Builds the listener handed to the banner for one key. Each callback reports to Dart through
     * mChannel, tagged with that key.
     */
    private AdViewListener getAdViewListener(String key) {
        return new AdViewListener() {
            @Override
            public void onClickAd(final BMAdInfo adInfo) {
                final String callbackName = "FlutterBannerAdWidgetView";
                final String log = "onClickAd";

                // The click payload carries only the requested size; the loaded size is sent only
                // with onLoadAd.
                final Map<String, Object> adInfoMap = TextUtil.logAndCreateMap(callbackName, log);
                adInfoMap.put("adNetworkName", adInfo.getAdNetworkName());
                adInfoMap.put("adType", adInfo.getAdType());
                adInfoMap.put("requestedBannerAdWidth", (double)adInfo.getBannerAdSize().getWidth());
                adInfoMap.put("requestedBannerAdHeight", (double)adInfo.getBannerAdSize().getHeight());

                adInfoMap.put("zoneId", adInfo.getZoneId());
                adInfoMap.put("vpc", adInfo.getVPC());
                adInfoMap.put("vpi", adInfo.getVPI());

                final Map<String, Object> param = new HashMap<>();
                param.put("key", key);
                param.put("adInfo", adInfoMap);

                mChannel.invokeMethod("onClickAd", param);
            }

            @Override
            public void onLoadAd(BMAdInfo adInfo) {
                LogUtil.write_Log("FlutterBannerAdWidgetView", "onLoadAd : " + key);
                // The banner may already be gone if release ran for this key. In that case no size
                // check or attach happens, and the loaded size stays 0 in the payload sent below.
                final FlutterBannerRefined flutterView = adViewMap.get(key);
                final double requestedBannerAdWidth = adInfo.getBannerAdSize().getWidth();
                final double requestedBannerAdHeight = adInfo.getBannerAdSize().getHeight();
                double loadedBannerAdWidth = 0;
                double loadedBannerAdHeight = 0;

                if (flutterView != null) {
                    Size realBannerSize = adInfo.getRealBannerAdSize();
                    loadedBannerAdWidth = realBannerSize.getWidth();
                    loadedBannerAdHeight = realBannerSize.getHeight();

                    // A size mismatch tears the ad down and reports onFailAd with code 124 instead
                    // of onLoadAd, so Dart sees a failure for a request the SDK reported as
                    // loaded.
                    if (!checkValidSize(loadedBannerAdWidth, loadedBannerAdHeight, requestedBannerAdWidth, requestedBannerAdHeight, adInfo.getAdNetworkName())) {
                        flutterView.directlyRemoveAdView();
                        final double finalLoadedBannerAdHeight = loadedBannerAdHeight;
                        mChannel.invokeMethod("onFailAd", new HashMap<String, Object>() {{
                            put("key", key);
                            put("errorMessage", "bannerSize is invalid, not load ("
                                        + "requested" + " " + "height" + ": " + requestedBannerAdHeight + ", "
                                        + "loaded" + " " + "height" + ": " + finalLoadedBannerAdHeight + ")");
                            put("errorCode", 124);
                        }});
                        return;
                    }

                    // Attaching happens only after the size check passes, so a rejected ad never
                    // reaches the widget through this path.
                    flutterView.attachView();
                }

                final String callbackName = "FlutterBannerAdWidgetView";

                final Map<String, Object> adInfoMap = new HashMap<>();
                adInfoMap.put("adNetworkName", adInfo.getAdNetworkName());
                adInfoMap.put("adType", adInfo.getAdType());
                adInfoMap.put("requestedBannerAdWidth", requestedBannerAdWidth);
                adInfoMap.put("requestedBannerAdHeight", requestedBannerAdHeight);
                adInfoMap.put("loadedBannerAdWidth", loadedBannerAdWidth);
                adInfoMap.put("loadedBannerAdHeight", loadedBannerAdHeight);
                adInfoMap.put("zoneId", adInfo.getZoneId());
                adInfoMap.put("vpc", adInfo.getVPC());
                adInfoMap.put("vpi", adInfo.getVPI());

                final Map<String, Object> param = new HashMap<>();
                param.put("key", key);
                param.put("adInfo", adInfoMap);

                LogUtil.write_Log(callbackName, "param + " + param.toString());

                mChannel.invokeMethod("onLoadAd", param);
            }

            @Override
            public void onLoadFailAd(final BMAdError adError) {
                LogUtil.write_Log("FlutterBannerAdWidgetView", "onLoadFailAd: " + key);

                final Map<String, Object> param = new HashMap<>();
                param.put("key", key);
                param.put("errorMessage", adError.getMsg());
                param.put("errorCode", adError.getErrorcode());

                mChannel.invokeMethod("onFailAd", param);
            }
        };
    }

    /**
     * Forwards only a COMPLETE event from one specific network, sent as onChangePlatformView with
     * the same fields as a click. Every other event is dropped.
     */
    private AdExtraEventListner getExtraEventListener(String key) {
        return new AdExtraEventListner() {
            @Override
            public void onExtraEvent(ExtarEventType extarEventType, BMAdInfo adInfo) {
                String prevAdNname = adInfo.getAdNetworkName();
                if("Covi".equals(prevAdNname)){
                    if(extarEventType == ExtarEventType.COMPLETE){
                        final Map<String, Object> adInfoMap = new HashMap<>();
                        adInfoMap.put("adNetworkName", adInfo.getAdNetworkName());
                        adInfoMap.put("adType", adInfo.getAdType());
                        adInfoMap.put("requestedBannerAdWidth", (double)adInfo.getBannerAdSize().getWidth());
                        adInfoMap.put("requestedBannerAdHeight", (double)adInfo.getBannerAdSize().getHeight());
                        adInfoMap.put("zoneId", adInfo.getZoneId());
                        adInfoMap.put("vpc", adInfo.getVPC());
                        adInfoMap.put("vpi", adInfo.getVPI());

                        final Map<String, Object> param = new HashMap<>();
                        param.put("key", key);
                        param.put("adInfo", adInfoMap);

                        mChannel.invokeMethod("onChangePlatformView", param);
                    }
                }
            }
        };
    }

    /**
     * Creates the shared controller lazily. The activity passed on later calls is ignored until
     * release clears the instance.
     */
    public static FlutterBannerRefinedWidgetController getInstance(Activity activity) {
        if (instance == null) {
            instance = new FlutterBannerRefinedWidgetController(activity);
        }

        return instance;
    }

    /**
     * Called when a platform view attaches. It records the widget on the key's banner and then
     * tries to attach. A key with no banner is ignored and the widget is not remembered, so
     * makeAdView for the key must come first.
     */
    public void attachView(String key, FlutterBannerRefinedWidget flutterView) {
        final FlutterBannerRefined adView = adViewMap.get(key);
        if (adView != null) {
           if (flutterView != null) {
                adView.setWidget(flutterView);
           }

           adView.attachView();
        }
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Rebuilds the channel and its handler only when the messenger's hashCode differs from the
     * last one. Repeated calls with the same messenger keep the existing channel, even if
     * channelName differs.
     */
    public void initChannel(BinaryMessenger bm, String channelName) {
        if (binaryMessengerId != bm.hashCode()) {
            binaryMessengerId = bm.hashCode();
            this.mChannel = new MethodChannel(bm, channelName);

            this.mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(
                        MethodCall call, MethodChannel.Result result) {
                    LogUtil.write_Log("FlutterBannerAdWidgetView", "call.method = " + call.method);
                    switch (call.method) {
                        // Creates the banner and registers it under the key, then replies success
                        // without loading. setListener must follow makeAdView, since it attaches
                        // the listener to the banner that makeAdView built.
                        case "makeAdView": {
                            final String key = call.<String>argument("key");
                            final String zoneId = call.<String>argument("zoneId");

                            FlutterBannerRefined view = new FlutterBannerRefined(mActivity);
                            view.makeAdView(zoneId);
                            view.setListener(getAdViewListener(key));
                            view.setExtraEventListener(getExtraEventListener(key));

                            adViewMap.put(key, view);

                            LogUtil.write_Log("FlutterBannerAdWidgetView", "Native Side key / zoneid : " + key + "/" + zoneId);
                            result.success(null);
                            break;
                        }
                        case "setInterval": {
                            final String key = call.<String>argument("key");
                            final FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null) {
                                // sec is unboxed, so a missing argument throws here.
                                adView.setInterval(call.<Integer>argument("sec").intValue());
                            }
                            result.success(null);
                            break;
                        }
                        case "load": {
                            final String key = call.<String>argument("key");
                            final FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null) {
                                adView.load();
                            }
                            result.success(null);
                            break;
                        }
                        // The key is dropped even when no banner is registered. A banner that is
                        // still loading finishes its release from its own callback after it has
                        // left the map.
                        case "release": {
                            final String key = call.<String>argument("key");
                            final FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null) {
                                adView.release();
                            }
                            adViewMap.remove(key);

                            result.success(null);
                            break;
                        }
                        // Unlike release, this keeps the banner in the map so it can be loaded
                        // again.
                        case "removeBanner": {
                            final String key = call.<String>argument("key");
                            final FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null) {
                                adView.removeBanner();
                            }

                            result.success(null);
                            break;
                        }
                        case "hideBanner": {
                            final String key = call.<String>argument("key");
                            final FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null) {
                                adView.hideBannerView();
                            }

                            result.success(null);
                            break;
                        }
                        case "showBanner": {
                            final String key = call.<String>argument("key");
                            final FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null) {
                                adView.showBannerView();
                            }

                            result.success(null);
                            break;
                        }

                        // Makes later widget disposal only detach the views instead of pausing the
                        // banner, then loads with interval 0.
                        case "onceLoad": {
                            final String key = call.<String>argument("key");
                            final FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null) {
                                adView.setRemoveDispose(false);
                                adView.onceLoad();
                            }

                            result.success(null);
                            break;
                        }

                        case "checkVisibleRatio": {
                            final String key = call.<String>argument("key");
                            final FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null) {
                                adView.checkVisibleRatio(call.<Double>argument("visibleRatio"));
                            }

                            result.success(null);
                            break;
                        }


                        // Unknown method names get notImplemented, so the Dart call completes with
                        // a not-implemented error.
                        default:
                            result.notImplemented();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Clears mChannel, releases every registered banner and empties the map. It then resets the
     * shared instance, so the next getInstance builds a fresh controller.
     */
    public void release() {
        LogUtil.write_Log("FlutterBannerAdWidgetView", "Controller Release");
        this.mChannel = null;

        for (final String key : adViewMap.keySet()) {
            final FlutterBannerRefined adView = adViewMap.get(key);
            if (adView != null) adView.release();
        }

        adViewMap.clear();

        instance = null;
    }

    /**
     * Reached from the widget's dispose. The banner stays in the map, and what its dispose does
     * depends on setRemoveDispose.
     */
    public void removeView(String key) {
        LogUtil.write_Log("FlutterBannerAdWidgetView", " Flutter removeView");

        final FlutterBannerRefined adView = adViewMap.get(key);
        if (adView != null) adView.dispose();
    }
}
