/*
 * Bridges a Flutter app's Dart side to the Bidmad Android SDK over one fixed common method
 * channel. initChannel() must run first; its handler routes each incoming call by name to SDK
 * setters, consent helpers and initialization. It answers ad-creation requests by setting up a
 * per-ad channel and sending that channel's name back to Dart. The activity supplied through
 * setActivity is read by the initialization, consent, ad-free and ad-creation paths, so it has to
 * be set before those calls arrive. SDK callbacks go back to Dart on the UI thread through the
 * common channel, and two static fields hold the value computed by setDpiForjeomsin until
 * release() clears them.
 */
package ad.helper.openbidding;

import ad.helper.openbidding.adview.FlutterAdView;
import ad.helper.openbidding.adview.flutterwidget.FlutterBannerRefinedWidgetController;
import ad.helper.openbidding.adview.flutterwidget.FlutterBannerRefinedWidgetFactory;
import ad.helper.openbidding.adview.flutterwidget.FlutterBannerWidgetFactory;
import ad.helper.openbidding.customrenderedad.FlutterCustomRenderedAd;
import ad.helper.openbidding.initialize.BidmadInitializeListener;
import ad.helper.openbidding.interstitial.FlutterInterstitial;
import ad.helper.openbidding.nativead.flutterwidget.FlutterNativeAdWidgetFactory;
import ad.helper.openbidding.reward.FlutterReward;
import ad.helper.openbidding.splash.FlutterSplashAd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.prilatec.sdk.userinfo.consent.FlutterGoogleGDPRConsent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class FlutterCommon {

    /**
     * Supplies the binary messenger for every channel and the platform view registry used to
     * register widget factories.
     */
    private FlutterPlugin.FlutterPluginBinding mFlutterBinding;
    /**
     * Stays null until setActivity is called; until then, every path that passes it to the SDK or
     * to an ad wrapper passes null.
     */
    private Activity mActivity = null;

    /**
     * Name of the single channel this class listens on; the Dart side must open a channel with
     * exactly this name.
     */
    private String defualtChannelNm = "com.bidmad.sdk.common/Flutter";
    /**
     * Prefix for per-ad channels; initChannel(String, ...) appends a random UUID string to it.
     */
    private String chanNmPrefix = "com.bidmad.sdk/";
    private MethodChannel mChannel;

    /**
     * Static, so the value computed by setDpiForjeomsin is seen by every instance and by callers
     * of getJSDpi until release() sets it to zero.
     */
    private static int jeomsinDpi;
    private static boolean isFlutterJeomsin;

    // 위젯 팩토리 등록 여부
    private boolean initBannerWidgetFactory = false;
    /**
     * Each flag is set to the boolean that registerViewFactory returns. If a registration is
     * refused, the flag stays false and the next request tries again; once it is true, later
     * requests skip registration.
     */
    private boolean initBannerRefinedWidgetFactory = false;
    private boolean initNativeAdWidgetFactory = false;
    private boolean initSplashWidgetFactory = false;


    public FlutterCommon(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        mFlutterBinding = flutterPluginBinding;
    }

    /**
     * Opens the common channel and installs its dispatcher; a second call does nothing because the
     * existing channel is kept.
     */
    public void initChannel() {
        LogUtil.write_Log("initChannel", "Flutter initChannel Common : "+defualtChannelNm);
        if(mChannel == null) {
            // Final so the handler can hand the same messenger to every per-ad channel it creates.
            final BinaryMessenger binaryMessenger = mFlutterBinding.getBinaryMessenger();
            mChannel = new MethodChannel(binaryMessenger, defualtChannelNm);
            LogUtil.write_Log("initChannel", "Flutter initChannel Common hashCode : "+mChannel.hashCode());

            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() { //onMethodCall 처리..
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    // Every branch answers result exactly once: setters reply null, getters reply
                    // their value, and the init* branches leave the reply to initChannel(String,
                    // ...).
                    switch (call.method) {
                        case "initializeSdk":
                            initializeSdk(call.<String>argument("appDomain"));
                            result.success(null);
                            break;
                        case "initializeSdkWithCallback":
                            initializeSdkWithListener(call.<String>argument("appDomain"));
                            result.success(null);
                            break;
                        case "getGDPRSetting":
                            result.success(getGDPRSetting());
                            break;
                        case "setGDPRSetting":
                            // The whole argument is unboxed as a boolean here, while setDebugging
                            // and setUseServerSideCallback read a named key from an argument map;
                            // a missing value makes the unboxing throw a NullPointerException.
                            setGDPRSetting((boolean) call.arguments);
                            result.success(null);
                            break;
                        case "setUseArea":
                            setUseArea((boolean) call.arguments);
                            result.success(null);
                            break;
                        case "setDebugging":
                            setDebugging((boolean) call.argument("isDebug"));
                            result.success(null);
                            break;
                        case "initGDPRforGoogle":
                            initChannel("GoogleGDPR", binaryMessenger, call, result);
                            break;
                        case "initInterstitialChannel":
                            initChannel("Interstitial", binaryMessenger, call, result);
                            break;
                        case "initBannerChannel":
                            initChannel("Banner", binaryMessenger, call, result);
                            break;
                        case "initBannerWidget":
                            initChannel("BannerWidget", binaryMessenger, call, result);
                            break;
                        case "initBannerRefinedChannel":
                            initChannel("BannerRefinedWidget", binaryMessenger, call, result);
                            break;
                        case "initNativeAdWidget":
                            initChannel("NativeAdWidget", binaryMessenger, call, result);
                            break;
                        case "initRewardChannel":
                            initChannel("Reward", binaryMessenger, call, result);
                            break;
                        case "initCustomRenderedAdChannel":
                            initChannel("CustomRenderedAd", binaryMessenger, call, result);
                            break;
                        case "initSplashChannel":
                            initChannel("Splash", binaryMessenger, call, result);
                            break;
                        case "isAdFree":
                            result.success(isAdBlock());
                            break;
                        case "setAdFreeEventListener":
                            setAdFreeEventListener();
                            result.success(null);
                            break;
                        case "setExtraData":
                            setExtraData((Map<String, Object>) call.arguments);
                            result.success(null);
                            break;
                        case "setCUID":
                            setCUID((String) call.arguments);
                            result.success(null);
                            break;
                        case "setUseServerSideCallback":
                            setUseServerSideCallback((boolean) call.argument("enable"));
                            result.success(null);
                            break;
                        case "getActivity":
                            // Replies with the activity's toString() so Dart can tell that
                            // setActivity has run; if it has not, an error with code s1 is sent
                            // instead.
                            Activity mAct = getActivity();
                            if(mAct == null) {
                                result.error("s1", "s2", "");
                                break;
                            }
                            result.success(mAct.toString());
                            break;
                        default:
                            // Unknown method names get notImplemented, which the Dart side sees as
                            // a MissingPluginException.
                            result.notImplemented();
                            break;
                    }
                }
            });
        }
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getActivity() {
        return this.mActivity;
    }

    /**
     * Common API setDebugging
     * 디버깅을 위한 메소드 입니다.
     */
    public void setDebugging(boolean isDebug) {
        BidmadCommon.setDebugging(isDebug);
    }

    private boolean isAdBlock() {
        // True only when the SDK frequency status equals 0 (STATUS_AD_BLOCK); any other value,
        // including STATUS_AD_SHOWABLE, reads as not blocked.
        return AdFreeInformation.getInstance(mActivity.getApplicationContext()).getAdFreeStatus() == AdFreeInformation.STATUS_AD_BLOCK;
    }

    private void setAdFreeEventListener() {
        // Replaces whatever listener the shared AdFreeInformation instance holds, so only the
        // latest registration receives status changes.
        AdFreeInformation.getInstance(mActivity.getApplicationContext()).setOnAdFreeListener(new AdFreeInformation.AdFreeEventListener() {
            @Override
            public void onAdStatus(boolean isAdFree) {
                // Posting to the UI thread meets Flutter's rule that channel messages are sent
                // from the platform main thread, whichever thread the SDK calls back on.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChannel.invokeMethod("onAdStatus", isAdFree);
                    }
                });
            }
        });
    }

    /**
     * Common API initializeSdk
     * Bidmad 초기화 작업입니다.
     */
    public void initializeSdk(String token) {
        // Marks the SDK as running under Flutter before the auth task is created, so the platform
        // is already set when initialization begins.
        Common.setRunningPlatform(ADS.PLATFORM.Flutter);
        BidmadCommon.initializeSdk(mActivity, token);
    }

    public void initializeSdkWithListener(String token) {
        LogUtil.write_Log("FlutterCommon", "initializeSdkWithListener");
        Common.setRunningPlatform(ADS.PLATFORM.Flutter);
        // The outcome reaches Dart later as an onInitialized call carrying true or false. This is
        // separate from the immediate null reply the dispatcher sends.
        BidmadCommon.initializeSdk(mActivity, token, new BidmadInitializeListener() {
            @Override
            public void onInitialized(boolean isCompleted) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChannel.invokeMethod("onInitialized", isCompleted);
                    }
                });
            }
        });
    }

    /**
     * Common API setGDPRSetting
     */
    public void setGDPRSetting(boolean gdprSetting) {
        // Without an activity, the setting is only logged and is not stored.
        if(mActivity != null) {
            new Consent(mActivity.getApplicationContext()).setGdprConsent(gdprSetting);
        } else {
            LogUtil.write_Log("FlutterCommon", "Activity is Null");
        }
    }

    /**
     * Common API setUseArea
     */
    public void setUseArea(boolean isUseArea) {
        if(mActivity != null) {
            // The flag is applied by the Consent constructor itself; the created object is not
            // kept.
            new Consent(mActivity.getApplicationContext(), isUseArea);
        } else {
            LogUtil.write_Log("FlutterCommon", "Activity is Null");
        }
    }

    /**
     * Common API getGDPRSetting
     * @return 동의 상태값, -2: 연동이슈(Error)
     */
    public int getGDPRSetting() {
        if(mActivity != null) {
            // Reads the stored consent from a new Consent object; when no activity is set, -2 is
            // returned without touching Consent.
            return new Consent(mActivity.getApplicationContext()).getGdprConsentForOtherPlatform();
        } else {
            LogUtil.write_Log("FlutterCommon", "Activity is Null");
            return -2;
        }
    }

    /**
     * Derives a DPI value from the display metrics and stores it in the static fields that
     * isFlutterJS and getJSDpi read.
     */
    public void setDpiForjeomsin(Context mContext) {
        final Resources res = mContext.getResources();
        // Works on a copy, so forcing fontScale to 1 does not change the live configuration; only
        // scaledDensity below is written back.
        Configuration mConfiguration = new Configuration(res.getConfiguration());
        mConfiguration.fontScale = (float) 1; //1 is the regular size


        final int xdpi = (int) res.getDisplayMetrics().xdpi;
        final int displayDpi = (int) mConfiguration.densityDpi;
        // With fontScale fixed at 1, this equals the display density. It is then written into the
        // resources' DisplayMetrics, which removes any user font scaling from scaledDensity.
        float scaledDensity = res.getDisplayMetrics().density * (float) mConfiguration.fontScale;
        res.getDisplayMetrics().scaledDensity = scaledDensity;

        int originDpi = 0;
        int jeomduri = 0;


        // Adds 13 only when xdpi is 380 or less; larger values add nothing.
        if(xdpi <= 380){
            jeomduri = 13;
        }


        // Both operands are ints, so this is integer division by the truncated density. A density
        // below 1 truncates to 0, and the guard then leaves originDpi at 0 instead of dividing by
        // zero.
        if((int) scaledDensity != 0){
            originDpi = (int)((displayDpi - xdpi) / (int) scaledDensity);
        }

        // Example: xdpi 420, densityDpi 480 and density 3.0 give originDpi (480 - 420) / 3 = 20
        // and no 13, since 420 > 380, so jeomsinDpi = 440. With xdpi 320, densityDpi 320 and
        // density 2.0, the result is 320 + 0 + 13 = 333.
        jeomsinDpi = xdpi + originDpi + jeomduri;

        // Set only after jeomsinDpi already holds its new value.
        isFlutterJeomsin = true;
        LogUtil.write_Log("setDpiForjeomsin", "jeomsinDpi : "+jeomsinDpi);

    }

    public static boolean isFlutterJS() {
        return isFlutterJeomsin;
    }

    public static int getJSDpi() {
        return jeomsinDpi;
    }

    /**
     * Releases the refined-banner controller tied to the activity and clears the static DPI state,
     * so isFlutterJS returns false until setDpiForjeomsin runs again.
     */
    public void release() {
        FlutterBannerRefinedWidgetController mController = FlutterBannerRefinedWidgetController.getInstance(mActivity);
        if(mController != null) mController.release();
        jeomsinDpi = 0;
        isFlutterJeomsin = false;
    }

    /**
     * Creates the native side for one ad request and replies with the name of the channel Dart
     * should use for it. Interstitial, Banner, Reward, CustomRenderedAd and Splash each get a new
     * wrapper bound to a fresh UUID channel. The widget types register their view factory once,
     * and the refined banner and GoogleGDPR reply with names they own.
     */
    private void initChannel(String channelType, BinaryMessenger messager, MethodCall call, MethodChannel.Result result) {
        // A new UUID per request keeps the channels of several ads of the same type from
        // colliding.
        String channelNm = chanNmPrefix + UUID.randomUUID().toString();

        LogUtil.write_Log("initChannel", "Flutter Common : "+channelNm);
        LogUtil.write_Log("initChannel", "Flutter Common hashCode : "+mChannel.hashCode());
        LogUtil.write_Log("initChannel", "Flutter Common initBannerWidgetFactory : "+initBannerWidgetFactory);
        LogUtil.write_Log("initChannel", "Flutter Common initBannerRefinedWidgetFactory : "+initBannerRefinedWidgetFactory);
        LogUtil.write_Log("initChannel", "Flutter Common initNativeAdWidgetFactory : "+initNativeAdWidgetFactory);
        switch (channelType) {
            case "Interstitial":
                FlutterInterstitial mInter = new FlutterInterstitial(getActivity());
                mInter.initChannel(messager, channelNm);
                result.success(channelNm);
                break;
            case "Banner":
                FlutterAdView mAdview = new FlutterAdView(getActivity());
                mAdview.initChannel(messager, channelNm);
                result.success(channelNm);
                break;
            case "BannerWidget":
                if(!initBannerWidgetFactory) {
                    // Registered under the view type BidmadBannerWidget, which a Dart platform
                    // view must name; the generated channel name is returned, but no channel is
                    // opened on it in this branch.
                    initBannerWidgetFactory = mFlutterBinding.getPlatformViewRegistry().registerViewFactory("BidmadBannerWidget", new FlutterBannerWidgetFactory(getActivity(), messager));
                }
                result.success(channelNm);
                break;
            case "BannerRefinedWidget":
                FlutterBannerRefinedWidgetController mBanner = FlutterBannerRefinedWidgetController.getInstance(getActivity());
                // The per-activity controller supplies its own channel name, which replaces the
                // random one; the reply is whatever name the controller reports.
                channelNm = mBanner.getChannelName();

                // initChannel runs on every request, while the view factory below is registered
                // only until one registration succeeds.
                mBanner.initChannel(messager, channelNm);
                if(!initBannerRefinedWidgetFactory) {
                    initBannerRefinedWidgetFactory = mFlutterBinding.getPlatformViewRegistry().registerViewFactory("BidmadBannerRefinedWidget", new FlutterBannerRefinedWidgetFactory(getActivity()));
                }
                result.success(channelNm);
                break;
            case "NativeAdWidget":
                if(!initNativeAdWidgetFactory) {
                    initNativeAdWidgetFactory = mFlutterBinding.getPlatformViewRegistry().registerViewFactory("BidmadNativeAdWidget", new FlutterNativeAdWidgetFactory(getActivity(), messager));
                }
                result.success(channelNm);
                break;
            case "Reward":
                FlutterReward mReward = new FlutterReward(getActivity());
                mReward.initChannel(messager, channelNm);
                result.success(channelNm);
                break;
            case "CustomRenderedAd":
                FlutterCustomRenderedAd mCustomRenderedAd = new FlutterCustomRenderedAd(getActivity());
                mCustomRenderedAd.initChannel(messager, channelNm);
                result.success(channelNm);
                break;
            case "Splash":
                FlutterSplashAd mSplashAd = new FlutterSplashAd(getActivity());
                mSplashAd.initChannel(messager, channelNm);
                result.success(channelNm);
                break;
            case "GoogleGDPR":
                FlutterGoogleGDPRConsent mGDPR = new FlutterGoogleGDPRConsent(getActivity());
                mGDPR.initChannel(messager);
                // GoogleGDPR consent uses this fixed channel name, so every such request replies
                // with the same string.
                result.success("com.bidmad.sdk.GoogleGDPR/Flutter");
                break;
            default:
                result.error("s1", "s2", null);
                break;
        }

    }

    public void setExtraData(Map<String, Object> extraData) {
        try {
            // The Dart map is wrapped as a JSONObject and passed to the AdOption singleton. Any
            // exception during conversion or storage is logged, and the call ends without updating
            // the extra data.
            JSONObject extraJson = new JSONObject(extraData);
            AdOption.getInstance().setExtraData(extraJson);
        } catch (Exception e) {
            LogUtil.write_Log("FlutterCommon", "setExtraData error : "+e.toString());
        }
    }

    public void setCUID(String cuid) {
        // Stored on the same process-wide AdOption singleton that setExtraData and
        // setUseServerSideCallback write to.
        AdOption.getInstance().setCuid(cuid);
    }

    public void setUseServerSideCallback(boolean enable) {
        AdOption.getInstance().setUseServerSideCallback(enable);
    }
}
