/*
 * Bridges a custom-rendered ad to Flutter over a MethodChannel. initChannel creates the channel
 * once and dispatches the Dart calls "makeCustomRenderedAd" and "load". "makeCustomRenderedAd"
 * builds the ad for a zone and installs a listener that sends results back: onLoadAd carries
 * adInfo and adData maps, and onFailAd carries the error message and code. Dart should call
 * "makeCustomRenderedAd" before "load", because load does nothing while no ad object exists.
 */
package ad.helper.openbidding.customrenderedad;

import app.util.TextUtil;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.customrenderedad.BMCustomRenderedAdData;
import com.prilatec.sdk.customrenderedad.CustomRenderedAdListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class FlutterCustomRenderedAd extends BaseCustomRenderedAd {
    private MethodChannel mChannel;

    /**
     * The zone is null and no ad object exists until makeCustomRenderedAd runs.
     */
    public FlutterCustomRenderedAd(Activity activity) {
        super(activity, null);
    }

    private void makeCustomRenderedAd(String zoneId) {
        LogUtil.write_Log("FlutterCustomRenderedAd", "FlutterCustomRenderedAd - OBH ");
        this.mZoneId = zoneId;

        setObject();

        // The listener is stored in mListener as well as attached to the new ad object. It reports
        // through mChannel, so initChannel must have run.
        CustomRenderedAdListener customRenderedAdListener = mListener = new CustomRenderedAdListener() {
            @Override
            public void onLoadAd(BMCustomRenderedAdData bmCustomRenderedAdData, BMAdInfo bmAdInfo) {
                HashMap jsonMap = TextUtil.logAndCreateMap("FlutterCustomRenderedAd", "onLoadAd");

                jsonMap.put("adNetworkName", bmAdInfo.getAdNetworkName());
                jsonMap.put("adType", bmAdInfo.getAdType());
                jsonMap.put("zoneId", bmAdInfo.getZoneId());
                jsonMap.put("vpc", bmAdInfo.getVPC());
                jsonMap.put("vpi", bmAdInfo.getVPI());

                HashMap jsonAdData = new HashMap();
                // Missing URLs are sent as empty strings, so every adData entry is a string on the
                // Dart side.
                jsonAdData.put("imageUrl", (bmCustomRenderedAdData.getImageUrl() != null) ? bmCustomRenderedAdData.getImageUrl() : "");
                jsonAdData.put("impressionUrl", (bmCustomRenderedAdData.getImpressionUrl() != null) ? bmCustomRenderedAdData.getImpressionUrl() : "");
                jsonAdData.put("clickUrl", (bmCustomRenderedAdData.getClickUrl() != null) ? bmCustomRenderedAdData.getClickUrl() : "");

                HashMap returnMap = new HashMap();
                returnMap.put("adInfo", jsonMap);
                returnMap.put("adData", jsonAdData);

                // The payload nests two maps, for example {adInfo: {adNetworkName, adType, zoneId,
                // vpc, vpi}, adData: {imageUrl, impressionUrl, clickUrl}}.
                mChannel.invokeMethod("onLoadAd", returnMap);
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                HashMap jsonMap = TextUtil.logAndCreateMap("FlutterCustomRenderedAd", "onLoadFailAd");

                jsonMap.put("errorMessage", bmAdError.getMsg());
                jsonMap.put("errorCode", bmAdError.getErrorcode());

                // Dart receives failures under the name "onFailAd", not the Java callback name.
                mChannel.invokeMethod("onFailAd", jsonMap);
            }
        };

        mCustomRenderedAd.setCustomRenderedAdListener(customRenderedAdListener);
    }

    public void initChannel(BinaryMessenger messenger, String viewName) {
        // Only the first call creates the channel. Later calls, even with another name, keep the
        // original channel.
        if (mChannel == null) {
            mChannel = new MethodChannel(messenger, viewName);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    String method = call.method;
                    switch (method) {
                        case "load":
                            load();
                            // Replies as soon as the load is requested. The outcome arrives
                            // separately as onLoadAd or onFailAd.
                            result.success(null);
                            break;
                        case "makeCustomRenderedAd":
                            String zoneId = call.argument("zoneId");
                            makeCustomRenderedAd(zoneId);
                            result.success(null);
                            break;
                        default:
                            // Any other method name is reported as unimplemented to the Dart
                            // caller.
                            result.notImplemented();
                            break;
                    }
                }
            });
        }
    }
}
