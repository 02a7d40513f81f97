/*
 * Splash ad driven from Dart over a Flutter MethodChannel. initChannel registers a handler; the
 * "makeSplash" call supplies the zone id and builds the splash with a listener, and "load" starts
 * loading. Results go back to Dart as "onLoadAd" with ad info and ad data maps, or as "onFailAd"
 * with the error message and code.
 */
package ad.helper.openbidding.splash;

import app.util.TextUtil;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.customrenderedad.BMCustomRenderedAdData;
import com.prilatec.sdk.splash.SplashListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class FlutterSplashAd extends BaseSplash {
    private MethodChannel mChannel;

    public FlutterSplashAd(Activity activity) {
        // The zone id stays null until Dart sends "makeSplash".
        super(activity, null);
    }

    private void makeSplashAd(String zoneId) {
        LogUtil.write_Log("FlutterCustomRenderedAd", "FlutterCustomRenderedAd - OBH ");
        mZoneId = zoneId;
        setObject();
        // Set straight on the splash below rather than through setListener, so BaseSplash's
        // forwarding wrapper is not used.
        mListener = new SplashListener() {
            @Override
            public void onLoadAd(BMCustomRenderedAdData data, BMAdInfo info) {
                HashMap<String, Object> adInfo = TextUtil.logAndCreateMap("FlutterCustomRenderedAd", "onLoadAd");
                adInfo.put("adNetworkName", info.getAdNetworkName());
                adInfo.put("adType", info.getAdType());
                adInfo.put("zoneId", info.getZoneId());
                adInfo.put("vpc", info.getVPC());
                adInfo.put("vpi", info.getVPI());

                HashMap<String, Object> adData = new HashMap<>();
                // Null fields are sent to Dart as empty strings rather than null.
                adData.put("imageUrl", data.getImageUrl() != null ? data.getImageUrl() : "");
                adData.put("impressionUrl", data.getImpressionUrl() != null ? data.getImpressionUrl() : "");
                adData.put("splashType", data.getSplashType() != null ? data.getSplashType() : "");
                adData.put("endDate", data.getEndDate() != null ? data.getEndDate() : "");

                HashMap<String, Object> returnObj = new HashMap<>();
                returnObj.put("adInfo", adInfo);
                returnObj.put("adData", adData);
                // mChannel is set here because makeSplashAd is only reached through the channel's
                // handler.
                mChannel.invokeMethod("onLoadAd", returnObj);
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                HashMap<String, Object> returnObj = TextUtil.logAndCreateMap("FlutterCustomRenderedAd", "onLoadFailAd");
                returnObj.put("errorMessage", error.getMsg());
                returnObj.put("errorCode", error.getErrorcode());
                mChannel.invokeMethod("onFailAd", returnObj);
            }
        };
        mSplash.setSplashListener(mListener);
    }

    public void initChannel(BinaryMessenger messenger, String channel) {
        // Only the first call sets up a channel; later calls are ignored, even with another
        // channel name.
        if (mChannel == null) {
            mChannel = new MethodChannel(messenger, channel);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    switch (call.method) {
                        case "makeSplash":
                            makeSplashAd(call.argument("zoneId"));
                            // The reply only confirms the call; the ad result arrives later as a
                            // separate onLoadAd or onFailAd call.
                            result.success(null);
                            break;
                        case "load":
                            // Sent before "makeSplash", this does nothing because no splash exists
                            // yet.
                            load();
                            result.success(null);
                            break;
                        default:
                            result.notImplemented();
                            break;
                    }
                }
            });
        }
    }
}
