/*
 * Hosts a banner ad inside a Flutter platform view and drives it from Dart over a method channel
 * for each view. The constructor inflates the container layout and opens the channel. Dart then
 * calls makeAdView to set the zone and attach a listener, and loadWidget to load the banner and
 * place it, centered in a fresh RelativeLayout wrapper, into the inflated ConstraintLayout. Load
 * results go back to Dart as onLoadAd or onFailAd calls on the same channel. View changes are
 * posted to the activity's UI thread, and the banner objects are inherited fields shared with the
 * base ad view.
 */
package ad.helper.openbidding.adview.flutterwidget;

import app.util.TextUtil;

import ad.helper.openbidding.R;
import ad.helper.openbidding.adview.BaseAdView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;

public class FlutterBannerWidget extends BaseAdView implements PlatformView, MethodChannel.MethodCallHandler {

    /**
     * Opened once in initChannel, and detached from this handler in dispose.
     */
    private MethodChannel mChannel;
    /**
     * Inflated root returned to Flutter by getView; load adds the banner wrapper under its
     * flutterBannerWidgetLayout child.
     */
    private View mWidgetView;
    /**
     * Wrapper that centers the banner; it is replaced on each load and is hidden, shown or
     * detached along with the banner.
     */
    private RelativeLayout relativeLayout;

    public FlutterBannerWidget(
            Activity activity,
            BinaryMessenger binaryMessenger,
            String channelName) {
        super(activity);
        // Inflated with a null parent because the view is handed to Flutter through getView rather
        // than attached here.
        mWidgetView = LayoutInflater.from(activity).inflate(R.layout.flutter_banner_widget, null);
        initChannel(binaryMessenger, channelName);
    }

    @Override
    public void onFlutterViewAttached(View flutterView) {

    }

    /**
     * Must run before loadWidget: it stores the zone, calls setObject and attaches a listener that
     * relays results to Dart. onLoadAd sends a map with one key, adInfo, holding network, type,
     * zone, vpc, vpi and the requested banner width and height. onLoadFailAd pauses the banner and
     * sends errorMessage and errorCode under the Dart method name onFailAd.
     */
    private void makeAdView(String zoneId) {
        mZoneid = zoneId;
        setObject();
        relativeLayout = new RelativeLayout(mActivity);

        mListener = new AdViewListener() {
            @Override
            public void onClickAd(BMAdInfo bmAdInfo) {
                LogUtil.write_Log("FlutterBanner", "onClickAd");
            }

            @Override
            public void onLoadAd(BMAdInfo bmAdInfo) {
                HashMap logMap = TextUtil.logAndCreateMap("FlutterBanner", "onLoadAd");
                logMap.put("adNetworkName", bmAdInfo.getAdNetworkName());
                logMap.put("adType", bmAdInfo.getAdType());
                // Cast to double so width and height reach Dart as floating point numbers through
                // the standard codec.
                logMap.put("requestedBannerAdWidth",(double) bmAdInfo.getBannerAdSize().getWidth());
                logMap.put("requestedBannerAdHeight",(double) bmAdInfo.getBannerAdSize().getHeight());
                logMap.put("zoneId", bmAdInfo.getZoneId());
                logMap.put("vpc", bmAdInfo.getVPC());
                logMap.put("vpi", bmAdInfo.getVPI());

                HashMap infoMap = new HashMap();
                infoMap.put("adInfo", logMap);
                mChannel.invokeMethod("onLoadAd", infoMap);
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                LogUtil.write_Log("FlutterBanner", "onLoadFailAd");
                mBanner.onPause();

                HashMap infoMap = new HashMap();
                infoMap.put("errorMessage", bmAdError.getMsg());
                infoMap.put("errorCode", bmAdError.getErrorcode());

                mChannel.invokeMethod("onFailAd", infoMap);
            }
        };

        mBanner.setAdViewListener(mListener);

    }

    /**
     * Detaching is posted to the UI thread, but the handler is cleared at once, so later Dart
     * calls on this channel no longer reach this object.
     */
    @Override
    public void dispose() {
        removeBanner();
        mChannel.setMethodCallHandler(null);
    }

    @Override
    public View getView() {
        return mWidgetView;
    }

    /**
     * Sets both banner and wrapper to GONE on the UI thread while leaving them attached, so
     * showBannerView can restore them. The null checks make it do nothing before makeAdView or
     * load.
     */
    public void hideBannerView() {
        LogUtil.write_Log("", "Flutter AdView Hide : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.GONE);
                }
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Guarded so a second call keeps the first channel and its handler instead of opening another.
     */
    public void initChannel(BinaryMessenger binaryMessenger, String channelName) {
        if (mChannel == null) {
            mChannel = new MethodChannel(binaryMessenger, channelName);
            mChannel.setMethodCallHandler(this);
        }
    }

    @Override
    public void load() {
        LogUtil.write_Log("FlutterBanner", "FlutterBannerWidget - OBH ");
        LogUtil.write_Log("FlutterBanner", " Flutter addView for Widget ");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Detaches any earlier banner and wrapper first, because a view that still has a
                // parent cannot be added to another; on a repeat load addView would throw
                // IllegalStateException.
                removeView();
                if (mBanner != null) {
                    mBanner.load();
                    relativeLayout = new RelativeLayout(mActivity);

                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);

                        // Centers the banner inside the wrap-content wrapper.
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

                    mBannerView.setLayoutParams(layoutParams);

                    relativeLayout.addView(mBannerView);

                    // The container is looked up on each load because a new wrapper is built every
                    // time.
                    ConstraintLayout constraintLayout =
                            mWidgetView.findViewById(R.id.flutterBannerWidgetLayout);
                    constraintLayout.addView(relativeLayout);

                }
            }
        });
    }

    /**
     * Each case replies success(null) as soon as the work has started. For removeBanner,
     * hideBanner, showBanner and loadWidget that work runs later on the UI thread, so a completed
     * Dart future does not mean the view has changed yet. Unknown method names get notImplemented.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        LogUtil.write_Log("FlutterBanner", "call.method = " + call.method);
        switch (call.method) {
            case "setInterval":
                {
                    // Read as an Integer, so it is null when Dart omits sec.
                    Integer s = call.argument("sec");
                    setInterval(s);
                    result.success(null);

                    break;
                }
            case "removeBanner":
                removeBanner();
                result.success(null);
                break;

            case "makeAdView":
                {
                    String zoneId = call.argument("zoneId");
                    makeAdView(zoneId);
                result.success(null);
                break;
                }

            case "hideBanner":
                hideBannerView();
                result.success(null);
                break;

            case "loadWidget":
                load();
                result.success(null);
                break;

            case "showBanner":
                showBannerView();
                result.success(null);
                break;

            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Pauses the banner and detaches it on the UI thread while keeping the banner object, so a
     * later loadWidget can load and attach it again.
     */
    public void removeBanner() {
        LogUtil.write_Log("", "Flutter AdView Hide : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    mBanner.onPause();
                    removeView();
                }
            }
        });
    }

    /**
     * Does not post to the UI thread itself; within this class it is only called from UI-thread
     * runnables. Each view is removed from whatever parent it has, and views without a parent are
     * skipped.
     */
    public void removeView() {
        if (mBannerView != null) {
            if (mBannerView.getParent() != null) {
                LogUtil.write_Log("", "Flutter banner AD remove : ");
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
        }
        if (relativeLayout != null) {
            if (relativeLayout.getParent() != null) {
                LogUtil.write_Log("", "Flutter banner AD remove Layout : ");
                ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
            }
        }
    }

    /**
     * Counterpart of hideBannerView that sets both views back to VISIBLE.
     */
    public void showBannerView() {
        LogUtil.write_Log("", "Flutter AdView Show : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.VISIBLE);
                }
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        
    }
}
