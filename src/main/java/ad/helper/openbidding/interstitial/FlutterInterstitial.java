/*
 * Connects a Flutter app to the interstitial wrapper through a MethodChannel. The Dart side calls
 * makeInterstitial with a zone id, then load, show and isLoaded. Every ad event is sent back over
 * the same channel with a map of ad details. initChannel sets the channel up once per instance.
 * makeInterstitial builds the module and listener, so it must run before the other calls reach a
 * module. Show is posted to the UI thread; load runs on the thread that delivered the method call.
 */
package ad.helper.openbidding.interstitial;

import app.util.TextUtil;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.interstitial.InterstitialListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class FlutterInterstitial extends BaseInterstitial {

    /**
     * Created once by initChannel and used by every listener callback to send events to Dart.
     */
    private MethodChannel mChannel;

    public FlutterInterstitial(Activity activity) {
        super(activity);
    }

    public void initChannel(BinaryMessenger binaryMessenger, String channelKey) {
        // Later calls are ignored even with a different messenger or key, so an instance stays on
        // its first channel.
        if (mChannel == null) {
            mChannel = new MethodChannel(binaryMessenger, channelKey);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {

                    // Each case replies at once. load and show reply with null before any ad event
                    // arrives, and their outcome comes later as separate channel calls.
                    switch (call.method) {
                        case "isLoaded":
                            result.success(isLoaded());
                            break;
                        case "makeInterstitial":
                            // The zone id argument is cast to String, and a missing argument gives
                            // null.
                            makeInterstitial((String) call.argument("zoneId"));
                            result.success(null);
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
                            // Unknown method names are answered as not implemented, so the Dart
                            // call completes instead of waiting.
                            result.notImplemented();
                    }
                }
            });
        }
    }

    private void makeInterstitial(String zoneid) {
        LogUtil.write_Log("FlutterInterstitial","FlutterInterstitial - OBH ");
        // Each call rebuilds the module through setObject, so calling makeInterstitial again drops
        // the earlier load state and listener.
        mZoneid = zoneid;
        setObject();
        mListener = new InterstitialListener() {
            @Override
            public void onLoadAd(BMAdInfo bmAdInfo) {
                // The ad details go into a nested map under the key adInfo, so the Dart side reads
                // them from arguments["adInfo"].
                HashMap<String, Object> adinfo = TextUtil.logAndCreateMap("FlutterInterstitial", "onLoadAd");
                adinfo.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adinfo.put("adType", bmAdInfo.getAdType());
                adinfo.put("zoneId", bmAdInfo.getZoneId());
                adinfo.put("vpc", bmAdInfo.getVPC());
                adinfo.put("vpi", bmAdInfo.getVPI());
                HashMap<String, Object> arguments = new HashMap<String, Object>();
                arguments.put("adInfo", adinfo);
                mChannel.invokeMethod("onLoadAd", arguments);
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                // Load failures send a flat map with errorMessage and errorCode under the method
                // name onFailAd, not onLoadFailAd.
                HashMap<String, Object> arguments = TextUtil.logAndCreateMap("FlutterInterstitial","onLoadFailAd");
                arguments.put("errorMessage",bmAdError.getMsg());
                arguments.put("errorCode",bmAdError.getErrorcode());
                mChannel.invokeMethod("onFailAd", arguments);
            }

            // Unlike the Cocos and Unity listeners, no automatic reload is started after a show
            // here.
            @Override
            public void onShowAd(BMAdInfo bmAdInfo) {
                HashMap<String, Object> adinfo = TextUtil.logAndCreateMap("FlutterInterstitial", "onShowAd");
                adinfo.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adinfo.put("adType", bmAdInfo.getAdType());
                adinfo.put("zoneId", bmAdInfo.getZoneId());
                adinfo.put("vpc", bmAdInfo.getVPC());
                adinfo.put("vpi", bmAdInfo.getVPI());
                HashMap<String, Object> arguments = new HashMap<String, Object>();
                arguments.put("adInfo", adinfo);
                mChannel.invokeMethod("onShowAd", arguments);
            }

            @Override
            public void onShowFailAd(BMAdError bmAdError, BMAdInfo bmAdInfo) {
                // Show failures carry both the nested adInfo map and the flat error fields,
                // combining the two shapes above.
                HashMap<String, Object> adinfo = TextUtil.logAndCreateMap("FlutterInterstitial", "onShowFailAd");
                adinfo.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adinfo.put("adType", bmAdInfo.getAdType());
                adinfo.put("zoneId", bmAdInfo.getZoneId());
                adinfo.put("vpc", bmAdInfo.getVPC());
                adinfo.put("vpi", bmAdInfo.getVPI());
                HashMap<String, Object> arguments = new HashMap<String, Object>();
                arguments.put("adInfo", adinfo);
                arguments.put("errorMessage", bmAdError.getMsg());
                arguments.put("errorCode", bmAdError.getErrorcode());
                mChannel.invokeMethod("onShowFailAd", arguments);
            }

            @Override
            public void onCloseAd(BMAdInfo bmAdInfo) {

                // Close reports only the network name and ad type, without zone id, vpc or vpi.
                HashMap<String, Object> adinfo = TextUtil.logAndCreateMap("FlutterInterstitial","onCloseAd");
                adinfo.put("adNetworkName",bmAdInfo.getAdNetworkName());
                adinfo.put("adType",bmAdInfo.getAdType());
                HashMap<String, Object> arguments = new HashMap<String, Object>();
                arguments.put("adInfo", adinfo);
                mChannel.invokeMethod("onCloseAd", arguments);
            }

            @Override
            public void onClickAd(BMAdInfo bmAdInfo) {

                HashMap<String, Object> adinfo = TextUtil.logAndCreateMap("FlutterInterstitial","onClickAd");
                adinfo.put("adNetworkName",bmAdInfo.getAdNetworkName());
                adinfo.put("adType",bmAdInfo.getAdType());
                adinfo.put("zoneId",bmAdInfo.getZoneId());
                adinfo.put("vpc",bmAdInfo.getVPC());
                adinfo.put("vpi",bmAdInfo.getVPI());
                HashMap<String, Object> arguments = new HashMap<String, Object>();
                arguments.put("adInfo", adinfo);
                mChannel.invokeMethod("onClickAd", arguments);
            }
        };

        // Until this runs, the module holds no listener from this class, so no event reaches the
        // channel.
        mInterstitial.setInterstitialListener(mListener);

    }

    @Override
    public boolean isLoaded() {

        // Reads the module directly, so makeInterstitial must already have run.
        return mInterstitial.isLoaded();
    }

    @Override
    public void show() {
        // The check and the show run together on the UI thread. An unloaded ad triggers a load,
        // and the Dart side learns of the result through onLoadAd or onFailAd.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    mInterstitial.show();
                } else {
                    load();
                }
            }
        });

    }
}
