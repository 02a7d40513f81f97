/*
 * Bridges the reward wrapper to Flutter over a MethodChannel. Dart code calls makeReward,
 * isLoaded, load and show on the channel, and ad events travel back as channel invocations
 * carrying maps. initChannel must run before makeReward, because every listener callback sends
 * through mChannel. makeReward sets the zone id, builds a new module through setObject, and
 * installs a listener that turns each event's BMAdInfo into a map.
 */
package ad.helper.openbidding.reward;

import app.util.TextUtil;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.reward.RewardListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterReward extends BaseReward {

    private MethodChannel mChannel;

    public FlutterReward(Activity activity) {
        super(activity);
    }

    public void initChannel(BinaryMessenger messenger, String rewardId) {
        // The channel is created once per instance; later calls with another messenger or channel
        // name are ignored, and the first handler stays in place.
        if (mChannel == null) {
            mChannel = new MethodChannel(messenger, rewardId);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    LogUtil.write_Log("FlutterReward", "call.method = " + call.method);
                    // Known method names answer the Dart caller with result.success. An unknown
                    // name gets notImplemented, which the Dart side receives as a
                    // missing-implementation error.
                    switch (call.method) {
                        case "makeReward":
                            // A missing zoneId argument yields null here, and that null is used as
                            // the zone.
                            String zoneId = call.argument("zoneId");
                            makeReward(zoneId);
                            // success(null) is sent as soon as the call is made, and load and show
                            // outcomes arrive later as separate channel events.
                            result.success(null);
                            break;
                        case "isLoaded":
                            // Reports whether the module is currently LOADED; it is false before
                            // makeReward.
                            result.success(isLoaded());
                            break;
                        case "load":
                            load();
                            result.success(null);
                            break;
                        case "show":
                            show();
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

    public void makeReward(String zoneId) {
        LogUtil.write_Log("FlutterReward", "FlutterReward - makeReward Start ");
        // Calling makeReward again builds a fresh module for the new zone id and replaces
        // mListener.
        mZoneid = zoneId;
        setObject();

        RewardListener rewardListener = new RewardListener() {
            @Override
            public void onClickAd(BMAdInfo bmAdInfo) {
                // Each ad event copies the same five BMAdInfo fields into an inner map and nests
                // it under the key adInfo, so Dart receives {adInfo: {adNetworkName, adType,
                // zoneId, vpc, vpi}}.
                Map<String, Object> adInfoMap = TextUtil.logAndCreateMap("FlutterReward", "onClickAd");
                adInfoMap.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adInfoMap.put("adType", bmAdInfo.getAdType());
                adInfoMap.put("zoneId", bmAdInfo.getZoneId());
                adInfoMap.put("vpc", bmAdInfo.getVPC());
                adInfoMap.put("vpi", bmAdInfo.getVPI());
                Map<String, Object> map = new HashMap<>();
                map.put("adInfo", adInfoMap);
                mChannel.invokeMethod("onClickAd", map);
            }

            @Override
            public void onCloseAd(BMAdInfo bmAdInfo) {
                Map<String, Object> adInfoMap = TextUtil.logAndCreateMap("FlutterReward", "onCloseAd");
                adInfoMap.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adInfoMap.put("adType", bmAdInfo.getAdType());
                adInfoMap.put("zoneId", bmAdInfo.getZoneId());
                adInfoMap.put("vpc", bmAdInfo.getVPC());
                adInfoMap.put("vpi", bmAdInfo.getVPI());
                Map<String, Object> map = new HashMap<>();
                map.put("adInfo", adInfoMap);
                mChannel.invokeMethod("onCloseAd", map);
            }

            @Override
            public void onCompleteAd(BMAdInfo bmAdInfo) {
                Map<String, Object> adInfoMap = TextUtil.logAndCreateMap("FlutterReward", "onCompleteAd");
                adInfoMap.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adInfoMap.put("adType", bmAdInfo.getAdType());
                adInfoMap.put("zoneId", bmAdInfo.getZoneId());
                adInfoMap.put("vpc", bmAdInfo.getVPC());
                adInfoMap.put("vpi", bmAdInfo.getVPI());
                Map<String, Object> map = new HashMap<>();
                map.put("adInfo", adInfoMap);
                mChannel.invokeMethod("onCompleteAd", map);
            }

            @Override
            public void onLoadAd(BMAdInfo bmAdInfo) {
                Map<String, Object> adInfoMap = TextUtil.logAndCreateMap("FlutterReward", "onLoadAd");
                adInfoMap.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adInfoMap.put("adType", bmAdInfo.getAdType());
                adInfoMap.put("zoneId", bmAdInfo.getZoneId());
                adInfoMap.put("vpc", bmAdInfo.getVPC());
                adInfoMap.put("vpi", bmAdInfo.getVPI());
                Map<String, Object> map = new HashMap<>();
                map.put("adInfo", adInfoMap);
                mChannel.invokeMethod("onLoadAd", map);
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                // Load failure sends a flat map of errorMessage and errorCode with no adInfo
                // wrapper, under the method name onFailAd rather than onLoadFailAd.
                Map<String, Object> errorInfoMap = TextUtil.logAndCreateMap("FlutterReward", "onLoadFailAd");
                errorInfoMap.put("errorMessage", bmAdError.getMsg());
                errorInfoMap.put("errorCode", bmAdError.getErrorcode());
                mChannel.invokeMethod("onFailAd", errorInfoMap);
            }

            @Override
            public void onShowAd(BMAdInfo bmAdInfo) {
                Map<String, Object> adInfoMap = TextUtil.logAndCreateMap("FlutterReward", "onShowAd");
                adInfoMap.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adInfoMap.put("adType", bmAdInfo.getAdType());
                adInfoMap.put("zoneId", bmAdInfo.getZoneId());
                adInfoMap.put("vpc", bmAdInfo.getVPC());
                adInfoMap.put("vpi", bmAdInfo.getVPI());
                Map<String, Object> map = new HashMap<>();
                map.put("adInfo", adInfoMap);
                mChannel.invokeMethod("onShowAd", map);
            }

            @Override
            public void onShowFailAd(BMAdError bmAdError, BMAdInfo bmAdInfo) {
                Map<String, Object> adInfoMap = TextUtil.logAndCreateMap("FlutterReward", "onShowFailAd");
                adInfoMap.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adInfoMap.put("adType", bmAdInfo.getAdType());
                adInfoMap.put("zoneId", bmAdInfo.getZoneId());
                adInfoMap.put("vpc", bmAdInfo.getVPC());
                adInfoMap.put("vpi", bmAdInfo.getVPI());
                Map<String, Object> map = new HashMap<>();
                map.put("adInfo", adInfoMap);
                // Show failure carries both parts: the nested adInfo map, plus errorMessage and
                // errorCode at the outer level.
                map.put("errorMessage", bmAdError.getMsg());
                map.put("errorCode", bmAdError.getErrorcode());
                mChannel.invokeMethod("onShowFailAd", map);
            }

            @Override
            public void onSkipAd(BMAdInfo bmAdInfo) {
                Map<String, Object> adInfoMap = TextUtil.logAndCreateMap("FlutterReward", "onSkipAd");
                adInfoMap.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adInfoMap.put("adType", bmAdInfo.getAdType());
                adInfoMap.put("zoneId", bmAdInfo.getZoneId());
                adInfoMap.put("vpc", bmAdInfo.getVPC());
                adInfoMap.put("vpi", bmAdInfo.getVPI());
                Map<String, Object> map = new HashMap<>();
                map.put("adInfo", adInfoMap);
                mChannel.invokeMethod("onSkipAd", map);
            }
        };

        // Installed directly on the module rather than through setListener, so the base relay and
        // its reload after a show do not apply here.
        mListener = rewardListener;
        mReward.setRewardListener(mListener);
    }
}
